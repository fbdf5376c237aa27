package com;

import android.graphics.Bitmap;

/**
 * Holds the picture picked in the gallery and the name of the app's creations folder.
 */
public class ShareData {

    // The creations folder, relative to the external storage directory.
    public static String folderName = "/StylishName";

    /**
     * The gallery sets both when a creation tile is tapped. They are static, so they outlive any
     * one screen.
     */
    public static Bitmap sharedBitmap;
    public static String sharedPath;
}
