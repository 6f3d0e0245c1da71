/*
 * Holds one book-video record: the same descriptive String fields as AudioBean, plus a list of
 * BookVideoData entries and three extra Strings, read_content, img_read and resource_id. It does
 * not extend or share code with AudioBean, so a change to one leaves the other as it was. Values
 * pass through unchanged, and the only behaviour beyond get and set is toString.
 */
package com.mitaro.huibenbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the fields makes older serialized instances
 * unreadable. Serialization also writes every element of data, so BookVideoData must be
 * Serializable too, or writing a non-empty list throws NotSerializableException.
 */
public class BooksVideoBean implements Serializable{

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
    private String language;
    private String spend_minute;
    private String status;
    private String summary;
    /**
     * This is a primitive int, so it reads 0 when never set, the same as an explicit 0.
     */
    private int weekday;
    /**
     * The same List object is stored and returned, with no copy. Changes a caller makes through
     * getData, or to the list it passed in, show up in this bean.
     */
    private List<BookVideoData> data;
    /**
     * read_content, img_read and resource_id are not constructor parameters. They stay null until
     * their setters are called, and toString does not print them.
     */
    private String read_content;
    private String img_read;
    private String resource_id;

    /**
     * This must be declared explicitly, because the 18-argument constructor suppresses the
     * implicit no-arg one. Code that fills an instance through setters depends on it.
     */
    public BooksVideoBean() {
    }

    /**
     * Parameters follow field order up to data. With sixteen positional Strings, a swapped pair
     * compiles and lands in the wrong fields, and data is kept by reference.
     */
    public BooksVideoBean(String author, String between, String between_age, String content, String fstatus, String id, String img_index, String img_index_size, String img_list, String img_list_size, String img_main, String img_main_size, String language, String spend_minute, String status, String summary, int weekday, List<BookVideoData> data) {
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
        this.language = language;
        this.spend_minute = spend_minute;
        this.status = status;
        this.summary = summary;
        this.weekday = weekday;
        this.data = data;
    }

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    public List<BookVideoData> getData() {
        return data;
    }

    public void setData(List<BookVideoData> data) {
        this.data = data;
    }

    public String getRead_content() {
        return read_content;
    }

    public void setRead_content(String read_content) {
        this.read_content = read_content;
    }

    public String getImg_read() {
        return img_read;
    }

    public void setImg_read(String img_read) {
        this.img_read = img_read;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    @Override
    public String toString() {
        // Null Strings print quoted, as id='null'. data is printed with the list's own toString,
        // which renders each element through its toString, so an unset list prints as data=null.
        return "BooksVideoBean{" +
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
                ", language='" + language + '\'' +
                ", spend_minute='" + spend_minute + '\'' +
                ", status='" + status + '\'' +
                ", summary='" + summary + '\'' +
                ", weekday=" + weekday +
                ", data=" + data +
                '}';
    }
}
