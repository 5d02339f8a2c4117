package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import promo.PromoServer;

/**
 * Starts the app with Robolectric as its host: the promo stand-in runs, the manifest's launcher
 * activity opens, and once its promo grid is filled the screen goes to target/screens/home.png and
 * the grid's app names are printed. Left out of the test run; run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // start() also sets the JVM's http proxy, so the server must run before the activity makes
        // any request.
        PromoServer server = PromoServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity is found through the manifest and opened by name, so no class is
        // named here.
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyler_grid_ads);
        // A tile count alone could capture tiles that still show their progress view, so the first
        // tile's must be gone too.
        Waits.until(() -> grid.getChildCount() > 0
                && grid.getChildAt(0).findViewById(R.id.progress_view_ads).getVisibility() == View.GONE);

        View screen = home.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must be laid out by
        // now.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream fails if the folder is missing; the path is relative to the working
        // directory.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText());
        }
        server.stop();
    }
}
