/*
 * Covers HomeScreen: the rating prompt on the second to seventh launch, photos from the camera,
 * turned by their EXIF orientation, or from the gallery going into BitmapHolder.current before
 * CropActivity starts, the rate, share, settings, store and saved-work links, the promo grid and
 * its empty state when the server cannot be reached, the exit flow online and offline, and the
 * daily reminder alarm. MediaHost answers media content calls and HostMediaStore makes MediaStore
 * decode real bytes, so the photo flows run on real files.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.bitmaps.BitmapHolder;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AdScreen;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AlarmReceiver;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.FlatButton;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.Setting;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends WithPromoServer {
    /** The host's media provider: it registers the camera's output file and answers the gallery's pick. */
    public static class MediaHost extends ContentProvider {
        /**
         * Static so the test can read and set it: call() records the path passed in and query()
         * reports it back.
         */
        static String path;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever arg arrives becomes the path later queries return, and the answer is always
            // the media item 1 URI under EXTRA_STREAM.
            path = arg;
            Bundle answer = new Bundle();
            answer.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return answer;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or projection, gets one row with that path in the DATA
            // column, which resolves a picked content URI to a file.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; insert, update, delete and getType do
            // nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * setup() runs create through resume and makes the screen visible.
     */
    static HomeScreen open() {
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    /**
     * An opaque mid-grey bitmap of the given size, also used as the photo in the editor tests.
     */
    static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        return bitmap;
    }

    @Test
    public void ratingPromptShowsOnSecondToSeventhOpen() {
        FlatButton rater = null;
        // Each pass builds a new HomeScreen and the launch count persists between them, so passes
        // 2 to 7 expect the prompt and passes 1 and 8 do not.
        for (int count = 1; count <= 8; count++) {
            // Forgets earlier dialogs so getLatestDialog can only return this launch's prompt.
            ShadowDialog.reset();
            open();
            Dialog prompt = ShadowDialog.getLatestDialog();
            // It counts only when showing and holding a FlatButton at R.id.button.
            boolean shown = prompt != null && prompt.isShowing() && prompt.findViewById(R.id.button) instanceof FlatButton;
            assertEquals("open " + count, count > 1 && count < 8, shown);
            if (shown) {
                rater = (FlatButton) prompt.findViewById(R.id.button);
            }
        }
        // the prompt's button gets its shadow back when it is enabled again
        rater.setShadowEnabled(false);
        rater.setShadowEnabled(true);
        // Re-enabling brings back the default height from fbutton_default_shadow_height.
        assertEquals(rater.getResources().getDimensionPixelSize(R.dimen.fbutton_default_shadow_height), rater.getShadowHeight());
    }

    /** Robolectric's MediaStore gives a blank bitmap; this one reads the photo as the host does. */
    @Implements(MediaStore.Images.Media.class)
    public static class HostMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Test
    @Config(shadows = HostMediaStore.class)
    public void cameraPhotoIsTurnedByItsExifOrientation() throws Exception {
        // Registered under the media authority before opening, so the camera click can ask it to
        // register the output file.
        Robolectric.setupContentProvider(MediaHost.class, "media");
        HomeScreen home = open();
        home.findViewById(R.id.ivCamera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // MediaHost.path holds the file the home screen registered; the test writes the capture
        // there itself.
        File photo = new File(MediaHost.path);
        // A 40x20 JPEG is written, then tagged ORIENTATION_ROTATE_90 so the home screen has to
        // turn it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(40, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // A null result intent matches a camera that writes only to the given output file.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Turned 90 degrees, the 40x20 photo becomes 20 wide and 40 tall.
        assertEquals(20, BitmapHolder.current.getWidth());
        assertEquals(40, BitmapHolder.current.getHeight());
    }

    @Test
    public void galleryPickOpensTheCropScreenAndACancelledPickSaysSo() throws Exception {
        HomeScreen home = open();
        home.findViewById(R.id.ivGallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked photo is a real 30x10 PNG in the cache directory that MediaHost's query
        // resolves to.
        final File photo = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(30, 10).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaHost.path = photo.getPath();
        Robolectric.setupContentProvider(MediaHost.class, "media");
        // Any item number works here, since MediaHost's query ignores the URI.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, BitmapHolder.current.getWidth());

        home.findViewById(R.id.ivGallery).performClick();
        // The started pick is fed back as cancelled, which must show the toast instead of opening
        // the crop screen.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("You have not selected any Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeLinksOpenTheirScreens() {
        HomeScreen home = open();
        // Rate Us opens the store page for this package.
        home.findViewById(R.id.ivRateUs).performClick();
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        // Share wraps an ACTION_SEND in a chooser whose text names this package.
        home.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));
        home.findViewById(R.id.frmsetting).performClick();
        assertEquals(Setting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // button3 opens a market details link; only its prefix is checked.
        home.findViewById(R.id.button3).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        home.findViewById(R.id.ivwork).performClick();
        assertEquals(MyImageViewer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promoGridShowsTypeOneProductsButThisApp() throws Exception {
        HomeScreen home = open();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyler_grid_ads);
        // The grid fills asynchronously, so the test waits until three cells exist.
        Waits.until(() -> grid.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
        }
        // Exactly these three names must appear, in any order.
        assertEquals(new HashSet<>(Arrays.asList("Camera Plus", "Photo Frames", "Collage Maker")), new HashSet<>(names));

        // The first cell opens the url of the first entry in HomeScreen.typeOneAds.
        grid.getChildAt(0).performClick();
        assertEquals(HomeScreen.typeOneAds.get(0).get("url"), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeOpensWithAnEmptyGridWhenThePromoServerIsDown() throws Exception {
        // With the proxy port set to 1 the promo request cannot reach the server; the old value is
        // put back in finally.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            HomeScreen home = open();
            // An adapter is still set, with no items, and the screen stays open.
            Waits.until(() -> ((RecyclerView) home.findViewById(R.id.recyler_grid_ads)).getAdapter() != null);
            assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyler_grid_ads)).getAdapter().getItemCount());
            assertFalse(home.isFinishing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void exitPromptYesClosesTheAppAndNoStays() {
        HomeScreen home = open();
        // With a network, back starts AdScreen instead of finishing.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(AdScreen.class.getName(), exit.getComponent().getClassName());
        AdScreen prompt = Robolectric.buildActivity(AdScreen.class, exit).setup().get();
        // No finishes only the prompt, and the home screen stays open after the looper runs.
        prompt.findViewById(R.id.no).performClick();
        assertTrue(prompt.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        prompt = Robolectric.buildActivity(AdScreen.class, exit).setup().get();
        // Yes finishes the prompt and, once the looper runs, the home screen too.
        prompt.findViewById(R.id.yes).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(prompt.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineBackAsksBeforeExit() {
        HomeScreen home = open();
        // With no active network, back starts nothing and shows a plain sure_exit AlertDialog.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.onBackPressed();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.sure_exit), shadowOf(ask).getMessage().toString());
    }

    @Test
    public void startSchedulesTheDailyReminder() {
        HomeScreen home = open();
        // The alarm repeats every INTERVAL_DAY and fires AlarmReceiver, whose posting rules
        // AlarmReceiverTest checks.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
