/*
 * Holds one dubbing record: its text and cover image, two recording locations, and the student and
 * box it belongs to along with their names. It also holds a rating with its time, a creation time
 * and three integer scores. It extends the empty BaseBean, and that is what makes it Serializable.
 * Times and the rating are kept as Strings and are not parsed or formatted here.
 */
package com.mitaro.huibenbox.bean;

/**
 * Serializable is not declared here, so removing the BaseBean superclass would also remove
 * serializability.
 */
public class DubbingBean extends BaseBean {

    private String dubbingId;//dubbing id
    private String dubbingContent;//文本内容
    private String dubbingImage;//绘本封面图
    private String recordingUrl;//录屏地址
    private String silentUrl;//无声录屏地址
    private String studentId;//学生id
    /**
     * studentId and boxId are plain Strings carried next to studentName and boxName. Nothing keeps
     * the ids and the names consistent with each other.
     */
    private String boxId;//盒子id
    /**
     * This is a String, so comparing ratings numerically means parsing first; as text, "10" sorts
     * before "9".
     */
    private String comment;//评分
    /**
     * commentTime and createTime are Strings whose format is whatever the setter receives.
     */
    private String commentTime;//评分时间
    private String createTime;//创建时间
    private String boxName;//盒子名称
    private String studentName;//学生名称
    /**
     * accuracy, fluency and integrity are primitive ints that read 0 until set, so a record with
     * no scores looks the same as one scored zero. No range is enforced on any of them.
     */
    private int accuracy;//准确率
    private int fluency;//流畅度
    private int integrity;//完整度

    public String getDubbingId() {
        return dubbingId;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public String getDubbingContent() {
        return dubbingContent;
    }

    public void setDubbingContent(String dubbingContent) {
        this.dubbingContent = dubbingContent;
    }

    public String getDubbingImage() {
        return dubbingImage;
    }

    public void setDubbingImage(String dubbingImage) {
        this.dubbingImage = dubbingImage;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    public String getSilentUrl() {
        return silentUrl;
    }

    public void setSilentUrl(String silentUrl) {
        this.silentUrl = silentUrl;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    @Override
    public String toString() {
        // The three scores print unquoted, for example accuracy=0, while a null String prints as
        // 'null' in quotes.
        return "DubbingBean{" +
                "dubbingId='" + dubbingId + '\'' +
                ", dubbingContent='" + dubbingContent + '\'' +
                ", dubbingImage='" + dubbingImage + '\'' +
                ", recordingUrl='" + recordingUrl + '\'' +
                ", silentUrl='" + silentUrl + '\'' +
                ", studentId='" + studentId + '\'' +
                ", boxId='" + boxId + '\'' +
                ", comment='" + comment + '\'' +
                ", commentTime='" + commentTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", boxName='" + boxName + '\'' +
                ", studentName='" + studentName + '\'' +
                ", accuracy=" + accuracy +
                ", fluency=" + fluency +
                ", integrity=" + integrity +
                '}';
    }

}
