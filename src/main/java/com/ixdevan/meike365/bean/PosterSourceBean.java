/*
 * Holds one poster caption, read through getText.
 */
package com.ixdevan.meike365.bean;

/**
 * 海报文案
 */
public class PosterSourceBean {
    private String text;

    public String getText() {
        return text;
    }
}
