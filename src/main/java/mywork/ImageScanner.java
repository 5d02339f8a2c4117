/*
 * Lists the .jpg, .jpeg and .png files in the folder_name folder under external storage as
 * absolute paths in sorted order, and reports the default display's width in pixels.
 */
package mywork;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Finds the pictures saved by the editor, in name order so that an index means the same file to
 * every screen.
 */
public class ImageScanner {
    private final Context context;

    public ImageScanner(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public ArrayList<String> getFilePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = new File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.folder_name)).listFiles();
        // listFiles gives null when the folder is missing or not a directory, which yields an
        // empty list.
        if (files == null) {
            return paths;
        }
        // Sorting by path name keeps each index pointing at the same file across calls while the
        // folder is unchanged.
        Arrays.sort(files);
        for (File file : files) {
            // Lower-casing with Locale.US makes the extension check ignore case, so "A.JPG"
            // matches.
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
