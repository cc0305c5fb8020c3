/*
 * Pager adapter for the full-screen gallery. Each page is inflated from R.layout.imageview, and
 * its zoomable image is filled asynchronously by Picasso from the URL at that position. A single
 * tap on any page is routed to the owning ZoomImageView activity.
 */
package com.sytanix.makemoneyonline.Viewpost.imageview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.squareup.picasso.Picasso;
import com.sytanix.makemoneyonline.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> imageUrls;
    LayoutInflater inflater;
    private View progressView;
    private ImageViewTouch imageView;
    /**
     * Serves as both the single-tap listener and the Context given to Picasso.
     */
    ZoomImageView zoomImageView;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls, ZoomImageView zoomImageView) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.zoomImageView = zoomImageView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity: the object is the same itemView that instantiateItem
        // returned.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The view is inflated without attaching to the parent (false), then added explicitly
        // below, so it is added only once.
        View itemView = inflater.inflate(R.layout.imageview, view, false);
        progressView = itemView.findViewById(R.id.progress);

        imageView = (ImageViewTouch) itemView.findViewById(R.id.large_image);
        // A tap on any page reaches ZoomImageView.onSingleTapConfirmed, which closes the gallery.
        imageView.setSingleTapListener(zoomImageView);
        // FIT_TO_SCREEN scales each image to the page before any zoom is applied.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
        );

        Picasso.with(zoomImageView).load(imageUrls.get(position))
                .into(imageView);
        view.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this position.
        container.removeView((FrameLayout) object);
    }
}
