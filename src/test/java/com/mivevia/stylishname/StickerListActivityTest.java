/*
 * Robolectric test that opens StickerListActivity, checks the sticker grid, taps one sticker, and
 * expects its drawable id back as the activity result.
 */
package com.mivevia.stylishname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerListActivityTest {

    @Test
    public void tappingAStickerReturnsItsDrawable() {
        Activity activity = Robolectric.buildActivity(StickerListActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.mStickerGrid);
        // The grid holds 60 stickers.
        assertEquals(60, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            // Every item must be a non-zero drawable id.
            assertNotEquals(0, grid.getItemAtPosition(i));
        }

        // Position 4 is the fifth tile, whose drawable is sgarden_5.
        grid.performItemClick(null, 4, 4);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The tapped drawable id comes back in the "stickerID" extra; 0 is only the default used
        // when the extra is missing.
        assertEquals(R.drawable.sgarden_5, shadowOf(activity).getResultIntent().getIntExtra("stickerID", 0));
        assertTrue(activity.isFinishing());
    }
}
