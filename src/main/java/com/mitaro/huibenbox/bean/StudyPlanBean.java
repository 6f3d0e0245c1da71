/*
 * An immutable pair, set once by the constructor and read through its two getters.
 */
package com.mitaro.huibenbox.bean;

/**
 * 学习计划的一周：第几周，是否已学完
 */
public class StudyPlanBean {
    private int name;
    private boolean status;

    public StudyPlanBean(int name, boolean status) {
        this.name = name;
        this.status = status;
    }

    public int getName() {
        return name;
    }

    public boolean getStatus() {
        return status;
    }
}
