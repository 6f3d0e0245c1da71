/*
 * Plain serializable record of ten String fields, each with a getter and setter that do no
 * validation, plus a toString that prints every field for logging.
 */
package com.mitaro.huibenbox.ar;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
 * removing or renaming fields changes it, and instances serialized earlier will no longer read
 * back.
 */
public class ARInfo implements Serializable{


    /**
     * Every field, counts and times included, is kept as a String exactly as set; nothing here
     * parses or checks its format, and unset fields stay null.
     */
    private String id;
    private String ARtext;
    private String createTime;
    private String ARName;
    private String imgUrl;
    /**
     * openNums is text, not a number, so it must be parsed before comparing or adding, and it may
     * be null.
     */
    private String openNums;
    private String status;
    private String reservedCode;

    private String videoUrl;

    private String absolutelyUrl;


    public String getId() {
        return id;
    }

    /**
     * Setters accept any value, null included, and store the reference unchanged.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getARtext() {
        return ARtext;
    }

    public void setARtext(String ARtext) {
        this.ARtext = ARtext;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getARName() {
        return ARName;
    }

    public void setARName(String ARName) {
        this.ARName = ARName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOpenNums() {
        return openNums;
    }

    public void setOpenNums(String openNums) {
        this.openNums = openNums;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReservedCode() {
        return reservedCode;
    }

    public void setReservedCode(String reservedCode) {
        this.reservedCode = reservedCode;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAbsolutelyUrl() {
        return absolutelyUrl;
    }

    public void setAbsolutelyUrl(String absolutelyUrl) {
        this.absolutelyUrl = absolutelyUrl;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints the same as the literal
        // four-letter string: status null gives status='null'.
        return "ARInfo{" +
                "id='" + id + '\'' +
                ", ARtext='" + ARtext + '\'' +
                ", createTime='" + createTime + '\'' +
                ", ARName='" + ARName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", openNums='" + openNums + '\'' +
                ", status='" + status + '\'' +
                ", reservedCode='" + reservedCode + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", absolutelyUrl='" + absolutelyUrl + '\'' +
                '}';
    }
}
