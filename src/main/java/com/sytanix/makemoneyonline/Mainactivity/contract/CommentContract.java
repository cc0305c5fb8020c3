package com.sytanix.makemoneyonline.Mainactivity.contract;

import android.content.Context;

import org.json.JSONObject;

/**
 * Contract between a post list and its presenter: pages of posts, the pull-to-refresh check, and
 * the title translations (stored title, then Google, then Yandex).
 */
public interface CommentContract {
    interface ViewContract {
        void showData(JSONObject response);

        void showErrorState();

        void showEmptyState();

        void showErrorMessage(String errorMessage);

        void showAdded(JSONObject response);

        void showUpdatedRetry(JSONObject response, int position, String id);

        void retryDelete(int position, String id);

        void showUpdated(JSONObject response, int position, String id);

        void retryAdd(int position, String translation);

        void showDataWithRetry(JSONObject response, int position, String id);

        void retry(int position, String jsonRes);

        void showLoading();

        void hideLoading();

        void showProgress();

        void hideProgress();

        Context getContext();
    }

    interface PresenterContract {
        /** Loads the first page. */
        void refreshComments(String url);

        /** Loads a following page. */
        void loadPost(String url);

        /** Pull to refresh: fetches the newest ids. */
        void reloadComments(String url);

        /** The title stored on the blog's own server. */
        void deleteCommentAt(String url, int position, String text);

        /** The title from Google's translation. */
        void updateCommentAt(String url, int position, String text);

        /** The title from Yandex's translation. */
        void loadPageAt(String url, int position, String text);

        /** Posts a translated title back to the server. */
        void storeTitle(String url, String postId, String title);
    }
}
