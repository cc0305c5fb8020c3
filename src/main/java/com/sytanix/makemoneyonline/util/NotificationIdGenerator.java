package com.sytanix.makemoneyonline.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives every notification an id of its own, so a new one does not replace an earlier one.
 */
public class NotificationIdGenerator {
    private static final AtomicInteger lastId = new AtomicInteger();

    public static int nextId() {
        // The first id is 1; numbering starts again at 1 in a new process.
        return lastId.incrementAndGet();
    }
}
