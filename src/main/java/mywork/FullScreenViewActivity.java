/*
 * Hides the status bar and shows, full screen, the image at the position extra, default 0, in
 * ImageScanner's sorted list.
 */
package mywork;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

/**
 * Shows the saved picture at the "position" index of ImageScanner's list, full screen.
 */
public class FullScreenViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fullscreen_view);

        int position = getIntent().getIntExtra("position", 0);
        // The folder is scanned again here, so the position means the caller's file only while the
        // folder's contents are unchanged.
        String path = new ImageScanner(this).getFilePaths().get(position);
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
