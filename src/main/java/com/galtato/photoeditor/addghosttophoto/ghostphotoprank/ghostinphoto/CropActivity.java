/*
 * Lets the user rotate, mirror and crop the bitmap held in BitmapHolder.current, then stores the
 * crop in BitmapHolder.cropped and opens EditorActivity. Every transform button adds to one shared
 * Matrix and redraws a fresh bitmap from the unchanged source, so taps accumulate in the matrix
 * instead of re-transforming already transformed pixels. A native ad is requested only when a
 * network is connected or connecting; otherwise its view is removed from the layout.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.bitmaps.BitmapHolder;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity extends Activity {
    CropImageView cropView;
    TextView okButton;
    ImageView rotateLeftButton, rotateRightButton;
    /**
     * Latest transformed copy shown in the crop view; the source in BitmapHolder.current is never
     * replaced here.
     */
    Bitmap editedBitmap;
    ImageView backButton, flipHorizontalButton, flipVerticalButton;
    /**
     * Holds the sum of every rotation and mirror since the screen opened and is never reset, so
     * the shown image is always the source passed through all taps so far.
     */
    Matrix transformMatrix;
    /**
     * Only the flip handlers set these, just before building the mirrored copy.
     */
    int imageWidth, imageHeight;
    private NativeExpressAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        rotateLeftButton = (ImageView) findViewById(R.id.iv_left);
        rotateRightButton = (ImageView) findViewById(R.id.iv_right);

        cropView = (CropImageView) findViewById(R.id.cropImageView);
        okButton = (TextView) findViewById(R.id.btn_ok);
        flipVerticalButton = (ImageView) findViewById(R.id.iv_flip_vertical);
        flipHorizontalButton = (ImageView) findViewById(R.id.iv_flip_horizontal);
        transformMatrix = new Matrix();
        adView = (NativeExpressAdView) findViewById(R.id.NativeadView);
        backButton = (ImageView) findViewById(R.id.ic_img_back);


        // BitmapHolder.current must be set before this screen opens, because the rotate handlers
        // read its width and height without a null check.
        cropView.setImageBitmap(BitmapHolder.current);
        // Lets the crop rectangle take any width-to-height ratio.
        cropView.setFixedAspectRatio(false);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no network, hence the null test; a
        // connection still being set up also counts as online.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            adView.setVisibility(View.VISIBLE);
            final AdRequest request =
                    new AdRequest.Builder()
                            .build();

            adView.loadAd(request);
        } else {
            // GONE rather than INVISIBLE, so the ad takes no space when offline.
            adView.setVisibility(View.GONE);
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // postRotate applies after the existing transforms, so turns add up: one left tap
                // then one right tap restores the original orientation, and three left taps equal
                // one right tap.
                transformMatrix.postRotate(-90);
                // A 90 degree turn swaps the output size, e.g. an 800×600 source yields a 600×800
                // bitmap; filtering smooths the resampled pixels.
                editedBitmap = Bitmap
                        .createBitmap(
                                BitmapHolder.current, 0, 0,
                                BitmapHolder.current.getWidth(),
                                BitmapHolder.current.getHeight(),
                                transformMatrix, true);

                cropView.setImageBitmap(editedBitmap);

            }
        });

        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                transformMatrix.postRotate(90);
                editedBitmap = Bitmap
                        .createBitmap(
                                BitmapHolder.current, 0, 0,
                                BitmapHolder.current.getWidth(),
                                BitmapHolder.current.getHeight(),
                                transformMatrix, true);
                cropView.setImageBitmap(editedBitmap);

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The crop is taken from whatever bitmap the view currently shows, so it includes
                // any rotation or mirror already applied; this screen stays on the back stack
                // under the editor.
                BitmapHolder.cropped = cropView.getCroppedImage();
                Intent intent = new Intent(CropActivity.this, EditorActivity.class);
                startActivity(intent);

            }
        });

        flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no source bitmap, or if building the copy throws, the return is skipped and
                // the toast below is shown instead.
                if (BitmapHolder.current != null) {
                    imageWidth = BitmapHolder.current.getWidth();
                    imageHeight = BitmapHolder.current.getHeight();

                    // Negating y mirrors top to bottom; preScale acts before the existing
                    // rotation, so after one 90 degree turn this mirror appears left to right on
                    // screen. Tapping twice cancels it out.
                    transformMatrix.preScale(1, -1);
                    try {
                        editedBitmap = Bitmap.createBitmap(BitmapHolder.current, 0, 0,
                                imageWidth, imageHeight, transformMatrix, false);
                        cropView.setImageBitmap(editedBitmap);
                        return;
                    } catch (Exception e) {
                    }
                }
                Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();
            }
        });

        flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BitmapHolder.current != null) {
                    imageWidth = BitmapHolder.current.getWidth();
                    imageHeight = BitmapHolder.current.getHeight();

                    // Negating x mirrors left to right in source coordinates, again before any
                    // rotation already in the matrix.
                    transformMatrix.preScale(-1, 1);
                    try {
                        editedBitmap = Bitmap.createBitmap(BitmapHolder.current, 0, 0,
                                imageWidth, imageHeight, transformMatrix, true);
                        cropView.setImageBitmap(editedBitmap);
                        return;
                    } catch (Exception e) {
                    }
                }
                Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();

    }

}
