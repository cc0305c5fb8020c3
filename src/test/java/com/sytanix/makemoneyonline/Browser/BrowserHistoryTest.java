/*
 * Takes a link from a post page to the browser, then to its history screen. The post page's
 * WebViewClient gets the link, and the intent it starts builds BrowserActivity. Two finished page
 * loads are reported by calling onPageFinished directly. The History activity is then built from
 * the intent that the browser's history menu starts, and its row order, clicks and clearing are
 * checked.
 */
package com.sytanix.makemoneyonline.Browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanix.makemoneyonline.AppTestBase;
import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.Viewpost.PostViewFragment;
import com.sytanix.makemoneyonline.Viewpost.ViewPost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BrowserHistoryTest extends AppTestBase {

    /**
     * Gets a new row view from the list's adapter for the position and reads its Posturl text, so
     * the list needs no layout pass.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.Posturl)).getText().toString();
    }

    private static void finishPage(BrowserActivity browser, String url) {
        WebView webView = (WebView) browser.findViewById(R.id.browserView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /**
     * Clears the history through the menu: the delete item opens a confirmation dialog, and its
     * positive button is then pressed.
     */
    private static void clearHistory(History history) {
        shadowOf(history).clickMenuItem(R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aLinkInAPostOpensTheBrowserAndItsPagesGoIntoHistory() throws Exception {
        MainActivity main = startMain().get();
        ViewPost viewPost = clickRow(main, postList(main), 0, ViewPost.class).get();
        PostViewFragment page = page(viewPost, "5625");
        String link = server.baseUrl() + "/posts/5624";
        WebView post = (WebView) page.getView().findViewById(R.id.viewPost);
        // Gives the link to the post's WebViewClient, as a tap in the page would; the next started
        // activity must be the browser, opened on that link.
        shadowOf(post).getWebViewClient().shouldOverrideUrlLoading(post, link);
        Intent toBrowser = shadowOf(viewPost).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, toBrowser).setup().get();
        assertEquals(link, shadowOf((WebView) browser.findViewById(R.id.browserView)).getLastLoadedUrl());
        finishPage(browser, link);
        // Waits more than a second, because history rows hold times to the second; the two pages
        // then get different times and the newest-first order below is fixed.
        Thread.sleep(1100);
        finishPage(browser, server.baseUrl() + "/posts/5601");

        shadowOf(browser).clickMenuItem(R.id.history);
        History history = Robolectric.buildActivity(History.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        ListView list = (ListView) history.findViewById(R.id.historyList);
        waitFor("history", () -> list.getAdapter().getCount() == 2);
        // Newest first: 5601, the page finished last, is row 0, and the link from the post is row
        // 1.
        assertEquals(server.baseUrl() + "/posts/5601", row(list, 0));
        assertEquals(link, row(list, 1));

        // A click passes the row's URL on in the "url" extra; a long click on row 0 copies its URL
        // to the clipboard instead.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        assertEquals(link, shadowOf(history).getNextStartedActivity().getStringExtra("url"));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.baseUrl() + "/posts/5601", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clearHistory(history);
        waitFor("empty history", () -> list.getAdapter().getCount() == 0);
        assertEquals("History Cleared", ShadowToast.getTextOfLatestToast());
        // A second clear on a list that is already empty must still leave zero rows.
        clearHistory(history);
        waitFor("still empty", () -> list.getAdapter().getCount() == 0);
    }
}
