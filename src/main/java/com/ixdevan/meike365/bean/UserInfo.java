/*
 * Holds the logged-in user's profile and shop fields as a Serializable bean and mirrors them to
 * SharedPreferences through PreferenceUtil. saveToLocal writes all thirteen fields, loadFromLocal
 * reads the same keys back into them, and clear empties them in memory only. Callers choose the
 * order, for example loading into a fresh instance, changing fields with setters, then saving
 * again.
 */
package com.ixdevan.meike365.bean;

import android.content.Context;

import com.ixdevan.meike365.utils.PreferenceUtil;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * 当前用户信息实体
     */
    private String userId;
    /**
     * Each field maps to a preference key spelled the same in saveToLocal and loadFromLocal, so a
     * new field needs a line in both methods.
     */
    private String nick;
    /**
     * sex, has_phone and has_shop are the only int fields and go through setIntValue and
     * getIntValue, while the other ten go through the string accessors.
     */
    private int sex;
    private String phone;
    private String logo;
    private String shop_image;
    private String token;
    private String shop_name;
    private String shop_id;
    private String position;
    private String valid_time;
    private int has_phone;
    private int has_shop;

    /**
     * Lists every field, token included, in an order that differs from the declaration order.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", nick='" + nick + '\'' +
                ", sex=" + sex +
                ", phone='" + phone + '\'' +
                ", logo='" + logo + '\'' +
                ", has_phone=" + has_phone +
                ", shop_image='" + shop_image + '\'' +
                ", token='" + token + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", has_shop=" + has_shop +
                ", shop_id='" + shop_id + '\'' +
                ", position='" + position + '\'' +
                ", valid_time='" + valid_time + '\'' +
                '}';
    }

    public void setHas_phone(int has_phone) {
        this.has_phone = has_phone;
    }

    public int getHas_phone() {
        return has_phone;
    }

    public int getHas_shop() {
        return has_shop;
    }

    public void setHas_shop(int has_shop) {
        this.has_shop = has_shop;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShop_image() {
        return shop_image;
    }

    public void setShop_image(String shop_image) {
        this.shop_image = shop_image;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    // 保存信息到SharedPreferences文件
    public void saveToLocal(Context context) {
        // Keys are literal field names, so renaming one here without the matching line in
        // loadFromLocal, or after values were already saved, leaves the old stored value unread.
        PreferenceUtil.setStringValue("userId", userId, context);
        PreferenceUtil.setStringValue("nick", nick, context);
        PreferenceUtil.setIntValue("sex", sex, context);
        PreferenceUtil.setStringValue("phone", phone, context);
        PreferenceUtil.setStringValue("logo", logo, context);
        PreferenceUtil.setStringValue("shop_image", shop_image, context);
        PreferenceUtil.setStringValue("shop_name", shop_name, context);
        PreferenceUtil.setStringValue("token", token, context);
        PreferenceUtil.setIntValue("has_phone", has_phone, context);
        PreferenceUtil.setIntValue("has_shop", has_shop, context);
        PreferenceUtil.setStringValue("shop_id", shop_id, context);
        PreferenceUtil.setStringValue("position", position, context);
        PreferenceUtil.setStringValue("valid_time", valid_time, context);
    }

    // 从SharedPreferences文件加载信息
    public void loadFromLocal(Context context) {
        // Each field's current value is passed along with its key and the result replaces the
        // field, so all thirteen fields are reassigned on every load.
        userId = PreferenceUtil.getStringValue("userId", userId, context);
        nick = PreferenceUtil.getStringValue("nick", nick, context);
        sex = PreferenceUtil.getIntValue("sex", sex, context);
        phone = PreferenceUtil.getStringValue("phone", phone, context);
        logo = PreferenceUtil.getStringValue("logo", logo, context);
        shop_image = PreferenceUtil.getStringValue("shop_image", shop_image, context);
        shop_name = PreferenceUtil.getStringValue("shop_name", shop_name, context);
        token = PreferenceUtil.getStringValue("token", token, context);
        has_phone = PreferenceUtil.getIntValue("has_phone", has_phone, context);
        has_shop = PreferenceUtil.getIntValue("has_shop", has_shop, context);
        shop_id = PreferenceUtil.getStringValue("shop_id", shop_id, context);
        position = PreferenceUtil.getStringValue("position", position, context);
        valid_time = PreferenceUtil.getStringValue("valid_time", valid_time, context);
    }

    // 清除登陆信息
    public void clear() {
        // Only the in-memory fields change, with strings set to "" and ints to 0. Stored
        // preferences keep their old values until saveToLocal writes these empty ones over them.
        userId = "";
        nick = "";
        sex = 0;
        phone = "";
        logo = "";
        shop_image = "";
        shop_name = "";
        token = "";
        has_phone = 0;
        has_shop = 0;
        shop_id = "";
        position = "";
        valid_time = "";
    }

}
