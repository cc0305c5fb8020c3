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
 * ViewedPost adapter, similar to favourite post adapter, where the list row shows the title,
 * the image and how long ago the post was viewed.
 */
public class ViewedPostAdapter extends CursorAdapter {
    /**
     * Last computed age text, shared across rows; a failed parse leaves the previous row's value.
     */
    String timeAgo = null;


    public ViewedPostAdapter(Context context, Cursor cursor, int i) {
        super(context,cursor,i);
    }

    /**
     * This Method Calculate difference between current date & year with post date and its time.
     */
    private void updateTimeAgo(Cursor cursor) {
        try {
            String lastDate = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.TIME));

            // Reads the 24-hour localtime text written by the column default.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            d1 = dateFormat.parse(lastDate);
            d2 = new Date();
            // Example: 90,000,000 ms is 90,000 s, which is 25 hours, so this shows "1 days ago".
            // Each unit is truncated.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(d2.getTime() - d1.getTime());
            if (diffInSec >=60) {
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(d2.getTime() - d1.getTime());
                if (diffInMinutes >= 60) {
                    long diffInHours = TimeUnit.MILLISECONDS.toHours(d2.getTime() - d1.getTime());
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
    /**
     * This method will load post image from internet with NetworkImageView.
     */
    private void loadImage(Cursor cursor, View v,Context context) {
        // Find the NetworkImageView in the row layout
        NetworkImageView recordImage = (NetworkImageView) v.findViewById(R.id.imgNetwork);
        // Get the app's shared instance of the ImageLoader object
        ImageLoader imageLoader = VolleySingleton.getInstance(context).getImageLoader();
        //get the image url
        String lastUrl = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.URL));
        recordImage.setImageUrl(lastUrl, imageLoader);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String lastTitle = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.TITLE));
        updateTimeAgo(cursor);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(lastTitle);

        TextView date = (TextView) view.findViewById(R.id.date);
        TextView view_date2 = (TextView) view.findViewById(R.id.viewsl);
        date.setText("Viewed: "+timeAgo);
            // The viewsl field of the shared list layout is hidden for viewed posts.
            view_date2.setVisibility(View.GONE);
        // Populate the cover image
        loadImage(cursor, view, context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.list_view_layout, viewGroup, false);
    }
}
