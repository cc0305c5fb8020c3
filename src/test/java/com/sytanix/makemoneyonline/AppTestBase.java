package com.sytanix.makemoneyonline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.Mainactivity.RecentFragment;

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
        System.setProperty(VolleySingleton.SERVER_PROPERTY, server.baseUrl());
        VolleySingleton old = ReflectionHelpers.getStaticField(VolleySingleton.class, "instance");
        if (old != null) {
            old.getRequestQueue().stop();
            ReflectionHelpers.setStaticField(VolleySingleton.class, "instance", null);
        }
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
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity as the launcher does and waits for the first page of posts. */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("page one", () -> RecentFragment.posts != null && RecentFragment.posts.size() >= 10);
        return controller;
    }

    public static ListView postList(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
