/*
 * Drives CropActivity on a known four-colour bitmap placed in BitmapHolder.current, rotating,
 * flipping and dragging the crop window before OK, then checks the bitmap in BitmapHolder.cropped,
 * that EditorActivity starts, and that current still holds the source. A second case checks the
 * toast when flipping with no picture.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.bitmaps.BitmapHolder;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * Sends one touch of the given action at view coordinates, with down time and event time both
     * now and no meta state.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void rotatedFlippedAndCroppedPictureGoesToTheEditor() {
        // 200x100 in quarters: red, green over blue, yellow
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(quarters[i]);
            // Quarter i sits at column i % 2 and row i / 2, e.g. i = 2 fills 0,50 to 100,100, blue
            // at bottom left.
            canvas.drawRect(i % 2 * 100, i / 2 * 50, i % 2 * 100 + 100, i / 2 * 50 + 50, paint);
        }
        BitmapHolder.current = picture;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().visible().get();

        crop.findViewById(R.id.iv_right).performClick();
        crop.findViewById(R.id.iv_flip_horizontal).performClick();
        // now 100x200: red, blue over green, yellow; drag the window's bottom edge to the middle
        View cropView = crop.findViewById(R.id.cropImageView);
        // Scale is the factor that fits the 100x200 picture inside the view; with the image
        // centred, its bottom edge lies 100 picture pixels below the centre.
        float scale = Math.min(cropView.getWidth() / 100f, cropView.getHeight() / 200f);
        float middleX = cropView.getWidth() / 2f, middleY = cropView.getHeight() / 2f;
        // Pressing the bottom edge and moving it to the centre keeps only the top half of the
        // rotated picture.
        touch(cropView, MotionEvent.ACTION_DOWN, middleX, middleY + 100 * scale);
        touch(cropView, MotionEvent.ACTION_MOVE, middleX, middleY);
        touch(cropView, MotionEvent.ACTION_UP, middleX, middleY);
        crop.findViewById(R.id.btn_ok).performClick();

        assertEquals(EditorActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        Bitmap cropped = BitmapHolder.cropped;
        assertEquals(100, cropped.getWidth());
        // The height may differ by one pixel from rounding the dragged edge.
        assertEquals(100, cropped.getHeight(), 1);
        // The kept top half shows red on the left and blue on the right, so x 25 and 75 at y 50
        // sample one colour each.
        assertEquals(Color.RED, cropped.getPixel(25, 50));
        assertEquals(Color.BLUE, cropped.getPixel(75, 50));
        // Cropping writes a new bitmap to cropped and leaves current as the original picture.
        assertEquals(picture, BitmapHolder.current);
    }

    @Test
    public void flipWithoutAPictureAsksForOne() {
        BitmapHolder.current = null;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.iv_flip_vertical).performClick();
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());
    }
}
