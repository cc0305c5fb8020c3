/*
 * Tests ViewPost and its PostViewFragment pages. It covers what a page shows and records as
 * viewed, its error view, copy and share, the image zoom screen, hidden ads and the images-off
 * setting. Each test opens a post from the main list and waits for its page by post id. Only then
 * does it read text views, the WebView's loaded data or the intents the viewer starts.
 */
package com.sytanix.makemoneyonline.Viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sytanix.makemoneyonline.AppTestBase;
import com.sytanix.makemoneyonline.DataBase.ViewedPostProvider;
import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.Viewpost.imageview.ZoomImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostViewTest extends AppTestBase {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void clickOpensThePostAndSwipingBackLoadsThePageShown() {
        MainActivity main = startMain().get();
        ViewPost viewPost = clickRow(main, postList(main), 2, ViewPost.class).get();
        // Swiped back at once: page 3 is removed before its answers arrive.
        ViewPager pager = (ViewPager) viewPost.findViewById(R.id.viewpager);
        // Moves to index 1 at once, before row 2's page has loaded; the page for 5623 must still
        // fill in, and the page at index 1 must load too.
        pager.setCurrentItem(1);
        PostViewFragment opened = page(viewPost, "5623");
        View root = opened.getView();
        assertEquals("Selling Photos Online for Extra Cash", text(root, R.id.viewtitle));
        assertTrue(text(root, R.id.postAuthor), text(root, R.id.postAuthor).startsWith("Posted by: "));
        assertEquals("Views: 1510", text(root, R.id.views));
        assertEquals("1 responses to this post", text(root, R.id.rspns));
        // The HTML the WebView last loaded must refer to the post's own image under /images/.
        assertTrue(shadowOf(opened.webView).getLastLoadData().data.contains("/images/p5623-1.png"));

        // Opening a page records it once in the viewed store; the query filters on postid, so
        // other rows don't count.
        Cursor viewed = viewPost.getContentResolver().query(ViewedPostProvider.CONTENT_URI, null, "postid='5623'", null, null);
        assertEquals(1, viewed.getCount());

        // Index 1 holds row 1's post, 5624, whose title is in Bengali; it too gets one viewed row.
        PostViewFragment shown = page(viewPost, "5624");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("ব্লগিং এর নতুন টিপস", text(shown.getView(), R.id.viewtitle));
        assertEquals("Views: 1670", text(shown.getView(), R.id.views));
        viewed = viewPost.getContentResolver().query(ViewedPostProvider.CONTENT_URI, null, "postid='5624'", null, null);
        assertEquals(1, viewed.getCount());
    }

    @Test
    public void serverDownShowsThePostsErrorViewAndReloadLoadsIt() {
        MainActivity main = startMain().get();
        // The refusal starts after the list has loaded, so only the post's request fails and the
        // viewer shows its own error view; that view's reload loads 5625 and hides the error view.
        server.refuse("blog", true);
        ViewPost viewPost = clickRow(main, postList(main), 0, ViewPost.class).get();
        View error = viewPost.findViewById(R.id.errorLoading);
        waitFor("error view", () -> shown(error));
        server.refuse("blog", false);
        error.findViewById(R.id.reload).performClick();
        PostViewFragment first = page(viewPost, "5625");
        assertEquals("Views: 1790", text(first.getView(), R.id.views));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void copyPutsThePlainTextOnTheClipboardAndShareSendsAChooser() {
        MainActivity main = startMain().get();
        ViewPost viewPost = clickRow(main, postList(main), 0, ViewPost.class).get();
        PostViewFragment first = page(viewPost, "5625");
        shadowOf(viewPost).clickMenuItem(R.id.copyNote);
        ClipboardManager clipboard = (ClipboardManager) viewPost.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard gets the page's plainContent; more than twenty characters with no '<'
        // shows that the markup was removed.
        assertEquals(first.plainContent, copied);
        assertTrue(copied.length() > 20 && !copied.contains("<"));

        first.getView().findViewById(R.id.fab_send).performClick();
        // The share button wraps a text intent in ACTION_CHOOSER; the inner EXTRA_TEXT starts with
        // the title and ends with the post URL.
        Intent chooser = shadowOf(viewPost).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Earn Money Writing Articles") && shared.endsWith(server.baseUrl() + "/posts/5625"));
    }

    @Test
    public void tappingAnImageOpensTheZoomViewAtThatImageAndATapClosesIt() {
        MainActivity main = startMain().get();
        ViewPost viewPost = clickRow(main, postList(main), 0, ViewPost.class).get();
        PostViewFragment first = page(viewPost, "5625");
        String second = server.baseUrl() + "/images/p5625-2.png";
        // A link to the post's second image goes to the WebViewClient. The viewer then starts
        // ZoomImageView on the post's two images, opened at index 1, that image.
        shadowOf(first.webView).getWebViewClient().shouldOverrideUrlLoading(first.webView, second);
        Intent zoom = shadowOf(viewPost).getNextStartedActivity();
        ZoomImageView zoomView = Robolectric.buildActivity(ZoomImageView.class, zoom).setup().get();
        ViewPager pager = (ViewPager) zoomView.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The image is taken from the pager's last child. A down and an up at the same point, 50
        // ms apart, make a tap, which must finish the zoom screen.
        ImageViewTouch image = (ImageViewTouch) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.large_image);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor("zoom view closed", zoomView::isFinishing);
    }

    @Test
    public void adsWithNoFillAreHidden() {
        MainActivity main = startMain().get();
        // The list's natived view, and then the post's adView and adViewExtra, are each awaited
        // until they are GONE.
        waitFor("list ad hidden", () -> main.findViewById(R.id.natived).getVisibility() == View.GONE);
        ViewPost viewPost = clickRow(main, postList(main), 0, ViewPost.class).get();
        View root = page(viewPost, "5625").getView();
        waitFor("post ads hidden", () -> root.findViewById(R.id.adView).getVisibility() == View.GONE
                && root.findViewById(R.id.adViewExtra).getVisibility() == View.GONE);
    }

    @Test
    public void withImagesOffThePostBlocksNetworkImages() {
        MainActivity main = startMain().get();
        // Used before the post opens, the imageLoad item makes the page block network images and
        // puts a "max-width: 30%" style into the loaded HTML.
        shadowOf(main).clickMenuItem(R.id.imageLoad);
        ViewPost viewPost = clickRow(main, postList(main), 0, ViewPost.class).get();
        PostViewFragment first = page(viewPost, "5625");
        assertTrue(first.webView.getSettings().getBlockNetworkImage());
        assertTrue(shadowOf(first.webView).getLastLoadData().data.contains("max-width: 30%"));
    }
}
