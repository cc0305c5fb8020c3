/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here), under the short member
 * names the app calls. No ad service is reached: an interstitial is never loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads here, so it is never shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
    }

    /** Loads an ad: there is none to load. */
    public void a(AdRequest request) {
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
