package com.ixdevan.meike365.bean;

/**
 * 海报
 */
public class Posters {
}
