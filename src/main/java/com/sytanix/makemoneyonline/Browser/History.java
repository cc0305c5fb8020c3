/*
 * Lists browsing history and lets the user reopen, copy or clear entries. onCreate attaches a
 * HistoryAdapter with no cursor and starts loader 0, whose CursorLoader queries HistoryProvider,
 * and onLoadFinished swaps the resulting cursor into the adapter. A tap looks up the row's URL by
 * its _id and opens BrowserActivity with it. A long press copies that URL. The delete menu item
 * asks for confirmation, deletes every history row and restarts the loader so the list re-queries.
 */
package com.sytanix.makemoneyonline.Browser;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sytanix.makemoneyonline.DataBase.FavouriteDbHelper;
import com.sytanix.makemoneyonline.DataBase.HistoryAdapter;
import com.sytanix.makemoneyonline.DataBase.HistoryProvider;
import com.sytanix.makemoneyonline.R;

public class History extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    /**
     * Static, so it is shared by every History instance; each onCreate replaces it with a fresh
     * adapter, and the loader callbacks swap cursors into whichever adapter is current.
     */
    public static CursorAdapter cursorAdapter;
    ListView listView;
    String URL;

    public void swapCursor(Loader<Cursor> loader, Cursor cursor) {
        cursorAdapter.swapCursor(cursor);
    }

    public void clearHistory() {
        // Only a null adapter takes the else branch; an adapter with no rows still shows the
        // dialog.
        if (cursorAdapter != null) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // A null selection deletes every row of the history table, since
                            // HistoryProvider.delete ignores the URI and passes the selection
                            // straight to SQLite.
                            getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);

                            // HistoryProvider sets no notification URI on its cursors, so the list
                            // shows the deletion only because this restart runs a new query.
                            reloadHistory();
                            Toast.makeText(History.this, "History Cleared", Toast.LENGTH_SHORT).show();

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Clear all history?").setPositiveButton(getString(android.R.string.yes), dialogClickListener)
                    .setNegativeButton(getString(android.R.string.no), dialogClickListener).show();
        } else {
            Toast.makeText(this, "No history to delete", Toast.LENGTH_SHORT).show();
        }
    }

    public void reloadHistory() {
        // Restarting loader 0 drops its old result and calls onCreateLoader again; the new cursor
        // reaches the adapter through onLoadFinished.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //get the list view
        listView = (ListView) findViewById(R.id.historyList);

        cursorAdapter = new HistoryAdapter(this, null, 0);
        listView.setAdapter(cursorAdapter);
        getLoaderManager().initLoader(0, null, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent webActivity = new Intent(History.this, BrowserActivity.class);
                // The id is the row's _id column as CursorAdapter reports it; for id 7 the URI
                // ends in /posts/7 and the selection below becomes _id=7.
                Uri uri = Uri.parse(HistoryProvider.CONTENT_URI + "/" + id);
                webActivity.putExtra("type", uri);
                String where = FavouriteDbHelper.ID + "=" + uri.getLastPathSegment();
                // The provider ignores the projection and always returns HISTORY_COLUMNS, so the
                // URL column is present; moveToFirst is expected to land on a row because the id
                // came from a row the list is showing.
                Cursor cursor = getContentResolver().query(HistoryProvider.CONTENT_URI, FavouriteDbHelper.HISTORY_COLUMNS, where, null, null);
                cursor.moveToFirst();
                URL = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.HISTORY_URL));
                cursor.close();
                webActivity.putExtra("url",URL);
                startActivity(webActivity);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(HistoryProvider.CONTENT_URI + "/" + id);
                String where = FavouriteDbHelper.ID + "=" + uri.getLastPathSegment();
                Cursor cursor = getContentResolver().query(HistoryProvider.CONTENT_URI, FavouriteDbHelper.HISTORY_COLUMNS, where, null, null);
                cursor.moveToFirst();
                URL = cursor.getString(cursor.getColumnIndex(FavouriteDbHelper.HISTORY_URL));
                cursor.close();
                copyUrl(URL);
                // Returning true consumes the long press, so the tap listener does not also open
                // the page.
                return true;
            }
        });
        getSupportActionBar().setTitle("History");
    }
    private void copyUrl(String url) {
        // Below Honeycomb (API 11) only the older text-based clipboard exists; from there on the
        // URL is set as plain-text ClipData labelled Copied Text.
        final int sdk = Build.VERSION.SDK_INT;
        if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard =
                    (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(url);
        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData clip =
                    android.content.ClipData.newPlainText("Copied Text", url);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(this, "Url Copied", Toast.LENGTH_SHORT).show();
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //This is the select criteria
        String selectionClause = null;

        // Projection, selection and sort order are left null here; HistoryProvider.query fixes the
        // columns and orders rows by time, newest first.
        return new CursorLoader(this,
                HistoryProvider.CONTENT_URI,
                null,
                selectionClause,
                null,
                null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history, menu);
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        swapCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // CursorAdapter.swapCursor does not close the old cursor, which stays with the loader;
        // dropping it here keeps the list from reading a released cursor.
        cursorAdapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            clearHistory();
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
