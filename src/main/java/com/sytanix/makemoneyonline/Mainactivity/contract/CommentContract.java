package com.sytanix.makemoneyonline.Mainactivity.contract;

import android.content.Context;

import org.json.JSONObject;

/**
 * Contract between a post list and its presenter: pages of posts, the pull-to-refresh check, and
 * the title translations (stored title, then Google, then Yandex).
 */
public interface CommentContract {
    interface ViewContract {
        /**
         * Gets the whole response of a page, for the first and for following pages alike.
         */
        void showData(JSONObject response);

        void showErrorState();

        /**
         * Only after a following page that has no posts.
         */
        void showEmptyState();

        /**
         * Only after a failed refresh; carries the error's text.
         */
        void showErrorMessage(String errorMessage);

        void showNewestIds(JSONObject response);

        /**
         * Position and text come back unchanged, so the title lands in its row and a failure can
         * try the next source with the same text.
         */
        void showStoredTitle(JSONObject response, int position, String text);

        void onStoredTitleFailed(int position, String text);

        void showGoogleTitle(JSONObject response, int position, String text);

        void onGoogleTitleFailed(int position, String text);

        void showYandexTitle(JSONObject response, int position, String text);

        void onYandexTitleFailed(int position, String text);

        void showLoading();

        void hideLoading();

        void showProgress();

        void hideProgress();

        /**
         * Used to reach the app's shared request queue.
         */
        Context getContext();
    }

    interface PresenterContract {
        /** Loads a page with the loading view up: the first page, or the page a retry asks for. */
        void loadPage(String url);

        /** Loads a following page. */
        void loadNextPage(String url);

        /** Pull to refresh: fetches the newest ids. */
        void loadNewestIds(String url);

        /** The title stored on the blog's own server. */
        void loadStoredTitle(String url, int position, String text);

        /** The title from Google's translation. */
        void loadGoogleTitle(String url, int position, String text);

        /** The title from Yandex's translation. */
        void loadYandexTitle(String url, int position, String text);

        /** Posts a translated title back to the server. */
        void storeTitle(String url, String postId, String title);
    }
}
