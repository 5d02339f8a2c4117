/*
 * Checks that the saved-pictures screen lists the pictures in the app's folder on external storage
 * and that tapping one opens a full-screen view of that picture. The test writes two JPEGs, 30 and
 * 60 pixels wide, and a text file into the folder. It then builds MyImageViewer and clicks the
 * second grid cell. Finally it builds FullScreenViewActivity from the intent Robolectric recorded
 * and checks the shown bitmap's width.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import mywork.FullScreenViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    @Test
    public void savedPicturesAreListedAndOpenFullScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name));
        folder.mkdirs();
        for (int width : new int[] {30, 60}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "HairStyle-" + width + ".jpg"))) {
                HomeScreenTest.picture(width, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The text file is there so that the grid can be expected to hold 2 items rather than 3,
        // showing that non-picture files are left out.
        new File(folder, "notes.txt").createNewFile();

        MyImageViewer viewer = Robolectric.buildActivity(MyImageViewer.class).setup().get();
        GridView grid = (GridView) viewer.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 is expected to open the 60-pixel-wide picture, which the width
        // assertion at the end checks.
        grid.performItemClick(null, 1, 1);
        Intent full = shadowOf(viewer).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), full.getComponent().getClassName());

        FullScreenViewActivity screen = Robolectric.buildActivity(FullScreenViewActivity.class, full).setup().get();
        ImageView photo = (ImageView) screen.findViewById(R.id.photo);
        assertEquals(60, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }
}
