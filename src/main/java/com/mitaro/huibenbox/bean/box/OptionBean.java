/*
 * Stores one answer option: id, name, voice and image Strings, a question_id, an int option_sort
 * and an answer String. It also holds a checked flag that no code here assigns apart from
 * setChecked, so the flag starts false. toString labels the output OptionList.
 */
package com.mitaro.huibenbox.bean.box;

import com.mitaro.huibenbox.bean.BaseBean;

public class OptionBean extends BaseBean {

    private String option_id;
    private String option_name;
    private String option_voice;
    private String option_image;
    private String question_id;
    /**
     * option_sort is an int, so options never given a value all share 0.
     */
    private int option_sort;
    private String answer;

    private boolean checked;            //是否为用户选择

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_voice(String option_voice) {
        this.option_voice = option_voice;
    }

    public String getOption_voice() {
        return option_voice;
    }

    public void setOption_image(String option_image) {
        this.option_image = option_image;
    }

    public String getOption_image() {
        return option_image;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setOption_sort(int option_sort) {
        this.option_sort = option_sort;
    }

    public int getOption_sort() {
        return option_sort;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Quotes checked as if it were text, so a selected option prints checked='true', and unset
     * Strings print as 'null'.
     */
    @Override
    public String toString() {
        return "OptionList{" +
                "option_id='" + option_id + '\'' +
                ", option_name='" + option_name + '\'' +
                ", option_voice='" + option_voice + '\'' +
                ", option_image='" + option_image + '\'' +
                ", question_id='" + question_id + '\'' +
                ", option_sort=" + option_sort +
                ", checked='" + checked + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }
}
