/*
 * Drives the post screen's translate menu items against the test server and checks what the post's
 * WebView and title show afterwards. Each test opens a post from the main list, picks English or
 * Bangla from the menu and polls with waitFor, because the new text arrives asynchronously. The
 * server's refuse switch makes the Google or Yandex endpoint answer HTTP 503. The tests cover
 * translating through Google, through Yandex alone, through a stored translation with both
 * translators refused, and keeping the untranslated post when nothing can translate it.
 */
package com.sytanix.makemoneyonline.Viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sytanix.makemoneyonline.AppTestBase;
import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.R;

import java.util.regex.Pattern;

import org.junit.Test;

public class TranslationTest extends AppTestBase {
    /**
     * Matches one character of the Bengali block U+0980–U+09FF, so find() fails only when no
     * Bengali letter is left anywhere in the text.
     */
    private static final Pattern BANGLA = Pattern.compile("[\\u0980-\\u09FF]");
    private MainActivity main;

    /**
     * Starts MainActivity once and reuses it for later opens in the same test, as the first test
     * does when it opens post 3 twice. JUnit makes a new instance for each test method, so every
     * test starts it afresh.
     */
    private ViewPost open(int position) {
        if (main == null) {
            main = startMain().get();
        }
        return clickRow(main, postList(main), position, ViewPost.class).get();
    }

    private static String shown(PostViewFragment page) {
        // Robolectric's shadow keeps only the latest loadData call, so this is what the page shows
        // now, not its first load.
        return shadowOf(page.webView).getLastLoadData().data;
    }

    private static void assertInOrder(String text, String... parts) {
        // Each part's first occurrence must lie after the previous part's. The value -1 lets the
        // first part match anywhere. Example: for the parts "a", "b" in "ba", "a" is found at 1,
        // which is more than -1, but "b" is found at 0, which is not more than 1, so the assertion
        // fails.
        int at = -1;
        for (String part : parts) {
            int next = text.indexOf(part);
            assertTrue(part + " after " + at + " in " + text, next > at);
            at = next;
        }
    }

    private static void pause() {
        // About one second of wall-clock time. It separates the first translation from refusing
        // both translators, so the second open must find the English without either of them.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a pause", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void englishTranslatesLineByLineThroughGoogleAndPostsItBack() {
        ViewPost viewPost = open(3);
        PostViewFragment page = page(viewPost, "5622");
        shadowOf(viewPost).clickMenuItem(R.id.translateen);
        waitFor("translation", () -> shown(page).contains("will learn"));
        assertInOrder(shown(page), "this post we best ten online work will learn", "p5622-1.png", "then regularly work do", "good tips");
        assertFalse(BANGLA.matcher(shown(page)).find());
        waitFor("title", () -> "best ten online work".equals(String.valueOf(viewPost.getSupportActionBar().getTitle())));
        assertEquals("best ten online work", page.titleView.getText().toString());
        pause();

        server.refuse("google", true);
        server.refuse("yandex", true);
        ViewPost again = open(3);
        PostViewFragment storedPage = page(again, "5622");
        shadowOf(again).clickMenuItem(R.id.translateen);
        waitFor("stored translation", () -> shown(storedPage).contains("will learn"));
        waitFor("stored title", () -> "best ten online work".equals(storedPage.titleView.getText().toString()));
        assertInOrder(shown(storedPage), "will learn", "p5622-1.png", "regularly", "good tips");
    }

    @Test
    public void withoutGoogleYandexTranslatesAndBanglaShowsTheOriginalAgain() {
        server.refuse("google", true);
        ViewPost viewPost = open(7);
        PostViewFragment page = page(viewPost, "5618");
        // Captured before translating so that choosing Bangla can be checked to restore exactly
        // this HTML.
        String original = shown(page);
        shadowOf(viewPost).clickMenuItem(R.id.translateen);
        waitFor("translation", () -> shown(page).contains("new tips"));
        assertInOrder(shown(page), "blog from money income", "p5618-1.png", "then regularly", "p5618-2.png", "at home", "new tips");
        assertFalse(BANGLA.matcher(shown(page)).find());
        waitFor("title", () -> "blog from money income".equals(page.titleView.getText().toString()));

        shadowOf(viewPost).clickMenuItem(R.id.translatebn);
        waitFor("original", () -> shown(page).equals(original));
        waitFor("original title", () -> "ব্লগ থেকে টাকা আয়".equals(page.titleView.getText().toString()));
    }

    @Test
    public void withNoTranslatorTheOriginalStays() {
        server.refuse("google", true);
        server.refuse("yandex", true);
        // four lines: each translator gives up once all of them have failed
        ViewPost viewPost = open(3);
        PostViewFragment page = page(viewPost, "5622");
        String original = shown(page);
        shadowOf(viewPost).clickMenuItem(R.id.translateen);
        // The content is not expected to change here, so the test waits for the page to stop
        // accepting sentences and only then compares.
        waitFor("fallback to the original", () -> !page.acceptingSentences);
        assertEquals(original, shown(page));
        assertEquals("সেরা দশটি অনলাইন কাজ", page.titleView.getText().toString());
    }
}
