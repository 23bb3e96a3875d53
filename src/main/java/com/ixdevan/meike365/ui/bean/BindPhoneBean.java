/*
 * Gson fills both fields from the "detail" object; there are no setters.
 */
package com.ixdevan.meike365.ui.bean;

/**
 * 绑定手机号结果
 */
public class BindPhoneBean {
    private String user;
    private String phone;

    public String getUser() {
        return user;
    }

    public String getPhone() {
        return phone;
    }
}
