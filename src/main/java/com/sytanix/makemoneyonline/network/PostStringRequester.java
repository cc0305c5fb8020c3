/*
 * Builds a Volley StringRequest that POSTs the given parameters and adds it to the shared queue
 * inside the constructor, reporting the response text or the error string to the callback.
 */
package com.sytanix.makemoneyonline.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sytanix.makemoneyonline.Mainactivity.callback.ResponseCallback;
import com.sytanix.makemoneyonline.VolleySingleton;

import java.util.Map;

/**
 * Sends a form POST of the given parameters as soon as it is built; the response text goes to
 * onSuccess.
 */
public class PostStringRequester {

    public PostStringRequester(Context context, final ResponseCallback callback, String url,
                               final Map<String, String> params) {
        // Volley encodes getParams as an application/x-www-form-urlencoded body in UTF-8.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }
                }, new JsonRequestSender.ErrorForwarder(callback)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map when it builds the body, later and on a network thread, so
                // the caller must not change it after construction.
                return params;
            }
        };
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }
}
