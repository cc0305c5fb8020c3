/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here), under the short member
 * names the app calls. No ad service is reached: every load reports "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner's place in a layout. A load answers "no fill" on the main thread, after the caller has
 * had the chance to set its listener.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    /**
     * The ad size and unit id attributes are ignored here, unlike the SDK's AdView, which reads
     * them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.a(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
