/*
 * Shows a grid of sticker drawables and returns the tapped one's resource id to the caller.
 * setupGrid first builds stickerIds by looking up each drawable by name, then attaches the list to
 * the adapter and makes this activity the click listener. A tap puts the id under "stickerID",
 * sets RESULT_OK and finishes.
 */
package com.mivevia.stylishname;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.StickerAdapter;

import java.util.ArrayList;

public class StickerListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * Sets how many drawables are looked up; the names run from sgarden_1 to sgarden_60.
     */
    private int stickerCount = 60;
    private GridView gridView;

    private StickerAdapter stickerAdapter;

    ArrayList<Integer> stickerIds;

    private void setupGrid() {
        loadStickerIds();
        gridView = findViewById(R.id.mStickerGrid);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(this);
    }

    private void loadStickerIds() {
        stickerIds = new ArrayList<>();
        stickerIds.clear();
        for (int i = 1; i <= stickerCount; i++) {
            // getIdentifier returns 0 when no drawable has that name, and that 0 is still added,
            // so the list always holds stickerCount entries. Position 0 holds sgarden_1.
            stickerIds.add(getResources().getIdentifier("sgarden_" + i, "drawable", getPackageName()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_stickerlist_dialog);

        //setting toolbar with back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        setupGrid();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent();
        // position indexes stickerIds directly, so the grid must show the ids in list order.
        mIntent.putExtra("stickerID", stickerIds.get(position));
        setResult(RESULT_OK, mIntent);
        finish();
    }
}
