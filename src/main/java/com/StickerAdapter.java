/*
 * Backs the sticker grid with one square ImageView per drawable id in the list. getView reuses a
 * recycled view when one is passed in; otherwise it builds a new one.
 */
package com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows each sticker's drawable as a grid tile.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, List<Integer> stickerIds) {
        // Layout resource 0 is never inflated, because getView below builds each ImageView itself.
        super(context, 0, stickerIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 64 dp converted to pixels, so at density 2.0 each tile is 128 by 128 px.
            int size = (int) (64 * getContext().getResources().getDisplayMetrics().density);
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
