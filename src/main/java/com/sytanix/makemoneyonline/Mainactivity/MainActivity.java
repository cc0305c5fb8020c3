/*
 * Keeps one post list fragment in R.id.container and swaps it when the options menu, the search
 * dialog or a pending author request asks for another. Every swap goes through showList, which
 * first cancels the queued requests. The static fields carry state across screens: searchQuery is
 * set just before a SearchFragment is shown, and authorSlug with pendingAuthor is read on the next
 * resume. imageLoadEnabled mirrors the "imageLoad" default preference, while the English setting
 * lives in PreferenceStore.
 */
package com.sytanix.makemoneyonline.Mainactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.VolleySingleton;
import com.sytanix.makemoneyonline.preferences.PreferenceStore;

import java.net.URLEncoder;

/**
 * The start: shows one post list at a time (recent, search, an author's posts, favourites or
 * viewed posts) and the app's settings.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The slug comes last, so AUTHOR_URL + slug is page one and AUTHOR_URL + slug + "&page=" needs
     * only a page number appended; for slug "abc" and page 2 that ends in "&slug=abc&page=2".
     */
    private static final String AUTHOR_URL = "https://blog.example/apixyzv1/get_author_posts/?include=title,thumbnail,custom_fields,date&count=10&slug=";
    /**
     * Holds the query already URL-encoded, so "make money" is stored as "make+money".
     */
    public static String searchQuery = "";
    public static String authorSlug = "";
    /** Set by the post viewer's author dialog: the next resume lists authorSlug's posts. */
    public static Boolean pendingAuthor = false;
    /**
     * Boxed and null until onCreate reads the "imageLoad" preference, which defaults to true; the
     * menu reads and toggles it only after that.
     */
    public static Boolean imageLoadEnabled;
    private PreferenceStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = new PreferenceStore(getApplicationContext());
        imageLoadEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("imageLoad", true);
        // On recreation the fragment manager restores the shown list, and a new one here would
        // replace it. With pendingAuthor set, onResume shows the author list right away, so no
        // recent list is built only to be replaced.
        if (savedInstanceState == null && !pendingAuthor) {
            showList(new RecentFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingAuthor) {
            // Cleared before the list is built, so a later resume does not show the author's posts
            // again.
            pendingAuthor = false;
            RecentFragment authorPosts = new RecentFragment();
            authorPosts.setUrls(authorSlug, AUTHOR_URL + authorSlug, AUTHOR_URL + authorSlug + "&page=");
            showList(authorPosts);
        }
    }

    /** Replaces the shown list; requests still pending for the old one are dropped. */
    private void showList(Fragment list) {
        // The filter accepts every request, so all requests in the shared queue are cancelled,
        // including those of other screens. Late answers for the old list are therefore not
        // delivered.
        VolleySingleton.getInstance(getApplicationContext()).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // commit() schedules the replacement rather than running it at once, so the new fragment
        // is not yet in the container when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, list).commit();
    }

    private void showSearchDialog() {
        final EditText queryInput = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("Search posts")
                .setView(queryInput)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed before encoding, so "  money " becomes "money". An
                        // empty query still opens a SearchFragment, with "" as the query.
                        searchQuery = URLEncoder.encode(queryInput.getText().toString().trim());
                        showList(new SearchFragment());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.english).setChecked(preferences.isEnglish());
        menu.findItem(R.id.imageLoad).setChecked(imageLoadEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                showSearchDialog();
                return true;
            case R.id.recent:
                showList(new RecentFragment());
                return true;
            case R.id.favourites:
                showList(new FavoritesFragment());
                return true;
            case R.id.viewed:
                showList(new ViewedFragment());
                return true;
            case R.id.english:
                // The new value is read back right away for the check mark. apply() updates the
                // in-memory preferences at once, so isEnglish already returns the toggled value.
                preferences.setEnglish(!preferences.isEnglish());
                item.setChecked(preferences.isEnglish());
                // The recent list is rebuilt after the toggle, replacing whichever list was shown.
                showList(new RecentFragment());
                return true;
            case R.id.imageLoad:
                // Only the flag and the stored preference change here; the list on screen is not
                // rebuilt.
                imageLoadEnabled = !imageLoadEnabled;
                item.setChecked(imageLoadEnabled);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("imageLoad", imageLoadEnabled).apply();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // Only a shown RecentFragment gets its hook, and it runs before the default back handling
        // finishes the activity.
        if (shown instanceof RecentFragment) {
            ((RecentFragment) shown).showPopularPostNotification();
        }
        super.onBackPressed();
    }
}
