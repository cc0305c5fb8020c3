/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here), under the short member
 * names the app calls. No ad service is reached: every load reports "no fill".
 */
package com.google.android.gms.ads;

/**
 * An ad request; its keywords target nothing here.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static class Builder {
        /** Adds a keyword. */
        public Builder a(String keyword) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
