package com.sytanix.makemoneyonline.util;

import java.util.Random;

/**
 * Picks the key for the Yandex translation requests. The app's real keys are not part of this
 * source: these are placeholders.
 */
public class ApiKeyPicker {
    private static final String[] KEYS = {"placeholder-key-1", "placeholder-key-2", "placeholder-key-3"};
    public static String defaultKey = KEYS[0];

    public static String getRandomKey() {
        // Each call builds a new Random and picks one of the keys uniformly; defaultKey starts as
        // the first.
        return KEYS[new Random().nextInt(KEYS.length)];
    }
}
