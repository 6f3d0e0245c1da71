/*
 * Holds one audio resource record as plain fields with getters and setters, plus a nested
 * Info1Bean that carries a card type, category, lyrics and url. Nothing is validated or converted:
 * every value except weekday and info_1 is kept as a String exactly as set, including the size
 * fields and spend_minute. Data enters through the all-fields constructor or through the no-arg
 * constructor followed by setters. It leaves through the getters or toString.
 */
package com.mitaro.huibenbox.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize.
 */
public class AudioBean implements Serializable{

    private String author;
    private String between;
    private String between_age;
    private String content;
    private String fstatus;
    private String id;
    private String img_index;
    private String img_index_size;
    private String img_list;
    private String img_list_size;
    private String img_main;
    private String img_main_size;
    /**
     * Nested object rather than a flat string; Info1Bean is Serializable like AudioBean.
     */
    private Info1Bean info_1;
    private String language;
    private String resource_id;
    private String spend_minute;
    private String status;
    private String summary;
    /**
     * This is a primitive int, so it reads 0 rather than null when never set. A record whose
     * weekday really is 0 cannot be told apart from one that never received a value.
     */
    private int weekday;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBetween() {
        return between;
    }

    public void setBetween(String between) {
        this.between = between;
    }

    public String getBetween_age() {
        return between_age;
    }

    public void setBetween_age(String between_age) {
        this.between_age = between_age;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_index() {
        return img_index;
    }

    public void setImg_index(String img_index) {
        this.img_index = img_index;
    }

    public String getImg_index_size() {
        return img_index_size;
    }

    public void setImg_index_size(String img_index_size) {
        this.img_index_size = img_index_size;
    }

    public String getImg_list() {
        return img_list;
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }

    public String getImg_list_size() {
        return img_list_size;
    }

    public void setImg_list_size(String img_list_size) {
        this.img_list_size = img_list_size;
    }

    public String getImg_main() {
        return img_main;
    }

    public void setImg_main(String img_main) {
        this.img_main = img_main;
    }

    public String getImg_main_size() {
        return img_main_size;
    }

    public void setImg_main_size(String img_main_size) {
        this.img_main_size = img_main_size;
    }

    public Info1Bean getInfo_1() {
        return info_1;
    }

    public void setInfo_1(Info1Bean info_1) {
        this.info_1 = info_1;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getSpend_minute() {
        return spend_minute;
    }

    public void setSpend_minute(String spend_minute) {
        this.spend_minute = spend_minute;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    /**
     * Declaring any constructor removes Java's implicit no-arg one, so this must stay next to the
     * all-fields constructor. Deleting it breaks any code that builds an empty instance and fills
     * it through setters.
     */
    public AudioBean(){

    }

    /**
     * Parameters follow field declaration order, and all but two are positional Strings, so
     * swapping two of them still compiles but stores values in the wrong fields. info_1 keeps the
     * very object passed in; it is not copied.
     */
    public AudioBean(String author, String between, String between_age, String content, String fstatus, String id, String img_index, String img_index_size, String img_list, String img_list_size, String img_main, String img_main_size, Info1Bean info_1, String language, String resource_id, String spend_minute, String status, String summary, int weekday) {
        this.author = author;
        this.between = between;
        this.between_age = between_age;
        this.content = content;
        this.fstatus = fstatus;
        this.id = id;
        this.img_index = img_index;
        this.img_index_size = img_index_size;
        this.img_list = img_list;
        this.img_list_size = img_list_size;
        this.img_main = img_main;
        this.img_main_size = img_main_size;
        this.info_1 = info_1;
        this.language = language;
        this.resource_id = resource_id;
        this.spend_minute = spend_minute;
        this.status = status;
        this.summary = summary;
        this.weekday = weekday;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as author='null'.
        // info_1 is unquoted, and because Info1Bean has no toString of its own it prints in
        // Object's default class-name-and-hash form, not as its four fields.
        return "AudioBean{" +
                "author='" + author + '\'' +
                ", between='" + between + '\'' +
                ", between_age='" + between_age + '\'' +
                ", content='" + content + '\'' +
                ", fstatus='" + fstatus + '\'' +
                ", id='" + id + '\'' +
                ", img_index='" + img_index + '\'' +
                ", img_index_size='" + img_index_size + '\'' +
                ", img_list='" + img_list + '\'' +
                ", img_list_size='" + img_list_size + '\'' +
                ", img_main='" + img_main + '\'' +
                ", img_main_size='" + img_main_size + '\'' +
                ", info_1=" + info_1 +
                ", language='" + language + '\'' +
                ", resource_id='" + resource_id + '\'' +
                ", spend_minute='" + spend_minute + '\'' +
                ", status='" + status + '\'' +
                ", summary='" + summary + '\'' +
                ", weekday=" + weekday +
                '}';
    }

    /**
     * Serializable like its enclosing class; its four fields are all plain strings, including url,
     * which is never parsed here.
     */
    public static class Info1Bean implements Serializable {

        /**
         * As a static nested class, Info1Bean holds no reference to an AudioBean, so it can be
         * created and serialized on its own; making it non-static would tie each instance to an
         * outer object. Only the implicit no-arg constructor exists, so all four fields start null
         * until their setters run.
         */
        private String card_type;
        private String category;
        private String lyrics;
        private String url;

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getLyrics() {
            return lyrics;
        }

        public void setLyrics(String lyrics) {
            this.lyrics = lyrics;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
