package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's promo and catalogue server: a small HTTP server on 127.0.0.1 that
 * answers from the data files in stubs/server/data. start() points the JDK's http proxy at it, so
 * the app reaches it under the hosts its code names.
 */
public final class PromoServer {
    private static final File DATA = new File("stubs/server/data");

    private final HttpServer server;

    private PromoServer(HttpServer server) {
        this.server = server;
    }

    public static PromoServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", PromoServer::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return new PromoServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        File image = new File(DATA, "image/" + new File(path).getName());
        try {
            JSONArray products = new JSONArray(new String(
                    Files.readAllBytes(new File(DATA, "products.json").toPath()), StandardCharsets.UTF_8));
            if (path.equals("/newmarketing/get_all_products.php")) {
                send(exchange, 200, new JSONObject().put("success", 1).put("products", products).toString());
            } else if (path.equals("/Adminpanel/CategoryJson.php") && "adz".equals(query)) {
                JSONArray ads = new JSONArray();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    ads.put(new JSONObject().put("name", product.getString("name"))
                            .put("appname", product.getString("appname")).put("url", product.getString("url")));
                }
                send(exchange, 200, ads.toString());
            } else if (path.startsWith("/newmarketing/image/") && image.isFile()) {
                send(exchange, 200, Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
