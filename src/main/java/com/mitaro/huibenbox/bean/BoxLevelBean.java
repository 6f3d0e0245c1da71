/*
 * Holds one box level row as seven String fields with matching getters and setters; nothing is
 * parsed, checked or defaulted.
 */
package com.mitaro.huibenbox.bean;

import java.io.Serializable;

/**
 * 录屏录音绘本盒子 等级Bean
 *
 * @describe:{
 * \param id,"盒子等级表id"
 * \param level_content,"等级名"
 * \param level_summary,"等级简述"
 * \param level_status,"等级中文名"
 * \param create_adminuser,"创建人姓名"
 * \param crmid，"CRM用户id"
 * \param sort，"排序"
 * }
 */

public class BoxLevelBean implements Serializable {

    /**
     * id and crmid are Strings, so comparing two of them needs equals; == only holds when both
     * refer to the same String object.
     */
    private String id;
    private String level_content;
    private String level_summary;
    private String level_status;
    private String create_adminuser;
    private String crmid;
    /**
     * sort is also a String, so ordering by it without parsing compares text, which puts "10"
     * before "9".
     */
    private String sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel_content() {
        return level_content;
    }

    public void setLevel_content(String level_content) {
        this.level_content = level_content;
    }

    public String getLevel_summary() {
        return level_summary;
    }

    public void setLevel_summary(String level_summary) {
        this.level_summary = level_summary;
    }

    public String getLevel_status() {
        return level_status;
    }

    public void setLevel_status(String level_status) {
        this.level_status = level_status;
    }

    public String getCreate_adminuser() {
        return create_adminuser;
    }

    public void setCreate_adminuser(String create_adminuser) {
        this.create_adminuser = create_adminuser;
    }

    public String getCrmid() {
        return crmid;
    }

    public void setCrmid(String crmid) {
        this.crmid = crmid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // No constructor is declared, so only the implicit no-arg one exists and every field
        // starts null until set. This method prints such a field as id='null'.
        return "BoxLevelBean{" +
                "id='" + id + '\'' +
                ", level_content='" + level_content + '\'' +
                ", level_summary='" + level_summary + '\'' +
                ", level_status='" + level_status + '\'' +
                ", create_adminuser='" + create_adminuser + '\'' +
                ", crmid='" + crmid + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }
}
