/*
 * Runs the app's home screen: photo picking, rating prompts, interstitial ads and a grid of
 * promoted apps. Camera and gallery picks both end with a bitmap stored in BitmapHolder.current
 * and CropActivity started. The launch count kept by Preferencemanager and the flags in AdManager
 * decide when the rating dialog and interstitials appear, both here and in onResume.
 * ProductsLoadTask fetches a product list in the background and splits it into typeOneAds and
 * typeTwoAds by icon type. It then posts to mainHandler, whose callback calls showAdsGrid to fill
 * three parallel lists that AdsAdapter and AdViewHolder render and open.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.bitmaps.BitmapHolder;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AdManager;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AdScreen;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AlarmReceiver;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.FlatButton;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.JsonParser;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.Preferencemanager;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.Setting;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends Activity {

	 /**
	  * Static so the background task and other screens can post to it. It is reassigned in every
	  * onCreate, so it always drives the callback of the most recently created instance.
	  */
	 public static Handler mainHandler;
	 /**
	  * Filled by ProductsLoadTask on a worker thread. Entries with icontype 1 go here and all
	  * others go to typeTwoAds. Both lists are replaced with empty ones in onCreate before the
	  * task starts.
	  */
	 public static ArrayList<HashMap<String, String>> typeOneAds;
	 public static ArrayList<HashMap<String, String>> typeTwoAds;
	 	ImageView  galleryView,cameraView;
		/**
		 * Set when a camera or gallery picker is launched and cleared in onActivityResult. A
		 * second tap on either icon does nothing while a pick is still in progress.
		 */
		boolean pickerBusy = false;
		ImageLoader imageLoader;
		DisplayImageOptions options;
		/**
		 * Chosen when the camera is launched and read again by getImageUri. The same name must be
		 * used both times so the captured file can be found.
		 */
		String imageFileName;
	 	
		/**
		 * Parallel lists: index i in each describes the same ad. The adapter counts adImageNames,
		 * binds adAppNames and the click handler reads adUrls, so all three must grow together.
		 */
		ArrayList <String>adImageNames=new ArrayList<String>();
		ArrayList <String>adAppNames=new ArrayList<String>();
		ArrayList <String>adUrls=new ArrayList<String>();
		
	 	public static String imageBaseUrl="http://promo.example/newmarketing/image/";
		private String categoryJsonUrl= "http://catalog.example/Adminpanel/CategoryJson.php?category";
		private String productJsonUrl= "http://catalog.example/Adminpanel/CategoryJson.php?product&id=";
		String adminImageUrl="http://catalog.example/Adminpanel/image/";
		private String adzUrl= "http://catalog.example/Adminpanel/CategoryJson.php?adz";
		private String playStoreUrl= "https://play.google.com/store/apps/details?id=";
		/**
		 * Column count passed to the GridLayoutManager in showAdsGrid.
		 */
		int gridColumns=3;
		int gridSpacing=33;
		boolean adShown=false;
		/**
		 * Shared singleton whose interstitial, counters and flags are read here, in onResume and
		 * in createRateDialog.
		 */
		AdManager adManager=AdManager.getInstance();
		/**
		 * Endpoint queried by ProductsLoadTask.loadProducts through JsonParser.
		 */
		String allProductsUrl = "http://promo.example/newmarketing/get_all_products.php";
		JsonParser jsonParser = new JsonParser();
		// products JSONArray
		JSONArray products = null;
	
	 	/**
	 	 * Setup order matters: the ad counters and interstitial come first, the handler is created
	 	 * before ProductsLoadTask can post to it, and the ad lists are reset before the task is
	 	 * executed at the end.
	 	 */
	 	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_homescreen);
			// Hides the status bar so the home screen uses the full display.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			        
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);

			cameraView  = (ImageView) findViewById(R.id.ivCamera);
			galleryView  = (ImageView) findViewById(R.id.ivGallery);
			LinearLayout adFrame=(LinearLayout)findViewById(R.id.myappadframe);
			Button	myApp=null;
			 // findViewById itself returns null rather than throwing, so only a failed cast to
			 // Button lands here. In that case myApp stays null, and the later try blocks catch
			 // the exception from using it.
			 try {
				findViewById(R.id.button1);
				findViewById(R.id.button2);
				 myApp = (Button) findViewById(R.id.button3);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
			boolean musicEditorInstalled=false;
			
			// If that package is already installed, the promo frame for it is hidden.
			musicEditorInstalled=isPackageInstalled("com.example.musiceditor.mp3editor.songcutter");
			
			if(musicEditorInstalled){
				adFrame.setVisibility(View.GONE);
				}
			try {
				// Pulses the promo button between 95% and 110% of its size around its centre, 500
				// ms each way, reversing forever.
				ScaleAnimation anim = new ScaleAnimation(0.95f, 1.1f, 0.95f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(500);
				anim.setFillAfter(true);
				anim.setRepeatMode(Animation.REVERSE);
				anim.setRepeatCount(Animation.INFINITE);
				myApp.startAnimation(anim);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			try {
				myApp .setOnClickListener(new View.OnClickListener()
	 	         {
	 	             @Override
	 	             public void onClick(View arg0){
	 	            	
	 	            	openOtherAppOnStore(); 
	 	                
	 	            	
	 	            }
	 	         });
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	 	         
			
			// Cleared before loading, so onResume only shows the rating dialog once some other
			// code sets it to 1.
			adManager.interstitialShown=0;
			adManager.loadInterstitialAd(getResources().getString(R.string.inter_ad),HomeScreen.this);

			// The count grows by one on every onCreate. Counts 2 to 7 show the dialog on every
			// launch. Counts 9 to 19 show it only when count % 3 == 1, so on 10, 13, 16 and 19.
			// Counts 1, 8 and 20 or more never show it here.
			Preferencemanager.setOpenCount(Preferencemanager.getOpenCount()+1);

			int nomOftimeOpen=Preferencemanager.getOpenCount();
			
			if(nomOftimeOpen>1&& nomOftimeOpen<8){
				
				createRateDialog().show();
				
			}else if(nomOftimeOpen>8&& nomOftimeOpen<20){
				
				if(nomOftimeOpen%3==1)
				createRateDialog().show();
			}
			
			
			// Shows the preloaded singleton ad if it is ready. Otherwise a separate InterstitialAd
			// is requested, and its listener shows it as soon as it finishes loading.
			if (adManager.interstitialAd.isLoaded() && 
					adManager.interstitialAd != null){
				adManager.interstitialAd.show();
			}
			else  {
				
				final InterstitialAd interstitialAd=new InterstitialAd(HomeScreen.this);
				interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
				interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

				interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

					// shows the interstitial once it has loaded
					@Override
					public void onAdLoaded() {
						interstitialAd.show();
					}
				});
			}

			// daily reminder; AlarmReceiver decides whether to post it
			PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);

			//store the screen size for the ad grid
			DisplayMetrics metrics = new DisplayMetrics();
			// Screen size is kept in static AdManager fields; AdViewHolder sizes each grid card
			// from screenWidth.
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			AdManager.screenWidth=metrics.widthPixels;
			AdManager.screenHeight=metrics.heightPixels;
			
			// Created on the main thread, so its callback runs on the UI thread. That is where
			// showAdsGrid may touch views.
			mainHandler = new Handler (new Handler.Callback() {
				
				
				@Override
				public boolean handleMessage(Message msg) {
			
					// 111 is AdScreen's Yes: the app closes
					if (msg.what == 111)
						finish();
					else
						showAdsGrid();
				        
					// Returning false lets Handler.handleMessage run as well after this callback.
					return false;
				}
			});
			
				// The ads feed is only requested when a connected network is reported.
				if (isNetworkAvailable()){
					final ArrayList <String>adzApps=new ArrayList<String>();
					final ArrayList <String>adzImages=new ArrayList<String>();
					final ArrayList <String>adzUrls=new ArrayList<String>();

					StringRequest stringRequest = new StringRequest(adzUrl,
						response -> {
							// each entry of the ads feed goes into the lists handed to this listener
							try {
								// Each element is read with optString, so a missing key yields an
								// empty string. Malformed JSON is only logged, leaving the lists
								// partly filled or empty.
								JSONArray ads = new JSONArray(response);
								for (int index = 0; index < ads.length(); index++) {
									JSONObject ad = ads.getJSONObject(index);
									adzImages.add(ad.optString("name"));
									adzApps.add(ad.optString("appname"));
									adzUrls.add(ad.optString("url"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						},
						error -> {
						}
						);
						// A new request queue is created per call. Volley delivers the response
						// listener on the main thread.
						Volley.newRequestQueue(this).add(stringRequest);
				}
			
			//Change activty to take photo from camera
			cameraView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignores the tap while an earlier picker has not yet returned.
					if(pickerBusy)
						return;
					
					pickerBusy = true;
					// The timestamp makes each capture file name distinct, e.g. Ghost plus the
					// current millis plus .jpg.
					imageFileName = "Ghost" + System.currentTimeMillis()+".jpg";
					
					StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
					StrictMode.setVmPolicy(builder.build());
					Intent m_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri m_imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName));
					m_intent.putExtra(MediaStore.EXTRA_OUTPUT,m_imageUri);
					// Request code 1 marks a camera capture in onActivityResult.
					startActivityForResult(m_intent, 1);
				}
			});
			//Change activty to take photo from gallery
			galleryView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if(pickerBusy)
						return;
					
					pickerBusy = true;
					Intent intent = new Intent(android.content.Intent.ACTION_PICK, 
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					// Request code 2 marks a gallery pick in onActivityResult.
					startActivityForResult(intent, 2);
				}
			});
			
			findViewById(R.id.ivwork).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							startActivity(new Intent(HomeScreen.this, MyImageViewer.class));
					}
				});
			
			findViewById(R.id.ivRateUs).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens this app's own store listing.
					openAppOnStore(getPackageName());
					}
				});
			
			findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareApp();
					}
				});
			
			findViewById(R.id.frmsetting).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openSettings();
					}
				});
			
		        // Recreated on every launch so a new load does not add to the entries of an
		        // earlier one.
		        typeOneAds = new ArrayList<HashMap<String, String>>();
			typeTwoAds=new ArrayList<HashMap<String,String>>();

			
		    imageLoader=ImageLoader.getInstance();

		    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(HomeScreen.this).build();  

		    // Initialises the shared loader that AdsAdapter uses through
		    // ImageLoader.getInstance().
		    imageLoader.init(config);
		    
		    DisplayImageOptions.Builder optionsBuilder=new DisplayImageOptions.Builder();
		    // The app icon stands in while an ad icon loads, when its URI is empty and when
		    // loading fails. Results are cached in memory and on disk.
		    optionsBuilder.showImageForEmptyUri(R.drawable.appicon);
		    optionsBuilder.showImageOnFail(R.drawable.appicon);
		    optionsBuilder.showImageOnLoading(R.drawable.appicon);
		    optionsBuilder.cacheInMemory(true);
		    optionsBuilder.cacheOnDisk(true);
		    options=optionsBuilder.build();
		    
		    
		    if(isNetworkAvailable()){
		    ProductsLoadTask loadTask=new ProductsLoadTask(); 
		    loadTask.execute();
		    }
		    
		}

		/**
		 * Code 2 is only handled with RESULT_OK and non-null data. Code 1 is handled whatever the
		 * result code. If a capture is cancelled and no file exists, the load throws and the catch
		 * clears pickerBusy. Every other case clears pickerBusy and shows a toast.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			//When image selected from gallery
			if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
				try {
					pickerBusy = false;
					
					Uri selectedImage = data.getData();

					// Asks the media provider for the DATA column, the file path behind the picked
					// content URI.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
					String picturePath;
					try {
						// Reads the first row only. The finally block closes the cursor even if
						// reading the path throws.
						cursor.moveToFirst();
		
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
		
					BitmapFactory.decodeFile(picturePath);
		
					// The picked bitmap is passed to CropActivity through the static
					// BitmapHolder.current instead of through the Intent.
					BitmapHolder.current = null;
					BitmapHolder.current = BitmapFactory.decodeFile(picturePath);
					
					Intent cropIntent = new Intent(HomeScreen.this, CropActivity.class);
					startActivity(cropIntent);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			//When Photo captured by camera
			else if(requestCode ==1) {
				try {
					pickerBusy = false;

					// Rebuilds the same file URI that was handed to the camera, using the
					// imageFileName stored at launch.
					Uri uri = getImageUri();
					uri.toString();
					
					BitmapHolder.current = null;
					BitmapHolder.current  = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), uri ) ;
					// The camera records its orientation in EXIF. Only 90, 180 and 270 are
					// corrected, and normal, undefined or mirrored values leave the bitmap
					// unrotated.
					ExifInterface exif = new ExifInterface(uri.getPath());  
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							BitmapHolder.current  = rotateBitmap(BitmapHolder.current, 90);
							break;
				
						case ExifInterface.ORIENTATION_ROTATE_180:
							BitmapHolder.current  = rotateBitmap(BitmapHolder.current,180);
							break;
				
						case ExifInterface.ORIENTATION_ROTATE_270:
							BitmapHolder.current  = rotateBitmap(BitmapHolder.current,270);
							break;
						}
				
					Intent cropIntent = new Intent(HomeScreen.this, CropActivity.class);
					startActivity(cropIntent);

				} catch (Exception e) {
					// Clears the busy flag so the user can pick again after a failed load.
					pickerBusy = false;
					e.printStackTrace();
				}	

			}
			else {
				// Reached for a cancelled or empty gallery pick and for any other request code.
				pickerBusy = false;
				Toast.makeText(HomeScreen.this, "You have not selected any Image", Toast.LENGTH_SHORT).show();
			}
	
		}
		//this method is used to set rotation to image recieved from camera
		private static Bitmap rotateBitmap(Bitmap bitmap, int orientation){
			// postRotate turns the image clockwise by the given degrees, and createBitmap applies
			// it with filtering. For 90 or 270 the sides swap, e.g. 4000x3000 becomes 3000x4000.
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);


			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
	
	
		/**
		 * Must resolve to the same path the capture intent received as EXTRA_OUTPUT, or the photo
		 * cannot be read back.
		 */
		final Uri getImageUri() {
	        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().
				getPath(),imageFileName));
	        Log.e("URI", ">> " + uri);
	        return uri;
		}
	 
		
	 /**
	  * True only when there is an active network and it reports connected; with no active network
	  * it returns false.
	  */
	 private boolean isNetworkAvailable() {
			ConnectivityManager  connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}

	 /**
	  * Sends a plain-text share message naming the app and its store listing through the system
	  * chooser.
	  */
	 private void shareApp() {
			String shareBody = "Hey,I'm using this " + getResources().getString(R.string.app_name)
					+ " app and it is awesome.Just Install this app from PlayStore : https://play.google.com/store/apps/details?id="
					+ getPackageName();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via..."));
		}

	 private void openSettings() {
			startActivity(new Intent(HomeScreen.this, Setting.class));
		}
	 
	 	 //builds the rate-us dialog
		 private Dialog createRateDialog() {
			 	// Clears the flag that makes onResume open this dialog, so it is not shown again
			 	// until the flag is set to 1 once more.
			 	AdManager.interstitialShown=0;

		    	Dialog dialog=null;
			    try {
		    	
		    	dialog = new Dialog (HomeScreen.this);
			    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			    WindowManager.LayoutParams wmlp =    dialog.getWindow().getAttributes();
			    wmlp.gravity = Gravity.CENTER;
			
			    dialog.getWindow().setAttributes(wmlp);
			    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			    dialog.getWindow().setGravity(Gravity.CENTER);
			    // Touching outside or pressing back dismisses the dialog.
			    dialog.setCanceledOnTouchOutside(true);
			
			    try{
			        dialog.setContentView(R.layout.popup_rate);
			    }catch(Exception e)
			    {
			        e.printStackTrace();
			    }
			
			    dialog.setCancelable(true);
			
			    // The dialog spans the full width and wraps its height.
			    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			    final Dialog finalDialog=dialog;
			    RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);


			    // RatingBar's progress drawable has three layers: 0 for empty stars, 1 for
			    // secondary progress and 2 for filled stars. Filled and partial stars are tinted
			    // blue.
			    LayerDrawable stars = (LayerDrawable)  ratingBar.getProgressDrawable();
				stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
				stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
				stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.notselected), PorterDuff.Mode.SRC_ATOP);
				final FlatButton	rater = (FlatButton) dialog.findViewById(R.id.button);
			   
				// One-element arrays let the anonymous listener below write values despite Java's
				// effectively-final rule.
				final boolean[] ratingBarState={false};
				final float[] ratingValue={0};
		
			   		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			   			
			   			@Override
			   			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			   				ratingValue[0]=rating;
			   				// The store button stays hidden in the layout until the user first
			   				// changes the rating.
			   				rater.setVisibility(View.VISIBLE);

			   				if(rating>=0){
			   					ratingBarState[0]=true;
			   					rater.setText("Show your love on Playstore");
			   				}else{
			   					
			   					rater.setText("Thanks");
			   					ratingBarState[0]=false;
			   					}

			   			}
			   		});

			   		rater.setOnClickListener(new View.OnClickListener() {

			   			@Override
			   			public void onClick(View v) {
			   				
			   				 // Tries the market: scheme first. If no app handles it, the web
			   				 // listing is opened instead, and then the dialog is cancelled either
			   				 // way.
			   				 Uri uri = Uri.parse("market://details?id=" + HomeScreen.this.getPackageName());
			   			        Intent intent = new Intent(Intent.ACTION_VIEW,   uri);

			   			        try{
			   			            HomeScreen.this.startActivity(intent);
			   			        }catch(ActivityNotFoundException e )
			   			        {
			   			        	HomeScreen.this.startActivity(new Intent(Intent.ACTION_VIEW,
			   		                        Uri.parse("https://play.google.com/store/apps/details?id=" + HomeScreen.this.getPackageName())));
			   			        }
			   				finalDialog.cancel();

			   			}
			   		});
			
			    return dialog;
			}
	
			
			
			/**
			 * Runs after onCreate and on every return to this screen, so the checks here also fire
			 * after other activities or ads close.
			 */
			@Override
			protected void onResume() {
				super.onResume();
				
				int nomOftimeOpen=Preferencemanager.getOpenCount();
				
				// With more than 20 opens, the rating dialog is never shown from here.
				if(nomOftimeOpen>20){
					new StringBuilder(">>RateUs..3....rateVariable = ").append(AdManager.interstitialShown).append(" nomOftimeOpen = ").append(nomOftimeOpen);
				}else{
					// Shows the rating dialog when some other code has set interstitialShown to 1;
					// createRateDialog resets it to 0.
					if(AdManager.interstitialShown==1){
					new StringBuilder(">>RateUs..1....rateVariable = ").append(AdManager.interstitialShown).append(" nomOftimeOpen = ").append(nomOftimeOpen);
					createRateDialog().show();
					}else{
					new StringBuilder(">>RateUs..2....rateVariable = ").append(AdManager.interstitialShown).append(" nomOftimeOpen = ").append(nomOftimeOpen);
					
					}
				}
				
				
				
				// After a recorded ad failure the counter is reset, and nextInt(3) returns 0, 1 or
				// 2. Only 1 shows the ad, about one time in three.
				if(AdManager.adFailureCount==1){
					AdManager.adFailureCount=0;
					int randomnum;
					randomnum = new Random().nextInt(3);
					   if (randomnum == 1){
						   showInterstitialAd();
					   }
				}	
			
			
		        // A one-shot flag: it is cleared before the ad is shown, so each setting to 1
		        // yields at most one attempt.
		        if (AdManager.adsEnabled == 1){
		        	AdManager.adsEnabled =0;
		        	showInterstitialAd();
		        }
			}

		 /**
		  * Shows the shared interstitial only if it has finished loading; otherwise nothing
		  * happens.
		  */
		 private static void showInterstitialAd() {
		        if (AdManager.interstitialAd.isLoaded() && 
		        		AdManager.interstitialAd != null) {
					AdManager.interstitialAd.show();
		        }
		    }			
			
			/**
			 * Has the public void (View) signature that an onClick attribute in an XML layout
			 * requires.
			 */
			public void gotos(View view) {
				openOtherAppOnStore();
			}
			
			

			/**
			 * The flags open the store in its own task and keep it out of history. The web listing
			 * is used when no app handles market: links.
			 */
			final void openOtherAppOnStore() {

				Uri uri = Uri.parse("market://details?id=com.example.musiceditor.mp3editor.songcutter");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY	| Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);  // -- >  to open the activity in a separate window
				try {
					this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.example.musiceditor.mp3editor.songcutter")));
				}
			}
	/**
	 * When online, AdScreen takes over the exit flow; its Yes answer comes back as message 111 on
	 * mainHandler. When offline, a local dialog offers exit, cancel or rating.
	 */
	@Override
	public void onBackPressed() {
	if(isNetworkAvailable()){
		startActivity(new Intent(HomeScreen.this, AdScreen.class));
				
	}else{
		final AlertDialog.Builder alert = new AlertDialog.Builder(HomeScreen.this);
		alert.setCancelable(true);

		alert.setMessage(R.string.sure_exit);
		alert.setPositiveButton(R.string.alert_yes_button, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Finishes the activity and then ends the whole process, so no other screens stay
				// alive.
				HomeScreen.this.finish();
				
				android.os.Process.killProcess(android.os.Process.myPid());
				
			}
		});
		

		alert.setNegativeButton(R.string.alert_no_button, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
				
			}
		});

		alert.setNeutralButton(R.string.rateus, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				openAppOnStore(getPackageName());
				dialog.cancel();
				
			}
		});

		alert.create().show();
		
	}
	
}
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is the only
	 * case that returns false.
	 */
	final boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = true;
        try 
        {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) 
        {
            installed = false;
        }
        return installed;
    }

	/**
	 * Tries the store app through market:, then falls back to the web listing for the same
	 * package.
	 */
	private void openAppOnStore(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	//fills the ad lists from the loaded products and shows them in the grid
	private void showAdsGrid() {
		// Entries are appended, not replaced, so each call adds typeOneAds.size() more items to
		// all three lists. Only typeOneAds is shown; typeTwoAds is not read here.
		int index = 0;
		try {
			for (; index < typeOneAds.size(); index++) {
				adAppNames.add(typeOneAds.get(index).get("appname"));
				adImageNames.add(typeOneAds.get(index).get("name"));
				adUrls.add(typeOneAds.get(index).get("url"));
			}
			GridLayoutManager gridLayoutManager = new GridLayoutManager(HomeScreen.this, gridColumns);
			RecyclerView adsRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			// Fixed size tells RecyclerView that item changes do not alter its own bounds.
			adsRecyclerView.setHasFixedSize(true);
			adsRecyclerView.setLayoutManager(gridLayoutManager);
			adsRecyclerView.setAdapter(new AdsAdapter(HomeScreen.this, adImageNames));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes each card from the stored screen width. On a 1080 px wide screen a card is 308x322 px
	 * and its icon 180x180 px.
	 */
	public final class AdViewHolder extends RecyclerView.ViewHolder implements
	View.OnClickListener{
	ImageView  iconView ;
	TextView nameView;
	final ProgressBar progressView;
	CardView cardView;

	public AdViewHolder(View view) {
	super(view);
	// The whole item view is the click target; onClick below handles it.
	view.setOnClickListener(this);

	iconView= (ImageView)view.findViewById(R.id.android_gridview_image_ads) ;
	nameView =(TextView)view.findViewById(R.id.appname_gridview_ads);
	progressView=(ProgressBar)view.findViewById(R.id.progress_view_ads) ;
	cardView=(CardView)view.findViewById(R.id.card_view_ads_item);

	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams )cardView.getLayoutParams();
	lp.width=(int)(AdManager.screenWidth/3.5);
	lp.height=(int)(AdManager.screenWidth/3.35);

	LinearLayout.LayoutParams lpIcon= (LinearLayout.LayoutParams )iconView.getLayoutParams();

	lpIcon.width=AdManager.screenWidth/6;
	lpIcon.height=AdManager.screenWidth/6;

	}

	@Override
	public final void onClick(View v) {

	// The adapter position indexes adUrls directly, which relies on the parallel lists staying
	// aligned with the adapter's items.
	int position = getAdapterPosition();

	String url =adUrls.get(position);
	Uri uri = Uri.parse(url);
	Intent  intent = new Intent(Intent.ACTION_VIEW, uri );
	intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);  // -- >  to open the activity in a separate window
	// Tries the URL with separate-task flags, then without them, and only shows a toast if neither
	// attempt finds an app.
	try {
	startActivity(intent);
	} catch (ActivityNotFoundException e) {
	try {
	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
	} catch (ActivityNotFoundException e2) {
	Toast.makeText(HomeScreen.this, "No app can open this link", Toast.LENGTH_SHORT).show();
	}
	}
	}
	}

	
	/**
	 * Item count comes from the list passed in, adImageNames from showAdsGrid. Binding reads the
	 * activity's adAppNames and adImageNames at the same index.
	 */
	public final class AdsAdapter  extends RecyclerView.Adapter{
		ArrayList<String> names=new ArrayList<String>();
		private Context context;
		
		public AdsAdapter (Context context, ArrayList<String> imageNames) {
			this.context = context; 
			this.names =imageNames;
		}
		
		
		@Override
		public final int getItemCount()
		{
			
			new StringBuilder("JSON....url lenth = ").append(names .size());
			return (names.size());
		}


		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

				View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
				AdViewHolder ava = new AdViewHolder(view);

				return ava;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			final AdViewHolder holder=(AdViewHolder)viewHolder;

			// The label is the app name at the same index as the icon name.
			holder.nameView.setText(adAppNames.get(i));
			
			new StringBuilder("JSON..URL....seting ....position = ").append(i).append("::...url... = ").append(adImageNames.get(i));
			
			
			
			// The icon URL is imageBaseUrl joined to the image name. The spinner is hidden when
			// loading completes or fails, and shown when loading is cancelled.
			ImageLoader.getInstance().displayImage(imageBaseUrl+adImageNames.get(i),holder.iconView, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					holder.progressView.setVisibility(View.VISIBLE);

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
					holder.progressView.setVisibility(View.GONE);


				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.progressView.setVisibility(View.GONE);


				   }
			});
		}
		
	
		
	}

/**
 * Raw AsyncTask: doInBackground runs loadProducts on a worker thread, and onPostExecute runs on
 * the main thread and signals mainHandler.
 */
final class ProductsLoadTask extends AsyncTask{

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		
	}
	@Override
	protected final Object doInBackground(Object... params) {
		return loadProducts();
	}
	@Override
	protected final void onPostExecute(Object data) {
		runOnUiThread(new Runnable(){

			@Override
			public void run() {

				// Any value other than 111 makes the handler call showAdsGrid, so 0 starts drawing
				// the grid.
				mainHandler.sendEmptyMessage(0);

			}
		});
	}

	   /**
	    * JSON keys read from the product response and reused as keys of each stored HashMap.
	    */
	   private static final String KEY_SUCCESS = "success";
	  // JSON Node names
		private static final String TAG_PRODUCTS = "products";
		private static final String TAG_UID = "uid";
		private static final String TAG_NAME = "name";
		private static final String TAG_URL = "url";

		private static final String TAG_APPNAME = "appname";

		private static final String TAG_ICON_TYPE = "icontype";
	
	/**
	 * Sends a GET with no parameters. Only success == 1 is processed. Each product whose url does
	 * not contain this app's package name becomes a map, added to typeOneAds when icontype parses
	 * to 1 and to typeTwoAds otherwise. For icontypes 1, 2, 1 the lists get two and one entries.
	 * JSON errors are only logged, and null is always returned.
	 */
	private String loadProducts(){

			// Building Parameters
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON from URL

			JSONObject json = JsonParser.makeHttpRequest(allProductsUrl,
					"GET", params);

			
			// Check your log cat for JSON reponse
			System.out.println("All Products: " + json.toString());
			try {
				// Checking for SUCCESS TAG

				int success = json.getInt(KEY_SUCCESS);


				if (success == 1) {
					// products found

					// Getting Array of Products
					products = json.getJSONArray(TAG_PRODUCTS);

					// looping through All Products
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);

						// Storing each json item in variable
						
				
							// skip entries that point to this app
							if (!c.getString("url").contains(
									getPackageName())) {

								// getString throws JSONException for a missing key, which stops
								// the loop at that product. Products already added are kept, but
								// the lists are then not shuffled.
								String uid = c.getString(TAG_UID);
								String name = c.getString(TAG_NAME);
								String url = c.getString(TAG_URL);

								String appname = c.getString(TAG_APPNAME);

								String icontype = c.getString(TAG_ICON_TYPE);

						
								//creating new HashMap
								HashMap<String, String> map = new HashMap<String, String>();
			
								// adding each child node to HashMap key => value
								map.put(TAG_UID, uid);
								map.put(TAG_NAME, name);
								map.put(TAG_URL, url);

								map.put(TAG_APPNAME, appname);

								map.put(TAG_ICON_TYPE, icontype);

								// adding HashMap to the list for its icon type
								
								if (Integer.parseInt(icontype) == 1) {
									typeOneAds.add(map);
								} else {
									typeTwoAds.add(map);
								}
						
							}

					}
					// Shuffling gives the grid a new order on each load.
					Collections.shuffle(typeOneAds);
					Collections.shuffle(typeTwoAds);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return null;

	}
		
	}

};
