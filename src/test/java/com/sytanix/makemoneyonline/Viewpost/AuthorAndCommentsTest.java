/*
 * Follows two ways out of a post page. The author dialog's positive action finishes the viewer and
 * opens MainActivity on that author's posts. The comments screen's link spans start the in-app
 * browser. Both tests start from the first row, post 5625, and build each next activity from the
 * intent the previous one started.
 */
package com.sytanix.makemoneyonline.Viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sytanix.makemoneyonline.AppTestBase;
import com.sytanix.makemoneyonline.Browser.BrowserActivity;
import com.sytanix.makemoneyonline.Mainactivity.MainActivity;
import com.sytanix.makemoneyonline.Mainactivity.RecentFragment;
import com.sytanix.makemoneyonline.Post;
import com.sytanix.makemoneyonline.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AuthorAndCommentsTest extends AppTestBase {

    private PostViewFragment openFirstPost(MainActivity main) {
        return page(clickRow(main, postList(main), 0, ViewPost.class).get(), "5625");
    }

    @Test
    public void theAuthorDialogLeadsToTheAuthorsPostsInMainActivity() {
        MainActivity main = startMain().get();
        PostViewFragment page = openFirstPost(main);
        // The dialog icon is later checked for a drawable, so the avatar must have arrived before
        // the author line is clicked.
        waitFor("avatar", () -> page.authorAvatar != null);
        page.getView().findViewById(R.id.postAuthor).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The title is the first and last name joined by one space, and the content is the author
        // description, both read from the page's own fields.
        assertEquals(page.authorFirstName + " " + page.authorLastName, dialog.getTitleView().getText().toString());
        assertEquals(page.authorDescription, dialog.getContentView().getText().toString());
        assertNotNull(((android.widget.ImageView) dialog.getView().findViewById(com.afollestad.materialdialogs.R.id.md_icon)).getDrawable());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Intent toMain = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The viewer finishes as it starts MainActivity. The main screen built from that intent
        // must list only this author's eight posts, in any order.
        assertTrue(page.getActivity().isFinishing());
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        List<String> authorsPosts = Arrays.asList("5603", "5606", "5610", "5611", "5615", "5618", "5624", "5625");
        waitFor("author's posts", () -> RecentFragment.posts.size() == authorsPosts.size());
        for (Post post : RecentFragment.posts) {
            assertTrue(post.getPostId(), authorsPosts.contains(post.getPostId()));
        }
    }

    @Test
    public void commentsAreListedAndTheirLinksOpenTheBrowser() {
        MainActivity main = startMain().get();
        PostViewFragment page = openFirstPost(main);
        // The comments button starts UserComments, which is built here from that intent; post 5625
        // has two comments.
        page.getView().findViewById(R.id.viewcomments).performClick();
        Intent toComments = shadowOf(page.getActivity()).getNextStartedActivity();
        UserComments comments = Robolectric.buildActivity(UserComments.class, toComments).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.commentsList);
        waitFor("comments", () -> list.getAdapter().getCount() == 2);

        // The second comment holds exactly one link; calling its span's onClick starts
        // BrowserActivity with the link's URL in the "url" extra.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(R.id.authorName)).getText().toString().endsWith(" says"));
        TextView content = (TextView) row.findViewById(R.id.commentContent);
        assertTrue(content.getText().toString().contains("read this"));
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        Intent toBrowser = shadowOf(comments).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), toBrowser.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/posts/5601", toBrowser.getStringExtra("url"));
    }
}
