/*
 * Opens favourite_post.db and defines its three tables: posts for loved posts, postViewed for
 * viewed posts and history for browser pages. The column-name constants and column arrays are
 * shared with the providers, which work through a database obtained from this helper, and with the
 * adapters that read rows.
 */
package com.sytanix.makemoneyonline.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavouriteDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favourite_post.db";
    /**
     * At 2, onUpgrade runs on databases created at version 1, which then gain the history table.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String ID = "_id";
    public static final String PID = "postid";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String DATE = "data";
    public static final String TIME = "time";

    /**
     * These strings are the stored column names, so changing one would stop reads of the matching
     * column in databases already on disk.
     */
    public static final String HISTORY_URL = "hsitoryurl";
    public static final String HISTORY_TITLE = "historytitle";
    /**
     * Every table names its timestamp column time, so all the providers can sort with the same
     * time DESC clause.
     */
    public static final String HISTORY_TIME = "time";
    public static final String[] POSTS_COLUMNS = new String[] { ID, PID, TITLE, URL, DATE, TIME };
    public static final String[] VIEWED_COLUMNS = new String[] { ID, PID, TITLE, URL, TIME };
    public static final String[] HISTORY_COLUMNS = new String[] { ID, HISTORY_TITLE, HISTORY_URL, HISTORY_TIME };
    /**
     * The default stores local time as text in yyyy-MM-dd HH:mm:ss form, the form the post
     * adapters parse to show how long ago a row was added.
     */
    static final String DATABASE_CREATE_POST = "CREATE TABLE " +
            "posts" +
            " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            PID + " TEXT" + "," +
            TITLE + " TEXT" + "," +
            URL + " TEXT" + "," +
            DATE + " TEXT" + "," +
            TIME + " TEXT DATE" + " DEFAULT " + "(datetime('now','localtime'))" +
            ")";
    static final String DATABASE_CREATE_VIEWED_POST = "CREATE TABLE " +
            "postViewed" +
            " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            PID + " TEXT" + "," +
            TITLE + " TEXT" + "," +
            URL + " TEXT" + "," +
            TIME + " TEXT DATE" + " DEFAULT " + "(datetime('now','localtime'))" +
            ")";
    /**
     * IF NOT EXISTS lets onCreate and onUpgrade run the same statement.
     */
    static final String DATABASE_CREATE_HISTORY = "CREATE TABLE IF NOT EXISTS " +
            "history" +
            " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            HISTORY_TITLE + " TEXT" + "," +
            HISTORY_URL + " TEXT" + "," +
            HISTORY_TIME + " TEXT DATE" + " DEFAULT " + "(datetime('now','localtime'))" +
            ")";

    public FavouriteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_POST);
        db.execSQL(DATABASE_CREATE_VIEWED_POST);
        db.execSQL(DATABASE_CREATE_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                db.execSQL(DATABASE_CREATE_HISTORY);
        }
    }
}
