package com.mivevia.stylishname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app in Robolectric as Android does, from the manifest's launcher entry, and prints
 * what the screen shows. Run by the README's start command, not by the test suite. With
 * -Dpictures=FOLDER, the pictures of that folder are first copied into the creations folder.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String pictures = System.getProperty("pictures");
        if (pictures != null) {
            File creations = new File(Environment.getExternalStorageDirectory() + ShareData.folderName);
            creations.mkdirs();
            // -Dpictures must name an existing folder, because listFiles gives null otherwise.
            for (File picture : new File(pictures).listFiles()) {
                // Subfolders are skipped, just as the gallery lists only plain files.
                if (picture.isFile()) {
                    // Files.copy throws if a file of that name already exists in the creations
                    // folder.
                    Files.copy(picture.toPath(), new File(creations, picture.getName()).toPath());
                }
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest, so renaming the start screen needs no change here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // This assumes the launcher screen's layout holds both the grid and the empty text.
        GridView grid = activity.findViewById(R.id.grv_mycreation);
        TextView empty = activity.findViewById(R.id.txtEmpty);
        System.out.println(launcher.getSimpleName() + " shows: " + (empty.getVisibility() == View.VISIBLE
                ? empty.getText() : grid.getCount() + " creations"));
        for (int i = 0; i < grid.getCount(); i++) {
            // Each item is a picture path.
            System.out.println("  " + grid.getItemAtPosition(i));
        }
    }
}
