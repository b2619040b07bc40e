/*
 * Summarizes a course order with every field as a string, including the reorder flag, status and
 * lesson count. Callers must parse these values; for example a count of "3" arrives as text, not
 * as the number 3.
 */
package com.talretec.uplus_t.model;

public class UserTeacherCourseBean {
    /**
     * Because the getter is getIsReorder rather than isReorder, bean tools name this property
     * isReorder.
     */
    private String isReorder;
    /**
     * Held as text here, while OrderCourseBean keeps its ocdid as an int; converting between them
     * needs parsing.
     */
    private String ocdid;
    private String type;
    private String lessonStatus;
    private String lessonCount;

    public String getIsReorder() {
        return isReorder;
    }

    public void setIsReorder(String isReorder) {
        this.isReorder = isReorder;
    }

    public String getOcdid() {
        return ocdid;
    }

    public void setOcdid(String ocdid) {
        this.ocdid = ocdid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public String getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(String lessonCount) {
        this.lessonCount = lessonCount;
    }
}
