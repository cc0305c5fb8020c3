package com.sytanix.makemoneyonline;

/**
 * A post as the post viewer reads it from the shared list.
 */
public interface PostItem {
    /**
     * Post lists and the viewer share posts through these three getters only.
     */
    String getTitle();

    String getThumbUrl();

    String getPostId();
}
