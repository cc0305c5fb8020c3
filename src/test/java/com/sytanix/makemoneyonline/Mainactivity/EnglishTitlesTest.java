/*
 * Switches the list to English titles and checks where each title comes from, turning the server's
 * "google" and "yandex" switches off in turn. Both tests read the shared static
 * RecentFragment.posts list. Before each assert they wait for that list to be replaced by a
 * complete one.
 */
package com.sytanix.makemoneyonline.Mainactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sytanix.makemoneyonline.AppTestBase;
import com.sytanix.makemoneyonline.Post;
import com.sytanix.makemoneyonline.R;

import java.util.List;

import org.junit.Test;

public class EnglishTitlesTest extends AppTestBase {

    /**
     * Searches the current list by post id and returns null when the id is not listed.
     */
    private static String title(String postId) {
        for (Post post : RecentFragment.posts) {
            if (post.getPostId().equals(postId)) {
                return post.getTitle();
            }
        }
        return null;
    }

    /** Waits for the list that replaces the shown one to have all its titles. */
    private static void waitForTitles() {
        // Keeps the list object shown now, because the wait compares by identity: only a new list
        // with ten posts and no empty title counts.
        List<Post> shown = RecentFragment.posts;
        waitFor("titles", () -> RecentFragment.posts != shown && RecentFragment.posts.size() == 10
                && RecentFragment.posts.stream().noneMatch(p -> p.getTitle().isEmpty()));
    }

    @Test
    public void englishTitlesComeStoredOrFromGoogleAndAreStored() {
        MainActivity main = startMain().get();
        shadowOf(main).clickMenuItem(R.id.english);
        waitForTitles();
        assertEquals("New Tips for Blogging", title("5624"));
        assertEquals("best ten online work", title("5622"));
        assertEquals("Earn Money Writing Articles: A Beginner's Plan", title("5625"));

        // Waits one second so the translated titles can be posted back before both hosts are
        // refused.
        long end = System.currentTimeMillis() + 1000;
        waitFor("titles posted back", () -> System.currentTimeMillis() > end);
        server.refuse("google", true);
        server.refuse("yandex", true);
        shadowOf(main).clickMenuItem(R.id.recent);
        waitForTitles();
        // Both hosts are refused, so this English title can only come from what the first pass
        // stored.
        assertEquals("best ten online work", title("5622"));
    }

    @Test
    public void withoutGoogleTitlesComeFromYandexAndWithoutBothStayAsTheyWere() {
        server.refuse("google", true);
        MainActivity main = startMain().get();
        shadowOf(main).clickMenuItem(R.id.english);
        waitForTitles();
        assertEquals("mobile with video এডিটিং", title("5620"));

        server.refuse("yandex", true);
        shadowOf(main).clickMenuItem(R.id.recent);
        waitForTitles();
        // With both refused, 5620 falls back to its Bengali title, while 5624 keeps its English
        // one.
        assertEquals("মোবাইল দিয়ে ভিডিও এডিটিং", title("5620"));
        assertEquals("New Tips for Blogging", title("5624"));
    }
}
