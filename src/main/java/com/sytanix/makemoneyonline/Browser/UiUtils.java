/*
 * Static helpers: one tints a menu item's icon with a color resource, the other reads a boolean
 * flag from the private "androidhive" preferences file, giving false when the key is absent.
 */
package com.sytanix.makemoneyonline.Browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

public class UiUtils {

    public static String defaultText = "";


    public static void tintMenuIcon(Context context, MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();
        if (normalDrawable != null) {
            // mutate gives this icon its own drawable state, so the filter does not tint other
            // views that use the same resource.
            normalDrawable.mutate();
            normalDrawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static boolean getSharedBoolean(final Context context, final String key) {
        final SharedPreferences prefs = context.getSharedPreferences("androidhive",
                Context.MODE_PRIVATE);
        boolean b = prefs.getBoolean(key, false);
        return b;
    }
}
