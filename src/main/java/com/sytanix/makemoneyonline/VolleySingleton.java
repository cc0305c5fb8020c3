/*
 * Lazily builds one RequestQueue and an ImageLoader on that same queue, with an in-memory bitmap
 * cache. The queue's HTTP stack rewrites each URL just before sending, reading the system property
 * every time, so setting or clearing it changes later requests without rebuilding the queue.
 */
package com.sytanix.makemoneyonline;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue and image loader. When the system property makemoneyonline.server
 * is set (for example "http://127.0.0.1:8080"), every request keeps its path and query and is sent
 * to that server instead; unset, URLs are left as they are.
 */
public class VolleySingleton {
    public static final String SERVER_PROPERTY = "makemoneyonline.server";
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                // Read per request rather than once at construction.
                String server = System.getProperty(SERVER_PROPERTY);
                if (server == null) {
                    return originalUrl;
                }
                Uri uri = Uri.parse(originalUrl);
                String query = uri.getEncodedQuery();
                return server + uri.getEncodedPath() + (query == null ? "" : "?" + query);
            }
        }));
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // Without a sizeOf override, LruCache counts entries, so at most 40 bitmaps are kept,
            // keyed by whatever key ImageLoader passes in.
            private final LruCache<String, Bitmap> cache = new LruCache<>(40);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is reduced to the application context, which the queue
            // keeps for the life of the process.
            instance = new VolleySingleton(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
