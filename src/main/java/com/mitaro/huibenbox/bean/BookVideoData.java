/*
 * One video item of a book; VideoActivity plays only the first address in its url.
 */
package com.mitaro.huibenbox.bean;

/**
 * 绘本的视频资源，url 为逗号分隔的地址
 */
public class BookVideoData extends BaseBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
