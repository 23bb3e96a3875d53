/*
 * Mutable holder handed between the sign-up steps. UploadShopInfoActivity fills image with the
 * uploaded file's server name and title with the shop name, and posts username and user_img only
 * when username is set.
 */
package com.ixdevan.meike365.bean;

/**
 * 注册时上传的用户与店铺信息
 */
public class DownloadUserInfo {
    private String user_img;  //头像
    private String username;
    private String image;  //店铺图片
    private String title;  //店铺名

    public String getUser_img() {
        return user_img;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
