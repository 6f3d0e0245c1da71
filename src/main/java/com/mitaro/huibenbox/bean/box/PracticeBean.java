/*
 * Holds one practice question: id, description, an int sort, a type, option and answer group
 * strings, and a list of OptionBean. It also keeps per-question UI state: two RadioButtons, a last
 * position, a DrawLineView list, a map from ImageView to LineBean, and a String-to-String answer
 * map. The three UI collections start empty and non-null, while the RadioButtons and optionList
 * start null. Getters return the live objects, so callers record state by editing them in place;
 * setters swap in new objects. toString covers only the question data.
 */
package com.mitaro.huibenbox.bean.box;

import android.widget.ImageView;
import android.widget.RadioButton;

import com.mitaro.huibenbox.bean.BaseBean;
import com.mitaro.huibenbox.bean.LineBean;
import com.mitaro.huibenbox.view.DrawLineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeBean extends BaseBean{
    private String question_id;
    private String question_desc;
    private int question_sort;
    private String question_type;
    private String option_group;
    private String answer_group;
    /**
     * Android view references that are only stored and returned here; nothing in this class
     * creates them.
     */
    private RadioButton firstRbName;
    private RadioButton lastRbName;
    /**
     * Starts at 0, the same value an explicit setLastPosition(0) gives, so the two cases can't be
     * told apart.
     */
    private int lastPosition = 0;
    private List<DrawLineView> drawLineViewList = new ArrayList<>();
    /**
     * The keys are the ImageView objects themselves, and each maps to one LineBean; putting the
     * same key again replaces its LineBean, as HashMap does.
     */
    private Map<ImageView, LineBean> lineMap = new HashMap<>();
    /**
     * The keys and values are Strings; a second put with an existing key overwrites the earlier
     * value.
     */
    private Map<String, String> answerMap = new HashMap<>();

    public Map<ImageView, LineBean> getLineMap() {
        return lineMap;
    }

    /**
     * Replacing the map drops every entry held before, and passing null makes later getLineMap
     * calls return null.
     */
    public void setLineMap(Map<ImageView, LineBean> lineMap) {
        this.lineMap = lineMap;
    }

    public RadioButton getFirstRbName() {
        return firstRbName;
    }

    public void setFirstRbName(RadioButton firstRbName) {
        this.firstRbName = firstRbName;
    }

    public Map<String, String> getAnswerMap() {
        return answerMap;
    }

    public void setAnswerMap(Map<String, String> answerMap) {
        this.answerMap = answerMap;
    }

    public RadioButton getLastRbName() {
        return lastRbName;
    }

    public void setLastRbName(RadioButton lastRbName) {
        this.lastRbName = lastRbName;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public List<DrawLineView> getDrawLineViewList() {
        return drawLineViewList;
    }

    public void setDrawLineViewList(List<DrawLineView> drawLineViewList) {
        this.drawLineViewList = drawLineViewList;
    }

    /**
     * Declared among the accessors and, unlike the collections above, has no initializer, so it
     * stays null until setOptionList runs.
     */
    private List<OptionBean> optionList;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_desc() {
        return question_desc;
    }

    public void setQuestion_desc(String question_desc) {
        this.question_desc = question_desc;
    }

    public int getQuestion_sort() {
        return question_sort;
    }

    public void setQuestion_sort(int question_sort) {
        this.question_sort = question_sort;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getOption_group() {
        return option_group;
    }

    public void setOption_group(String option_group) {
        this.option_group = option_group;
    }

    public String getAnswer_group() {
        return answer_group;
    }

    public void setAnswer_group(String answer_group) {
        this.answer_group = answer_group;
    }

    public List<OptionBean> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<OptionBean> optionList) {
        this.optionList = optionList;
    }

    /**
     * Leaves out the RadioButtons, lastPosition and the three UI collections. A log line therefore
     * shows question data and the options through the list's own toString.
     */
    @Override
    public String toString() {
        return "PracticeList{" +
                "question_id='" + question_id + '\'' +
                ", question_desc='" + question_desc + '\'' +
                ", question_sort=" + question_sort +
                ", question_type='" + question_type + '\'' +
                ", option_group='" + option_group + '\'' +
                ", answer_group='" + answer_group + '\'' +
                ", optionList=" + optionList +
                '}';
    }

}
