package com.sytanix.makemoneyonline.Mainactivity.callback;

/**
 * Result of one network request: the parsed response, or the error's message.
 */
public interface ResponseCallback {
    /**
     * A JSONObject from the GET senders, a String from the form POST.
     */
    void onSuccess(Object object);

    void onError(String message);
}
