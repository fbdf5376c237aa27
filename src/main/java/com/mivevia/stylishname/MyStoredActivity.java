package com.mivevia.stylishname;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.MyCreationAdapter;
import com.ShareData;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.io.File;
import java.util.ArrayList;

public class MyStoredActivity extends AppCompatActivity {

    /**
     * Static, so its contents outlive any one instance; onCreate clears it before refilling. The
     * click handler indexes it by grid position, so its order must match what the adapter shows.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    GridView gridView;
    MyCreationAdapter adapter;
    TextView emptyText;
    ImageView emptyImage;
    /**
     * Kept in a field so onAdLoaded can render it and onDestroy can release it.
     */
    NativeBannerAd nativeBannerAd;

    //declare a variables for storing path and bitmap of the images
    private String selectedPath;
    private Bitmap selectedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stored);

        //setting toolbar with back button 
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        //setting empty text and image of the my creation grid view
        emptyText = findViewById(R.id.txtEmpty);
        emptyImage = findViewById(R.id.img_mycreation);
        // Cleared before the adapter is built so paths from an earlier instance are not listed
        // again.
        imagePaths.clear();
        //load native banner ad
        loadNativeBannerAd();

        //setting up default grid view
        gridView = findViewById(R.id.grv_mycreation);
        adapter = new MyCreationAdapter(this, R.layout.app_mycreation_item, imagePaths);
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);

        //setting on item click lister to the grid view items
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntent = new Intent(getApplicationContext(), SaveFinalImageActivity.class);

                //getting the selected bitmap and path form the grid view
                selectedBitmap = BitmapFactory.decodeFile(imagePaths.get(i));
                ShareData.sharedBitmap = selectedBitmap;
                ShareData.sharedPath = imagePaths.get(i);
                selectedPath = "file://" + imagePaths.get(i);
                mIntent.putExtra("position", i);
                mIntent.putExtra("_url", selectedPath);
                startActivity(mIntent);
            }
        });

        //assigning stored images to the grid view 
        try {
            String fpath = Environment.getExternalStorageDirectory().toString();
            File file = new File(fpath + ShareData.folderName);
            // mkdirs creates the folder when it is missing and does nothing when it exists; its
            // result is not checked.
            file.mkdirs();
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ShareData.folderName;

            File f = new File(path);
            // listFiles returns null when the path is not a readable directory; the loop then
            // throws and the empty catch leaves the grid empty. Subdirectories are skipped, and
            // files of any type are added.
            for (File file1 : f.listFiles()) {
                if (!file1.isDirectory()) {
                    adapter.add(file1.getAbsolutePath());
                }
            }
        } catch (Exception e) {
        }

        // Decided once per onCreate; the folder is rescanned only when the activity is created
        // again, e.g. when SaveFinalImageActivity reopens it with CLEAR_TOP after a delete.
        if (!imagePaths.isEmpty()) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Every menu item is reported as handled, but only the Up button closes the screen.
        return true;
    }

    private void loadNativeBannerAd() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                try {
                    // On failure both the loading and failed views are hidden, leaving the ad area
                    // blank; the catch covers a layout without those views.
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                    findViewById(R.id.failed).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An invalidated ad is dropped without rendering, so the loading text stays
                // visible.
                if (ad.isAdInvalidated()) {
                    return;
                }
                // Inflate Native Banner Ad into Container

                try {
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        // load the ad
        nativeBannerAd.loadAd();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Add the Ad view into the ad container.
        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        // Renders the fixed HEIGHT_100 template and appends it to the container, so each
        // successful load adds one more view.
        View adView = NativeBannerAdView.render(this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
        nativeAdContainer.addView(adView);
    }

}
