package com.sytanix.makemoneyonline.network;

import android.content.Context;

import com.sytanix.makemoneyonline.Mainactivity.callback.ResponseCallback;

import java.util.Collections;

/**
 * The same GET as JsonRequestSender, sent with a browser's User-Agent, as the translation service
 * expects.
 */
public class UserAgentJsonRequester extends JsonRequestSender {
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 7.1.1) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/60.0.3112.107 Mobile Safari/537.36";

    public UserAgentJsonRequester(Context context, ResponseCallback callback, String url) {
        // Uses the protected constructor; User-Agent is the only header this class adds.
        super(context, callback, url, Collections.singletonMap("User-Agent", USER_AGENT));
    }
}
