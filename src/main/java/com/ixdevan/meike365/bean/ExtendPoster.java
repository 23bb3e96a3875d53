/*
 * Poster record. Only id and image have setters, so tag and poster are filled by parsing alone;
 * poster carries the poster's ID when the item comes from browsing history.
 */
package com.ixdevan.meike365.bean;

/**
 * 海报
 */
public class ExtendPoster {
    private String id;
    private String image;
    private String tag;  //分类
    private String poster;  //海报ID(浏览记录中)

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }

    public String getPoster() {
        return poster;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
