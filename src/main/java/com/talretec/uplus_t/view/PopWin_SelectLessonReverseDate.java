/*
 * Shows a full-width popup calendar of six weeks by seven days, starting on a Monday, and writes
 * the tapped day as yyyy-MM-dd into the TextView given to the constructor before closing. The
 * constructor inflates the layout, binds the 42 day cells, attaches the paging buttons and draws
 * the current month. It must do these in that order, because the later steps use the views found
 * first. Paging changes the shared year and monthOfYear fields and then redraws. A redraw rebuilds
 * the cell strings from the first shown date, recolors and rebinds each cell, and highlights today
 * when it falls inside the grid.
 */
package com.talretec.uplus_t.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择回放的课程日期
 *
 */
public class PopWin_SelectLessonReverseDate {
    /**
     * Used only to look up color resources when cells are recolored.
     */
    private Context context;
    private TextView chooseDateTV;
    private Calendar calendar;
    private TextView yymmTV;
    private Button lastBtn;
    private Button nextBtn;
    /**
     * Text for each of the 42 cells, filled by initDaysByStartDate. Index i matches cell i in
     * dayNumsTVsCurrMonthTVs.
     */
    private String[] dayNumsInCurrenMonth = new String[42];
    private TextView[] dayNumsTVsCurrMonthTVs = new TextView[42];
    /**
     * Column view ids, reused in every row. Each lookup is scoped to one row layout, so the same
     * id finds a different cell in each row.
     */
    private int weekRid0 = R.id.dayTV1, weekRid1 = R.id.dayTV2, weekRid2 = R.id.dayTV3, weekRid3 = R.id.dayTV4,
            weekRid4 = R.id.dayTV5, weekRid5 = R.id.dayTV6, weekRid6 = R.id.dayTV7;
    private int year = 2015;
    /**
     * Zero-based month, as Calendar uses, so 0 is January and 11 is December.
     */
    private int monthOfYear = 0;
    /**
     * Cell that currently carries the selection background. The click listeners read and replace
     * it, and it persists across month changes.
     */
    private TextView mLastSelectedTV = null;
    private int mLastSelectedPosition = -1;
    private LinearLayout row1;
    private LinearLayout row2;
    private LinearLayout row3;
    private LinearLayout row4;
    private LinearLayout row5;
    private LinearLayout row6;

    private PopupWindow popupWindow;

    /**
     * First and last dates shown in the grid, 41 days apart. A cell's date is recovered as
     * showFirstDate plus its index.
     */
    private Date showFirstDate;
    private Date showLastDate;

    /**
     * Captured once when the popup is first built. Paging does not refresh it.
     */
    private Date today;

    /**
     * Builds the popup for the given target TextView and draws the current month right away, so
     * the popup is ready to show.
     */
    public PopWin_SelectLessonReverseDate(Context context, TextView _showBeginDateTV) {
        this.context = context;
        chooseDateTV = _showBeginDateTV;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_win_choose_date, null, true);

        findView(view);

        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽度
        int width = d.widthPixels;// d.widthPixels 宽度
        // Full screen width and parent height.
        popupWindow = new PopupWindow(view, (int) (width), ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        setListeners();

        initView(false);
    }

    /**
     * 初始化界面
     *
     * @param changeMonth 是否是翻页
     */
    private void initView(boolean changeMonth) {
        if (!changeMonth) {
            // The calendar is created only on this path, and initView(true) reuses it. The
            // constructor call must therefore come before any paging.
            calendar = Calendar.getInstance();
            today = calendar.getTime();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            initYYmmText(year, monthOfYear);
            // Moves to the 1st so the weekday shift below starts from the first of the month.
            calendar.set(Calendar.DATE, 1);
        } else {
            // 跳到指定月份的第一天
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            Date date = new Date();
            try {
                // Adds 1 because the pattern's month is one-based, so monthOfYear 11 becomes
                // "-12-1". If parsing fails, date keeps the current moment and the grid follows
                // that instead.
                date = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + "1");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTime(date);
        }
        // Steps back to the Monday on or before the 1st (Calendar counts Sunday as 1, Monday as
        // 2). For example, a 1st on Wednesday (4) goes back 2 days, and a 1st on Sunday (1) falls
        // to the else branch and goes back 6.
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayInWeek == 2) {
            calendar.add(Calendar.DATE, 0);
        } else if (dayInWeek == 3) {
            calendar.add(Calendar.DATE, -1);
        } else if (dayInWeek == 4) {
            calendar.add(Calendar.DATE, -2);
        } else if (dayInWeek == 5) {
            calendar.add(Calendar.DATE, -3);
        } else if (dayInWeek == 6) {
            calendar.add(Calendar.DATE, -4);
        } else if (dayInWeek == 7) {
            calendar.add(Calendar.DATE, -5);
        } else {
            calendar.add(Calendar.DATE, -6);
        }

        // 开始时间
        showFirstDate = calendar.getTime();
        // The grid has 42 cells (six weeks of seven days), so the last shown day is 41 days after
        // the first cell.
        showLastDate = DateUtil.addDaysToDate(showFirstDate, 41);

        // Cell strings must be built before adapterDaysToTextViews reads them.
        initDaysByStartDate(showFirstDate);

        adapterDaysToTextViews();
    }

    /**
     * 找到组件 parent根布局
     */
    private void findView(View parent) {
        yymmTV = (TextView) parent.findViewById(R.id.yymmTV);
        lastBtn = (Button) parent.findViewById(R.id.lastBtn);
        nextBtn = (Button) parent.findViewById(R.id.nextBtn);

        row1 = (LinearLayout) parent.findViewById(R.id.row1);
        row2 = (LinearLayout) parent.findViewById(R.id.row2);
        row3 = (LinearLayout) parent.findViewById(R.id.row3);
        row4 = (LinearLayout) parent.findViewById(R.id.row4);
        row5 = (LinearLayout) parent.findViewById(R.id.row5);
        row6 = (LinearLayout) parent.findViewById(R.id.row6);

        // 填充日期的textview
        int rowId, colwnId;
        // Maps each index to a row by i / 7 and a column by i % 7. For example, i = 16 gives row3
        // with the weekRid2 cell. Rows 4 and 5 pick row5 or row6 inline.
        for (int i = 0; i < 42; i++) {
            rowId = i / 7;
            if (rowId == 0) {
                colwnId = i % 7;
                if (colwnId == 0) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid0);
                } else if (colwnId == 1) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid1);
                } else if (colwnId == 2) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid2);
                } else if (colwnId == 3) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid3);
                } else if (colwnId == 4) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid4);
                } else if (colwnId == 5) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid5);
                } else {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid6);
                }
            } else if (rowId == 1) {
                colwnId = i % 7;
                if (colwnId == 0) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid0);
                } else if (colwnId == 1) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid1);
                } else if (colwnId == 2) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid2);
                } else if (colwnId == 3) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid3);
                } else if (colwnId == 4) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid4);
                } else if (colwnId == 5) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid5);
                } else {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid6);
                }
            } else if (rowId == 2) {
                colwnId = i % 7;
                if (colwnId == 0) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid0);
                } else if (colwnId == 1) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid1);
                } else if (colwnId == 2) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid2);
                } else if (colwnId == 3) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid3);
                } else if (colwnId == 4) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid4);
                } else if (colwnId == 5) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid5);
                } else {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid6);
                }
            } else if (rowId == 3) {
                colwnId = i % 7;
                if (colwnId == 0) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid0);
                } else if (colwnId == 1) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid1);
                } else if (colwnId == 2) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid2);
                } else if (colwnId == 3) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid3);
                } else if (colwnId == 4) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid4);
                } else if (colwnId == 5) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid5);
                } else {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid6);
                }
            } else {
                colwnId = i % 7;
                if (colwnId == 0) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid0);
                } else if (colwnId == 1) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid1);
                } else if (colwnId == 2) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid2);
                } else if (colwnId == 3) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid3);
                } else if (colwnId == 4) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid4);
                } else if (colwnId == 5) {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid5);
                } else {
                    dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid6);
                }
            }
        }

    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        lastBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only shift the month fields and redraw, so the popup stays open
                // while paging.
                last(v);
            }
        });
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next(v);
            }
        });
    }


    /**
     * 上一月
     */
    private void last(View view) {
        // Wraps January back to December of the previous year.
        if (monthOfYear == 0) {
            monthOfYear = 11;
            year -= 1;
        } else {
            monthOfYear -= 1;
        }
        // initView(true) does not touch the header, so the new month text is set here.
        initYYmmText(year, monthOfYear);
        initView(true);
    }

    /**
     * 下一月
     */
    private void next(View view) {
        // Wraps December forward to January of the next year.
        if (monthOfYear == 11) {
            monthOfYear = 0;
            year += 1;
        } else {
            monthOfYear += 1;
        }
        initYYmmText(year, monthOfYear);
        initView(true);
    }

    /**
     * @param _year
     * @param _month 根据年月初始化更新yymmTV
     */
    private void initYYmmText(int _year, int _month) {
        // Converts the zero-based month for display, so 0 shows as 1月.
        yymmTV.setText(_year + "年" + (_month + 1) + "月");
    }

    /**
     * 初始化当前_startDate起始的42天天数
     */
    private void initDaysByStartDate(Date _startDate) {
        for (int i = 0; i < 42; i++) {
            // Stores the string DateUtil returns for each offset 0 to 41 from the start date.
            // dayInCurrentMonth later parses these strings as integers.
            dayNumsInCurrenMonth[i] = DateUtil.addDayWithMonthNumber(_startDate, i);
        }
    }

    /**
     * 给TextView数组赋值显示
     */
    @SuppressLint("NewApi")
    private void adapterDaysToTextViews() {
        for (int i = 0; i < 42; i++) {
            // Cells judged outside the shown month are drawn light gray, the rest in the
            // current-month color.
            if (!dayInCurrentMonth(dayNumsInCurrenMonth[i], i)) {
                dayNumsTVsCurrMonthTVs[i].setTextColor(context.getResources().getColor(R.color.lightgray));
            } else {
                dayNumsTVsCurrMonthTVs[i].setTextColor(context.getResources().getColor(R.color.day_current_month_text));
            }

            dayNumsTVsCurrMonthTVs[i].setText(dayNumsInCurrenMonth[i]);
            // Clears every cell's highlight on each redraw, so a selection from another month does
            // not stay painted.
            dayNumsTVsCurrMonthTVs[i].setBackgroundColor(context.getResources().getColor(R.color.transparent));

            // The index stored here is read back on click to turn the cell into a date.
            dayNumsTVsCurrMonthTVs[i].setTag(i);
            // A new listener replaces the previous one on every redraw.
            dayNumsTVsCurrMonthTVs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the selection background from the previously selected cell to the
                    // tapped one.
                    if (mLastSelectedTV == null) {
                        mLastSelectedTV = (TextView) v;
                        mLastSelectedTV.setBackgroundResource(R.drawable.bg_select_day);
                    } else {
                        mLastSelectedTV.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        mLastSelectedTV = (TextView) v;
                        mLastSelectedTV.setBackgroundResource(R.drawable.bg_select_day);
                    }
                    mLastSelectedPosition = Integer.valueOf(v.getTag().toString());
                    if (mLastSelectedPosition != -1) {// 已经选择过了。。

                        // The date is rebuilt from the index, not from the cell text. For example,
                        // tag 10 gives showFirstDate plus 10 days.
                        chooseDateTV.setText(new SimpleDateFormat("yyyy-MM-dd").format(DateUtil.addDaysToDate(showFirstDate, mLastSelectedPosition)));
                    }
                    // Any tap closes the popup after writing the date.
                    popupWindow.dismiss();
                }
            });
        }

        // 找到当前日期，并设置选中背景
        if (today.getTime() >= showFirstDate.getTime() && today.getTime() <= showLastDate.getTime()) {
            // Whole days between the first cell and today. For example, today 10 days and some
            // hours after showFirstDate gives index 10. Clamping to 41 keeps the index inside the
            // 42-cell array.
            int dayDiff = (int) ((today.getTime() - showFirstDate.getTime()) / (1000 * 60 * 60 * 24));
            if (dayDiff > 41 || dayDiff < 0)
                dayDiff = 41;
            // Marks today with the same background as a tapped cell.
            dayNumsTVsCurrMonthTVs[dayDiff].setBackgroundResource(R.drawable.bg_select_day);
            // Today becomes the tracked selection only when nothing is tracked yet, so the first
            // tap clears its highlight.
            if (mLastSelectedTV == null) {
                mLastSelectedTV = dayNumsTVsCurrMonthTVs[dayDiff];
            }
        }
    }

    private boolean dayInCurrentMonth(String dayNumber, int dayIndex) {
        boolean inMonth = false;
        // Null, empty or out-of-range input counts as outside the month, so the cell is drawn
        // gray.
        if (dayNumber == null || dayNumber.equals("") || dayIndex < 0 || dayIndex >= 42) {
            return inMonth;
        }
        int dayIntValue = 1;
        try {
            // A string that is not a number leaves the value at 1.
            dayIntValue = Integer.valueOf(dayNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In the first row a day of 22 or more belongs to the previous month. In the last two rows
        // (index 28 and up) a day of 14 or less belongs to the next month. The three middle rows
        // are always in the month.
        if (dayIndex < 7) {
            // For example, a first row of 27, 28, 29, 30, 31, 1, 2 grays the first five cells.
            if (dayIntValue < 22) {
                inMonth = true;
            }
        } else {
            if (dayIndex >= 28) {
                // For example, a last row ending 30, 31, 1, 2 keeps 30 and 31 normal and grays 1
                // and 2.
                if (dayIntValue > 14) {
                    inMonth = true;
                }
            } else {
                inMonth = true;
            }
        }

        return inMonth;
    }


    /**
     * This and setOnDismissListener set the same single dismiss listener, so whichever is called
     * last wins.
     */
    public void setDismissListener(PopupWindow.OnDismissListener _listener) {
        // Passes the listener straight to the popup, which calls it whenever the popup closes,
        // including after a day tap.
        popupWindow.setOnDismissListener(_listener);
    }

    public void showAsDropDown(View parent) {
        // Anchors the popup below the given view, then update applies the current popup settings.
        popupWindow.showAsDropDown(parent);
        popupWindow.update();
    }

    /**
     * 绑定PopupWindow的OnDismissListener.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * 判断当前PopupWindow是否已经显示.
     */
    public boolean isShowing() {
        // Reflects only the popup's own state.
        return popupWindow.isShowing();
    }

    // 关闭popWin
    public void dismiss() {
        // Closes without writing any date to the target TextView.
        popupWindow.dismiss();
    }

}
