/*
 * Carries a user record as a mutable bean built on BaseBean. It holds student fields as Strings,
 * two string lists, a nested UserBindBean and a list of BabyBean. Every getter returns the stored
 * field itself, and every setter replaces it without checks. A list read from here is therefore
 * the object the bean holds, so edits made through it show up in later reads.
 */
package com.mitaro.huibenbox.bean;

import com.quatator.core.base.BaseBean;

import java.util.List;

public class UserBean extends BaseBean {
    /**
     * Every scalar field is a String, including ids, status and time, so no numeric or date
     * parsing happens here; each stays null until set.
     */
    private String student_id;
    private String student_name;
    private String avatar;
    private String identification_number;
    private String box_level_id;
    private String box_level_name;
    private String school_time;
    private String student_status;
    private String login_token;
    private String user_id;
    /**
     * The id list and the name list are separate fields, and no code here links them or checks
     * that their lengths or orders match.
     */
    private List<String> box_level_id_list;
    private List<String> box_level_name_list;

    /**
     * The nested UserBindBean is left out of toString, so a logged UserBean shows nothing of it.
     */
    private UserBindBean user;

    public UserBindBean getUser() {
        return user;
    }

    public void setUser(UserBindBean user) {
        this.user = user;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdentification_number() {
        return identification_number;
    }

    public void setIdentification_number(String identification_number) {
        this.identification_number = identification_number;
    }

    public String getBox_level_id() {
        return box_level_id;
    }

    public void setBox_level_id(String box_level_id) {
        this.box_level_id = box_level_id;
    }

    public String getBox_level_name() {
        return box_level_name;
    }

    public void setBox_level_name(String box_level_name) {
        this.box_level_name = box_level_name;
    }

    public String getSchool_time() {
        return school_time;
    }

    public void setSchool_time(String school_time) {
        this.school_time = school_time;
    }

    public String getStudent_status() {
        return student_status;
    }

    public void setStudent_status(String student_status) {
        this.student_status = student_status;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<String> getBox_level_id_list() {
        return box_level_id_list;
    }

    public void setBox_level_id_list(List<String> box_level_id_list) {
        this.box_level_id_list = box_level_id_list;
    }

    public List<String> getBox_level_name_list() {
        return box_level_name_list;
    }

    public void setBox_level_name_list(List<String> box_level_name_list) {
        this.box_level_name_list = box_level_name_list;
    }

    public List<BabyBean> getBaby_list() {
        return baby_list;
    }

    public void setBaby_list(List<BabyBean> baby_list) {
        this.baby_list = baby_list;
    }

    /**
     * The explicit null is the same as Java's default. The field sits after its accessors, which
     * is legal because member order doesn't limit access.
     */
    private List<BabyBean> baby_list = null;

    /**
     * Builds the text by concatenation, with each String wrapped in single quotes and each list
     * printed through its own toString; an unset name prints as student_name='null'.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "student_id='" + student_id + '\'' +
                ", student_name='" + student_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", identification_number='" + identification_number + '\'' +
                ", box_level_id='" + box_level_id + '\'' +
                ", box_level_name='" + box_level_name + '\'' +
                ", school_time='" + school_time + '\'' +
                ", student_status='" + student_status + '\'' +
                ", login_token='" + login_token + '\'' +
                ", user_id='" + user_id + '\'' +
                ", box_level_id_list=" + box_level_id_list +
                ", box_level_name_list=" + box_level_name_list +
                ", baby_list=" + baby_list +
                '}';
    }
}
