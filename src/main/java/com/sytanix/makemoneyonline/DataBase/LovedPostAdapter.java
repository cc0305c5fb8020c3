package com.sytanix.makemoneyonline.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for favourite (loved) posts, showing the title, the image and the time
 * since the post was loved in days, hours, minutes or seconds.
 */
public class LovedPostAdapter extends CursorAdapter {
    /**
     * Holds the result of the last updateTimeAgo call; if parsing fails, the previous row's text
     * stays.
     */
    String timeAgo = null;

    public LovedPostAdapter(Context context, Cursor cursor ,int flags) {
        super(context,cursor,flags);

    }

    /**
     * This Method Calculate difference between current date & year with post date and its time.
     */
    private void updateTimeAgo(Cursor cursor) {
        try {
            String lastDate = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.TIME));

            // "HH" reads the stored 24-hour time, so "12:05:00" is noon. Parsing uses the device
            // time zone, the same as the localtime default.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            d1 = dateFormat.parse(lastDate);
            d2 = new Date();
            // Example: 3,725,000 ms gives 3725 s, which is 62 minutes, so this shows "1 hours
            // ago". Units are truncated, not rounded.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(d2.getTime() - d1.getTime());
            if (diffInSec >=60) {
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(d2.getTime() - d1.getTime());
                if (diffInMinutes >= 60) {
                    long diffInHours = TimeUnit.MILLISECONDS.toHours(d2.getTime() - d1.getTime());
                    // Each larger unit is chosen only after the smaller one reaches its limit: 60
                    // s, then 60 min, then 24 h.
                    if (diffInHours >= 24) {
                        long diffInDays = TimeUnit.MILLISECONDS.toDays(d2.getTime() - d1.getTime());
                        timeAgo = diffInDays + " days ago";
                    } else {
                        long diffInDays1 = TimeUnit.MILLISECONDS.toHours(d2.getTime() - d1.getTime());
                        timeAgo = diffInDays1 + " hours ago";
                    }
                } else {
                    long diffInHours1 = TimeUnit.MILLISECONDS.toMinutes(d2.getTime() - d1.getTime());
                    timeAgo = diffInHours1 + " minutes ago";
                }
            } else {
                timeAgo = diffInSec + " seconds ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadImage(Cursor cursor, View v,Context context) {
        // Find the NetworkImageView in the row layout
        NetworkImageView recordImage = (NetworkImageView) v.findViewById(R.id.imgNetwork);
        // Get the app's shared instance of the ImageLoader object
        ImageLoader imageLoader = VolleySingleton.getInstance(context).getImageLoader();
        //get the image url
        String lastUrl = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.URL));
        // NetworkImageView cancels an earlier request when a recycled row gets a new URL.
        recordImage.setImageUrl(lastUrl, imageLoader);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        //get the title
        String lastTitle = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.TITLE));
        //time since the post was loved
        updateTimeAgo(cursor);
        //set the title
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(lastTitle);

        TextView date = (TextView) view.findViewById(R.id.date);
        TextView view_date2 = (TextView) view.findViewById(R.id.viewsl);
        date.setText("Loved: " + timeAgo);
        // This layout's extra "viewsl" field is unused for loved posts.
        view_date2.setVisibility(View.GONE);

        // Populate the cover image
        loadImage(cursor, view, context);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.list_view_layout, viewGroup, false);

    }
}
