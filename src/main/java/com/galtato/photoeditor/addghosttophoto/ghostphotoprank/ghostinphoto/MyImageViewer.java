/*
 * Shows the image paths returned by ImageScanner in a three-column grid and opens
 * FullScreenViewActivity with the index of the tapped cell. On creation it also requests a native
 * ad and, when online and AdManager holds an interstitial that has finished loading, shows that
 * interstitial; offline, the native ad view is hidden and no interstitial is shown. All grid setup
 * runs in one try block, so a failure while scanning or laying out stops setup at that step and
 * only prints the stack trace.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AdManager;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import mywork.FullScreenViewActivity;
import mywork.ImageGridAdapter;
import mywork.ImageScanner;

public class MyImageViewer extends Activity {
    private ImageGridAdapter gridAdapter;
    private GridView imageGrid;
    private int columnWidth;
    /**
     * Starts empty and is then replaced by the scanner's list.
     */
    private ArrayList<String> imagePaths;
    private ImageScanner imageScanner;
    private ImageView backButton;
    NativeExpressAdView adView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_imageview);

        imagePaths = new ArrayList<String>();
        backButton = (ImageView) findViewById(R.id.ic_img_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back icon through the same path as the hardware back key.
                onBackPressed();
            }
        });
        adView = (NativeExpressAdView) findViewById(R.id.NativeadView);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            final AdRequest request =
                    new AdRequest.Builder()
                            .addTestDevice("EBC68482DEED8A01FF87D3F5D01BC064")
                            .build();
            adView.loadAd(request);
            // The interstitial is shown only if it exists and has finished loading; nothing here
            // starts loading it.
            if (AdManager.interstitialAd != null) {
                if (AdManager.interstitialAd.isLoaded()) {
                    AdManager.interstitialAd.show();
                }
            }
        } else {
            adView.setVisibility(View.GONE);
        }
        try {
            imageGrid = (GridView) findViewById(R.id.grid_view);
            imageScanner = new ImageScanner(this);

            Resources r = getResources();
            // Converts 8 dp to pixels for this screen's density, e.g. 16 px at density 2.0.
            float padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8.0F,
                    r.getDisplayMetrics());

            // Three columns share the screen width minus four gaps (left padding, two spacings,
            // right padding): a 1080 px screen with 16 px padding gives (1080 - 64) / 3 = 338.67,
            // cast down to 338.
            columnWidth = (int) ((imageScanner.getScreenWidth() - (4.0F * padding)) / 3.0F);

            imageGrid.setNumColumns(3);
            imageGrid.setColumnWidth(columnWidth);
            // NO_STRETCH keeps each column at exactly that width, so the pixel fraction dropped by
            // the cast stays unused.
            imageGrid.setStretchMode(GridView.NO_STRETCH);
            imageGrid.setPadding((int) padding, (int) padding, (int) padding,
                    (int) padding);
            imageGrid.setHorizontalSpacing((int) padding);
            imageGrid.setVerticalSpacing((int) padding);

            imagePaths = imageScanner.getFilePaths();

            // The adapter also gets the column width to size its cells.
            gridAdapter = new ImageGridAdapter(this, imagePaths, columnWidth);
            imageGrid.setAdapter(gridAdapter);
            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // on selecting grid view image
                    // launch full screen activity
                    Intent i = new Intent(MyImageViewer.this,
                            FullScreenViewActivity.class);
                    // Only the index is sent, not the path.
                    i.putExtra("position", position);
                    startActivity(i);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onBackPressed() {
        super.onBackPressed();

    }
}
