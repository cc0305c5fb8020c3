/*
 * Declares the two sides of the post screen's presenter/view split: Presenter takes user actions
 * and load requests keyed by a post id, and View2 is what the presenter calls back with results.
 * Most loads have a matching show method that takes the parsed JSONObject, and most also have an
 * on...Failed hook. View2 also supplies the Context the presenter needs to build its requests.
 */
package com.sytanix.makemoneyonline.Viewpost.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;

public interface PostContract {
    interface Presenter {
        void onAuthorClicked();

        void onPostLoaded(View view);

        void loadAvatarUrl(String postId);

        /**
         * The position is handed back unchanged to showYandexLine or showGoogleLine, so a reply
         * can be matched to its line.
         */
        void loadYandexLine(String postId, int position);

        void loadPostInto(String postId, View target);

        void storeContent(String url, String postId, String content);

        void findImages();

        void loadImage(String link);

        void loadGoogleLine(String postId, int position);

        void updatePostTitle(String url, String postId, String title);

        void loadYandexTitle(String postId);

        void loadStoredTitle(String postId);

        void loadGoogleTitle(String postId);

        void loadOriginalTitle(String postId);

        void loadStoredPost(String postId);
    }

    interface View2 {
        void showAvatarUrl(JSONObject post);

        void showYandexLine(JSONObject post, int position);

        void showPostInView(JSONObject post, View target);

        void showImage(Bitmap bitmap);

        void showError(String message);

        void showPostDetails(View view);

        void showAuthorDialog();

        /**
         * In PostPresenter, findImages calls this; the view gathers the URLs itself.
         */
        void collectImageUrls();

        void showGoogleLine(JSONObject object, int position);

        void showYandexTitle(JSONObject object);

        void showStoredTitle(JSONObject object);

        void showGoogleTitle(JSONObject object);

        void showOriginalTitle(JSONObject object);

        void showStoredPost(JSONObject object);

        void showLoading();

        void hideLoading();

        void onYandexTitleFailed();

        void onStoredTitleFailed();

        void onGoogleTitleFailed();

        void onPostFailed();

        void onYandexLineFailed();

        void onGoogleLineFailed();
        void onStoredPostFailed();

        Context getContext();
    }
}
