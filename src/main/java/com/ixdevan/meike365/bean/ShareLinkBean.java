/*
 * Read-only share data: the link plus the title, description and image shown with it.
 */
package com.ixdevan.meike365.bean;

/**
 * 分享链接信息
 */
public class ShareLinkBean {
    private String sharelink;
    private String title;
    private String desc;
    private String image;

    public String getSharelink() {
        return sharelink;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
