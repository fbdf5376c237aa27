/*
 * Robolectric tests for SaveFinalImageActivity. Each test opens the screen on a picture made by
 * MyStoredActivityTest.picture. They check that the shown bitmap follows the EXIF orientation.
 * They also check the intents started by the share, set-as, delete and done controls, and that
 * delete removes the file.
 */
package com.mivevia.stylishname;

import static com.mivevia.stylishname.MyStoredActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveFinalImageActivityTest {

    private static Activity open(File file) {
        Intent intent = new Intent().putExtra("_url", "file://" + file.getAbsolutePath());
        return Robolectric.buildActivity(SaveFinalImageActivity.class, intent).setup().get();
    }

    private static Bitmap shown(Activity activity) {
        ImageView image = activity.findViewById(R.id.mImageShare);
        // Assumes the screen puts a BitmapDrawable into the ImageView.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The intent that a chooser was started around, checked to be of the given action. */
    private static Intent chosen(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the intent it offers in EXTRA_INTENT, so that inner intent is what
        // gets checked.
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void showsThePictureTurnedByItsExifOrientation() throws Exception {
        Bitmap normal = shown(open(picture("n.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL)));
        assertEquals(40, normal.getWidth());
        // With the normal tag, a 40 by 20 picture stays 40 wide and 20 high.
        assertEquals(20, normal.getHeight());
        for (int orientation : new int[]{ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270}) {
            Bitmap turned = shown(open(picture(orientation + ".jpg", 40, 20, orientation)));
            // A quarter turn swaps the sides, so 40 by 20 is shown as 20 by 40.
            assertEquals(20, turned.getWidth());
            assertEquals(40, turned.getHeight());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void turnsAPictureTaggedRotate180() throws Exception {
        Bitmap shown = shown(open(picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_180)));

        // After a half turn the red top-left quarter moves to the bottom right: (38,18) is red and
        // (1,1) is blue. The > 200 bounds allow for JPEG loss.
        assertTrue(Color.red(shown.getPixel(38, 18)) > 200);
        assertTrue(Color.blue(shown.getPixel(1, 1)) > 200);
    }

    @Test
    public void shareSendsTheContentUri() throws Exception {
        Activity activity = open(picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL));

        activity.findViewById(R.id.tv_share).performClick();

        Intent send = chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_SEND);
        assertEquals("image/*", send.getType());
        // The stream is a content URI rather than a file URI.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void setAsAttachesTheContentUriAsData() throws Exception {
        Activity activity = open(picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL));

        activity.findViewById(R.id.tv_save1).performClick();
        ShadowActivity.IntentForResult setAs = shadowOf(activity).getNextStartedActivityForResult();
        // tv_save1 starts its chooser for a result with request code 200.
        assertEquals(200, setAs.requestCode);
        Intent attach = chosen(setAs.intent, Intent.ACTION_ATTACH_DATA);
        assertEquals("content", attach.getData().getScheme());
        // The type is "image/jpg".
        assertEquals("image/jpg", attach.getType());

        // tv_set starts a chooser too, but not for a result.
        activity.findViewById(R.id.tv_set).performClick();
        attach = chosen(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertEquals("content", attach.getData().getScheme());
    }

    @Test
    public void deleteRemovesThePictureAndReturnsToTheGallery() throws Exception {
        // A second picture stays behind, so the gallery shows 1 item after the delete.
        picture("b.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL);
        File file = picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL);
        Activity activity = open(file);

        activity.findViewById(R.id.delete_img).performClick();
        // Runs the work the delete posted to the main looper, such as the snackbar and the move to
        // the gallery.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("file Deleted", snackbar.getText().toString());
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyStoredActivity.class.getName(), gallery.getComponent().getClassName());
        // CLEAR_TOP sends the user back to the gallery already on the stack, not a new copy above
        // this screen.
        assertTrue((gallery.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Activity listed = Robolectric.buildActivity(MyStoredActivity.class, gallery).setup().get();
        assertEquals(1, ((GridView) listed.findViewById(R.id.grv_mycreation)).getCount());

        activity.findViewById(R.id.delete_img).performClick();
        // A second delete, with the file already gone, starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doneReturnsToHome() throws Exception {
        Activity activity = open(picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL));

        shadowOf(activity).clickMenuItem(R.id.save_final);

        // The done menu item finishes with RESULT_OK and "ToHome" set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("ToHome", false));
        assertTrue(activity.isFinishing());
    }
}
