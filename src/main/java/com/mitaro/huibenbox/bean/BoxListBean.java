/*
 * Holds one box row: its name, image, author, purchase link and summary text. It also holds
 * references to a level, an animation, a warm-up and four test-school records, plus an app display
 * flag. Every reference is kept as a String and is not resolved here, so a caller that needs the
 * level must look it up itself, for instance by matching box_level against a BoxLevelBean id.
 */
package com.mitaro.huibenbox.bean;

import java.io.Serializable;

/**
 * 录屏录音绘本盒子 盒子Bean
 *
 * @describe:{
 * \param box_id,"盒子表id"
 * \param box_name,"盒子名"
 * \param box_mainImg,"盒子展示图"
 * \param box_author,"盒子作者"
 * \param buy_url,"盒子购买链接"
 * \param box_content,"绘本简述"
 * \param box_level,"等级ID"
 * \param animation,"盒子宣传动画ID"
 * \param warmup,"热身课ID"
 * \param smallschoola,"测试学校a表ID"
 * \param smallschoolb,"测试学校b表ID"
 * \param smallschoolc,"测试学校c表ID"
 * \param smallschoold，"测试学校d表ID"
 * \param appShow，"APP端是否展示"
 * }
 */

public class BoxListBean implements Serializable {

    /**
     * Only the implicit no-arg constructor exists, so every String field starts null and appShow
     * starts false until set.
     */
    private String box_id;
    private String box_name;
    private String box_mainImg;
    private String box_author;
    private String buy_url;
    private String box_content;
    /**
     * This holds an ID string, not a BoxLevelBean, and nothing here checks that it matches an
     * existing level.
     */
    private String box_level;
    private String warmup;
    private String animation;
    /**
     * The four smallschool fields are independent Strings; nothing ties them together or requires
     * any of them to be set.
     */
    private String smallschoola;
    private String smallschoolb;
    private String smallschoolc;
    private String smallschoold;
    /**
     * This is a primitive boolean, so an unset value reads false, the same as an explicit false;
     * there is no separate unknown state.
     */
    private boolean appShow;


    /**
     * The getter is named isAppShow rather than getAppShow, following the JavaBeans convention for
     * boolean properties. Tools that map properties by getter name see a property called appShow.
     */
    public boolean isAppShow() {
        return appShow;
    }

    public void setAppShow(boolean appShow) {
        this.appShow = appShow;
    }

    public String getBox_id() {
        return box_id;
    }

    public void setBox_id(String box_id) {
        this.box_id = box_id;
    }

    public String getBox_name() {
        return box_name;
    }

    public void setBox_name(String box_name) {
        this.box_name = box_name;
    }

    public String getBox_mainImg() {
        return box_mainImg;
    }

    public void setBox_mainImg(String box_mainImg) {
        this.box_mainImg = box_mainImg;
    }

    public String getBox_author() {
        return box_author;
    }

    public void setBox_author(String box_author) {
        this.box_author = box_author;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    public String getBox_content() {
        return box_content;
    }

    public void setBox_content(String box_content) {
        this.box_content = box_content;
    }

    public String getBox_level() {
        return box_level;
    }

    public void setBox_level(String box_level) {
        this.box_level = box_level;
    }

    public String getWarmup() {
        return warmup;
    }

    public void setWarmup(String warmup) {
        this.warmup = warmup;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getSmallschoola() {
        return smallschoola;
    }

    public void setSmallschoola(String smallschoola) {
        this.smallschoola = smallschoola;
    }

    public String getSmallschoolb() {
        return smallschoolb;
    }

    public void setSmallschoolb(String smallschoolb) {
        this.smallschoolb = smallschoolb;
    }

    public String getSmallschoolc() {
        return smallschoolc;
    }

    public void setSmallschoolc(String smallschoolc) {
        this.smallschoolc = smallschoolc;
    }

    public String getSmallschoold() {
        return smallschoold;
    }

    public void setSmallschoold(String smallschoold) {
        this.smallschoold = smallschoold;
    }

    @Override
    public String toString() {
        // String fields are quoted and appShow is not, so a fresh instance prints box_name='null'
        // and appShow=false.
        return "BoxListBean{" +
                "box_id='" + box_id + '\'' +
                ", box_name='" + box_name + '\'' +
                ", box_mainImg='" + box_mainImg + '\'' +
                ", box_author='" + box_author + '\'' +
                ", buy_url='" + buy_url + '\'' +
                ", box_content='" + box_content + '\'' +
                ", box_level='" + box_level + '\'' +
                ", warmup='" + warmup + '\'' +
                ", animation='" + animation + '\'' +
                ", smallschoola='" + smallschoola + '\'' +
                ", smallschoolb='" + smallschoolb + '\'' +
                ", smallschoolc='" + smallschoolc + '\'' +
                ", smallschoold='" + smallschoold + '\'' +
                ", appShow=" + appShow +
                '}';
    }
}
