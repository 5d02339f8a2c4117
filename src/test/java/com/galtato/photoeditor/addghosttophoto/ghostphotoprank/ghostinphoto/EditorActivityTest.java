/*
 * Exercises EditorActivity on a 200x160 grey photo in BitmapHolder.cropped: placing, tinting,
 * fading, flipping and dragging an overlay, the discard, clean and back prompts, sharing and
 * saving the merged picture, a save that cannot write, and the rating prompt after an interstitial
 * closes. Each test gets a fresh visible activity, with AdManager's statics reset and
 * FileProvider's cached roots cleared, because both outlive one test in the same process.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.bitmaps.BitmapHolder;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AdManager;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.ShareActivitySingle;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    /**
     * Kept so a test can pause and resume the same editor.
     */
    ActivityController<EditorActivity> controller;
    EditorActivity editor;
    /**
     * hair is the overlay view the picked item is drawn into; grid is the item picker opened by
     * the category buttons.
     */
    ImageView hair;
    GridView grid;

    @Before
    public void openEditor() throws Exception {
        // FileProvider keeps its roots for the process, and each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // These statics persist across tests, so each one starts with no interstitial and
        // interstitialShown at 0.
        AdManager.interstitialAd = null;
        AdManager.interstitialShown = 0;
        // The editor takes this 200x160 opaque grey bitmap as its photo when set up.
        BitmapHolder.cropped = HomeScreenTest.picture(200, 160);
        controller = Robolectric.buildActivity(EditorActivity.class).setup().visible();
        editor = controller.get();
        hair = (ImageView) editor.findViewById(R.id.hair_image);
        grid = (GridView) editor.findViewById(R.id.gridView);
    }

    /**
     * Opens the ic_hair category and picks its item at index 3, which shows the overlay and hides
     * the grid.
     */
    void placeOverlay() {
        editor.findViewById(R.id.ic_hair).performClick();
        // getView builds a cell for position 3 whether or not it is on screen, and clicking it
        // runs the cell's click listener.
        grid.getAdapter().getView(3, null, grid).performClick();
    }

    /**
     * Presses the positive button of the latest support AlertDialog, then runs pending main-looper
     * work so the confirmed action has finished.
     */
    static void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Any alpha above zero counts, so a faint edge pixel is opaque too.
     */
    static boolean opaque(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y)) > 0;
    }

    @Test
    public void overlayIsPlacedTintedFadedFlippedAndMoved() {
        editor.findViewById(R.id.ic_hair).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The hair category offers 20 items; the beard category checked in another test offers 11.
        assertEquals(20, grid.getAdapter().getCount());
        grid.getAdapter().getView(3, null, grid).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, hair.getVisibility());
        Bitmap overlay = ((BitmapDrawable) hair.getDrawable()).getBitmap();
        // Overlay 3 has paint at x 8 and none at x 55 on row 20, which the flip below swaps.
        assertTrue(opaque(overlay, 8, 20) && !opaque(overlay, 55, 20));

        RecyclerView colors = (RecyclerView) editor.findViewById(R.id.horizontal_recycler_view);
        // The fifth swatch applies the fifth colors entry as a SRC_ATOP filter, which tints only
        // the overlay's painted pixels and keeps its transparency.
        colors.getChildAt(4).performClick();
        int tint = Color.parseColor(editor.getResources().getStringArray(R.array.colors)[4]);
        assertEquals(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP), hair.getDrawable().getColorFilter());

        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity)).setProgress(25);
        assertEquals(0.25f, hair.getAlpha(), 0.001f);

        editor.findViewById(R.id.ic_flip).performClick();
        // The drawable's bitmap itself is mirrored, so the painted column moves from x 8 to x 55.
        Bitmap flipped = ((BitmapDrawable) hair.getDrawable()).getBitmap();
        assertTrue(!opaque(flipped, 8, 20) && opaque(flipped, 55, 20));

        // Dragging from (10,10) to (30,40) moves the overlay by 20 and 30; since the bitmap origin
        // then maps to (20,30), it began at (0,0).
        CropActivityTest.touch(hair, MotionEvent.ACTION_DOWN, 10, 10);
        CropActivityTest.touch(hair, MotionEvent.ACTION_MOVE, 30, 40);
        CropActivityTest.touch(hair, MotionEvent.ACTION_UP, 30, 40);
        float[] origin = {0, 0};
        hair.getImageMatrix().mapPoints(origin);
        assertEquals(20, origin[0], 0.01f);
        assertEquals(30, origin[1], 0.01f);
    }

    @Test
    public void unsavedOverlayIsGuardedAndCleanRestoresThePhoto() {
        placeOverlay();
        // With an overlay placed and not saved, switching category opens a confirm dialog instead
        // of the grid.
        editor.findViewById(R.id.ic_beard).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(View.GONE, grid.getVisibility());
        // Discard removes the overlay and then loads the 11 beard items.
        ask.findViewById(R.id.d_discard).performClick();
        assertEquals(View.GONE, hair.getVisibility());
        assertEquals(11, grid.getAdapter().getCount());

        placeOverlay();
        ImageView photo = (ImageView) editor.findViewById(R.id.main_image);
        // A different bitmap goes on the photo so that clean's restore can be seen.
        photo.setImageBitmap(HomeScreenTest.picture(10, 10));
        editor.findViewById(R.id.ic_clean).performClick();
        clickYes();
        // Clean puts back the very same cropped instance, not a copy, and hides the overlay.
        assertSame(BitmapHolder.cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals(View.GONE, hair.getVisibility());

        // Back first asks for confirmation; the editor finishes only after Yes.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        clickYes();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareSendsTheMergedPictureFromTheCache() throws Exception {
        placeOverlay();
        // Share sends the merged picture as a content stream rather than starting another screen
        // of the app.
        editor.findViewById(R.id.ic_share).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertReadable(send);
    }

    /** The receiving app gets a content URI it may read, and the picture behind it. */
    static void assertReadable(Intent send) throws Exception {
        // Checks the stream's scheme, the read-grant flag and that the decoded picture is 200
        // wide, the width of the 200x160 photo.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening through the application's resolver goes through the registered FileProvider, as
        // a receiving app would.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void saveWritesScansAndOffersToShareThePicture() throws Exception {
        placeOverlay();
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity)).setProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        // The frame is drawn into a bitmap with the overlay at 40 percent, recording what is shown
        // before saving.
        View frame = editor.findViewById(R.id.img_frame);
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        editor.findViewById(R.id.ic_save).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("SELECTED_PHOTO");
        // The file lands in the folder_name folder that ImageScanner lists.
        assertTrue(new File(path).getParent().endsWith(editor.getString(R.string.folder_name)));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved picture keeps the photo's 200 pixel width.
        assertEquals(200, saved.getWidth());
        // the faded overlay is merged once, as it was shown
        assertEquals(Color.blue(shown.getPixel(16, 20)), Color.blue(saved.getPixel(16, 20)), 3);
        // The saved path is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // The success snackbar appears only after pending main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = (TextView) editor.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Image Saved Successfully", snack.getText().toString());

        // The same intent opens ShareActivitySingle, which must decode the saved file and share
        // it; EXTRA_INTENT unwraps the chooser to the inner send intent.
        ShareActivitySingle single = Robolectric.buildActivity(ShareActivitySingle.class, next).setup().get();
        assertNotNull(((ImageView) single.findViewById(R.id.photo)).getDrawable());
        single.findViewById(R.id.share).performClick();
        Intent send = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertReadable(send);
    }

    @Test
    public void saveThatCannotWriteSaysSoAndKeepsTheWorkUnsaved() throws Exception {
        // A plain file with the folder's name stops the folder being made, so the write fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.folder_name)).createNewFile());
        placeOverlay();
        editor.findViewById(R.id.ic_save).performClick();
        // No screen starts, a toast reports the failure, and a later category switch still offers
        // d_save because the overlay counts as unsaved.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.ic_beard).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.d_save));
    }

    @Test
    public void ratingPromptFollowsAClosedInterstitialOnce() {
        // The main looper is idled so the requested load can complete before the taps.
        AdManager.getInstance().loadInterstitialAd("unit", editor);
        shadowOf(Looper.getMainLooper()).idle();
        // every third counted tap shows a loaded interstitial
        for (int tap = 0; tap < 3; tap++) {
            editor.findViewById(R.id.ic_colors).performClick();
        }
        // interstitialShown becomes 1 only in AdManager's onAdClosed, so this shows the ad was
        // shown and closed.
        assertEquals(1, AdManager.interstitialShown);
        // Resuming after the close shows the rating dialog; a second pause and resume brings no
        // new dialog.
        controller.pause().resume();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.ratingBar));
        controller.pause().resume();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
