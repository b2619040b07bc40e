/*
 * Adds a date string and a showMonth flag to a course row. UserMonthTeachLessonLog holds lists of
 * these.
 */
package com.talretec.uplus_t.model;

public class UserCourseList extends UserCourseBean_T {

    private String date;
    /**
     * Defaults to false until a caller sets it.
     */
    private boolean showMonth;


    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public boolean isShowMonth() {
        return showMonth;
    }
    public void setShowMonth(boolean showMonth) {
        this.showMonth = showMonth;
    }

}
