/*
 * Builds a Volley request and adds it to the shared queue inside the constructor; the sender
 * object itself keeps nothing. The response reaches the callback through Volley's delivery, and
 * failures go through ErrorForwarder, which PostStringRequester reuses. Subclasses add headers
 * through the protected constructor.
 */
package com.sytanix.makemoneyonline.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytanix.makemoneyonline.Mainactivity.callback.ResponseCallback;
import com.sytanix.makemoneyonline.VolleySingleton;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a GET for a JSON object as soon as it is built; the JSONObject goes to onSuccess.
 */
public class JsonRequestSender {

    public JsonRequestSender(Context context, ResponseCallback callback, String url) {
        // An empty map adds no headers, like Volley's own default.
        this(context, callback, url, Collections.<String, String>emptyMap());
    }

    protected JsonRequestSender(Context context, final ResponseCallback callback, String url,
                                final Map<String, String> headers) {
        // A null JSON body sends the GET without a body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorForwarder(callback)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The map given replaces Volley's default headers for this request.
                return headers;
            }
        };
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }

    static class ErrorForwarder implements Response.ErrorListener {
        private final ResponseCallback callback;

        ErrorForwarder(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // String.valueOf gives "null" for a null error, otherwise the error's toString: its
            // class name, then ": " and the message if it has one.
            callback.onError(String.valueOf(error));
        }
    }
}
