/*
 * A single day's row in a school timetable: a FrameLayout that inflates a day-name label, a date
 * label and seven lesson cells, then exposes setters for the labels and the cells as an array.
 * Callers fill the lesson cells themselves through getRowChilds(), after setClasses() has blanked
 * them.
 */
package com.talretec.uplus_t.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;

/**
 * 校园-课程表item视图
 */

public class SchoolTimetableItem extends FrameLayout {
    private TextView weekNameTV;
    private TextView dateTV;

    /**
     * Seven lesson cells for the day, in period order; getRowChilds() returns them in this same
     * order.
     */
    private TextView textViewClass1;
    private TextView textViewClass2;
    private TextView textViewClass3;
    private TextView textViewClass4;
    private TextView textViewClass5;
    private TextView textViewClass6;
    private TextView textViewClass7;

    public SchoolTimetableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout is attached with this view as its root, so initView() can only find
        // the child views after this call.
        LayoutInflater.from(context).inflate(R.layout.school_timetable_item_layout, this);
        initView();
    }

    private void initView() {
        weekNameTV = (TextView) findViewById(R.id.weekNameTV);
        dateTV = (TextView) findViewById(R.id.dateTV);

        textViewClass1 = (TextView) findViewById(R.id.tv_school_timetable_item_class1);
        textViewClass2 = (TextView) findViewById(R.id.tv_school_timetable_item_class2);
        textViewClass3 = (TextView) findViewById(R.id.tv_school_timetable_item_class3);
        textViewClass4 = (TextView) findViewById(R.id.tv_school_timetable_item_class4);
        textViewClass5 = (TextView) findViewById(R.id.tv_school_timetable_item_class5);
        textViewClass6 = (TextView) findViewById(R.id.tv_school_timetable_item_class6);
        textViewClass7 = (TextView) findViewById(R.id.tv_school_timetable_item_class7);
    }

    public void setWeekName(String weekName) {
        weekNameTV.setText(weekName);
    }

    public void setDate(String date) {
        dateTV.setText(date);
    }

    public TextView getDateTV() {
        return dateTV;
    }

    /**
     * Blanks all seven lesson cells, so a reused row shows no leftover lessons before new text is
     * written.
     */
    public void setClasses() {
        textViewClass1.setText("");
        textViewClass2.setText("");
        textViewClass3.setText("");
        textViewClass4.setText("");
        textViewClass5.setText("");
        textViewClass6.setText("");
        textViewClass7.setText("");
    }

    /**
     * A new array is built on each call. Index 0 is the first lesson and index 6 the seventh.
     */
    public TextView[] getRowChilds() {
        return new TextView[]{textViewClass1, textViewClass2, textViewClass3, textViewClass4, textViewClass5, textViewClass6, textViewClass7};
    }
}
