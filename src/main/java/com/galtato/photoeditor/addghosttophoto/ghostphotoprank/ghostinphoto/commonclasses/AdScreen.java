/*
 * Shows a grid of promoted apps built from HomeScreen.typeOneAds, with yes and no buttons. Each ad
 * entry's "appname", "name" and "url" values fill three lists that share indexes; the inner
 * adapter reads names and image paths by position, and the holder opens the link at the clicked
 * position. Yes sends message 111 to HomeScreen.mainHandler and closes the screen when that
 * handler exists; no simply closes; back must be pressed twice within two seconds to leave, also
 * sending 111. The screen size is stored in AdManager so each card can be sized as a fraction of
 * the screen width.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.HomeScreen;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import java.util.ArrayList;

public class AdScreen extends Activity implements View.OnClickListener {
	/**
	 * The three lists are filled in one loop, so index i in each refers to the same ad entry.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	ArrayList<String> appNames = new ArrayList<String>();
	ArrayList<String> links = new ArrayList<String>();
	/**
	 * The app icon stands in while loading, on failure and for an empty address; loaded images are
	 * cached in memory and on disk.
	 */
	DisplayImageOptions displayOptions;

	private String categoryUrl = "http://www.publisher.example/Adminpanel/CategoryJson.php?category";
	private String productUrl = "http://www.publisher.example/Adminpanel/CategoryJson.php?product&id=";
	private String imageBaseUrl = "http://www.publisher.example/Adminpanel/image/";
	private String adzUrl = "http://www.publisher.example/Adminpanel/CategoryJson.php?adz";
	private String storeUrl = "https://play.google.com/store/apps/details?id=";

	TextView yesButton, noButton;
	CardView adCard;

	/**
	 * Span count for the grid layout manager.
	 */
	private int columnCount = 3;
	int maxItems = 11;
	/**
	 * Set by the first back press and cleared by a delayed task two seconds later.
	 */
	boolean backPressedOnce = false;

	String categoryKey = "category";
	String categoryIdKey = "categoryid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageForEmptyUri(R.drawable.appicon);
		optionsBuilder.showImageOnFail(R.drawable.appicon);
		optionsBuilder.showImageOnLoading(R.drawable.appicon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		displayOptions = optionsBuilder.build();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adscreen);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		// screenWidth is used later to size the grid cells.
		AdManager.screenWidth = width;
		AdManager.screenHeight = height;

		yesButton = (TextView) findViewById(R.id.yes);
		noButton = (TextView) findViewById(R.id.no);

		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		adCard = (CardView) findViewById(R.id.card_view_ads_item_trending);

		// Runs after the buttons are bound so the grid is built last.
		loadAds();

	}

	private void loadAds() {
		try {
			new StringBuilder("JSON...i =   HomeScreen.add1_100  = ").append(HomeScreen.typeOneAds);
			// An empty ad list gives an empty grid; if typeOneAds is null, the exception is caught
			// below and no grid is set up.
			for (int i = 0; i < HomeScreen.typeOneAds.size(); i++) {
				appNames.add(HomeScreen.typeOneAds.get(i).get("appname"));
				imageUrls.add(HomeScreen.typeOneAds.get(i).get("name"));
				links.add(HomeScreen.typeOneAds.get(i).get("url"));

			}

			GridLayoutManager lLayout = new GridLayoutManager(this, columnCount);
			RecyclerView rView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			// Tells RecyclerView that item changes do not change its own size, so it can skip a
			// full relayout.
			rView.setHasFixedSize(true);
			rView.setLayoutManager(lLayout);

			// Only the image list is passed in; names are read from the outer appNames by the same
			// position.
			GridAdapter rcAdapter = new GridAdapter(AdScreen.this, imageUrls);

			rView.setAdapter(rcAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		if (v == yesButton) {
			Message message = new Message();
			message.what = 111;
			// When the handler is null, nothing is sent and the screen stays open.
			if (HomeScreen.mainHandler != null) {
				HomeScreen.mainHandler.sendMessage(message);
				finish();
			}
		}

		if (v == noButton) {
			finish();
		}
	}

	public void onBackPressed() {
		// Second press within two seconds: with a handler, 111 is sent and the screen finishes;
		// without one, the default back handling below still closes it.
		if (backPressedOnce) {
			if (HomeScreen.mainHandler != null) {
				Message message = new Message();
				message.what = 111;
				HomeScreen.mainHandler.sendMessage(message);
				finish();
			}
			super.onBackPressed();
		} else {
			backPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			// The delayed task re-arms the two-press check: presses at 0 s and 1.5 s leave the
			// screen, while presses at 0 s and 2.5 s each just show the toast.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					backPressedOnce = false;
				}
			}, 2 * 1000);
		}

	}

	public final class GridAdapter extends RecyclerView.Adapter {
		/**
		 * Replaced by the constructor argument, which here is the outer imageUrls list.
		 */
		ArrayList<String> urls = new ArrayList<String>();
		private Context context;

		public GridAdapter(Context context, ArrayList<String> urls) {
			this.context = context;
			this.urls = urls;

		}

		@Override
		public int getItemCount() {
			new StringBuilder("JSON....url lenth = ").append(urls.size());
			// The count follows the image list; appNames is filled in the same loop, so its
			// lookups by position stay in range.
			return urls.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without a parent, so the holder sizes the inner card and image itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
			ItemHolder itemHolder = new ItemHolder(view);
			return itemHolder;

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			final ItemHolder itemHolder = (ItemHolder) holder;
			// Name and image come from the outer lists at the same position, which keeps them
			// paired.
			itemHolder.nameLabel.setText(appNames.get(position));

			// Image paths are relative and are prefixed with HomeScreen.imageBaseUrl. The spinner
			// is shown at start and hidden on failure, on completion and on cancel.
			ImageLoader.getInstance().displayImage(HomeScreen.imageBaseUrl + imageUrls.get(position), itemHolder.thumbnail, displayOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							itemHolder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							itemHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							itemHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							super.onLoadingCancelled(imageUri, view);
							itemHolder.progressBar.setVisibility(View.GONE);
						}
					});

		}

	}

	public final class ItemHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView thumbnail;
		TextView nameLabel;
		CardView itemCard;
		final ProgressBar progressBar;

		public ItemHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			// Any tap on the whole cell is handled by this holder's onClick.
			thumbnail = (ImageView) itemView
					.findViewById(R.id.android_gridview_image_ads);
			nameLabel = (TextView) itemView
					.findViewById(R.id.appname_gridview_ads);
			progressBar = (ProgressBar) itemView
					.findViewById(R.id.progress_view_ads);

			itemCard = (CardView) itemView.findViewById(R.id.card_view_ads_item);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemCard.getLayoutParams();
			// The card's parent in the item layout must be a FrameLayout for this cast; on a 1080
			// px wide screen the card becomes 308 × 322 px. The params objects are changed in
			// place before the first layout, so no setLayoutParams call is made.
			layoutParams.width = (int) (AdManager.screenWidth / 3.5);
			layoutParams.height = (int) (AdManager.screenWidth / 3.35);

			LinearLayout.LayoutParams layoutParamsImage = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
			// A square thumbnail of one sixth of the screen width by integer division, e.g. 1080 /
			// 6 = 180 px; its parent must be a LinearLayout.
			layoutParamsImage.width = AdManager.screenWidth / 6;
			layoutParamsImage.height = AdManager.screenWidth / 6;

		}

		@Override
		public void onClick(View v) {

			// The bound item's position indexes links, matching the name and image shown in this
			// cell.
			int itemPosition = getAdapterPosition();

			final String url = links.get(itemPosition);

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Opens in a separate task with no history. If no activity matches, it retries with a
			// plain view intent, and if that fails too it says so.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			try {
				AdScreen.this.startActivity(intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				try {
					AdScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (android.content.ActivityNotFoundException e) {
					Toast.makeText(AdScreen.this, "No app can open this link", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

}
