/*
 * Robolectric tests for MyStoredActivity. Each test first writes JPEGs into the creations folder
 * with picture(). It then checks the grid count, the empty text, the intent and ShareData values
 * set by a tap, and the back arrow and ad area. The back-arrow and ad-area checks also cover
 * SaveFinalImageActivity and StickerListActivity. SaveFinalImageActivityTest reuses picture() to
 * make its inputs.
 */
package com.mivevia.stylishname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyStoredActivityTest {

    /**
     * Writes a width x height JPEG, red in its top-left quarter and blue elsewhere, into the
     * creations folder, tagged with the given EXIF orientation.
     */
    static File picture(String name, int width, int height, int orientation) throws Exception {
        // Same path that ShareData.folderName names under external storage; the grid counts only
        // files found here.
        File folder = new File(Environment.getExternalStorageDirectory() + ShareData.folderName);
        // The result of mkdirs is ignored, so calling picture() several times in one test is
        // harmless.
        folder.mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // For 40 by 20, pixels with x < 20 and y < 10 are red, which lets rotation tests
                // tell where each corner ended up.
                image.setRGB(x, y, x < width / 2 && y < height / 2 ? 0xFF0000 : 0x0000FF);
            }
        }
        File file = new File(folder, name);
        ImageIO.write(image, "jpg", file);
        // ImageIO writes no EXIF, so the orientation tag is added afterwards and saveAttributes
        // rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Lets the ad SDK, which has no server here, report its error to the screen. */
    static void awaitAdError(Activity activity) throws InterruptedException {
        // Loops while the failure view is still visible, for at most 100 rounds of 50 ms (about 5
        // seconds).
        for (int i = 0; i < 100 && activity.findViewById(R.id.failed).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            // The real sleep gives background threads time to run; idleFor then moves the main
            // looper clock so their posted callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void listsEveryPlainFileOfTheCreationsFolder() throws Exception {
        picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL);
        picture("b.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL);
        // A subfolder sits beside the two pictures, so a count of 2 shows that folders are not
        // listed.
        new File(Environment.getExternalStorageDirectory() + ShareData.folderName, "sub").mkdir();

        Activity activity = Robolectric.buildActivity(MyStoredActivity.class).setup().get();

        assertEquals(2, ((GridView) activity.findViewById(R.id.grv_mycreation)).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void emptyFolderShowsEmptyText() {
        // No pictures are written in this test, so the grid should be empty and the empty text
        // shown.
        Activity activity = Robolectric.buildActivity(MyStoredActivity.class).setup().get();

        assertEquals(0, ((GridView) activity.findViewById(R.id.grv_mycreation)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void tappingATileOpensItsPicture() throws Exception {
        String path = picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL).getAbsolutePath();
        Activity activity = Robolectric.buildActivity(MyStoredActivity.class).setup().get();

        ((GridView) activity.findViewById(R.id.grv_mycreation)).performItemClick(null, 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveFinalImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file://" + path, started.getStringExtra("_url"));
        assertEquals(0, started.getIntExtra("position", -1));
        assertEquals(path, ShareData.sharedPath);
        // Width 40 means ShareData holds the full-size decode, not a quarter-size tile.
        assertEquals(40, ShareData.sharedBitmap.getWidth());
    }

    @Test
    public void backArrowFinishesEachScreen() throws Exception {
        // SaveFinalImageActivity needs "_url" to point at a real picture in order to start.
        Intent image = new Intent().putExtra("_url", "file://" + picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL));
        Activity[] screens = {
                Robolectric.buildActivity(MyStoredActivity.class).setup().get(),
                Robolectric.buildActivity(SaveFinalImageActivity.class, image).setup().get(),
                Robolectric.buildActivity(StickerListActivity.class).setup().get()};
        for (Activity screen : screens) {
            // android.R.id.home is the action bar's up arrow.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            // The class name is the assertion message, so a failure names the screen that did not
            // finish.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void adErrorHidesTheAdArea() throws Exception {
        Intent image = new Intent().putExtra("_url", "file://" + picture("a.jpg", 40, 20, ExifInterface.ORIENTATION_NORMAL));
        Activity[] screens = {
                Robolectric.buildActivity(MyStoredActivity.class).setup().get(),
                Robolectric.buildActivity(SaveFinalImageActivity.class, image).setup().get()};
        for (Activity screen : screens) {
            // The failure view must go away before the ad area is checked.
            awaitAdError(screen);
            assertEquals(View.GONE, screen.findViewById(R.id.txtLoading).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.failed).getVisibility());
        }
    }
}
