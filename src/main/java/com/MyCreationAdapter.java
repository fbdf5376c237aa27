package com;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows each saved creation's picture, read from its path, in the given item layout.
 */
public class MyCreationAdapter extends ArrayAdapter<String> {

    private final int resource;

    public MyCreationAdapter(Context context, int resource, List<String> imagePaths) {
        super(context, resource, imagePaths);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when the grid passes one, so scrolling inflates only as many
        // views as fit on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // The item layout's root must be an ImageView. A file that cannot be decoded gives null
        // and leaves the tile blank. A 400x200 picture decodes at 100x50.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Tiles are small: a quarter of each side is enough.
        options.inSampleSize = 4;
        ((ImageView) convertView).setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
        return convertView;
    }
}
