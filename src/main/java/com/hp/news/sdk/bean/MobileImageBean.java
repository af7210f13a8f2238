package com.hp.news.sdk.bean;

/**
 * One choice of the mobile image setting: its title and its type value.
 */
public class MobileImageBean extends com.news.sdk.bean.MobileImageBean {
}
