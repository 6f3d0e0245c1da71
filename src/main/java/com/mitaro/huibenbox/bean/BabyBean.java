/*
 * One baby from the user's baby_list, held as three text fields with plain getters and setters.
 */
package com.mitaro.huibenbox.bean;

/**
 * 宝贝，用户的 baby_list 里的一项（fastjson按字段名填入）
 */
public class BabyBean extends BaseBean {
    /**
     * The id that SetUserInfoActivity sends as baby_id and stores as the current baby.
     */
    private String id;
    private String baby_nickname;
    private String baby_avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBaby_nickname() {
        return baby_nickname;
    }

    public void setBaby_nickname(String baby_nickname) {
        this.baby_nickname = baby_nickname;
    }

    public String getBaby_avatar() {
        return baby_avatar;
    }

    public void setBaby_avatar(String baby_avatar) {
        this.baby_avatar = baby_avatar;
    }
}
