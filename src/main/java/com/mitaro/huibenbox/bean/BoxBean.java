/*
 * One entry of the old box list: four text fields with plain getters and setters and no other
 * logic.
 */
package com.mitaro.huibenbox.bean;

/**
 * 旧盒子列表的一项
 */
public class BoxBean extends BaseBean {
    private String id;
    private String img_index;
    private String resource_content;
    private String author;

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

    public String getResource_content() {
        return resource_content;
    }

    public void setResource_content(String resource_content) {
        this.resource_content = resource_content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
