/*
 * Connects the post view (View2) to the network layer. Each load method builds a request object
 * with the view's Context, an anonymous ResponseCallback and the post id. On success, the callback
 * casts the result to JSONObject and passes it to the matching show method. On failure, it calls
 * showError and usually a method-specific failure hook. The two write methods post form parameters
 * to a caller-supplied URL and report only errors. loadImage instead uses Volley's shared
 * ImageLoader and passes a Bitmap.
 */
package com.sytanix.makemoneyonline.Viewpost.presenter;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sytanix.makemoneyonline.Mainactivity.callback.ResponseCallback;
import com.sytanix.makemoneyonline.VolleySingleton;
import com.sytanix.makemoneyonline.Viewpost.contract.PostContract;
import com.sytanix.makemoneyonline.network.JsonRequestSender;
import com.sytanix.makemoneyonline.network.PostStringRequester;
import com.sytanix.makemoneyonline.network.UserAgentJsonRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostPresenter implements PostContract.Presenter {
    /**
     * Every callback reaches the screen through this field, which is fixed at construction.
     */
    PostContract.View2 view;
    /**
     * Holds the latest target given to loadPostInto; the callback uses its own captured target, so
     * a later call does not redirect an earlier reply.
     */
    View anchorView;

    public PostPresenter(PostContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onAuthorClicked() {
        view.showAuthorDialog();
    }

    @Override
    public void onPostLoaded(View view) {
        // The parameter shadows the field, so this.view is needed to reach the View2.
        this.view.showPostDetails(view);
    }

    @Override
    public void loadAvatarUrl(String postId) {

        new JsonRequestSender(view.getContext(),
                new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // Requires the request to deliver a JSONObject; any other type would make this
                // cast throw ClassCastException.
                view.showAvatarUrl((JSONObject) object);

            }

            @Override
            public void onError(String message) {
                view.showError(message);
            }
        }, postId);

    }

    @Override
    public void loadYandexLine(String postId, final int position) {
        new JsonRequestSender(view.getContext(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        view.showYandexLine((JSONObject) object, position);

                    }

                    @Override
                    public void onError(String message) {
                        // showError runs before onYandexLineFailed, so the message is shown even if
                        // the failure handler changes the screen.
                        view.showError(message);
                        view.onYandexLineFailed();
                    }
                }, postId);


    }

    @Override
    public void loadPostInto(String postId, final View target) {
        anchorView = target;
        // The loader is shown before the request starts and hidden in both callbacks.
        view.showLoading();

        new JsonRequestSender(view.getContext(),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        view.hideLoading();
                        view.showPostInView((JSONObject) object, target);
                    }

                    @Override
                    public void onError(String message) {
                        view.showError(message);
                        // The error message appears first, then the loader is hidden, then the
                        // view's failure handling runs.
                        view.hideLoading();
                        view.onPostFailed();
                    }
                }, postId);
    }

    @Override
    public void storeContent(String url, String postId, String content) {
        // Form fields: post_id and post_content, plus the ggl flag.
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("post_content", content);
        // The ggl flag is sent with every stored translation, alongside the post id and content.
        params.put("ggl", "true");

        // Success is not reported; a failure goes to the view's showError.
        new PostStringRequester(view.getContext(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ///do nothing

                    }

                    @Override
                    public void onError(String message) {
                        view.showError(message);
                    }
                }, url, params);

    }

    @Override
    public void findImages() {
        view.collectImageUrls();
    }

    @Override
    public void loadImage(String imageLink) {
        // Uses the app-wide Volley ImageLoader from VolleySingleton rather than a new one per
        // call.
        ImageLoader imageLoader = VolleySingleton.getInstance(view.getContext()).getImageLoader();
        imageLoader.get(imageLink, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError(error.getMessage());
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                // Volley's ImageLoader may call onResponse immediately with a null bitmap on a
                // cache miss, then again once the image arrives; only the second call is shown.
                if (container.getBitmap() != null) {
                    view.showImage(container.getBitmap());

                }
            }
        });

    }

    @Override
    public void loadGoogleLine(String postId, final int position) {
        // Google translations go through UserAgentJsonRequester rather than
        // JsonRequestSender.
        new UserAgentJsonRequester(view.getContext(),
                new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                view.showGoogleLine((JSONObject) object, position);

            }

            @Override
            public void onError(String message) {
                view.showError(message);
                view.onGoogleLineFailed();
            }
        }, postId);

    }

    @Override
    public void updatePostTitle(String url, String postId, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("post_title", title);
        // Carries the same ggl flag as storeContent, so both writes send matching form fields.
        params.put("ggl", "true");

        // Title updates, like content updates, report only a failure.
        new PostStringRequester(view.getContext(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ///do nothing

                    }

                    @Override
                    public void onError(String message) {
                        view.showError(message);
                    }
                }, url, params);
    }

    @Override
    public void loadYandexTitle(String postId) {
        new JsonRequestSender(view.getContext(),
                new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                view.showYandexTitle((JSONObject) object);

            }

            @Override
            public void onError(String message) {
                view.showError(message);
                view.onYandexTitleFailed();
            }
        }, postId);

    }

    @Override
    public void loadStoredTitle(String postId) {
        new JsonRequestSender(view.getContext(),
                new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                view.showStoredTitle((JSONObject) object);

            }

            @Override
            public void onError(String message) {
                view.showError(message);
                view.onStoredTitleFailed();
            }
        }, postId);

    }

    @Override
    public void loadGoogleTitle(String postId) {
        new UserAgentJsonRequester(view.getContext(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        view.showGoogleTitle((JSONObject) object);

                    }

                    @Override
                    public void onError(String message) {
                        view.showError(message);
                        view.onGoogleTitleFailed();
                    }
                }, postId);

    }

    @Override
    public void loadOriginalTitle(String postId) {
        new JsonRequestSender(view.getContext(),
                new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                view.showOriginalTitle((JSONObject) object);

            }

            @Override
            public void onError(String message) {
                // Unlike the other title loads, a failure here only shows the error; there is no
                // failure hook.
                view.showError(message);
            }
        }, postId);

    }

    @Override
    public void loadStoredPost(String postId) {
        // The loader is hidden on success only; on error it stays up unless onStoredPostFailed hides
        // it.
        view.showLoading();
        new JsonRequestSender(view.getContext(),
                new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The loader is hidden before the post is drawn, so the content is not covered.
                view.hideLoading();
                view.showStoredPost((JSONObject) object);

            }

            @Override
            public void onError(String message) {
                view.showError(message);
                view.onStoredPostFailed();
            }
        }, postId);

    }
}
