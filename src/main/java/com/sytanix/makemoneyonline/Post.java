/*
 * Holds one row of a post list, filled field by field through setters after parsing. PostAdapter
 * reads the title, thumbnail, day, time and views, and the viewer reads id, title and thumbnail
 * through PostItem.
 */
package com.sytanix.makemoneyonline;

/**
 * One row of a post list: id, title, thumbnail, views and the date "yyyy-MM-dd HH:mm:ss" with its
 * day and time parts.
 */
public class Post implements PostItem {
    private String id;
    private String title;
    private String thumbUrl;
    /**
     * Kept as text and shown as it arrives, with no number parsing.
     */
    private String views;
    /**
     * Only set: no getter reads it here, so rows use day and time instead.
     */
    private String date;
    private String day;
    private String time;

    public void setPostId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getViews() {
        return views;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public String getPostId() {
        return id;
    }
}
