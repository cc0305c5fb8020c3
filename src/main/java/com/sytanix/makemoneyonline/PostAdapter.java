/*
 * Inflates a row of the given layout, or reuses a recycled one, and fills it from the Post at that
 * position. Thumbnails load through the shared ImageLoader.
 */
package com.sytanix.makemoneyonline;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * Binds posts to list_view_layout: title, thumbnail, date and views.
 */
public class PostAdapter extends ArrayAdapter<Post> {
    private final int layout;

    public PostAdapter(Context context, int layout, int textViewId, ArrayList<Post> posts) {
        // textViewId only reaches ArrayAdapter; the overridden getView below never uses it.
        super(context, layout, textViewId, posts);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row keeps its old values, and each field is set again below so nothing of the
        // previous post remains.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // Titles pass through Html.fromHtml, so entities and tags are rendered ("&amp;" shows as
        // "&"). Day and time are joined by one space, and on a reused row the thumbnail view's
        // setImageUrl replaces the earlier image request.
        Post post = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(Html.fromHtml(post.getTitle()));
        ((TextView) row.findViewById(R.id.date)).setText(post.getDay() + " " + post.getTime());
        ((TextView) row.findViewById(R.id.viewsl)).setText("Views: " + post.getViews());
        ((NetworkImageView) row.findViewById(R.id.imgNetwork))
                .setImageUrl(post.getThumbUrl(), VolleySingleton.getInstance(getContext()).getImageLoader());
        return row;
    }
}
