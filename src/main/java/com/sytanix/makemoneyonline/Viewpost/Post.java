package com.sytanix.makemoneyonline.Viewpost;

/**
 * One page of the post viewer. shouldLoad is false for a page that loads only once it is shown.
 */
public class Post {
    private final String title;
    private final String thumbUrl;
    private final String postId;
    /**
     * Fixed when the page is built; a page's loading mode never changes.
     */
    private final boolean load;

    public Post(String title, String thumbUrl, String postId) {
        // A page built this way loads right away.
        this(title, thumbUrl, postId, true);
    }

    public Post(String title, String thumbUrl, String postId, boolean load) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.postId = postId;
        this.load = load;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getPostId() {
        return postId;
    }

    public boolean shouldLoad() {
        return load;
    }
}
