/*
 * Fetches one post with its comments in a single JSON GET and turns each entry of its "comments"
 * array into a CommentItem. The list starts empty and is refreshed once when the answer arrives,
 * and a toast replaces it on failure. The up arrow finishes the screen.
 */
package com.sytanix.makemoneyonline.Viewpost;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.sytanix.makemoneyonline.Mainactivity.callback.ResponseCallback;
import com.sytanix.makemoneyonline.R;
import com.sytanix.makemoneyonline.network.JsonRequestSender;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments of the post in the "postID" extra: author, avatar and content.
 */
public class UserComments extends AppCompatActivity {
    public static boolean logForComment;
    private static final String COMMENTS_URL = "https://api.example/apixyzv1/get_post/?include=comments&id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.comments);
        // The callback adds to this same list, which the adapter was given, then calls
        // notifyDataSetChanged to redraw.
        final ArrayList<CommentItem> comments = new ArrayList<>();
        final CommentAdapter commentAdapter = new CommentAdapter(this, R.layout.comments, comments);
        ((ListView) findViewById(R.id.commentsList)).setAdapter(commentAdapter);
        new JsonRequestSender(getApplicationContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                JSONObject post = ((JSONObject) object).optJSONObject("post");
                // A response without "post" or "comments" leaves the list empty and shows no
                // error.
                JSONArray list = post == null ? null : post.optJSONArray("comments");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject comment = list.optJSONObject(i);
                    CommentItem item = new CommentItem();
                    // optString gives "" for a missing key, so a comment without an avatar gets an
                    // empty image URL.
                    item.setAuthorName(comment.optString("name"));
                    item.setContent(comment.optString("content"));
                    item.setImageUrl(comment.optString("avatar"));
                    comments.add(item);
                }
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(UserComments.this, "Unable to load comments", Toast.LENGTH_SHORT).show();
            }
        }, COMMENTS_URL + getIntent().getStringExtra("postID"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
