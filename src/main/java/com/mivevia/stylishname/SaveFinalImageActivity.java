package com.mivevia.stylishname;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class SaveFinalImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A plain file system path with no scheme, set once in onCreate and read by loading, deleting
     * and every share action.
     */
    private String imagePath;
    private ImageView imageView;
    private LinearLayout shareLayout, saveLayout, deleteLayout, setLayout;
    /**
     * The last decoded and rotated image, or null when decoding failed.
     */
    private Bitmap bitmap;
    NativeBannerAd nativeBannerAd;

    /**
     * Builds a new bitmap through a rotation matrix with filtering on. For 90 or 270 the sides
     * swap, so 4000x3000 becomes 3000x4000. source must not be null.
     */
    private Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Resolves a file to a URI in up to three steps: an existing MediaStore row, a newly inserted
     * row, or a plain file URI. For example, a row with _ID 42 gives EXTERNAL_CONTENT_URI with
     * "/42" appended.
     */
    public static Uri getMediaUri(Context c, File file) {
        String path = file.getAbsolutePath();

        // Matches the DATA column exactly against the absolute path and asks only for _ID.
        Cursor cur = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID,}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path,}, null);

        // moveToFirst returns false when no row matches. The cursor is closed in every branch
        // before returning.
        if (cur != null && cur.moveToFirst()) {
            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
            cur.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (file.exists()) {
            if (cur != null) {
                cur.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cur != null) {
                cur.close();
            }
            return Uri.fromFile(file);
        }
    }

    private void setupViews() {
        saveLayout = findViewById(R.id.tv_save1);
        saveLayout.setOnClickListener(this);

        deleteLayout = findViewById(R.id.delete_img);
        deleteLayout.setOnClickListener(this);

        shareLayout = findViewById(R.id.tv_share);
        shareLayout.setOnClickListener(this);

        setLayout = findViewById(R.id.tv_set);
        setLayout.setOnClickListener(this);
        imageView = findViewById(R.id.mImageShare);
        // loadImage needs imageView to be assigned first. The broadcast then asks the media
        // scanner to index the file, so later getMediaUri lookups can find its row.
        loadImage(imagePath);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
    }

    private void deleteImage() {
        File file = new File(imagePath);
        // if the file exist I want it to be deleted
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + imagePath);
                try {
                    // Scanning the now-missing path lets the media scanner drop its entry for the
                    // file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
                } catch (Exception e) {
                }
                Snackbar.make(imageView, "file Deleted", Snackbar.LENGTH_LONG).show();
                Intent mIntent = new Intent(this, MyStoredActivity.class);
                // CLEAR_TOP finishes any activities above an existing MyStoredActivity. In the
                // standard launch mode it also recreates that activity, so its grid is reread from
                // disk without the deleted file.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
            } else {
                // just mention it if it has failed
                System.out.println("file not Deleted :" + imagePath);
                Snackbar.make(imageView, "file not Deleted :", Snackbar.LENGTH_LONG).show();
            }
        }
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
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                    findViewById(R.id.failed).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An invalidated ad is dropped, and the loading text stays visible.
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
        // Uses the taller HEIGHT_120 template, where MyStoredActivity uses HEIGHT_100.
        View adView = NativeBannerAdView.render(this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
        nativeAdContainer.addView(adView);
    }

    void loadImage(String imagePath1) {
        bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first attempt decodes at full size. If it throws or runs out of memory, it retries
            // with inSampleSize 2, halving each side, e.g. 4000x3000 becomes 2000x1500.
            options.inSampleSize = 1;
            options.inScaled = true;

            // decodeFile returns null for a file it cannot read or decode without throwing. The
            // half-size retry therefore runs only on an exception or OutOfMemoryError, and the
            // retry itself is not guarded.
            bitmap = BitmapFactory.decodeFile(imagePath1, options);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inScaled = true;
            bitmap = BitmapFactory.decodeFile(imagePath1, options);
        }
        try {
            // If the file cannot be opened the constructor throws, and the catch keeps the
            // unrotated bitmap.
            ExifInterface exif = new ExifInterface(imagePath1);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // The 90, 180 and 270 tags rotate the image. Every other tag leaves the decoded bitmap
            // as it is. A null decode makes a rotate case throw, and the catch keeps going.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null bitmap leaves the view empty.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        Intent share_as;
        // The ids are the four bound in setupViews; a click on any other view does nothing.
        switch (view.getId()) {
            case R.id.delete_img:
                deleteImage();
                break;
            case R.id.tv_save1:
                // setDataAndType replaces the URI passed to the constructor. The chooser starts
                // for a result with request code 200, and the MIME type "image/jpg" is sent
                // whatever the file's format.
                share_as = new Intent(Intent.ACTION_ATTACH_DATA, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                share_as.setDataAndType(getMediaUri(this, new File(imagePath)), "image/jpg");
                share_as.addCategory(Intent.CATEGORY_DEFAULT);
                share_as.putExtra("mimeType", "image/jpg");
                // Lets the receiving app open the content URI without holding its own storage
                // permission.
                share_as.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(Intent.createChooser(share_as, "Set As"), 200);
                break;
            case R.id.tv_set:
                // A failure to build or launch the chooser is only logged.
                try {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The URI is set as data, as the save button does, and also goes in EXTRA_STREAM.
                    Uri uri = getMediaUri(SaveFinalImageActivity.this, new File(imagePath));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setDataAndType(uri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set as:"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.tv_share:
                // setType clears any data set earlier, including the constructor's URI, so the
                // image travels only in EXTRA_STREAM.
                share_as = new Intent(Intent.ACTION_SEND, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                share_as.putExtra(Intent.EXTRA_STREAM, getMediaUri(this, new File(imagePath)));
                share_as.setType("image/*");
                share_as.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share_as, "Share image using.."));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_save);

        //setting tool bar with back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        //getting image path from the last activity
        imagePath = getIntent().getStringExtra("_url");
        imagePath = imagePath.replace("file://", "");
        setupViews();
        //load native banner ad
        loadNativeBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_final, menu);
        return true;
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
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.save_final:
                // Reports RESULT_OK with "ToHome" true to whichever activity started this one for
                // a result, then closes. Any other item is simply reported as handled.
                Intent data = new Intent();
                data.putExtra("ToHome", true);
                setResult(RESULT_OK, data);
                finish();
                return true;
        }
        return true;
    }
}
