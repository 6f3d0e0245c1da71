/*
 * One carousel slide: an image address, a text and a link address, each a plain string with a
 * getter and setter.
 */
package com.mitaro.huibenbox.bean;

/**
 * 图书馆轮播图的一项
 */
public class LibraryAdBean extends BaseBean {
    private String img_url;
    private String content;
    private String link_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
