/*
 * Describes one box's detail record. It holds String fields for identity, content, flags and urls,
 * a set of lettered String fields, and a single String quesionList. It also holds an ArrayList of
 * QupeiyinBean, four ArrayLists of PracticeBean lettered a to d, an int read_count, a boolean
 * appShow and a String user_type. The class only stores values: each getter returns the field as
 * held and each setter overwrites it. It applies no validation and no defaults beyond Java's null,
 * 0 and false. toString covers most fields but not the four PracticeBean lists.
 */
package com.mitaro.huibenbox.bean.box;

import com.mitaro.huibenbox.bean.BaseBean;

import java.util.ArrayList;

public class BoxDetailBean extends BaseBean {
    /**
     * is_use, is_del, sort and both time fields are Strings, so comparing sort values compares
     * text, and "10" orders before "9".
     */
    private String box_id;
    private String box_name;
    private String box_mainImg;
    private String box_author;
    private String buy_url;
    private String is_use;
    private String box_content;
    private String create_time;
    private String sort;
    private String top_time;
    private String is_del;

    /**
     * The a to d practice Strings sit beside the aPracticeList to dPracticeList fields below, but
     * nothing in the class ties a string to its list; each is set on its own.
     */
    private String box_level;
    private String warmup;
    private String animation;
    private String smallschoola;
    private String smallschoolb;
    private String smallschoolc;
    private String smallschoold;
    private String a_practice;
    private String b_practice;
    private String c_practice;
    private String d_practice;
    private String onlinepractice;
    private String interestingidubbing;

    /**
     * quesionList is a single String, not a collection, even though it sits with the lists; its
     * accessors keep the same spelling.
     */
    private String quesionList;
    /**
     * Declared as ArrayList rather than List, so callers of the setter must pass an ArrayList; the
     * getter returns the held object, so a caller's edits change this bean.
     */
    private ArrayList<QupeiyinBean> qupeiyinList;
    /**
     * The four PracticeBean lists are null until their setters run, so readers need a null check.
     * Each PracticeBean also carries its own UI state, which travels with this bean.
     */
    private ArrayList<PracticeBean> aPracticeList;
    private ArrayList<PracticeBean> bPracticeList;
    private ArrayList<PracticeBean> cPracticeList;
    private ArrayList<PracticeBean> dPracticeList;

    private String language_level;
    private String between_age;
    /**
     * read_count is an int, so it reads 0 when never set, the same value as a real count of zero.
     */
    private int read_count;
    /**
     * These url Strings, like buy_url, get no format check; a null or empty value is stored and
     * returned unchanged.
     */
    private String silent_url;
    private String dubbing_url;
    private String dubbing_backmusic_url;
    /**
     * Defaults to false; it is read through isAppShow rather than a get-prefixed method.
     */
    private boolean appShow;

    private String user_type;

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

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getBox_content() {
        return box_content;
    }

    public void setBox_content(String box_content) {
        this.box_content = box_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTop_time() {
        return top_time;
    }

    public void setTop_time(String top_time) {
        this.top_time = top_time;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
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

    public String getA_practice() {
        return a_practice;
    }

    public void setA_practice(String a_practice) {
        this.a_practice = a_practice;
    }

    public String getB_practice() {
        return b_practice;
    }

    public void setB_practice(String b_practice) {
        this.b_practice = b_practice;
    }

    public String getC_practice() {
        return c_practice;
    }

    public void setC_practice(String c_practice) {
        this.c_practice = c_practice;
    }

    public String getD_practice() {
        return d_practice;
    }

    public void setD_practice(String d_practice) {
        this.d_practice = d_practice;
    }

    public String getOnlinepractice() {
        return onlinepractice;
    }

    public void setOnlinepractice(String onlinepractice) {
        this.onlinepractice = onlinepractice;
    }

    public String getInterestingidubbing() {
        return interestingidubbing;
    }

    public void setInterestingidubbing(String interestingidubbing) {
        this.interestingidubbing = interestingidubbing;
    }

    public String getQuesionList() {
        return quesionList;
    }

    public void setQuesionList(String quesionList) {
        this.quesionList = quesionList;
    }

    public ArrayList<QupeiyinBean> getQupeiyinList() {
        return qupeiyinList;
    }

    public void setQupeiyinList(ArrayList<QupeiyinBean> qupeiyinList) {
        this.qupeiyinList = qupeiyinList;
    }

    /**
     * The four list accessors put a lower-case letter after get and set, as in getaPracticeList,
     * and callers must use these names exactly.
     */
    public ArrayList<PracticeBean> getaPracticeList() {
        return aPracticeList;
    }

    public void setaPracticeList(ArrayList<PracticeBean> aPracticeList) {
        this.aPracticeList = aPracticeList;
    }

    public ArrayList<PracticeBean> getbPracticeList() {
        return bPracticeList;
    }

    public void setbPracticeList(ArrayList<PracticeBean> bPracticeList) {
        this.bPracticeList = bPracticeList;
    }

    public ArrayList<PracticeBean> getcPracticeList() {
        return cPracticeList;
    }

    public void setcPracticeList(ArrayList<PracticeBean> cPracticeList) {
        this.cPracticeList = cPracticeList;
    }

    public ArrayList<PracticeBean> getdPracticeList() {
        return dPracticeList;
    }

    public void setdPracticeList(ArrayList<PracticeBean> dPracticeList) {
        this.dPracticeList = dPracticeList;
    }

    public String getLanguage_level() {
        return language_level;
    }

    public void setLanguage_level(String language_level) {
        this.language_level = language_level;
    }

    public String getBetween_age() {
        return between_age;
    }

    public void setBetween_age(String between_age) {
        this.between_age = between_age;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public String getSilent_url() {
        return silent_url;
    }

    public void setSilent_url(String silent_url) {
        this.silent_url = silent_url;
    }

    public String getDubbing_url() {
        return dubbing_url;
    }

    public void setDubbing_url(String dubbing_url) {
        this.dubbing_url = dubbing_url;
    }

    public String getDubbing_backmusic_url() {
        return dubbing_backmusic_url;
    }

    public void setDubbing_backmusic_url(String dubbing_backmusic_url) {
        this.dubbing_backmusic_url = dubbing_backmusic_url;
    }

    public boolean isAppShow() {
        return appShow;
    }

    public void setAppShow(boolean appShow) {
        this.appShow = appShow;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * Prints create_time and top_time without quotes, unlike the other Strings, so an unset one
     * appears as create_time=null while box_id appears as box_id='null'. The aPracticeList to
     * dPracticeList fields are omitted, so only qupeiyinList shows up among the collections.
     */
    @Override
    public String toString() {
        return "BoxDetailBean{" +
                "box_id='" + box_id + '\'' +
                ", box_name='" + box_name + '\'' +
                ", box_mainImg='" + box_mainImg + '\'' +
                ", box_author='" + box_author + '\'' +
                ", buy_url='" + buy_url + '\'' +
                ", is_use='" + is_use + '\'' +
                ", box_content='" + box_content + '\'' +
                ", create_time=" + create_time +
                ", sort='" + sort + '\'' +
                ", top_time=" + top_time +
                ", is_del='" + is_del + '\'' +
                ", box_level='" + box_level + '\'' +
                ", warmup='" + warmup + '\'' +
                ", animation='" + animation + '\'' +
                ", smallschoola='" + smallschoola + '\'' +
                ", smallschoolb='" + smallschoolb + '\'' +
                ", smallschoolc='" + smallschoolc + '\'' +
                ", smallschoold='" + smallschoold + '\'' +
                ", a_practice='" + a_practice + '\'' +
                ", b_practice='" + b_practice + '\'' +
                ", c_practice='" + c_practice + '\'' +
                ", d_practice='" + d_practice + '\'' +
                ", onlinepractice='" + onlinepractice + '\'' +
                ", interestingidubbing='" + interestingidubbing + '\'' +
                ", quesionList='" + quesionList + '\'' +
                ", qupeiyinList=" + qupeiyinList +
                ", language_level='" + language_level + '\'' +
                ", between_age='" + between_age + '\'' +
                ", read_count=" + read_count +
                ", silent_url='" + silent_url + '\'' +
                ", dubbing_url='" + dubbing_url + '\'' +
                ", dubbing_backmusic_url='" + dubbing_backmusic_url + '\'' +
                ", appShow=" + appShow +
                ", user_type='" + user_type + '\'' +
                '}';
    }
}
