/*
 * Full-screen settings screen whose five text items open feedback email, a share chooser, the
 * developer's store page, the About screen and the privacy link. On creation it shows AdManager's
 * interstitial if one has already loaded. When a network is connected it sends one Volley request,
 * and on success builds a grid of ads from HomeScreen.typeOneAds. The inner adapter and view
 * holder share the outer adNames, adAppNames and adUrls lists by index. Each cell loads its image
 * through Universal Image Loader, and a tap opens that ad's url.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.HomeScreen;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import java.util.ArrayList;

public class Setting extends Activity implements View.OnClickListener {
    TextView emailView, shareView, moreView, aboutView, privacyView;
    DisplayImageOptions imageOptions;
    private boolean adsLoaded = false;
    /**
     * Three parallel lists filled together in one loop, so index i in each refers to the same ad.
     * The adapter takes its item count from adNames and reads adAppNames at the same index, and a
     * tap reads adUrls at the clicked position.
     */
    ArrayList<String> adNames = new ArrayList<>();
    ArrayList<String> adAppNames = new ArrayList<>();
    ArrayList<String> adUrls = new ArrayList<>();
    private String categoryUrl = "http://www.adserver.example/Adminpanel/CategoryJson.php?category";
    private String productUrl = "http://www.adserver.example/Adminpanel/CategoryJson.php?product&id=";
    private String imageBaseUrl = "http://www.adserver.example/Adminpanel/image/";
    private String adzUrl = "http://www.adserver.example/Adminpanel/CategoryJson.php?adz";
    private String playStoreUrl = "https://play.google.com/store/apps/details?id=";

    /**
     * Number of columns handed to the grid's GridLayoutManager.
     */
    int gridColumns = 3;
    int adsPadding = 21;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.setting);

        // Options shared by every grid cell. The app icon is shown while loading, on failure and
        // for an empty uri, and images are cached in memory and on disk, so a cell scrolled back
        // into view can show its image without downloading it again.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.appicon);
        optionsBuilder.showImageOnFail(R.drawable.appicon);
        optionsBuilder.showImageOnLoading(R.drawable.appicon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        imageOptions = optionsBuilder.build();

        emailView = (TextView) findViewById(R.id.email);
        shareView = (TextView) findViewById(R.id.share);
        moreView = (TextView) findViewById(R.id.more);
        aboutView = (TextView) findViewById(R.id.about);
        privacyView = (TextView) findViewById(R.id.privacy);

        emailView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        privacyView.setOnClickListener(this);

        // The text is a fixed storage prefix plus the folder_name resource with a trailing slash,
        // so a folder name of Ghost would read /storage/emulated/0/Ghost/.
        String foldername = getResources().getString(R.string.folder_name);
        TextView info = (TextView) findViewById(R.id.info);
        info.setText("/storage/emulated/0/"+foldername+"/");

        // The ad is shown every time this screen is created, but only if AdManager already holds
        // one that has finished loading. Nothing is requested here.
        if (AdManager.interstitialAd != null) {
            if (AdManager.interstitialAd.isLoaded()) {
                AdManager.interstitialAd.show();
            }
        }

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo gives null when no network is active, so the null check must come
        // before isConnected. With no connection no request is sent and the ad grid stays empty.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {
            // The success listener builds the grid. The error listener does nothing, so a failed
            // request also leaves the grid empty.
            StringRequest stringRequest = new StringRequest(adzUrl,
               new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                try {
                    // In one pass, copies each map's appname, name and url entries into the three
                    // lists, which keeps them aligned by index.
                    for (int index = 0; index < HomeScreen.typeOneAds.size(); ++index) {
                        adAppNames.add(HomeScreen.typeOneAds.get(index).get("appname"));
                        adNames.add(HomeScreen.typeOneAds.get(index).get("name"));
                        adUrls.add(HomeScreen.typeOneAds.get(index).get("url"));
                    }

                    // Setting.this is needed because this code runs inside the anonymous listener.
                    // setHasFixedSize tells the RecyclerView that adapter changes do not change
                    // its own size.
                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(Setting.this, gridColumns);
                    RecyclerView mRecyclerView = (RecyclerView) Setting.this.findViewById(R.id.recyler_grid_ads);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                    AdGridAdapter mAdapter = new AdGridAdapter(Setting.this,adNames);
                    mRecyclerView.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
            }
        });

            // A new request queue is made for this single request. Volley delivers the listener
            // callbacks on the main thread, which is why they can touch views directly.
            Volley.newRequestQueue(this).add(stringRequest);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Branches compare the clicked view by identity with the five stored fields. A view that
        // matches none of them does nothing.
        if (v == emailView) {
            Intent emailActivity = new Intent(Intent.ACTION_VIEW);
            // The mailto uri takes its address from EmailofAuthor, and the subject is the app name
            // followed by " Feedback".
            Uri data = Uri.parse("mailto:"
                    + getResources().getString(R.string.EmailofAuthor));
            emailActivity.putExtra(Intent.EXTRA_SUBJECT, getResources()
                    .getString(R.string.app_name) + " Feedback");
            emailActivity.setData(data);
            startActivity(emailActivity);
        } else if (v == shareView) {
            // The message ends with this app's store listing, built from getPackageName.
            String msg = "Hey,I'm using this "
                    + getResources().getString(R.string.app_name)
                    + " app"
                    + " and it is awesome.Just Install this app from PlayStore : "
                    + "https://play.google.com/store/apps/details?id="
                    + getPackageName();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, msg);

            // A chooser is shown so the user picks the target app each time.
            startActivity(Intent.createChooser(share, "Share via..."));
        } else if (v == moreView) {
            // The developer page url is built from the developerName resource.
            String urllink = "https://play.google.com/store/apps/developer?id="
                    + getResources().getString(R.string.developerName);

            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(urllink));
            startActivity(viewIntent);
        } else if (v == aboutView) {
            startActivity(new Intent(Setting.this, About.class));
        } else if (v == privacyView) {
            String privayLink = getResources().getString(R.string.Privacylink);

            Uri myUri = Uri.parse(privayLink);
            Intent viewIntent = new Intent(Intent.ACTION_VIEW,myUri);
            startActivity(viewIntent);
        }
    }
    /**
     * Holder for one ad cell. It is also the cell's click listener, and its constructor sizes the
     * card and icon from AdManager.screenWidth.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView appNameView;
        ImageView adImageView;
        CardView adCardView;
        final ProgressBar progressView;

        public AdViewHolder(View convertView) {
            super(convertView);
            convertView.setOnClickListener(this);
            adImageView = (ImageView) convertView.findViewById(R.id.android_gridview_image_ads);
            appNameView = (TextView) convertView.findViewById(R.id.appname_gridview_ads);
            progressView = (ProgressBar) convertView.findViewById(R.id.progress_view_ads);
            adCardView = (CardView) convertView.findViewById(R.id.card_view_ads_item);

            // Sizes scale with screen width. With a width of 1080 the card becomes 308 by 322
            // pixels (1080/3.5 and 1080/3.35, truncated), and the image becomes 180 by 180
            // (1080/6).
            FrameLayout.LayoutParams cardlayoutParams = (FrameLayout.LayoutParams) adCardView.getLayoutParams();
            cardlayoutParams.width = (int) (AdManager.screenWidth /3.5);
            cardlayoutParams.height = (int) (AdManager.screenWidth /3.35);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImageView.getLayoutParams();
            layoutParams.width = AdManager.screenWidth /6;
            layoutParams.height = AdManager.screenWidth /6;
        }
        @Override
        public final void onClick(View view) {
            // The adapter position is the index shared by the three lists, so it picks this cell's
            // url.
            int clickposition = getAdapterPosition();
            String url = adUrls.get(clickposition);
            Uri uri = Uri.parse(url);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The flags open the link in its own task and keep it out of this app's back stack.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If no app takes the flagged intent, a plain ACTION_VIEW on the same url is tried
            // without flags. A toast appears only when that also fails.
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(Setting.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Adapter for the ad grid. Its item list is adNames, passed in from onResponse, while app
     * names and urls are read from the outer lists at the same index.
     */
    public final class AdGridAdapter extends RecyclerView.Adapter {
        private Context context;
        ArrayList<String> adItems = new ArrayList<>();
        @Override
        public final int getItemCount() {
            return adItems.size();
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            // Every cell uses the same layout, so viewType is not consulted.
            View mainView = layoutInflater.inflate(R.layout.gridview_item_ads, null);
            return new AdViewHolder(mainView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            final AdViewHolder adHolder = (AdViewHolder) holder;
            // The app name is taken from adAppNames at the same index i as the ad name used for
            // the image url.
            adHolder.appNameView.setText(adAppNames.get(i));
            // The image url is HomeScreen.imageBaseUrl plus the ad name. Loading started shows the
            // spinner and every other callback hides it.
            ImageLoader.getInstance().displayImage(HomeScreen.imageBaseUrl+adNames.get(i), adHolder.adImageView, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    adHolder.progressView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    adHolder.progressView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    adHolder.progressView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    adHolder.progressView.setVisibility(View.GONE);
                }
            });
        }

        public AdGridAdapter(Context context, ArrayList<String> gridItems) {
            this.context = context;
            // The list is stored as passed, not copied, so getItemCount follows whatever the
            // caller's list holds.
            this.adItems = gridItems;
        }
    }
}
