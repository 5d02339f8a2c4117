/*
 * Encodes the name/value pairs as a form query, sends it in the URL or, for POST only, as a form
 * body, then reads the whole UTF-8 reply and parses it as one JSON object. Every exception inside
 * the try, including a null params list, is printed and turned into an empty object.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Fetches a JSON object over HTTP. Any failure is printed and gives an empty object, so callers
 * meet it as a JSONException on the first missing key.
 */
public class JsonParser {

	public static JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// Only the exact string "POST" sends a body; any other method gets the query on the
			// URL.
			boolean post = "POST".equals(method);
			if (!post && query.length() > 0)
				url += (url.contains("?") ? "&" : "?") + query;

			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			// readLine strips line endings, so each line gets a newline back, which JSON parsing
			// treats as whitespace.
			while ((line = reader.readLine()) != null)
				body.append(line).append('\n');
			reader.close();
			return new JSONObject(body.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
