/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here), under the short member
 * names the app calls. No ad service is reached: every load reports "no fill".
 */
package com.google.android.gms.ads;

/**
 * Ad events: a() loaded, a(int) failed to load with an error code, b() opened, c() closed,
 * d() left the application.
 */
public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
