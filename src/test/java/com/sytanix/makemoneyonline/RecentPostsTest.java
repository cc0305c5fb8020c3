/*
 * Tests the main post list against the server: page one, the error view and its reload button,
 * paging on scroll to the end, pull to refresh, and search. Each test acts through the UI or its
 * listeners. It then waits on the shared static RecentFragment.posts list or on a toast text,
 * because loading finishes later.
 */
package com.sytanix.makemoneyonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.Mainactivity.RecentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RecentPostsTest extends AppTestBase {

    @Test
    public void mainActivityListsPageOne() {
        MainActivity activity = startMain().get();
        ListView list = postList(activity);
        assertEquals(10, RecentFragment.posts.size());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Earn Money Writing Articles: A Beginner's Plan",
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The date shows as the raw "yyyy-MM-dd HH:mm:ss" string, and the views count gets a
        // "Views: " prefix.
        assertEquals("2026-11-30 10:15:00", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("Views: 1790", ((TextView) row.findViewById(R.id.viewsl)).getText().toString());
        assertTrue(RecentFragment.posts.get(0).getThumbUrl().startsWith(server.baseUrl() + "/images/"));
    }

    @Test
    public void serverDownShowsErrorAndReloadLoadsThePage() {
        // The blog is refused before the activity is built, so the first load fails and the error
        // view appears; after the refusal is lifted, reload must bring ten posts and hide it.
        server.refuse("blog", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = activity.findViewById(R.id.errorLoading);
        waitFor("error view", () -> shown(error));
        server.refuse("blog", false);
        activity.findViewById(R.id.reload).performClick();
        waitFor("page one", () -> RecentFragment.posts.size() == 10);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Scrolls the list to its end, as the user does, and lets the idle scroll state through. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row scrolls there. The wait whose condition is always true lets
        // layout run once. Only then is the idle state reported to the scroll listener, which asks
        // for the next page.
        list.setSelection(list.getCount() - 1);
        waitFor("layout", () -> true);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void scrollingToTheEndLoadsNextPagesAndRetriesAFailedOneUntilThereAreNoMore() {
        MainActivity activity = startMain().get();
        ListView list = postList(activity);
        server.refuse("blog", true);
        scrollToEnd(list);
        waitFor("error view", () -> shown(activity.findViewById(R.id.errorLoading)));
        server.refuse("blog", false);
        activity.findViewById(R.id.reload).performClick();
        // The wait accepts any count from 15 up, so a wrong total fails the exact check below with
        // its value. At ten per page that total is 20, and index 10, the first post of page two,
        // is 5615.
        waitFor("page two", () -> RecentFragment.posts.size() >= 15);
        assertEquals(20, RecentFragment.posts.size());
        assertEquals("5615", RecentFragment.posts.get(10).getPostId());
        scrollToEnd(list);
        // Page three brings only five more, making 25; one more scroll gets the "Unable to load
        // more post" toast, and the count stays 25.
        waitFor("page three", () -> RecentFragment.posts.size() == 25);
        scrollToEnd(list);
        waitFor("end of the list", () -> "Unable to load more post".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, RecentFragment.posts.size());
    }

    private static void pullToRefresh(MainActivity activity) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so the test reads
        // it by reflection and calls it as a pull would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
    }

    @Test
    public void pullToRefreshTellsUpToDateOrReloadsNewerPosts() {
        MainActivity activity = startMain().get();
        pullToRefresh(activity);
        // With nothing new, the refresh only shows a toast. After 5626 is added, it shows
        // "Updating posts" and reloads ten posts with 5626 first and its views as "0".
        waitFor("up to date", () -> "Posts are up to date".equals(ShadowToast.getTextOfLatestToast()));
        server.addPost("5626", "A Brand New Post");
        pullToRefresh(activity);
        waitFor("newer post listed", () -> RecentFragment.posts.size() == 10 && "5626".equals(RecentFragment.posts.get(0).getPostId()));
        assertEquals("Updating posts", ShadowToast.getTextOfLatestToast());
        assertEquals("A Brand New Post", RecentFragment.posts.get(0).getTitle());
        assertEquals("0", RecentFragment.posts.get(0).getViews());
    }

    @Test
    public void searchListsTheMatchingPosts() {
        MainActivity activity = startMain().get();
        shadowOf(activity).clickMenuItem(R.id.search);
        // The search dialog's view is an EditText; submitting "Earn Money" leaves the four
        // matching posts in the shared list and in the adapter.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Earn Money");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("search results", () -> RecentFragment.posts.size() == 4);
        for (Post post : RecentFragment.posts) {
            assertTrue(post.getTitle(), post.getTitle().contains("Earn Money"));
        }
        assertEquals(4, postList(activity).getAdapter().getCount());
    }
}
