/*
 * Content provider over the postViewed table, opened through FavouriteDbHelper like the other two
 * providers. Each operation reaches postViewed whatever URI is passed, and queries return
 * VIEWED_COLUMNS, which lack the date column the posts table has.
 */
package com.sytanix.makemoneyonline.DataBase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Content provider handler for viewed posts.
 */
public class ViewedPostProvider extends ContentProvider {
    SQLiteDatabase database;
    public static final Uri CONTENT_URI = Uri.parse("content://com.sytanix.makemoneyonline.DataBase.viewedpostprovider/posts");
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.viewedpostprovider", "posts", 1);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.viewedpostprovider", "posts/#", 2);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.viewedpostprovider", "posts", 3);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.viewedpostprovider", "posts", 4);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every viewed-post row; the return value is the count removed.
        return database.delete("postViewed", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned posts/<row id> URI is relative; a failed insert gives posts/-1.
        return Uri.parse("posts/" + database.insert("postViewed", null, values));
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the database opened here is reused by every
        // later call.
        database = new FavouriteDbHelper(getContext()).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rows come back newest first by time, using VIEWED_COLUMNS; the selection must carry its
        // values inline because no arguments are passed.
        return database.query("postViewed", FavouriteDbHelper.VIEWED_COLUMNS, selection ,null, null, null, "time DESC");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike query, update forwards selectionArgs, so ? placeholders work here.
        return database.update("postViewed",values,selection,selectionArgs);
    }
}
