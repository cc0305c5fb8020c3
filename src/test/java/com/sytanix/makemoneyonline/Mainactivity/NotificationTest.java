/*
 * Checks the notification posted when the user backs out of the main screen, and what its tap
 * intent does. The intent is tried in a new viewer and in one that is already open. The ViewPost
 * controller from the first click is kept, so the same intent can be delivered to it with
 * newIntent.
 */
package com.sytanix.makemoneyonline.Mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sytanix.makemoneyonline.AppTestBase;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.Viewpost.ViewPost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotificationTest extends AppTestBase {

    @Test
    public void backingOutPostsTheMostViewedPostWhichOpensAndJoinsAnOpenViewer() {
        MainActivity main = startMain().get();
        ActivityController<ViewPost> open = clickRow(main, postList(main), 0, ViewPost.class);
        main.onBackPressed();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted; its text is post 5622's title, and its saved intent
        // carries 5622 as the "postID" extra.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("সেরা দশটি অনলাইন কাজ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("5622", tap.getStringExtra("postID"));

        ViewPost fromNotification = Robolectric.buildActivity(ViewPost.class, tap).setup().get();
        page(fromNotification, "5622");

        // In the open viewer the post is added as one page after the ten from the list, giving 11
        // pages, and the current page is index 10, the last.
        open.newIntent(tap);
        ViewPager pager = (ViewPager) open.get().findViewById(R.id.viewpager);
        assertEquals(11, pager.getAdapter().getCount());
        page(open.get(), "5622");
        assertTrue(pager.getCurrentItem() == 10);
    }
}
