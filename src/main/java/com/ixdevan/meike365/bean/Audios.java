/*
 * Read-only course audio item; it has no setters and only private fields, so they can be filled
 * only by reflection-based parsing such as Gson.
 */
package com.ixdevan.meike365.bean;

/**
 * 课程音频
 */
public class Audios {
    private String id;
    private String title;
    /**
     * Kept as a string in the stated UTC pattern; any parsing is left to the reader.
     */
    private String create_time;  //UTC时间 yyyy-MM-dd'T'HH:mm:ss'Z'
    private String img_link;  //封面图
    private int month;  //所属月份
    /**
     * Stays false when the parsed data omits it, the default for a boolean field.
     */
    private boolean most_new;  //是否最新
    private String audio_link;  //音频地址
    private String content;  //文字内容

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImg_link() {
        return img_link;
    }

    public int getMonth() {
        return month;
    }

    public boolean isMost_new() {
        return most_new;
    }

    public String getAudio_link() {
        return audio_link;
    }

    public String getContent() {
        return content;
    }
}
