/*
 * Checks the row text of the cursor adapters and the database helper's upgrade without starting an
 * activity. The rows come from a MatrixCursor built on the helper's column arrays; they are bound
 * into a newly created view and read back. The last test writes a version-1 database file by hand
 * and then lets the helper open it.
 */
package com.sytanix.makemoneyonline.DataBase;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sytanix.makemoneyonline.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RowsAndDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Moves to the single row first, because bindView reads the cursor's current row; newView gets
     * a null parent, which is enough when only the bound text is read.
     */
    private String bind(CursorAdapter adapter, MatrixCursor cursor, int textId) {
        cursor.moveToFirst();
        View row = adapter.newView(context, cursor, null);
        adapter.bindView(row, context, cursor);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /**
     * Builds a posts row whose last column is the time secondsAgo before now, in the stored
     * "yyyy-MM-dd HH:mm:ss" form, and returns the loved adapter's date text.
     */
    private String lovedAgo(long secondsAgo) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - secondsAgo * 1000));
        MatrixCursor cursor = new MatrixCursor(FavouriteDbHelper.POSTS_COLUMNS);
        cursor.addRow(new Object[] {1, "5601", "A title", "http://127.0.0.1/none.png", "{}", time});
        return bind(new LovedPostAdapter(context, cursor, 0), cursor, R.id.date);
    }

    @Test
    public void lovedTimeIsShownInItsLargestWholeUnit() {
        assertEquals("Loved: 30 seconds ago", lovedAgo(30));
        // The extra ten seconds keep each age off a unit boundary: 310 seconds is 5 minutes and 10
        // seconds, read as 5 minutes.
        assertEquals("Loved: 5 minutes ago", lovedAgo(5 * 60 + 10));
        assertEquals("Loved: 3 hours ago", lovedAgo(3 * 3600 + 10));
        assertEquals("Loved: 2 days ago", lovedAgo(2 * 86400 + 10));
    }

    @Test
    public void aTimeInTheNoonHourIsReadAsNoon() {
        // the last time in the 12 o'clock hour that is at least an hour and less than a day ago
        Calendar noon = Calendar.getInstance();
        // Trace: at 15:30, one hour back is hour 14, so the time becomes today at 12:59, 2 hours
        // 31 minutes ago, read as "2 hours ago". At 09:10, hour 8 is below 12, so it becomes
        // yesterday at 12:59, about 20 hours ago. At 13:30 it stays 12:30, exactly 1 hour ago.
        noon.add(Calendar.HOUR_OF_DAY, -1);
        if (noon.get(Calendar.HOUR_OF_DAY) != 12) {
            if (noon.get(Calendar.HOUR_OF_DAY) < 12) {
                noon.add(Calendar.DAY_OF_YEAR, -1);
            }
            noon.set(Calendar.HOUR_OF_DAY, 12);
            noon.set(Calendar.MINUTE, 59);
        }
        // Integer division of the elapsed milliseconds by 3600000 gives the whole hours that both
        // adapters must print.
        String hours = (System.currentTimeMillis() - noon.getTimeInMillis()) / 3600000 + " hours ago";
        MatrixCursor cursor = new MatrixCursor(FavouriteDbHelper.POSTS_COLUMNS);
        cursor.addRow(new Object[] {1, "5601", "A title", "http://127.0.0.1/none.png", "{}",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(noon.getTime())});
        assertEquals("Loved: " + hours, bind(new LovedPostAdapter(context, cursor, 0), cursor, R.id.date));
        assertEquals("Viewed: " + hours, bind(new ViewedPostAdapter(context, cursor, 0), cursor, R.id.date));
    }

    @Test
    public void longHistoryTitlesAndUrlsAreShortened() {
        // The 120 characters are cut to the first 100 plus four dots, for the title and the URL
        // alike.
        String longText = "x".repeat(120);
        MatrixCursor cursor = new MatrixCursor(FavouriteDbHelper.HISTORY_COLUMNS);
        cursor.addRow(new Object[] {1, longText, longText, "2026-12-01 10:00:00"});
        HistoryAdapter adapter = new HistoryAdapter(context, cursor, 0);
        assertEquals("x".repeat(100) + "....", bind(adapter, cursor, R.id.Posttitle));
        assertEquals("x".repeat(100) + "....", bind(adapter, cursor, R.id.Posturl));
    }

    @Test
    public void upgradingAVersionOneDatabaseAddsHistoryAndKeepsFavourites() {
        // Writes the version-1 schema, with only the posts and viewed tables, plus one favourite
        // row, into the file the helper opens. getWritableDatabase then upgrades it, which must
        // add an empty history table and keep that row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("favourite_post.db"), null);
        old.execSQL(FavouriteDbHelper.DATABASE_CREATE_POST);
        old.execSQL(FavouriteDbHelper.DATABASE_CREATE_VIEWED_POST);
        old.execSQL("INSERT INTO posts (postid, title) VALUES ('5601', 'Kept')");
        old.setVersion(1);
        old.close();
        SQLiteDatabase upgraded = new FavouriteDbHelper(context).getWritableDatabase();
        assertEquals(0, upgraded.query("history", null, null, null, null, null, null).getCount());
        assertEquals(1, upgraded.query("posts", null, null, null, null, null, null).getCount());
    }
}
