/*
 * Turns each request a post list makes into one network call and forwards the outcome to the view.
 * Pages, newest ids and stored titles use a plain JSON GET, the two translations use the same GET
 * with a browser User-Agent, and storing a title is a form POST. Only loadPage and loadNewestIds
 * drive indicators, loading and progress respectively, and both hide them on success and on error
 * alike. Title calls hand position and text back unchanged so the view can match each answer to
 * its row. Nothing here tracks or cancels a request once it is sent.
 */
package com.sytanix.makemoneyonline.Mainactivity.presenter;

import com.sytanix.makemoneyonline.Mainactivity.callback.ResponseCallback;
import com.sytanix.makemoneyonline.Mainactivity.contract.CommentContract;
import com.sytanix.makemoneyonline.network.JsonRequestSender;
import com.sytanix.makemoneyonline.network.PostStringRequester;
import com.sytanix.makemoneyonline.network.UserAgentJsonRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the post lists; each network result goes to one show or on...Failed call of the view.
 */
public class CommentPresenter implements CommentContract.PresenterContract {
    /**
     * Each callback below reaches the view through this field.
     */
    CommentContract.ViewContract view;

    public CommentPresenter(CommentContract.ViewContract view) {
        this.view = view;
    }

    @Override
    public void loadPage(String url) {
        view.showLoading();
        new JsonRequestSender(view.getContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The indicator is hidden before the result is shown, so it goes away whether data
                // or the error state follows.
                view.hideLoading();
                view.showData((JSONObject) object);
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                view.showErrorState();
            }
        }, url);
    }

    @Override
    public void loadNextPage(String url) {
        new JsonRequestSender(view.getContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // optJSONArray gives null when "posts" is missing or not an array, so such a
                // response is treated like an empty page; {"posts":[]} also ends in
                // showEmptyState.
                JSONArray posts = ((JSONObject) object).optJSONArray("posts");
                if (posts == null || posts.length() == 0) {
                    view.showEmptyState();
                } else {
                    view.showData((JSONObject) object);
                }
            }

            @Override
            public void onError(String message) {
                // Following pages show no loading indicator, so none is hidden here.
                view.showErrorState();
            }
        }, url);
    }

    @Override
    public void loadNewestIds(String url) {
        view.showProgress();
        new JsonRequestSender(view.getContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                view.hideProgress();
                view.showNewestIds((JSONObject) object);
            }

            @Override
            public void onError(String message) {
                view.hideProgress();
                // Only this method passes the error text on; the others turn an error into a state
                // or a failed callback.
                view.showErrorMessage(message);
            }
        }, url);
    }

    @Override
    public void loadStoredTitle(String url, final int position, final String text) {
        new JsonRequestSender(view.getContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                view.showStoredTitle((JSONObject) object, position, text);
            }

            @Override
            public void onError(String message) {
                // The same position and text go to the failure callback, so the view can move on
                // to the next source for that row.
                view.onStoredTitleFailed(position, text);
            }
        }, url);
    }

    @Override
    public void loadGoogleTitle(String url, final int position, final String text) {
        new UserAgentJsonRequester(view.getContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                view.showGoogleTitle((JSONObject) object, position, text);
            }

            @Override
            public void onError(String message) {
                view.onGoogleTitleFailed(position, text);
            }
        }, url);
    }

    @Override
    public void loadYandexTitle(String url, final int position, final String text) {
        new UserAgentJsonRequester(view.getContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                view.showYandexTitle((JSONObject) object, position, text);
            }

            @Override
            public void onError(String message) {
                view.onYandexTitleFailed(position, text);
            }
        }, url);
    }

    @Override
    public void storeTitle(String url, String postId, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("post_title", title);
        // Sent with every store as the fixed string "true", next to the id and the title.
        params.put("ggl", "true");
        // Both callbacks are empty, so the server's answer and any failure are dropped and the
        // user sees nothing.
        new PostStringRequester(view.getContext(), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(String message) {
            }
        }, url, params);
    }
}
