/*
 * Fills each row of the history list from the current cursor row, showing the page title and URL
 * in the history layout, each cut to its first 100 characters with four dots appended when it is
 * 100 characters or more.
 */
package com.sytanix.makemoneyonline.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sytanix.makemoneyonline.R;

public class HistoryAdapter extends CursorAdapter  {
    String lastTitle = null;

    public HistoryAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        //get the title
        lastTitle = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.HISTORY_TITLE));
        // Because the test is >= 100, a title of exactly 100 characters also gains the dots; a
        // 150-character title becomes its first 100 plus "....", 104 in all.
        if (lastTitle.length() >= 100) {
            lastTitle = lastTitle.substring(0, 100) + "....";
        }

        String URL = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.HISTORY_URL));
        if (URL.length() >= 100) {
            URL = URL.substring(0, 100) + "....";
        }
        //set the title
        TextView title = (TextView) view.findViewById(R.id.Posttitle);
        title.setText(lastTitle);

        //set the url
        TextView url = (TextView) view.findViewById(R.id.Posturl);
        url.setText(URL);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.history, viewGroup, false);
    }
}
