/*
 * Shows a six-by-seven calendar of day numbers that starts on the Monday on or before the 1st of a
 * month, lets the user tap a day, and opens the second step with that date and the order id.
 * onCreate collects the 42 cell views, fills them for the current month and reads "ocdid". The
 * last and next handlers move the month and refill the same cells through initView(true). The
 * fields calendar and showFirstDate and the two 42-slot arrays link the fill, the colouring and
 * the click handler. A tap starts the second step for a result, and an OK result is passed back to
 * this activity's caller before it closes.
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

/**
 * 订单管理-安排试听(第1步)
 */

public class Order_ArrangeTestListenActivity_Step1 extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrange_listen_date_choose);
		
		// findView must run before initView, which writes into the 42 text views it collects.
		findView();
		initView(false);
		// Today's date is the shown choice until a cell is tapped.
		refreshChooseDate(new Date());
		
		// ocdid is 0 when the extra is absent, and it is only read later, in gotoNextActivity.
		ocdid = getIntent().getIntExtra("ocdid", 0);
	}
	
	private void refreshChooseDate(Date _chooseDate) {
		// Uses the same yyyy-MM-dd pattern as the click handler, so the text always has one
		// format, e.g. 2015-06-01.
		chooseDateTV.setText(new SimpleDateFormat("yyyy-MM-dd").format(_chooseDate));
	}
	
	private void findView() {
		this.initActivityTitle("试听时间");
		yymmTV = (TextView) this.findViewById(R.id.yymmTV);
		chooseDateTV = (TextView) this.findViewById(R.id.dateTV);
		row1 = (LinearLayout) this.findViewById(R.id.row1);
		row2 = (LinearLayout) this.findViewById(R.id.row2);
		row3 = (LinearLayout) this.findViewById(R.id.row3);
		row4 = (LinearLayout) this.findViewById(R.id.row4);
		row5 = (LinearLayout) this.findViewById(R.id.row5);
		row6 = (LinearLayout) this.findViewById(R.id.row6);
		
		// Cell i sits in row i/7 and column i%7; e.g. i=23 gives row4 and dayTV3. Every row layout
		// reuses the same seven ids, so each lookup must be scoped to its row view.
		for (int i = 0; i < 42; i++) {
			int rowId = i / 7;
			if (rowId == 0) {
				int columnId = i % 7;
				if (columnId == 0) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid0);
				}else if(columnId == 1) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid1);
				}else if(columnId == 2) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid2);
				}else if(columnId == 3) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid3);
				}else if(columnId == 4) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid4);
				}else if(columnId == 5) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid5);
				}else {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row1.findViewById(weekRid6);
				}
			}else if(rowId == 1) {
				int columnId = i % 7;
				if (columnId == 0) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid0);
				}else if(columnId == 1) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid1);
				}else if(columnId == 2) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid2);
				}else if(columnId == 3) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid3);
				}else if(columnId == 4) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid4);
				}else if(columnId == 5) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid5);
				}else {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row2.findViewById(weekRid6);
				}
			}else if(rowId == 2) {
				int columnId = i % 7;
				if (columnId == 0) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid0);
				}else if(columnId == 1) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid1);
				}else if(columnId == 2) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid2);
				}else if(columnId == 3) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid3);
				}else if(columnId == 4) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid4);
				}else if(columnId == 5) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid5);
				}else {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row3.findViewById(weekRid6);
				}
			}else if(rowId == 3) {
				int columnId = i % 7;
				if (columnId == 0) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid0);
				}else if(columnId == 1) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid1);
				}else if(columnId == 2) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid2);
				}else if(columnId == 3) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid3);
				}else if(columnId == 4) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid4);
				}else if(columnId == 5) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid5);
				}else {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) row4.findViewById(weekRid6);
				}
			}else {
				int columnId = i % 7;
				if (columnId == 0) {
					// Indices 28..41 share this branch, and rowId picks row5 or row6.
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid0);
				}else if(columnId == 1) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid1);
				}else if(columnId == 2) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid2);
				}else if(columnId == 3) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid3);
				}else if(columnId == 4) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid4);
				}else if(columnId == 5) {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid5);
				}else {
					this.dayNumsTVsCurrMonthTVs[i] = (TextView) (rowId == 4 ? row5 : row6).findViewById(weekRid6);
				}
			}
		}
	}
	
	private void initView(final boolean changeMonth) {
		
		int dayInWeek = 0;
		// A first fill reads the clock into today, year and monthOfYear; a month change keeps the
		// year and month that last or next already set.
		if (!changeMonth) {
			calendar = Calendar.getInstance();
			today = calendar.getTime();
			year = calendar.get(Calendar.YEAR);		// 本年
			monthOfYear = calendar.get(Calendar.MONTH);	// 本月
			initYYmmText(year, monthOfYear);
			// Moves to the 1st so the Monday search below starts from the month's first day.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			Date date = new Date();//获得当前日期__这里仅仅是初始化，因为只需要使用Calender的功能而已
			try {
				// Calendar months are zero-based, so monthOfYear 6 builds "2015-7-1". If parsing
				// fails, date keeps the current time.
				date = sdf.parse(year + "-" + (monthOfYear + 1) + "-1");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.setTime(date);
		}
		// DAY_OF_WEEK counts Sunday as 1, Monday as 2, through Saturday as 7.
		dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);	// 星期几
		// 回退到本周一
		if (dayInWeek == 2) {
			// Monday stays put and each later weekday steps back one more day, e.g. Thursday (5)
			// back 3; Sunday falls to the else branch and steps back 6.
			calendar.add(Calendar.DAY_OF_YEAR, 0);
		}else if(dayInWeek == 3) {
			calendar.add(Calendar.DAY_OF_YEAR, -1);
		}else if(dayInWeek == 4) {
			calendar.add(Calendar.DAY_OF_YEAR, -2);
		}else if(dayInWeek == 5) {
			calendar.add(Calendar.DAY_OF_YEAR, -3);
		}else if(dayInWeek == 6) {
			calendar.add(Calendar.DAY_OF_YEAR, -4);
		}else if(dayInWeek == 7) {
			calendar.add(Calendar.DAY_OF_YEAR, -5);
		}else {
			calendar.add(Calendar.DAY_OF_YEAR, -6);
		}
		showFirstDate = calendar.getTime();
		// The grid is 6 rows of 7 cells, so the last cell is 41 days after the first Monday.
		showLastDate = DateUtil.addDaysToDate(showFirstDate, 41);
		
		// The day strings must be filled before the adapter reads them.
		initDaysByStartDate(showFirstDate);
		adapterDaysToTextViews();
	}
	
	/**
	 * 本月天数区间
	 * @param dayNumber
	 * @param position
	 * @return 
	 */
	private boolean dayInCurrentMonth(String dayNumber, int position) {
		boolean is = false;
		// Null, empty or out-of-range input returns false, which greys the cell.
		if (dayNumber == null || dayNumber.equals("") || position < 0 || position >= 42) {
			return is;
		}
		// A non-numeric string leaves 1 after its stack trace is printed, so it counts as in-month
		// in the first row and as outside it in rows five and six.
		int dayIntValue = 1;
		try {
			dayIntValue = Integer.valueOf(dayNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The grid starts on the Monday before the 1st, so first-row numbers of 22 or more belong
		// to the previous month (e.g. 27..31), and fifth- and sixth-row numbers of 14 or less
		// belong to the next month.
		if (position < 7) {	// 第一行
			if (dayIntValue < 22) {
				is = true;
			}
		}else if(position >= 28) {	// 第五、六行
			if (dayIntValue > 14) {
				is = true;
			}
		}else {
			is = true;
		}
		return is;
	}
	
	/** 计算月份, 如 2015年6月 */
	private void initYYmmText(int _year, int _month) {
		// Adds 1 to the zero-based month: (2015, 5) gives "2015年6月".
		yymmTV.setText(String.valueOf(_year) + "年" + (_month + 1) + "月");
	}
	
	/** 点击 上个月_按钮 */
	public void last(View view) {
		// January (0) wraps to December (11) of the year before. initView(true) does not set the
		// title, so this call is what updates it.
		if (monthOfYear == 0) {
			monthOfYear = 11;
			year --;
		}else {
			monthOfYear --;
		}
		initYYmmText(year, monthOfYear);
		initView(true);
	}
	
	/** 点击 下个月_按钮 */
	public void next(View view) {
		// December (11) wraps to January (0) of the next year.
		if (monthOfYear == 11) {
			monthOfYear = 0;
			year ++;
		}else {
			monthOfYear ++;
		}
		initYYmmText(year, monthOfYear);
		initView(true);
	}

	/** 获取本月起始天的日期, __注意：总是星期一 */
	private void initDaysByStartDate(Date _startDate) {
		
		for (int i = 0; i < 42; i++) {
			// The result is shown as the cell text and is parsed as an integer by
			// dayInCurrentMonth.
			dayNumsInCurrenMonth[i] = DateUtil.addDayWithMonthNumber(_startDate, i);
		}
	}
	
	/** 填入数据 */
	private void adapterDaysToTextViews() {
		for (int i = 0; i < 42; i++) {
			
			if (!dayInCurrentMonth(dayNumsInCurrenMonth[i], i)) {
				// Grey cells still get the click listener below, so days outside the month can be
				// picked too.
				dayNumsTVsCurrMonthTVs[i].setTextColor(getResources().getColor(R.color.lightgray));
			}else {
				dayNumsTVsCurrMonthTVs[i].setTextColor(getResources().getColor(R.color.day_current_month_text));
			}
			dayNumsTVsCurrMonthTVs[i].setText(dayNumsInCurrenMonth[i]);
			// The cell views are reused across months, so every refill first clears any earlier
			// highlight.
			dayNumsTVsCurrMonthTVs[i].setBackgroundColor(getResources().getColor(R.color.transparent));
			dayNumsTVsCurrMonthTVs[i].setTag(i);
			// Each refill sets a new listener, which replaces the one from the previous month.
			dayNumsTVsCurrMonthTVs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only one cell at a time carries the selection drawable, and the previous one
					// goes back to transparent.
					if (mLastSelectedTV == null) {
						mLastSelectedTV = (TextView) v;
						mLastSelectedTV.setBackgroundResource(R.drawable.bg_select_day);
					}else {
						mLastSelectedTV.setBackgroundColor(getResources().getColor(R.color.transparent));
						mLastSelectedTV = (TextView) v;
						mLastSelectedTV.setBackgroundResource(R.drawable.bg_select_day);
					}
					// The tag is the cell index 0..41 set above, so the chosen date is
					// showFirstDate plus that many days.
					mLastSelectedPosition = Integer.valueOf(v.getTag().toString());
					if (mLastSelectedPosition != -1) {
						chooseDateTV.setText(new SimpleDateFormat("yyyy-MM-dd").format(DateUtil.addDaysToDate(showFirstDate, mLastSelectedPosition)));
					}
					// Every tap opens the second step at once, with no separate confirm.
					gotoNextActivity();
				}
			});
		}
		// Today is marked only when it falls between the first and last shown cells.
		if (today.getTime() >= showFirstDate.getTime() && today.getTime() <= showLastDate.getTime()) {
			// Whole days from the first cell to now, in milliseconds divided by 86,400,000. The
			// clamp keeps the index inside the 42 cells.
			int dayDiff = (int) ((today.getTime() - showFirstDate.getTime()) / (1000 * 60 * 60 * 24));
			if (dayDiff < 0 || dayDiff > 41) {
				dayDiff = 41;
			}
			// This mark uses the selection drawable, but it is not stored in mLastSelectedTV, so a
			// tap does not clear it.
			dayNumsTVsCurrMonthTVs[dayDiff].setBackgroundResource(R.drawable.bg_select_day);
		}
	}
	
	/**
	 * 进入第二步
	 */
	private void gotoNextActivity() {
		Intent intent = new Intent();
		// Sends the displayed text, e.g. "2015-06-17", not a Date.
		intent.putExtra("testListenDate", chooseDateTV.getText().toString());
		intent.putExtra("ocdid", ocdid);
		intent.setClass(Order_ArrangeTestListenActivity_Step1.this, Order_ArrangeTestListenActivity_Step2.class);
		// Request code 1000 is the one onActivityResult checks.
		this.startActivityForResult(intent, 1000);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves this step open so another day can be
		// picked.
		if (resultCode != RESULT_OK) {
			return ;
		}
		if (requestCode == 1000) {
			// Step two's data Intent is passed on unchanged to this activity's caller.
			this.setResult(RESULT_OK, data);
			this.finish();
		}
	}
	
	private TextView yymmTV;
	private LinearLayout row1, row2, row3, row4, row5, row6;
	/**
	 * The strings and the views are parallel arrays, indexed by cell in row-major order, 0..41.
	 */
	private String[] dayNumsInCurrenMonth = new String[42];
	private TextView[] dayNumsTVsCurrMonthTVs = new TextView[42];
	/**
	 * These seven ids are the weekday columns, Monday first, and each row layout repeats them.
	 */
	private int weekRid0 = R.id.dayTV1;
	private int weekRid1 = R.id.dayTV2;
	private int weekRid2 = R.id.dayTV3;
	private int weekRid3 = R.id.dayTV4;
	private int weekRid4 = R.id.dayTV5;
	private int weekRid5 = R.id.dayTV6;
	private int weekRid6 = R.id.dayTV7;
	private Calendar calendar;
	private Date today;
	/**
	 * year and monthOfYear are overwritten by initView(false) before any use.
	 */
	private int year = 2015;
	private int monthOfYear = 0;
	private TextView mLastSelectedTV = null;
	/**
	 * Stays -1 until the first tap stores a cell index.
	 */
	private int mLastSelectedPosition = -1;
	
	private TextView chooseDateTV;
	
	/**
	 * showFirstDate is the Monday in cell 0 and showLastDate is 41 days later.
	 */
	private Date showFirstDate, showLastDate;
	
	private int ocdid = 0;
}
