/*
 * Content provider over the history table of favourite_post.db. onCreate opens one writable
 * database that every later call uses, and each operation goes to the history table whatever URI
 * it is given, passing the caller's selection through.
 */
package com.sytanix.makemoneyonline.DataBase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class HistoryProvider extends ContentProvider {
    SQLiteDatabase database;
    public static final Uri CONTENT_URI = Uri.parse("content://com.sytanix.makemoneyonline.DataBase.historyprovider/posts");
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.historyprovider", "posts", 1);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.historyprovider", "posts/#", 2);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.historyprovider", "posts", 3);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; a null selection removes them all, which is how
        // History clears the list.
        return database.delete("history", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The result is a relative URI holding the new row id, such as posts/12, without scheme or
        // authority.
        return Uri.parse("posts/" + database.insert("history", null, values));
    }

    @Override
    public boolean onCreate() {
        database = new FavouriteDbHelper(getContext()).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection arguments and sort order are not used: rows always come back with
        // HISTORY_COLUMNS, newest time first, so the selection must be a complete clause like
        // _id=7 with no ? placeholders.
        return database.query("history", FavouriteDbHelper.HISTORY_COLUMNS, selection, null, null, null, "time DESC");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update("history", values, selection, selectionArgs);
    }
}
