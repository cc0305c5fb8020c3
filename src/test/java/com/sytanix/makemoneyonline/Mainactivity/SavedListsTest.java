/*
 * Covers the favourites and viewed lists that MainActivity shows in fvrtList. Posts are saved from
 * ViewPost's menu, each list is opened from the main menu, and rows are opened, removed or
 * counted. Favourites are counted through PostProvider's content URI, so the asserts read the
 * stored rows and not just the adapter. Two tests refuse the "blog" switch before opening a saved
 * post, so its page must be built from the stored row.
 */
package com.sytanix.makemoneyonline.Mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanix.makemoneyonline.AppTestBase;
import com.sytanix.makemoneyonline.DataBase.PostProvider;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.Viewpost.PostViewFragment;
import com.sytanix.makemoneyonline.Viewpost.ViewPost;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SavedListsTest extends AppTestBase {

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Queries every row of the favourites provider and returns the count.
     */
    private int favourites(MainActivity main) {
        Cursor cursor = main.getContentResolver().query(PostProvider.CONTENT_URI, null, null, null, null);
        return cursor.getCount();
    }

    /**
     * The list view only exists after the menu click, so the wait first looks for fvrtList and
     * then for the adapter to reach the expected row count.
     */
    private ListView showList(ActivityController<MainActivity> main, int menuId, int rows) {
        shadowOf(main.get()).clickMenuItem(menuId);
        waitFor("list", () -> main.get().findViewById(R.id.fvrtList) != null);
        ListView list = (ListView) main.get().findViewById(R.id.fvrtList);
        waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void favouritesAreAddedListedOpenedOfflineAndRemoved() throws Exception {
        ActivityController<MainActivity> main = startMain();
        // Saves the posts at rows 0 and 3; before the favourite item is used, each viewer's page
        // is awaited by its id from the shared list.
        for (int position : new int[] {0, 3}) {
            ViewPost viewPost = clickRow(main.get(), postList(main.get()), position, ViewPost.class).get();
            page(viewPost, RecentFragment.posts.get(position).getPostId());
            shadowOf(viewPost).clickMenuItem(R.id.favourite);
            assertEquals("Post added to favourite list", ShadowToast.getTextOfLatestToast());
            // Waits more than a second between the two saves, so their stored times differ and the
            // newer one sorts first.
            Thread.sleep(1100);
        }
        ListView list = showList(main, R.id.favourites, 2);
        // The message is the row's actual date text, so a failure shows what the row said.
        assertTrue(rowText(list, 0, R.id.date), rowText(list, 0, R.id.date).matches("Loved: \\d+ seconds ago"));

        // The older one, 5625 (2 comments), while the last posts loaded have other counts.
        server.refuse("blog", true);
        ViewPost stored = clickRow(main.get(), list, 1, ViewPost.class).get();
        PostViewFragment page = page(stored, "5625");
        // With the blog refused, the views and responses shown come from what was stored with the
        // favourite.
        assertEquals("Views: 1790", ((TextView) page.getView().findViewById(R.id.views)).getText().toString());
        assertEquals("2 responses to this post", ((TextView) page.getView().findViewById(R.id.rspns)).getText().toString());
        // On a post that is already saved, the favouriteSelected item removes it, which leaves one
        // row in the provider.
        shadowOf(stored).clickMenuItem(R.id.favouriteSelected);
        assertEquals(1, favourites(main.get()));

        // Pausing and resuming the main activity makes the list drop the row removed in the
        // viewer.
        main.pause().resume();
        waitFor("one row", () -> list.getAdapter().getCount() == 1);
        // A long click asks for confirmation; the positive button deletes the last row, the list
        // empties, and the noHistory view becomes visible.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("empty list", () -> list.getAdapter().getCount() == 0);
        assertEquals(0, favourites(main.get()));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.noHistory).getVisibility());
    }

    @Test
    public void aNewPostWithNoViewsYetOpensFromFavourites() {
        // The added post 5626 becomes row 0. Its favourite is later opened with the blog refused,
        // so the title must come from the stored row.
        server.addPost("5626", "A Brand New Post");
        ActivityController<MainActivity> main = startMain();
        ViewPost viewPost = clickRow(main.get(), postList(main.get()), 0, ViewPost.class).get();
        page(viewPost, "5626");
        shadowOf(viewPost).clickMenuItem(R.id.favourite);
        server.refuse("blog", true);
        ViewPost stored = clickRow(main.get(), showList(main, R.id.favourites, 1), 0, ViewPost.class).get();
        PostViewFragment page = page(stored, "5626");
        assertEquals("A Brand New Post", ((TextView) page.getView().findViewById(R.id.viewtitle)).getText().toString());
    }

    @Test
    public void viewedPostsAreListedNewestFirstAndOpen() throws Exception {
        ActivityController<MainActivity> main = startMain();
        // The viewer for row 1 is not awaited; opening it is enough for it to appear as the older
        // viewed row.
        clickRow(main.get(), postList(main.get()), 1, ViewPost.class);
        Thread.sleep(1100);
        ViewPost third = clickRow(main.get(), postList(main.get()), 2, ViewPost.class).get();
        page(third, "5623");
        ListView list = showList(main, R.id.viewed, 2);
        assertEquals("Selling Photos Online for Extra Cash", rowText(list, 0, R.id.title));
        assertEquals("ব্লগিং এর নতুন টিপস", rowText(list, 1, R.id.title));
        assertTrue(rowText(list, 0, R.id.date).startsWith("Viewed: "));
        ViewPost reopened = clickRow(main.get(), list, 0, ViewPost.class).get();
        // A post reopened from the viewed list carries the "viewed" extra, and its pager holds
        // only that one post.
        assertTrue(reopened.getIntent().getBooleanExtra("viewed", false));
        assertEquals(1, ((ViewPager) reopened.findViewById(R.id.viewpager)).getAdapter().getCount());
        page(reopened, "5623");
    }
}
