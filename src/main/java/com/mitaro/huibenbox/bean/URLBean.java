/*
 * Holds a url string with two int codes, category and card_type, as a mutable value object with
 * getters, setters, two constructors and a toString.
 */
package com.mitaro.huibenbox.bean;

public class URLBean {
    private String url;
    private int category;
    private int card_type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    /**
     * Stores all three values as given, with no checks, so a null url or any int is kept.
     */
    public URLBean(String url, int category, int card_type) {
        this.url = url;
        this.category = category;
        this.card_type = card_type;
    }

    /**
     * Leaves url null and both ints at 0 until the setters are called.
     */
    public URLBean() {

    }

    @Override
    public String toString() {
        return "URLBean{" +
                "url='" + url + '\'' +
                ", category=" + category +
                ", card_type=" + card_type +
                '}';
    }
}
