/*
 * Wraps the private "settings" preferences file, with typed getters that have defaults (English
 * false, swipe true, swipe count 0) and setters that write through apply(). The image-load flag is
 * kept in the default preferences instead.
 */
package com.sytanix.makemoneyonline.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: English titles and posts, and the swipe hint of the post viewer.
 */
public class PreferenceStore {
    private static final String ENGLISH = "english";
    private static final String SWIPE = "swipe";
    private static final String SWIPE_COUNT = "swipeCount";
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isEnglish() {
        return preferences.getBoolean(ENGLISH, false);
    }

    public void setEnglish(boolean english) {
        // apply() changes the in-memory values at once and writes to disk later, so a read right
        // after a set already sees the new value.
        preferences.edit().putBoolean(ENGLISH, english).apply();
    }

    public boolean isSwipe() {
        return preferences.getBoolean(SWIPE, true);
    }

    public void setSwipe(boolean swipe) {
        preferences.edit().putBoolean(SWIPE, swipe).apply();
    }

    public int getSwipeCount() {
        return preferences.getInt(SWIPE_COUNT, 0);
    }

    public void setSwipeCount(int count) {
        preferences.edit().putInt(SWIPE_COUNT, count).apply();
    }
}
