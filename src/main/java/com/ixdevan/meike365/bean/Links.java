/*
 * Read-only health link item with getters only; looked counts viewers and stays 0 when the parsed
 * data omits it.
 */
package com.ixdevan.meike365.bean;

/**
 * 养生链接
 */
public class Links {
    private String id;
    private String title;
    private String image;
    private String desc;
    private int looked;  //看过人数
    private String link;  //链接地址

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public int getLooked() {
        return looked;
    }

    public String getLink() {
        return link;
    }
}
