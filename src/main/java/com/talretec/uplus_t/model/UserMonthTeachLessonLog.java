/*
 * Groups course rows under one date string. The list is null until set, and the getter hands back
 * the stored list itself.
 */
package com.talretec.uplus_t.model;

import java.util.List;

public class UserMonthTeachLessonLog {
    private String date;
    private List<UserCourseList> userCourseList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<UserCourseList> getUserCourseList() {
        return userCourseList;
    }

    public void setUserCourseList(List<UserCourseList> userCourseList) {
        this.userCourseList = userCourseList;
    }
}
