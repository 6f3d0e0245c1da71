/*
 * Three local file paths for one dubbing merge, each set and read separately, with no checks.
 */
package com.mitaro.huibenbox.bean;

/**
 * 配音合成中的文件：视频、录音合成的音频、下载的背景音乐（本地路径）
 */
public class VideoBean {
    private String video;
    private String audio;
    private String mp3;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }
}
