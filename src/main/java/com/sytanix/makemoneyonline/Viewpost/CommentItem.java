/*
 * Mutable holder for one comment's author name, HTML body and avatar URL, as read by
 * CommentAdapter; each field stays null until its setter runs.
 */
package com.sytanix.makemoneyonline.Viewpost;

public class CommentItem {
    String authorName;
    String content;
    String imageUrl;
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }



    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
