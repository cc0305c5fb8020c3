/*
 * Lists viewed posts by loading ViewedPostProvider rows through a CursorLoader and passing each
 * cursor to a ViewedPostAdapter. The loader restarts on every resume, and onLoadFinished and
 * onLoaderReset swap the adapter's cursor in and out. A click reads the clicked row's columns and
 * opens ViewPost with "viewed" set to true.
 */
package com.sytanix.makemoneyonline.Mainactivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.sytanix.makemoneyonline.DataBase.FavouriteDbHelper;
import com.sytanix.makemoneyonline.DataBase.ViewedPostAdapter;
import com.sytanix.makemoneyonline.DataBase.ViewedPostProvider;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.Viewpost.ViewPost;

/**
 * The posts the user has opened, newest first; a click opens the post again.
 */
public class ViewedFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private CursorAdapter cursorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fvrt, container, false);
        // The view with id natived from the shared layout is hidden in this list.
        layoutView.findViewById(R.id.natived).setVisibility(View.GONE);
        // The adapter starts without a cursor; rows appear only once onLoadFinished swaps one in.
        cursorAdapter = new ViewedPostAdapter(getActivity(), null, 0);
        ListView listView = (ListView) layoutView.findViewById(R.id.fvrtList);
        listView.setAdapter(cursorAdapter);
        // The empty view shows while the cursor is null or has no rows, before the first load too.
        listView.setEmptyView(layoutView.findViewById(R.id.noHistory));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // CursorAdapter.getItem returns the cursor moved to pos, so the columns below come
                // from the clicked row. The URL column goes out as "thumbUrl".
                Cursor c = (Cursor) cursorAdapter.getItem(pos);
                Intent intent = new Intent(getActivity(), ViewPost.class);
                intent.putExtra("viewed", true);
                intent.putExtra("postID", c.getString(c.getColumnIndex(FavouriteDbHelper.PID)));
                intent.putExtra("title", c.getString(c.getColumnIndex(FavouriteDbHelper.TITLE)));
                intent.putExtra("thumbUrl", c.getString(c.getColumnIndex(FavouriteDbHelper.URL)));
                startActivity(intent);
            }
        });
        return layoutView;
    }

    @Override
    public void onResume() {
        // restartLoader discards the cursor already loaded and queries again, where initLoader
        // would hand back the same cursor.
        super.onResume();
        // Reloads each time, so posts opened meanwhile show up.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and sort order ask for every column of every row, in whatever
        // order the provider returns them.
        return new CursorLoader(getActivity(), ViewedPostProvider.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor, unlike changeCursor, leaves the old cursor open, because the loader owns and
        // closes it.
        cursorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter must drop its reference first.
        cursorAdapter.swapCursor(null);
    }
}
