/*
 * Content provider over the posts table that holds loved posts, sharing favourite_post.db through
 * FavouriteDbHelper. Every operation targets posts whatever URI is passed, and queries return
 * POSTS_COLUMNS with the newest rows first.
 */
package com.sytanix.makemoneyonline.DataBase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PostProvider extends ContentProvider {
    SQLiteDatabase database;
    public static final Uri CONTENT_URI = Uri.parse("content://com.sytanix.makemoneyonline.DataBase.postprovider/posts");
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.postprovider", "posts", 1);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.postprovider", "posts/#", 2);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.postprovider", "posts", 3);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.postprovider", "posts", 4);
        uriMatcher.addURI("com.sytanix.makemoneyonline.DataBase.postprovider", "posts", 5);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Passes the selection and its arguments straight to SQLite and returns the count removed;
        // a null selection empties the table.
        return database.delete("posts", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields posts/-1 rather
        // than an exception.
        return Uri.parse("posts/" + database.insert("posts", null, values));
    }

    @Override
    public boolean onCreate() {
        // getWritableDatabase creates or upgrades the database through FavouriteDbHelper on first
        // open; the handle is reused by every later call.
        database = new FavouriteDbHelper(getContext()).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only selection is used; the caller's projection, arguments and sort order give way to
        // POSTS_COLUMNS ordered by time DESC.
        return database.query("posts", FavouriteDbHelper.POSTS_COLUMNS, selection, null, null, null, "time DESC");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; here, unlike query, selection arguments are passed
        // on.
        return database.update("posts", values, selection, selectionArgs);
    }
}
