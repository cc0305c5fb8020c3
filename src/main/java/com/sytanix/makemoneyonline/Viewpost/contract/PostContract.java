package com.sytanix.makemoneyonline.Viewpost.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;

/**
 * Contract between the post screen and its presenter.
 */
public interface PostContract {
    interface Presenter {
        void onBackPressed();

        void onItemClicked(View view);

        void loadPost(String postId);

        void loadPostAt(String postId, int position);

        void loadPostInto(String postId, View target);

        void submitComment(String url, String postId, String comment);

        void onNextPressed();

        void loadImage(String link);

        void loadRelatedPost(String postId, int position);

        void updatePostTitle(String url, String postId, String title);

        void likePost(String postId);

        void dislikePost(String postId);

        void reportPost(String postId);

        void loadAuthor(String postId);

        void loadComments(String postId);
    }

    /**
     * Every network outcome in the presenter ends in one of these show or on...Failed calls.
     */
    interface View2 {
        void showPost(JSONObject post);

        void showPostAt(JSONObject post, int position);

        /**
         * Renders the post into the given view rather than the default post area.
         */
        void showPostInView(JSONObject post, View target);

        void showImage(Bitmap bitmap);

        void showError(String message);

        void highlightView(View view);

        void navigateBack();

        void navigateNext();

        void showRelatedPost(JSONObject object, int position);

        void showLikeResult(JSONObject object);

        void showDislikeResult(JSONObject object);

        void showReportResult(JSONObject object);

        void showAuthorInfo(JSONObject object);

        void showComments(JSONObject object);

        /**
         * showLoading and hideLoading should come in pairs; the presenter calls hideLoading on the
         * success paths.
         */
        void showLoading();

        void hideLoading();

        void onLikeFailed();

        void onDislikeFailed();

        void onReportFailed();

        void onPostFailed();

        void onPostLoadFailed();

        void onRelatedFailed();
        void onCommentsFailed();

        /**
         * Context used by the presenter to build requests and reach the image loader.
         */
        Context getContext();
    }
}
