package com.sytanix.makemoneyonline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.Mainactivity.RecentFragment;
import com.sytanix.makemoneyonline.Viewpost.PostViewFragment;
import com.sytanix.makemoneyonline.Viewpost.ViewPost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.BlogApiServer;

/**
 * Starts the blog API stand-in for each test, points the app at it as its start does, and lets
 * the main looper run while requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BlogApiServer server;

    @Before
    public void startServer() throws Exception {
        server = BlogApiServer.start();
        // Every request of this test goes to this test's server, since the rewriter reads the
        // property per request.
        System.setProperty(VolleySingleton.SERVER_PROPERTY, server.baseUrl());
        // The singleton outlives a test; the old queue's threads are stopped and the field
        // cleared, so getInstance builds a new queue.
        VolleySingleton old = ReflectionHelpers.getStaticField(VolleySingleton.class, "instance");
        if (old != null) {
            old.getRequestQueue().stop();
            ReflectionHelpers.setStaticField(VolleySingleton.class, "instance", null);
        }
        // MainActivity's statics persist across tests in one process; reset so an author list or
        // search does not carry over.
        MainActivity.pendingAuthor = false;
        MainActivity.authorSlug = "";
        MainActivity.searchQuery = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 15 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock limit, separate from the looper clock moved below.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Moves the looper clock 100 ms so delayed posts run and responses delivered to the
            // main thread are handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A short real sleep lets the network threads make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever was posted just as the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity as the launcher does and waits for the first page of posts. */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Ten or more entries in the static list count as the first page.
        waitFor("page one", () -> RecentFragment.posts != null && RecentFragment.posts.size() >= 10);
        return controller;
    }

    public static ListView postList(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Clicks a row of the shown list and starts the activity the click asks for. */
    public static <T extends android.app.Activity> ActivityController<T> clickRow(android.app.Activity activity, ListView list, int position, Class<T> expected) {
        // A row view is built just for the click, so no layout pass is needed.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // The click only records the intent; the activity is started here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The post viewer's page that shows the given post, once it has loaded. */
    public static PostViewFragment page(ViewPost viewPost, String postId) {
        PostViewFragment[] found = new PostViewFragment[1];
        waitFor("post " + postId, () -> {
            for (Fragment fragment : viewPost.getSupportFragmentManager().getFragments()) {
                // Every fragment of the viewer is taken to be a page; any other kind throws
                // ClassCastException.
                PostViewFragment page = (PostViewFragment) fragment;
                // Both the id and the loaded flag must match.
                if (postId.equals(page.postId) && page.isPostLoaded) {
                    found[0] = page;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
