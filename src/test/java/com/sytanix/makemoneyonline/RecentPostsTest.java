package com.sytanix.makemoneyonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.Mainactivity.RecentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecentPostsTest extends AppTestBase {

    @Test
    public void mainActivityListsPageOne() {
        MainActivity activity = startMain().get();
        ListView list = postList(activity);
        assertEquals(10, RecentFragment.posts.size());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Earn Money Writing Articles: A Beginner's Plan",
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-11-30 10:15:00", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("Views: 1790", ((TextView) row.findViewById(R.id.viewsl)).getText().toString());
        assertTrue(RecentFragment.posts.get(0).c().startsWith(server.baseUrl() + "/images/"));
    }

    @Test
    public void serverDownShowsErrorAndReloadLoadsThePage() {
        server.refuse("blog", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = activity.findViewById(R.id.errorLoading);
        waitFor("error view", () -> shown(error));
        server.refuse("blog", false);
        activity.findViewById(R.id.reload).performClick();
        waitFor("page one", () -> RecentFragment.posts.size() == 10);
        assertEquals(View.GONE, error.getVisibility());
    }
}
