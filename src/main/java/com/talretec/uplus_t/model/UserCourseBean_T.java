/*
 * One course row for a user: date, course status, evaluation status and course name, all as
 * strings, so statuses are kept as text and not parsed here. UserCourseList extends it with
 * grouping fields.
 */
package com.talretec.uplus_t.model;

public class UserCourseBean_T {
    private String courseDate;
    /**
     * Status values are free text; no allowed set is enforced here.
     */
    private String userCourseStatus;
    private String evaluateStatus;
    private String courseName;

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getUserCourseStatus() {
        return userCourseStatus;
    }

    public void setUserCourseStatus(String userCourseStatus) {
        this.userCourseStatus = userCourseStatus;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
