/*
 * Stores one user profile through UserDao and reads its fields back. insert copies the fields of a
 * UserInfo into a User that always has ID 1 and writes it with insertOrReplace, so a later login
 * overwrites that row instead of adding another. Each getter loads all rows and keeps the value
 * from the last row in list order, and returns "" or 0 when the table is empty. The class keeps no
 * state of its own, so every call must be given the DAO. deleAll empties the table, after which
 * every getter returns its empty default.
 */
package com.ixdevan.meike365.utils;

import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.db.User;
import com.ixdevan.meike365.db.UserDao;

import java.util.List;

/**
 *
 * 数据库工具类
 */

public class GreenDaoUtils {


    /*存入 数据*/
    public void insert(UserDao mUserDao, UserInfo result) {

        String User_ID = result.getUserId();
        String userName = result.getNick();
        int Sex = result.getSex();
        String Phone = result.getPhone();
        String imageUrl = result.getLogo();
        String Shop_Image = result.getShop_image();
        String Shop_name = result.getShop_name();
        String Token = result.getToken();
        int Has_Phone = result.getHas_phone();
        int Has_Shop = result.getHas_shop();
        String shop_id = result.getShop_id();
        String position = result.getPosition();

        User mUser = new User();

        // The fixed key 1 makes every insert target the same row, so each new profile replaces the
        // one stored before it.
        mUser.setID(1L);
        mUser.setUserId(User_ID);
        mUser.setNick(userName);
        mUser.setSex(Sex);
        mUser.setPhone(Phone);
        mUser.setLogo(imageUrl);
        mUser.setShop_image(Shop_Image);
        mUser.setShop_name(Shop_name);
        mUser.setToken(Token);
        mUser.setHas_phone(Has_Phone);
        mUser.setHas_shop(Has_Shop);

        mUser.setShop_id(shop_id);
        mUser.setPosition(position);
        // Fields not copied above stay at their User defaults in the stored row.
        mUserDao.insertOrReplace(mUser);

    }

    /*查询商店的名字*/
    public String getShop_Name(UserDao mUserDao) {

        // Reads the whole table; the loop leaves the last row's value, and an empty table gives
        // "".
        List<User> list = mUserDao.loadAll();
        String shopName = "";
        for (int i = 0; i < list.size(); i++) {

            // With only the row written by insert present, the last row is the only row.
            shopName = list.get(i).getShop_name();
        }
        return shopName;
    }

    /*查询UserID*/
    public String getUser_ID(UserDao mUserDao) {

        // A null userId stored in the row comes back as null, not "", because the default is
        // overwritten by whatever the row holds.
        List<User> list = mUserDao.loadAll();
        String userId = "";
        for (int i = 0; i < list.size(); i++) {

            userId = list.get(i).getUserId();
        }
        return userId;
    }

    /*查询Phone*/
    public String getPhone(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        String phone = "";
        for (int i = 0; i < list.size(); i++) {
            phone = list.get(i).getPhone();
        }
        return phone;
    }

    /*查询userName*/
    public String getNick(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        String nick = "";
        for (int i = 0; i < list.size(); i++) {
            nick = list.get(i).getNick();
        }
        return nick;
    }

    /*查询头像*/
    public String getLogo(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        String logo = "";
        for (int i = 0; i < list.size(); i++) {
            logo = list.get(i).getLogo();
        }
        return logo;
    }

    /*店铺的头像*/
    public String getShop_Image(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        String shopImage = "";
        for (int i = 0; i < list.size(); i++) {
            shopImage = list.get(i).getShop_image();
        }
        return shopImage;
    }

    /*查询Token*/
    public String getToken(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        String token = "";
        for (int i = 0; i < list.size(); i++) {
            // Returns "" before any insert or after deleAll, since no row is left to read.
            token = list.get(i).getToken();
        }
        return token;
    }


    /*查询性别*/
    public int getSex(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        // 0 comes back both for an empty table and for a stored sex of 0, so the two cases cannot
        // be told apart here.
        int sex = 0;
        for (int i = 0; i < list.size(); i++) {
            sex = list.get(i).getSex();
        }
        return sex;
    }

    /*是否有电话*/
    public int getHas_Phone(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        // Same last-row pattern; 0 is also the empty-table result.
        int hasPhone = 0;
        for (int i = 0; i < list.size(); i++) {
            hasPhone = list.get(i).getHas_phone();
        }
        return hasPhone;
    }

    /*是否开过商店*/
    public int getHas_Shop(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        // Same last-row pattern; an empty table and a stored 0 both return 0.
        int hasShop = 0;
        for (int i = 0; i < list.size(); i++) {
            hasShop = list.get(i).getHas_shop();
        }
        return hasShop;
    }

    /*Shop_id*/
    public String getShop_Id(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        String shopId = "";
        for (int i = 0; i < list.size(); i++) {
            shopId = list.get(i).getShop_id();
        }
        return shopId;
    }

    /*Position*/
    public String getPosition(UserDao mUserDao) {

        List<User> list = mUserDao.loadAll();
        String position = "";
        for (int i = 0; i < list.size(); i++) {
            position = list.get(i).getPosition();
        }
        return position;
    }

    /*清空数据*/
    public void deleAll(UserDao mUserDao) {
        // Removes every row, including the one with key 1; the next insert creates it again.
        mUserDao.deleteAll();

    }
}
