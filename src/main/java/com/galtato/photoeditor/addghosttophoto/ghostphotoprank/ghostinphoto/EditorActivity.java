/*
 * Lets the user lay a movable, rotatable overlay picture over a cropped photo, then tint, fade and
 * flip it, and flatten the two into one JPEG that is saved to external storage or shared. onCreate
 * shows BitmapHolder.cropped in mainImage and routes the toolbar icons to onClick and touches on
 * hairImage to onTouch. A category icon goes through selectStyle, which either opens the grid of
 * asset thumbnails built by IconAdapter or first asks whether to save. Tapping a thumbnail loads
 * it into hairImage and updates currentStyle, imageSaved, hasStyle and saved, which the later
 * prompts and the exit dialog read. Saving and sharing both capture imgFrame's drawing cache
 * cropped to mainImage's bounds, and every third counted action may show an interstitial ad.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.bitmaps.BitmapHolder;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AdManager;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.FlatButton;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.ShareActivitySingle;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click listener for every toolbar icon and its own touch listener for the
 * overlay, so a single onClick dispatches on view id and a single onTouch drives the overlay's
 * transform.
 */
public class EditorActivity extends Activity implements OnClickListener, OnTouchListener {

	private ImageView stylesIcon, colorsIcon, saveIcon, flipIcon, cleanIcon,
			shareIcon, backIcon, beardIcon, capIcon, specIcon, mucchIcon, hairIcon;
	/**
	 * mainImage holds the photo, or the merged result after a save or share; hairImage is the
	 * overlay drawn above it inside imgFrame.
	 */
	ImageView mainImage, hairImage;
	TextView titleText;
	private FrameLayout mainFrame, imgFrame;
	private RelativeLayout stylesLayout, colorsLayout;
	/**
	 * hasStyle becomes true once a thumbnail is picked and gates the revert dialog. saved starts
	 * true, so leaving before any pick needs no confirmation; a thumbnail tap sets it false until
	 * a save to disk succeeds.
	 */
	boolean hasStyle = false, saved = true;

	/**
	 * matrix is the overlay's live transform, and savedMatrix is a snapshot taken when a gesture
	 * starts. Each move rebuilds matrix from the snapshot plus the total change since touch-down,
	 * so per-event rounding does not pile up.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	SeekBar opacitySeekBar;

	/**
	 * Gesture modes: DRAG for one finger, ZOOM once a second finger lands more than 10 px from the
	 * first, and NONE after any finger lifts.
	 */
	static final int NONE = 0, DRAG = 1, ZOOM = 2;

	int mode = NONE;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();

	/**
	 * oldDistance and oldAngle record the two-finger spacing and angle at the moment the second
	 * finger lands. scale and angle are recomputed against them on every move.
	 */
	float oldDistance = 1f, scale = 0.0f, oldAngle = 0.0f, angle = 0.0f;

	/**
	 * Holds the two pointers' coordinates from the last second-finger press in the order x0, x1,
	 * y0, y1.
	 */
	float[] touchCoords = new float[0];

	private RecyclerView recyclerView;

	ColorAdapter colorAdapter;
	AdView adView;

	/**
	 * Holds the asset folder name of the last picked thumbnail, or "" when none is on screen.
	 * selectStyle compares it with the requested category to decide whether to open the grid
	 * directly.
	 */
	String currentStyle = "";

	/**
	 * Set true by save and share and cleared by a thumbnail tap. While true, selectStyle opens any
	 * category without the save prompt.
	 */
	boolean imageSaved = false;
	/**
	 * Tracks whether the thumbnail grid is open, so a second tap on any category icon closes it
	 * instead.
	 */
	private boolean gridShown = false;

	private GridView gridView;

	RelativeLayout mainLayout;

	/**
	 * Counts toolbar actions for showAdIfDue.
	 */
	int actionCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView so the first layout pass already runs
		// without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_editor);

		adView = (AdView) findViewById(R.id.ad_view);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// The banner loads only when there is an active network that is connected or connecting.
		// Otherwise it is set to GONE, so it takes no layout space.
		boolean isOnline = networkInfo != null && networkInfo.isConnectedOrConnecting();

		if (isOnline) {
			adView.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}

		hairImage = (ImageView) findViewById(R.id.hair_image);
		beardIcon = (ImageView) findViewById(R.id.ic_beard);
		capIcon = (ImageView) findViewById(R.id.ic_cap);
		specIcon = (ImageView) findViewById(R.id.ic_spec);
		mucchIcon = (ImageView) findViewById(R.id.ic_mucch);
		hairIcon = (ImageView) findViewById(R.id.ic_hair);
		mainImage = (ImageView) findViewById(R.id.main_image);
		titleText = (TextView) findViewById(R.id.edit_title);
		stylesIcon = (ImageView) findViewById(R.id.ic_styles);
		colorsIcon = (ImageView) findViewById(R.id.ic_colors);
		saveIcon = (ImageView) findViewById(R.id.ic_save);
		flipIcon = (ImageView) findViewById(R.id.ic_flip);
		cleanIcon = (ImageView) findViewById(R.id.ic_clean);
		shareIcon = (ImageView) findViewById(R.id.ic_share);
		backIcon = (ImageView) findViewById(R.id.ic_back);


		recyclerView = (RecyclerView) findViewById(R.id.horizontal_recycler_view);

		stylesLayout = (RelativeLayout) findViewById(R.id.styles);
		colorsLayout = (RelativeLayout) findViewById(R.id.colors);

		gridView = (GridView) findViewById(R.id.gridView);

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);

		imgFrame = (FrameLayout) findViewById(R.id.img_frame);

		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		Typeface tf = Typeface.createFromAsset(getAssets(), "alex.ttf");
		titleText.setTypeface(tf);

		stylesIcon.setOnClickListener(this);
		colorsIcon.setOnClickListener(this);
		hairIcon.setOnClickListener(this);
		mucchIcon.setOnClickListener(this);
		beardIcon.setOnClickListener(this);
		capIcon.setOnClickListener(this);
		specIcon.setOnClickListener(this);
		saveIcon.setOnClickListener(this);
		flipIcon.setOnClickListener(this);
		cleanIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);

		// Only the overlay receives touch gestures; the photo underneath stays fixed.
		hairImage.setOnTouchListener(this);

		// With no cropped bitmap, the editor stays open and only a toast asks for an image; the
		// later save and revert steps use whatever mainImage shows.
		if (BitmapHolder.cropped != null) {
			// The runnable runs after layout, so the logged position and size are the real
			// laid-out values rather than the zeros reported before measuring.
			mainImage.post(new Runnable() {
				@Override
				public void run() {

					Log.e(">>", "1> " + mainImage.getX() + "\n2> "
							+ mainImage.getY() + "\n3> " + mainImage.getWidth()
							+ "\n4> " + mainImage.getHeight() + "\n5> "
							+ BitmapHolder.cropped.getWidth() + "\n6> "
							+ BitmapHolder.cropped.getHeight());

				}
			});
			mainImage.setImageBitmap(BitmapHolder.cropped);
		} else {
			Toast.makeText(EditorActivity.this, "Please Select image", Toast.LENGTH_LONG).show();

		}


		// initializing colors data

		String[] colors = getApplicationContext().getResources().getStringArray(R.array.colors);
		// Each string in the colors array is parsed with Color.parseColor, so "#FF0000" becomes
		// 0xFFFF0000. A malformed entry throws IllegalArgumentException and aborts onCreate.
		List<Integer> colorList = new ArrayList<>();

		for (int l = 0; l < colors.length; ++l) {
			colorList.add(Color.parseColor(colors[l]));
		}

		LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(
				EditorActivity.this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(horizontalLayoutManagaer);

		colorAdapter = new ColorAdapter(colorList);
		recyclerView.setAdapter(colorAdapter);

		// One interstitial chance on entry, independent of actionCount.
		showInterstitial();

		opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_opacity);
		// onProgressChanged maps progress to alpha as progress / max, so with a max of 100, 50
		// gives 0.5. The listener is attached after this call, so this call does not itself change
		// the overlay's alpha.
		opacitySeekBar.setProgress(50);

		opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// View.setAlpha(float) exists only from API 11, which is why this check and the
				// NewApi suppression are here. Below API 11 the seek bar has no effect.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					hairImage.setAlpha((float) progress
							/ opacitySeekBar.getMax());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Except for back, share and save, every branch bumps actionCount before showAdIfDue, so
		// those taps move toward the next interstitial. Clean counts only when hasStyle is true.
		switch (v.getId()) {
		case R.id.ic_back:
			exitEditor();
			break;
		case R.id.ic_clean:
			// Revert is offered only after an overlay has been picked. "Yes" restores
			// BitmapHolder.cropped, which drops any merges made by save or share, and hides the
			// overlay.
			if (hasStyle) {
				actionCount++;
				showAdIfDue();
				AlertDialog.Builder adBuilder = new AlertDialog.Builder(
						EditorActivity.this);
				adBuilder.setMessage("Do you want to revert all Changes");
				adBuilder.setTitle("Man HairStyle");
				adBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						mainImage.setImageBitmap(BitmapHolder.cropped);
						hairImage.setVisibility(View.GONE);
					}
				});
				adBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				adBuilder.create().show();
			}
			break;
		case R.id.ic_hair:

			// counting ads

			actionCount++;
			showAdIfDue();

			selectStyle("hair");
			break;
		case R.id.ic_beard:

			// counting ads

			actionCount++;
			showAdIfDue();

			selectStyle("beard");
			break;
		case R.id.ic_mucch:

			// counting ads

			actionCount++;
			showAdIfDue();

			selectStyle("mucch");
			break;
		case R.id.ic_cap:

			// counting ads

			actionCount++;
			showAdIfDue();

			selectStyle("cap");
			break;
		case R.id.ic_spec:

			// counting ads

			actionCount++;
			showAdIfDue();

			selectStyle("spec");
			break;
		case R.id.ic_styles:

			// counting ads

			actionCount++;
			showAdIfDue();

			// The styles icon opens the hair category exactly like the hair icon does, and it also
			// hides the colour strip.
			selectStyle("hair");
			colorsLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.ic_colors:

			// counting ads

			actionCount++;
			showAdIfDue();

			// This only shows the colour strip; the styles icon is what hides it again.
			colorsLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.ic_flip:

			// counting ads

			actionCount++;
			showAdIfDue();

			// A local Matrix that shadows the gesture field. preScale(-1, 1) mirrors left to
			// right, so the overlay's gesture transform is untouched and the flip is baked into a
			// new bitmap.
			Matrix matrix = new Matrix();
			matrix.preScale(-1, 1);

			// Flipping is skipped when no overlay is visible. The cast works because the overlay
			// is always set through setImageBitmap, which wraps it in a BitmapDrawable.
			if (hairImage.getVisibility() == View.VISIBLE) {
				Bitmap origImage = ((BitmapDrawable) hairImage.getDrawable())
						.getBitmap();
				Bitmap b = Bitmap.createBitmap(origImage, 0, 0,
						origImage.getWidth(), origImage.getHeight(), matrix,
						true);

				hairImage.setImageBitmap(b);

			}

			break;

		case R.id.ic_share:
			try {

				imageSaved = true;

				// The drawing cache holds imgFrame as composed on screen, photo plus overlay.
				// Cropping it to mainImage's x, y, width and height keeps only the photo area:
				// with mainImage at (0, 120) and 720x900, rows 120 to 1019 are taken. If that
				// rectangle exceeds the cache, createBitmap throws and the catch below handles it.
				imgFrame.setDrawingCacheEnabled(true);
				imgFrame.buildDrawingCache();
				imgFrame.buildDrawingCache(true);

				imgFrame.measure(
						View.MeasureSpec.makeMeasureSpec(
								mainImage.getWidth(),
								View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
								.makeMeasureSpec(mainImage.getHeight(),
										View.MeasureSpec.UNSPECIFIED));

				Bitmap bitmap = Bitmap.createBitmap(imgFrame
						.getDrawingCache(), (int) mainImage.getX(),
						(int) mainImage.getY(), mainImage.getWidth(),
						mainImage.getHeight());

				imgFrame.setDrawingCacheEnabled(false);

				// The merged capture replaces the photo and the overlay is hidden, so a later
				// overlay goes over the combined image.
				mainImage.setImageBitmap(bitmap);

				hairImage.setVisibility(View.GONE);

				// The name encodes day, month, year, then hour, minute and second, so two shares
				// within the same second reuse the same file name.
				SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
				String currentDateandTime = sdf.format(new Date());
				String fileName = "Style" + currentDateandTime + ".jpg";

				// The share copy goes into the app cache rather than the public folder. The receiving
				// app reads it through the FileProvider's content URI, with read permission granted.
				File f = new File(getCacheDir(), fileName);
				FileOutputStream fo = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
				fo.flush();
				fo.close();
				f.setReadable(true, false);

				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The authority must match a FileProvider declared for this package whose paths
				// include the cache directory. Otherwise getUriForFile throws
				// IllegalArgumentException, and the merge already done on screen stays.
				Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
				sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				sharingIntent.setType("image/jpeg");
				startActivity(sharingIntent);


			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.ic_save:

			// Setting imageSaved lets the next category switch in selectStyle open the grid
			// without asking to save. A failed write clears it again.
			imageSaved = true;

			// First capture: the overlay is merged into mainImage exactly as in share.
			imgFrame.setDrawingCacheEnabled(true);
			imgFrame.buildDrawingCache();
			mainImage.setDrawingCacheEnabled(true);
			mainImage.buildDrawingCache();

			imgFrame.measure(
					View.MeasureSpec.makeMeasureSpec(
							mainImage.getWidth(),
							View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
							.makeMeasureSpec(mainImage.getHeight(),
									View.MeasureSpec.UNSPECIFIED));

			Bitmap bitmap = Bitmap.createBitmap(imgFrame
					.getDrawingCache(), (int) mainImage.getX(),
					(int) mainImage.getY(), mainImage.getWidth(),
					mainImage.getHeight());


			mainImage.setImageBitmap(bitmap);
			hairImage.setVisibility(View.GONE);

			imgFrame.destroyDrawingCache();
			mainImage.destroyDrawingCache();

			// capture the frame a second time, now with the merged bitmap shown and the overlay
			// hidden, so the overlay is not drawn twice

			imgFrame.setDrawingCacheEnabled(true);
			imgFrame.buildDrawingCache();
			mainImage.setDrawingCacheEnabled(true);
			mainImage.buildDrawingCache();

			imgFrame.measure(
					View.MeasureSpec.makeMeasureSpec(
							mainImage.getWidth(),
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(
							mainImage.getHeight(),
							View.MeasureSpec.UNSPECIFIED));

			Bitmap b = Bitmap.createBitmap(imgFrame.getDrawingCache(),
					(int) mainImage.getX(), (int) mainImage.getY(),
					mainImage.getWidth(), mainImage.getHeight());

			mainImage.setImageBitmap(b);

			imgFrame.destroyDrawingCache();
			mainImage.destroyDrawingCache();

			// The folder is created under the external storage root if missing. When the app
			// cannot write there, the FileOutputStream below throws and the catch shows the
			// failure toast.
			String folderName = getResources().getString(
					R.string.folder_name);

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();
			File newfile = new File(extStorageDirectory + "/" + folderName);
			if (!newfile.exists())
				newfile.mkdirs();

			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
			String currentDateandTime = sdf.format(new Date());
			String fileName = "HairStyle-" + currentDateandTime + ".jpg";

			File dest = new File(newfile.getAbsolutePath() + "/" + fileName);

			// A file from a save in the same second is replaced rather than kept alongside.
			if (dest.exists()) {
				dest.delete();
			}

			FileOutputStream out;
			try {
				out = new FileOutputStream(dest);
				b.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();

				// Scanning registers the new file with the media store so gallery apps list it;
				// the completion callback does nothing with the result.
				String[] toBeScanned = { dest.toString() };
				MediaScannerConnection.scanFile(EditorActivity.this,
						toBeScanned, null,
						new OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								new StringBuilder("Scanned ").append(path).append(":");
								new StringBuilder("-> uri=").append(uri);
							}
						});

				// A successful write clears the unsaved state, so exitEditor will finish without
				// asking.
				saved = true;

				Snackbar snackbar = Snackbar.make(mainFrame, "Image Saved Successfully", Snackbar.LENGTH_LONG);
				snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack));
				snackbar.show();

				// The full path of the written file is handed to ShareActivitySingle under the
				// "SELECTED_PHOTO" key.
				Bundle extras = new Bundle();
				extras.putString("SELECTED_PHOTO", newfile.getAbsolutePath()+ "/"
						+ fileName);
				Intent intent = new Intent(EditorActivity.this,
						ShareActivitySingle.class);
				intent.putExtras(extras);

				startActivity(intent);

				if (("save").equals("back")) {
					onBackPressed();
				}

			} catch (Exception e) {
				e.printStackTrace();
				imageSaved = false;
				Toast.makeText(EditorActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * Fires on every multiple of three. For example, after the hair, flip and colours taps the
	 * count is 3, and 3 % 3 == 0 shows the ad; counts 4 and 5 do not.
	 */
	private void showAdIfDue() {
		if(actionCount!=0 && actionCount%3==0)
		{
			showInterstitial();
		}
	}

	/**
	 * Shows the shared interstitial only if it exists and has finished loading; otherwise nothing
	 * happens, and there is no retry.
	 */
	private void showInterstitial() {
		if (AdManager.interstitialAd != null
				&& AdManager.interstitialAd.isLoaded()) {
			AdManager.interstitialAd.show();
		}
	}

	/**
	 * Shared by the back icon and the system back button. It asks for confirmation only while a
	 * picked overlay has not been written to disk.
	 */
	private void exitEditor() {
		if (!saved) {
			AlertDialog.Builder adBuilder = new AlertDialog.Builder(
					EditorActivity.this);
			adBuilder.setMessage("Do you want back Without Save Work");
			adBuilder.setTitle(getResources().getString(R.string.app_name));
			adBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EditorActivity.this.finish();
				}
			});
			adBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adBuilder.create().show();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// When AdManager.interstitialShown is 1, a rating dialog follows. createRatingDialog
			// resets the flag, and any exception here is only printed, so resuming still
			// completes.
			if(AdManager.interstitialShown==1) {
				createRatingDialog().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Dialog createRatingDialog(){

		// The flag is reset before the dialog is built, so even if building fails the dialog is
		// not tried again on the next resume.
		AdManager.interstitialShown = 0;
		Dialog dialog = null;

		try {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.gravity = Gravity.CENTER;
			dialog.getWindow().setAttributes(layoutParams);
			// The transparent window background lets the popup layout's own shape show, and the
			// later setLayout makes it full width and as tall as its content.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCanceledOnTouchOutside(true);
			try {
				dialog.setContentView(R.layout.popup_rate);
			} catch (Exception e) {
				e.printStackTrace();
			}
				dialog.setCancelable(true);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RatingBar ratingBar = (RatingBar)dialog.findViewById(R.id.ratingBar);

		// A RatingBar's progress drawable is a three-layer LayerDrawable: background, secondary
		// progress and progress. Filled and partly filled stars get the blue colour, and empty
		// stars get the notselected colour.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.notselected), PorterDuff.Mode.SRC_ATOP);


		final Dialog ratingDialog = dialog;
		final FlatButton button = (FlatButton) dialog.findViewById(R.id.button);

		final boolean[] ratedStatus = {false};
		final float[] mRating = {0};

		// Any rating change, whatever the value, opens the store listing and cancels the dialog;
		// the button is made visible just before the cancel.
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

				button.setVisibility(View.VISIBLE);
				rateApp();
				ratingDialog.cancel();
			}
		});

		// The button gives the same store jump without choosing a rating.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				rateApp();
				ratingDialog.cancel();

			}
		});

		return dialog;
	}

	/**
	 * Tries the store app's market URI first. If no app handles it, ActivityNotFoundException
	 * triggers the fallback to the web listing URL.
	 */
	protected final void rateApp() {

		String packageName = getPackageName();

		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}

	/**
	 * Builds the save prompt on every call but shows it only when the grid is closed, the
	 * requested category differs from currentStyle, and nothing was saved or shared since the last
	 * pick. For example, with currentStyle "beard" and imageSaved false, a cap tap shows the
	 * prompt, while a second beard tap opens the grid.
	 */
	private void selectStyle(final String style) {

		final Dialog dlg = new Dialog(EditorActivity.this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.savedialog);
		TextView dialogTitle = (TextView) dlg.findViewById(R.id.title);
		dialogTitle.setText("Do you want to save your work");

		final TextView save, discard;
		ImageView cancel;
		save = (TextView) dlg.findViewById(R.id.d_save);
		discard = (TextView) dlg.findViewById(R.id.d_discard);
		cancel = (ImageView) dlg.findViewById(R.id.d_cancel);

		// This merges the overlay into mainImage on screen only; no file is written and saved is
		// not changed. It then clears currentStyle and gridShown and calls selectStyle again,
		// which now opens the grid because currentStyle is "".
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				imgFrame.setDrawingCacheEnabled(true);
				imgFrame.buildDrawingCache();
				mainImage.setDrawingCacheEnabled(true);
				mainImage.buildDrawingCache();

				imgFrame.measure(
						View.MeasureSpec.makeMeasureSpec(
								mainImage.getWidth(),
								View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
								.makeMeasureSpec(mainImage.getHeight(),
										View.MeasureSpec.UNSPECIFIED));

				Bitmap bitmap = Bitmap.createBitmap(imgFrame
						.getDrawingCache(), (int) mainImage.getX(),
						(int) mainImage.getY(), mainImage.getWidth(),
						mainImage.getHeight());

				mainImage.setImageBitmap(bitmap);

				imgFrame.destroyDrawingCache();
				mainImage.destroyDrawingCache();

				currentStyle = "";
				hairImage.setVisibility(View.GONE);
				gridShown = false;

				selectStyle(style);

				dlg.dismiss();
			}
		});

		// Discard drops the overlay without merging, and the recursive call then opens the grid
		// because currentStyle is "".
		discard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				currentStyle = "";
				hairImage.setVisibility(View.GONE);
				gridShown = false;

				selectStyle(style);
				dlg.dismiss();

			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});

		// While the grid is open, any category tap just closes it, so the grid toggles instead of
		// switching categories.
		if (gridShown) {
			gridShown = false;
			gridView.setVisibility(View.GONE);
		} else {
			if (style.equals("hair")) {
				if (currentStyle.equals("hair") || currentStyle.equals("") || imageSaved) {

					gridShown = true;
					gridView.setVisibility(View.VISIBLE);

					// The count is the number of thumbnails in the asset folder named by the third
					// argument, numbered from 0. Here hair/0.png through hair/19.png are shown.
					IconAdapter adapter = new IconAdapter(EditorActivity.this, 20, "hair");
					gridView.setAdapter(adapter);
				} else {
					dlg.show();
				}
			} else if (style.equals("mucch")) {
				// For this icon the folder is "much", and IconAdapter stores that folder name in
				// currentStyle, so the comparison uses "much".
				if (currentStyle.equals("much") || currentStyle.equals("") || imageSaved) {
					gridView.setVisibility(View.VISIBLE);
					gridShown = true;
					IconAdapter adapter = new IconAdapter(EditorActivity.this, 33, "much");
					gridView.setAdapter(adapter);
				} else {
					dlg.show();
				}
			} else if (style.equals("beard")) {
				if (currentStyle.equals("beard") || currentStyle.equals("") || imageSaved) {
					gridView.setVisibility(View.VISIBLE);
					gridShown = true;
					IconAdapter adapter = new IconAdapter(EditorActivity.this, 11, "beard");
					gridView.setAdapter(adapter);
				} else {
					dlg.show();
				}
			} else if (style.equals("spec")) {
				if (currentStyle.equals("spec") || currentStyle.equals("") || imageSaved) {
					gridView.setVisibility(View.VISIBLE);
					gridShown = true;
					IconAdapter adapter = new IconAdapter(EditorActivity.this, 25, "spec");
					gridView.setAdapter(adapter);
				} else {
					dlg.show();
				}
			} else if (style.equals("cap")) {
				if (currentStyle.equals("cap") || currentStyle.equals("") || imageSaved) {
					gridView.setVisibility(View.VISIBLE);
					gridShown = true;
					IconAdapter adapter = new IconAdapter(EditorActivity.this, 20, "cap");
					gridView.setAdapter(adapter);
				} else {
					dlg.show();
				}
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// MATRIX scale type is required for setImageMatrix below to take effect; it is set on
		// every event, so it also holds on the first touch.
		view.setScaleType(ScaleType.MATRIX);

		// textual description of the event; it is built but not used
		String actionCodeToString[] = { "DOWN", "UP", "MOVE", "CANCEL",
				"OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };

		StringBuilder logStr = new StringBuilder();
		int action = event.getAction();
		// Masking drops the pointer-index bits. A second finger down arrives as 0x0105, which
		// masks to 5 (ACTION_POINTER_DOWN).
		int actionCode = action & MotionEvent.ACTION_MASK;

		logStr.append("event ACTION_").append(actionCodeToString[actionCode]);

		if (actionCode == MotionEvent.ACTION_POINTER_DOWN
				|| actionCode == MotionEvent.ACTION_POINTER_UP) {
			logStr.append("(pid ").append(
					action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			logStr.append(")");
		}

		logStr.append("[");
		for (int i = 0; i < event.getPointerCount(); i++) {
			logStr.append("#").append(i);
			logStr.append("(pid ").append(event.getPointerId(i));
			logStr.append(")=").append((int) event.getX(i));
			logStr.append(",").append((int) event.getY(i));
			if (i + 1 < event.getPointerCount())
				logStr.append(";");
		}
		logStr.append("]");

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Touch-down snapshots the transform and the start point, which every later DRAG move
			// is measured against.
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Spacing above 10 px is required before entering ZOOM, so fingers almost on top of
			// each other cannot yield a huge scale ratio. The midpoint becomes the scale pivot.
			oldDistance = pointerSpacing(event);
			if (oldDistance > 10f) {
				savedMatrix.set(matrix);
				setMidPoint(midPoint, event);
				mode = ZOOM;
			}

			touchCoords = new float[4];
			touchCoords[0] = event.getX(0);
			touchCoords[1] = event.getX(1);
			touchCoords[2] = event.getY(0);
			touchCoords[3] = event.getY(1);

			// The starting angle is recorded even when ZOOM was not entered.
			oldAngle = rotationAngle(event);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so the remaining finger does not drag until a
			// new first touch.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// The translation is the total offset since touch-down applied to the snapshot:
				// down at (100, 200) and move to (130, 180) gives (30, -20).
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (mode == ZOOM && event.getPointerCount() == 2) {
				float newDistance = pointerSpacing(event);

				matrix.set(savedMatrix);
				if (newDistance > 10f) {
					// The ratio to the starting spacing scales around the finger midpoint, so
					// spreading from 200 px to 300 px gives 1.5.
					scale = newDistance / oldDistance;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				} 
				if (touchCoords != null) {
					angle = rotationAngle(event);
					// Rotation is the change in finger angle, applied about the view's centre
					// rather than the finger midpoint, and it is applied even when the spacing
					// check above fails.
					float rotate = angle - oldAngle;
					matrix.postRotate(rotate, view.getMeasuredWidth() / 2,
							view.getMeasuredHeight() / 2);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		// Returning true consumes the event, which is needed for the MOVE and UP events of the
		// same gesture to keep arriving here.
		return true;
	}

	/**
	 * Angle in degrees of the vector from pointer 1 to pointer 0, from atan2, in the range -180 to
	 * 180. A dx of 100 and dy of 100 gives 45.
	 */
	private static float rotationAngle(MotionEvent event) {
		double delta_x = event.getX(0) - event.getX(1);

		double delta_y = event.getY(0) - event.getY(1);

		double radians = Math.atan2(delta_y, delta_x);

		return (float) Math.toDegrees(radians);
	}

	/**
	 * Euclidean distance between the first two pointers: offsets of 3 and 4 give 5.
	 */
	private static float pointerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of the first two pointers into point, reusing the caller's PointF rather
	 * than allocating one.
	 */
	private static void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void onBackPressed() {
		exitEditor();
	}

	/**
	 * Shows one button per parsed colour in a horizontal list. Tapping a button tints the visible
	 * overlay with that colour.
	 */
	public final class ColorAdapter extends
			RecyclerView.Adapter {

		List<Integer> colors;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.color_layout, parent, false);
			final ColorHolder viewHolder = new ColorHolder(view);

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				final int position) {
			final ColorHolder itemHolder = (ColorHolder) holder;

			itemHolder.colorButton.setBackgroundColor(colors.get(position));

			// The listener is recreated on each bind with the bound position. SRC_ATOP paints the
			// colour over the overlay's opaque pixels and keeps its transparency, and each tap
			// replaces the previous filter.
			itemHolder.colorButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (hairImage.getVisibility() == View.VISIBLE) {
						Drawable drawable = hairImage.getDrawable();
						drawable.setColorFilter(colors.get(position),
								PorterDuff.Mode.SRC_ATOP);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return colors.size();
		}

		public ColorAdapter(List<Integer> colorList) {
			colors = colorList;
		}

		public final class ColorHolder extends
				RecyclerView.ViewHolder {

			public Button colorButton;

			public ColorHolder(View view) {
				super(view);
				colorButton = (Button) view.findViewById(R.id.colorbtn);
			}
		}

	}

	/**
	 * Lists count thumbnails from the asset folder given by path, loaded asynchronously by
	 * Picasso. Tapping one makes it the overlay.
	 */
	private final class IconAdapter extends BaseAdapter {

		Context context;
		int count;
		String path;
		LayoutInflater mInflater;

		public IconAdapter(Context c, int count, String p) {
			context = c;
			this.count = count;
			path = p;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return count;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			final IconHolder holder;

			// Recycled rows reuse the holder stored in the tag, so findViewById runs only when a
			// row is first inflated.
			if (view == null) {
				holder = new IconHolder();
				view = mInflater.inflate(R.layout.icon_layout, parent, false);
				holder.iconView = (ImageView) view.findViewById(R.id.imgIcon);
				view.setTag(holder);
			} else {
				holder = (IconHolder) view.getTag();
			}


			// setting images from the assets directory

			Picasso.with(context).load("file:///android_asset/" + path + "/" + position + ".png").into(holder.iconView, null);

			// Records the category and clears imageSaved, so switching to another category later
			// brings up the save prompt. It then closes the grid and decodes the full asset into
			// the overlay.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					if (path.equals("hair")) {
						currentStyle = "hair";
						imageSaved = false;
					} else if (path.equals("beard")) {
						currentStyle = "beard";
						imageSaved = false;
					} else if (path.equals("cap")) {
						currentStyle = "cap";
						imageSaved = false;
					} else if (path.equals("much")) {
						currentStyle = "much";
						imageSaved = false;
					} else if (path.equals("spec")) {
						currentStyle = "spec";
						imageSaved = false;
					}

					gridShown = false;
					gridView.setVisibility(View.GONE);

					hairImage.setVisibility(View.VISIBLE);

					// setting image to layout
					AssetManager assetManager = getAssets();
					InputStream istr = null;
					try {
						istr = assetManager.open(path + "/" + position + ".png");
					} catch (IOException e) {
						e.printStackTrace();
					}
					Bitmap bitmap = BitmapFactory.decodeStream(istr);
					if (istr != null) {
						try {
							istr.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					hairImage.setImageBitmap(bitmap);

					// An overlay now exists and is unsaved, which enables revert and makes
					// exitEditor ask before leaving.
					hasStyle = true;
					saved = false;
				}
			});
			return view;
		}

		/**
		 * Holds the thumbnail view of one grid cell, stored in the cell's tag for reuse.
		 */
		public final class IconHolder {
			ImageView iconView;
		}

	}

}
