/*
 * Pairs a start ImageView with either a ProgressBar or a QupeiyinBean, depending on which
 * constructor built it.
 */
package com.mitaro.huibenbox.bean;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mitaro.huibenbox.bean.box.QupeiyinBean;

public class ReadingObj {

    private ProgressBar mProgressBar;
    private ImageView mStart;
    private QupeiyinBean mQupeiyinBean;

    /**
     * This constructor leaves mQupeiyinBean null, and the other one leaves mProgressBar null.
     * Callers must null-check whichever one their construction path did not set, unless a setter
     * filled it later.
     */
    public ReadingObj(ProgressBar progressBar, ImageView start) {
        this.mProgressBar = progressBar;
        this.mStart = start;
    }

    public ReadingObj(QupeiyinBean qupeiyinBean, ImageView start) {
        this.mQupeiyinBean = qupeiyinBean;
        this.mStart = start;
    }

    public QupeiyinBean getmQupeiyinBean() {
        return mQupeiyinBean;
    }

    public void setmQupeiyinBean(QupeiyinBean mQupeiyinBean) {
        this.mQupeiyinBean = mQupeiyinBean;
    }

    public ProgressBar getmProgressBar() {
        return mProgressBar;
    }

    public void setmProgressBar(ProgressBar mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    public ImageView getmStart() {
        return mStart;
    }

    public void setmStart(ImageView mStart) {
        this.mStart = mStart;
    }
}
