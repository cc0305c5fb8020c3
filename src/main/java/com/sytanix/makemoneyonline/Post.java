package com.sytanix.makemoneyonline;

/**
 * One row of a post list: id, title, thumbnail, views and the date "yyyy-MM-dd HH:mm:ss" with its
 * day and time parts.
 */
public class Post implements PostItem {
    private String id;
    private String title;
    private String thumbUrl;
    private String views;
    private String date;
    private String day;
    private String time;

    public void g(String id) {
        this.id = id;
    }

    public String e() {
        return id;
    }

    public void d(String title) {
        this.title = title;
    }

    public String b() {
        return title;
    }

    public void e(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String c() {
        return thumbUrl;
    }

    public void f(String views) {
        this.views = views;
    }

    public String d() {
        return views;
    }

    public void a(String date) {
        this.date = date;
    }

    public void c(String day) {
        this.day = day;
    }

    public void b(String time) {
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
