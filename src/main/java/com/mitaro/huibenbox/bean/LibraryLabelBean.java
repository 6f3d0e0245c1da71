/*
 * One hot search keyword, held as a single string with a getter and setter.
 */
package com.mitaro.huibenbox.bean;

/**
 * 热门搜索词
 */
public class LibraryLabelBean extends BaseBean {
    private String keyword_name;

    public String getKeyword_name() {
        return keyword_name;
    }

    public void setKeyword_name(String keyword_name) {
        this.keyword_name = keyword_name;
    }
}
