/*
 * Full-screen activity that pages through a list of image URLs passed in its Intent. It opens at
 * the given index and closes on a single tap.
 */
package com.sytanix.makemoneyonline.Viewpost.imageview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sytanix.makemoneyonline.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

public class ZoomImageView extends Activity implements ImageViewTouch.OnImageViewTouchSingleTapListener {
    public ArrayList<String> imageUrls;
    public int startPosition;
    private ViewPager pager;
    private String imageUrl;

    @Override
    public void onSingleTapConfirmed() {
        // Single tap on any image closes the gallery.
        finish();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.zoom_image_view);
        imageUrl = getIntent().getStringExtra("url_key");
        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("imagelist");
        // If no "imgpos" extra is present, the gallery starts at the first image (0).
        startPosition = getIntent().getIntExtra("imgpos", 0);
        pager = (ViewPager) findViewById(R.id.pager);
        // The activity passes itself as both Context and tap listener.
        final ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageUrls, this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(startPosition);
    }

}
