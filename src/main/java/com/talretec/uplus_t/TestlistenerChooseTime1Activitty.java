/*
 * Shows a month as a six-row, seven-column grid that starts on a Monday, where the user picks a
 * trial-lesson date. initMonth builds the grid: it finds the Monday on or before the 1st and fills
 * 42 day labels from there. It then has refreshDayCells colour each cell, tag it with its index,
 * attach a click listener and highlight selectedDate if it falls inside the grid. The last and
 * next methods step the year and month fields and rebuild the grid. confirmSelection passes the
 * shown date text and ocdid to the second step for result 1000, and a successful result is passed
 * back to this screen's caller.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretec.uplus_t.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TestlistenerChooseTime1Activitty extends BaseActivity {

	/**
	 * Created by initMonth(false) and reused on month changes, which reset it to the 1st of the
	 * chosen month; after initMonth it holds the grid's first Monday.
	 */
	private Calendar calendar;
	private LinearLayout weekRow1;
	private LinearLayout weekRow2;
	private LinearLayout weekRow3;
	private LinearLayout weekRow4;
	private LinearLayout weekRow5;
	private LinearLayout weekRow6;
	
	private TextView monthText;
	TextView dateText;
	
	/**
	 * Both arrays hold 42 cells in row-major order, so index = row × 7 + column.
	 */
	private String[] dayLabels = new String[42];
	
	private TextView[] dayViews = new TextView[42];
	
	/**
	 * The same seven ids repeat in every row layout, so each row's findViewById returns that row's
	 * own cells.
	 */
	private int dayId1 = R.id.dayTV1;
	private int dayId2 = R.id.dayTV2;
	private int dayId3 = R.id.dayTV3;
	private int dayId4 = R.id.dayTV4;
	private int dayId5 = R.id.dayTV5;
	private int dayId6 = R.id.dayTV6;
	private int dayId7 = R.id.dayTV7;
	
	/**
	 * month is zero-based like Calendar.MONTH; initMonth(false) replaces both starting values with
	 * the current year and month.
	 */
	private int year = 2015;
	private int month = 0;
	
	TextView selectedView = null;
	
	int selectedIndex = -1;
	
	/**
	 * Date of cell 0; endDate is this date plus 41 days.
	 */
	Date startDate;
	
	private Date endDate;
	
	private int ocdId = 0;
	
	private void initViews(){
		initActivityTitle("试听时间");
		monthText = (TextView) findViewById(R.id.yymmTV);
		dateText = (TextView) findViewById(R.id.dateTV);
		weekRow1 = (LinearLayout) findViewById(R.id.row1);
		weekRow2 = (LinearLayout) findViewById(R.id.row2);
		weekRow3 = (LinearLayout) findViewById(R.id.row3);
		weekRow4 = (LinearLayout) findViewById(R.id.row4);
		weekRow5 = (LinearLayout) findViewById(R.id.row5);
		weekRow6 = (LinearLayout) findViewById(R.id.row6);
		// The row comes from i / 7 and the column from i % 7. For example, i = 30 gives row 4, so
		// weekRow5, and column 2, so dayId3.
		for (int i = 0; i < dayViews.length; i++) {
			if(i / 7 == 0){
				if(i % 7 == 0){
					dayViews[i] = (TextView) weekRow1.findViewById(dayId1);
				} else if(i % 7 == 1){
					dayViews[i] = (TextView) weekRow1.findViewById(dayId2);
				} else if(i % 7 == 2){
					dayViews[i] = (TextView) weekRow1.findViewById(dayId3);
				} else if(i % 7 == 3){
					dayViews[i] = (TextView) weekRow1.findViewById(dayId4);
				} else if(i % 7 == 4){
					dayViews[i] = (TextView) weekRow1.findViewById(dayId5);
				} else if(i % 7 == 5){
					dayViews[i] = (TextView) weekRow1.findViewById(dayId6);
				} else {
					dayViews[i] = (TextView) weekRow1.findViewById(dayId7);
				}
			} else if(i / 7 == 1){
				if(i % 7 == 0){
					dayViews[i] = (TextView) weekRow2.findViewById(dayId1);
				} else if(i % 7 == 1){
					dayViews[i] = (TextView) weekRow2.findViewById(dayId2);
				} else if(i % 7 == 2){
					dayViews[i] = (TextView) weekRow2.findViewById(dayId3);
				} else if(i % 7 == 3){
					dayViews[i] = (TextView) weekRow2.findViewById(dayId4);
				} else if(i % 7 == 4){
					dayViews[i] = (TextView) weekRow2.findViewById(dayId5);
				} else if(i % 7 == 5){
					dayViews[i] = (TextView) weekRow2.findViewById(dayId6);
				} else {
					dayViews[i] = (TextView) weekRow2.findViewById(dayId7);
				}
			} else if(i / 7 == 2){
				if(i % 7 == 0){
					dayViews[i] = (TextView) weekRow3.findViewById(dayId1);
				} else if(i % 7 == 1){
					dayViews[i] = (TextView) weekRow3.findViewById(dayId2);
				} else if(i % 7 == 2){
					dayViews[i] = (TextView) weekRow3.findViewById(dayId3);
				} else if(i % 7 == 3){
					dayViews[i] = (TextView) weekRow3.findViewById(dayId4);
				} else if(i % 7 == 4){
					dayViews[i] = (TextView) weekRow3.findViewById(dayId5);
				} else if(i % 7 == 5){
					dayViews[i] = (TextView) weekRow3.findViewById(dayId6);
				} else {
					dayViews[i] = (TextView) weekRow3.findViewById(dayId7);
				}
			} else if(i / 7 == 3){
				if(i % 7 == 0){
					dayViews[i] = (TextView) weekRow4.findViewById(dayId1);
				} else if(i % 7 == 1){
					dayViews[i] = (TextView) weekRow4.findViewById(dayId2);
				} else if(i % 7 == 2){
					dayViews[i] = (TextView) weekRow4.findViewById(dayId3);
				} else if(i % 7 == 3){
					dayViews[i] = (TextView) weekRow4.findViewById(dayId4);
				} else if(i % 7 == 4){
					dayViews[i] = (TextView) weekRow4.findViewById(dayId5);
				} else if(i % 7 == 5){
					dayViews[i] = (TextView) weekRow4.findViewById(dayId6);
				} else {
					dayViews[i] = (TextView) weekRow4.findViewById(dayId7);
				}
			} else {
				// Rows 4 and 5 share this branch, which picks weekRow5 when i / 7 is 4 and
				// weekRow6 otherwise.
				if(i % 7 == 0){
					dayViews[i] = (TextView) (i / 7 == 4 ? weekRow5 : weekRow6).findViewById(dayId1);
				} else if(i % 7 == 1){
					dayViews[i] = (TextView) (i / 7 == 4 ? weekRow5 : weekRow6).findViewById(dayId2);
				} else if(i % 7 == 2){
					dayViews[i] = (TextView) (i / 7 == 4 ? weekRow5 : weekRow6).findViewById(dayId3);
				} else if(i % 7 == 3){
					dayViews[i] = (TextView) (i / 7 == 4 ? weekRow5 : weekRow6).findViewById(dayId4);
				} else if(i % 7 == 4){
					dayViews[i] = (TextView) (i / 7 == 4 ? weekRow5 : weekRow6).findViewById(dayId5);
				} else if(i % 7 == 5){
					dayViews[i] = (TextView) (i / 7 == 4 ? weekRow5 : weekRow6).findViewById(dayId6);
				} else {
					dayViews[i] = (TextView) (i / 7 == 4 ? weekRow5 : weekRow6).findViewById(dayId7);
				}
			}
		}
	}
	
	private void showMonth(int year, int month){
		// Adds one because month is zero-based, so month 0 shows as month 1.
		monthText.setText(year+"年"+(month+1)+"月");
	}
	
	private void showDate(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateText.setText(sdf.format(date));
	}
	
	/**
	 * Set to the current time only by initMonth(false) and kept across month changes, so its
	 * highlight comes back whenever its date is in the shown grid.
	 */
	private Date selectedDate;
	
	private void initMonth(boolean isFromNextOrLast){
		if(!isFromNextOrLast){
			calendar = Calendar.getInstance();
			selectedDate = calendar.getTime();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			showMonth(year, month);
			// Moves to the 1st only after year and month are read, so they describe the current
			// month.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			// Rebuilds the 1st of the chosen month at midnight. If parsing fails, date keeps the
			// current time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			Date date = new Date();
			try {
				date = sdf.parse(year+"-"+(month+1)+"-"+1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.setTime(date);
		}
		// move back to the Monday on or before the first of the month
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Example: if the 1st is a Wednesday, the calendar moves back 2 days, so cell 0 is the
		// Monday before and the 1st lands at index 2. A Sunday moves back 6 days.
		if(dayOfWeek == Calendar.MONDAY){
			calendar.add(Calendar.DAY_OF_YEAR, 0);
		} else if(dayOfWeek == Calendar.TUESDAY){
			calendar.add(Calendar.DAY_OF_YEAR, -1);
		} else if(dayOfWeek == Calendar.WEDNESDAY){
			calendar.add(Calendar.DAY_OF_YEAR, -2);
		} else if(dayOfWeek == Calendar.THURSDAY){
			calendar.add(Calendar.DAY_OF_YEAR, -3);
		} else if(dayOfWeek == Calendar.FRIDAY){
			calendar.add(Calendar.DAY_OF_YEAR, -4);
		} else if(dayOfWeek == Calendar.SATURDAY){
			calendar.add(Calendar.DAY_OF_YEAR, -5);
		} else {
			calendar.add(Calendar.DAY_OF_YEAR, -6);
		}
		startDate = calendar.getTime();
		// The last cell is 41 days after the first, covering 42 cells.
		endDate = DateUtil.addDaysToDate(startDate, 41);
		// The labels must be filled first because refreshDayCells reads them for text and colour.
		fillDayLabels(startDate);
		refreshDayCells();
	}
	
	// cells in the first row with day >= 22 or in the last two rows with day <= 14 belong to adjacent months
	private boolean isDayAvailable(String dayStr, int index){
		boolean res = false;
		// A null or empty label, or an index outside 0 to 41, counts as not in the month.
		if(dayStr != null && !dayStr.equals("") && index >= 0 && index <= 41){
			int startDay = 1;
			try {
				// If parsing fails, startDay stays 1, which counts as in the month in the first
				// row and as outside it in the last two rows.
				startDay = Integer.valueOf(dayStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The grid starts at most six days before the 1st, so a first-row number of 22 or more
			// comes from the previous month. For example, "30" at index 3 is gray and "3" at index
			// 35 is gray.
			if(index < 7){
				if(startDay < 22){
					res = true;
				} else {
					res = false;
				}
			} else if(index >= 28){
				if(startDay > 14){
					res = true;
				} else {
					res = false;
				}
			} else {
				res = true;
			}
		} else {
			res = false;
		}
		return res;
	}
	
	private void refreshDayCells(){
		for (int i = 0; i < dayViews.length; i++) {
			// Days outside the shown month are gray; days in it use the current-month colour.
			if(!isDayAvailable(dayLabels[i], i)){
				dayViews[i].setTextColor(getResources().getColor(R.color.lightgray));
			} else {
				dayViews[i].setTextColor(getResources().getColor(R.color.day_current_month_text));
			}
			dayViews[i].setText(dayLabels[i]);
			// Clears every old highlight before the selected cell is marked again below.
			dayViews[i].setBackground(null);
			// The tag holds the cell's index in dayViews and dayLabels.
			dayViews[i].setTag(i);
			dayViews[i].setOnClickListener(new DayClickListener(this));
		}
		if(selectedDate.getTime() >= startDate.getTime() 
				&& selectedDate.getTime() <= endDate.getTime()){
			// Whole days between the grid start and the selected date, at 86,400,000 ms per day.
			// For example, 10 days and 3 hours gives index 10. The result is capped at 41 to stay
			// inside the array.
			int index = (int) ((selectedDate.getTime() - startDate.getTime()) / 86400000);
			if(index > 41){
				index = 41;
			}
			dayViews[index].setBackgroundResource(R.drawable.bg_select_day);
		}
	}
	
	private void fillDayLabels(Date start){
		for (int i = 0; i < dayLabels.length; i++) {
			// Cell i gets the label DateUtil derives from start with offset i; isDayAvailable
			// later parses it as an integer.
			dayLabels[i] = DateUtil.addDayWithMonthNumber(start, i);
		}
	}
	
	final void confirmSelection(){
		Intent i = new Intent();
		// Sends the text shown in dateText rather than a Date, so the next screen gets exactly
		// what the user sees.
		i.putExtra("testListenDate", dateText.getText().toString());
		i.putExtra("ocdid", ocdId);
		i.setClass(this, TestlistenerChooseTime2Activitty.class);
		startActivityForResult(i, 1000);
	}
	
	public void last(View v){
		// Stepping back from January wraps to December of the previous year; for example month 0
		// of 2016 becomes month 11 of 2015.
		if(month == 0){
			month = 11;
			year--;
		} else {
			month--;
		}
		showMonth(year, month);
		// Passing true makes initMonth rebuild the grid from the updated year and month instead of
		// from today.
		initMonth(true);
	}
	
	public void next(View v){
		if(month == 11){
			month = 0;
			year++;
		} else {
			month++;
		}
		showMonth(year, month);
		initMonth(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1000 is passed on with the same data, closing this
		// screen too; a cancel leaves this screen open.
		if(resultCode == RESULT_OK && requestCode == 1000){
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrange_listen_date_choose);
		initViews();
		initMonth(false);
		showDate(new Date());
		// ocdId is only read by confirmSelection, so reading it after the grid is built is enough.
		ocdId = getIntent().getIntExtra("ocdid", 0);
	}

}
