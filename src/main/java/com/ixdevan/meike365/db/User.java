/*
 * One locally stored logged-in user as a greenDAO entity. UserDao maps each field to a column of
 * the USER table and rebuilds instances through the full constructor. ID is the row key: it is
 * null until the first insert, when UserDao writes the new row id back into it.
 */
package com.ixdevan.meike365.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的登录用户(greenDAO实体)
 */
@Entity
public class User {
    @Id
    private Long ID;
    private String userId;
    private String nick;
    /**
     * Primitive ints map to NOT NULL columns and read back as 0 when never set.
     */
    private int sex;
    private String phone;
    private String logo;
    private String shop_image;
    private String shop_name;
    /**
     * The login token is persisted with the rest of the row.
     */
    private String token;
    private int has_phone;
    private int has_shop;
    private String shop_id;
    private String position;

    /**
     * The argument order matches the column order 0 to 12 that UserDao.readEntity reads from the
     * cursor, so reordering either side breaks the mapping.
     */
    public User(Long ID, String userId, String nick, int sex, String phone, String logo,
            String shop_image, String shop_name, String token, int has_phone, int has_shop,
            String shop_id, String position) {
        this.ID = ID;
        this.userId = userId;
        this.nick = nick;
        this.sex = sex;
        this.phone = phone;
        this.logo = logo;
        this.shop_image = shop_image;
        this.shop_name = shop_name;
        this.token = token;
        this.has_phone = has_phone;
        this.has_shop = has_shop;
        this.shop_id = shop_id;
        this.position = position;
    }

    /**
     * No-argument constructor for building an entity and then filling it with setters.
     */
    public User() {
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShop_image() {
        return this.shop_image;
    }

    public void setShop_image(String shop_image) {
        this.shop_image = shop_image;
    }

    public String getShop_name() {
        return this.shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getHas_phone() {
        return this.has_phone;
    }

    public void setHas_phone(int has_phone) {
        this.has_phone = has_phone;
    }

    public int getHas_shop() {
        return this.has_shop;
    }

    public void setHas_shop(int has_shop) {
        this.has_shop = has_shop;
    }

    public String getShop_id() {
        return this.shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
