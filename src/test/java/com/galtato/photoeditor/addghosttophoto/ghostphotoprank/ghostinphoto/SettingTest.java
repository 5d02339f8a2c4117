package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.About;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AdManager;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.Setting;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends WithPromoServer {

    @Test
    public void settingsLinksAndPromoGrid() throws Exception {
        // opened before any interstitial exists, as after the process was restarted
        AdManager.interstitialAd = null;
        // Only building the activity is checked here; any exception thrown while no interstitial
        // exists ends the test.
        Robolectric.buildActivity(Setting.class).setup();
        HomeScreen home = HomeScreenTest.open();
        // The wait lets the promo answers, which arrive on other threads, reach HomeScreen before
        // the Setting under test is built; the last assertion reads HomeScreen.typeOneAds.
        Waits.until(() -> ((RecyclerView) home.findViewById(R.id.recyler_grid_ads)).getChildCount() == 3);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();

        setting.findViewById(R.id.email).performClick();
        assertEquals("mailto:" + setting.getString(R.string.EmailofAuthor),
                shadowOf(setting).getNextStartedActivity().getDataString());
        setting.findViewById(R.id.share).performClick();
        // The started intent wraps the real share intent in its EXTRA_INTENT extra, as a chooser
        // does, so the package name is looked for in that inner intent's text.
        Intent share = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(setting.getPackageName()));
        setting.findViewById(R.id.more).performClick();
        // Only the end of the link is compared, so any scheme and host before "developer?id="
        // pass.
        assertTrue(shadowOf(setting).getNextStartedActivity().getDataString()
                .endsWith("developer?id=" + setting.getString(R.string.developerName)));
        setting.findViewById(R.id.privacy).performClick();
        assertEquals(setting.getString(R.string.Privacylink), shadowOf(setting).getNextStartedActivity().getDataString());
        setting.findViewById(R.id.about).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        TextView aboutText = (TextView) Robolectric.buildActivity(About.class, about).setup().get().findViewById(R.id.info);
        // The About screen is expected to show the app name and "Version 1.0" on two lines, joined
        // by a single newline.
        assertEquals(setting.getString(R.string.app_name) + "\nVersion 1.0", aboutText.getText().toString());
        // The info text is expected to be the pictures folder under the emulated storage root,
        // with a trailing slash.
        assertEquals("/storage/emulated/0/" + setting.getString(R.string.folder_name) + "/",
                ((TextView) setting.findViewById(R.id.info)).getText().toString());

        RecyclerView grid = (RecyclerView) setting.findViewById(R.id.recyler_grid_ads);
        // The Setting's own promo grid fills asynchronously as well, so the test waits for three
        // cells before clicking the third, at index 2.
        Waits.until(() -> grid.getChildCount() == 3);
        grid.getChildAt(2).performClick();
        assertEquals(HomeScreen.typeOneAds.get(2).get("url"), shadowOf(setting).getNextStartedActivity().getDataString());
    }
}
