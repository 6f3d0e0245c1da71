/*
 * Stores one entry made of desc_chinese and desc text, begin and end times as Strings, an int sort
 * and an audio_path. It adds two playback fields, isPlay and progress, which change only through
 * their setters.
 */
package com.mitaro.huibenbox.bean.box;

import com.mitaro.huibenbox.bean.BaseBean;

public class QupeiyinBean extends BaseBean {

    private String desc_chinese;
    /**
     * The times are Strings, and no format is checked here, so any arithmetic on them needs
     * parsing by the caller.
     */
    private String begintime;
    private String endtime;
    private int sort;
    private String desc;
    private String audio_path;
    /**
     * The field isPlay is read by isPlay() and written by setPlay(boolean). progress starts at 0
     * and accepts any int, negative included, because setProgress does no range check.
     */
    private boolean isPlay;
    private int progress = 0;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getAudio_path() {
        return audio_path;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public void setDesc_chinese(String desc_chinese) {
         this.desc_chinese = desc_chinese;
    }
    public String getDesc_chinese() {
        return desc_chinese;
    }

    public void setEndtime(String endtime) {
         this.endtime = endtime;
    }
    public String getEndtime() {
        return endtime;
    }

    public void setBegintime(String begintime) {
         this.begintime = begintime;
    }
    public String getBegintime() {
        return begintime;
    }

    public void setSort(int sort) {
         this.sort = sort;
    }
    public int getSort() {
        return sort;
    }

    public void setDesc(String desc) {
         this.desc = desc;
    }
    public String getDesc() {
        return desc;
    }

    /**
     * Prints every field; a fresh bean gives sort=0, isPlay=false, progress=0 and 'null' for each
     * String.
     */
    @Override
    public String toString() {
        return "QupeiyinBean{" +
                "desc_chinese='" + desc_chinese + '\'' +
                ", begintime='" + begintime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", sort=" + sort +
                ", desc='" + desc + '\'' +
                ", audio_path='" + audio_path + '\'' +
                ", isPlay=" + isPlay +
                ", progress=" + progress +
                '}';
    }
}
