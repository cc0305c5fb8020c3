/*
 * Loads the intent's URL into a WebView and records each finished page as a title and URL row
 * through the history content provider, also showing that title in the action bar. The options
 * menu opens the History screen, and the up arrow closes this one.
 */
package com.sytanix.makemoneyonline.Browser;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytanix.makemoneyonline.DataBase.FavouriteDbHelper;
import com.sytanix.makemoneyonline.DataBase.HistoryProvider;
import com.sytanix.makemoneyonline.R;

/**
 * In-app browser for the "url" extra; every page it finishes loading goes into the history.
 */
public class BrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = (WebView) findViewById(R.id.browserView);
        // Setting a WebViewClient keeps links the user follows inside this WebView, so every page
        // reached that way also passes through onPageFinished and is recorded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // A page with no title (null or empty) uses its URL instead, so the action bar and
                // the history row get the same text.
                if (title == null || title.isEmpty()) {
                    title = url;
                }
                getSupportActionBar().setTitle(title);
                ContentValues values = new ContentValues();
                values.put(FavouriteDbHelper.HISTORY_TITLE, title);
                values.put(FavouriteDbHelper.HISTORY_URL, url);
                // A row is inserted every time a page finishes; reloading or revisiting a page
                // adds another row, since nothing here checks for an earlier one.
                getContentResolver().insert(HistoryProvider.CONTENT_URI, values);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.history) {
            startActivity(new Intent(this, History.class));
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Both branches fall through to the superclass, so the value returned comes from
        // AppCompatActivity in every case.
        return super.onOptionsItemSelected(item);
    }
}
