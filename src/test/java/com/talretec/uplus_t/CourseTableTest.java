/*
 * Tests the course-table pager on the main screen and on the student table screen. The pager holds
 * pages of seven day rows, and page 2 is the current week. Cells carry tags of the form
 * "page,row,column", which cell and rowDate use to find views without depending on layout. Moving
 * to page 0 or 4 must bring the pager back to page 2 with the window shifted by two weeks, and
 * after a failed request the table must still be able to load.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.view.HorizontalListView;
import com.talretec.verticalviewpager.VerticalViewPager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseTableTest extends AppTestSupport {
	/**
	 * Monday of this week per DateUtil. todayRow is the number of whole days since then, which is
	 * today's row within the week.
	 */
	private final Date monday = DateUtil.getMondayFromDate(new Date());
	private final int todayRow = (int) TimeUnit.MILLISECONDS.toDays(new Date().getTime() - monday.getTime());

	/** The grid cell of a day (offset from today) and period, as the table places it: the window starts two weeks before this Monday. */
	static TextView cell(VerticalViewPager vvp, int dayOffset, int todayRow, int period) {
		// Counts days from the start of the window and splits them into a page of 7 rows and a
		// row; the period is 1-based in the call and 0-based in the tag. Example: todayRow 3,
		// dayOffset 2 and period 3 give pos 19 and tag "2,5,2".
		int pos = 14 + todayRow + dayOffset;
		return (TextView) vvp.findViewWithTag(pos / 7 + "," + pos % 7 + "," + (period - 1));
	}

	private static String rowDate(VerticalViewPager vvp, int page, int row) {
		// The date label sits in the parent row of that row's first cell.
		View r = (View) vvp.findViewWithTag(page + "," + row + ",0").getParent();
		return ((TextView) r.findViewById(R.id.dateTV)).getText().toString();
	}

	@Test
	public void mainScreenShowsTheTeachersWeekAndTheLessonsOfACell() {
		login(ACCOUNT, PASSWORD);
		MainActivity main = open(MainActivity.class, new Intent());
		VerticalViewPager vvp = (VerticalViewPager) main.findViewById(R.id.classTableVVP);
		HorizontalListView strip = (HorizontalListView) main.findViewById(R.id.classHLV);
		waitUntil("the course table", () -> vvp.getAdapter() != null);
		// The table opens on page 2, the current week.
		assertEquals(2, vvp.getCurrentItem());
		assertEquals("今天", rowDate(vvp, 2, todayRow));

		TextView today = cell(vvp, 0, todayRow, 2);
		assertEquals("一", today.getText().toString());
		// Tapping a cell lists that cell's lessons in the strip; the empty period-5 cell tapped
		// below clears the strip.
		today.performClick();
		assertEquals(1, strip.getChildCount());
		View item = strip.getChildAt(0);
		assertEquals("初二英语", ((TextView) item.findViewById(R.id.classTypeTV2)).getText().toString());
		String todayStr = DateUtil.addDays_yymmdd(new Date(), 0);
		assertEquals(todayStr + " " + DateUtil.getDayOfWeekWithPrefix(todayStr) + " 10:00-12:00", ((TextView) item.findViewById(R.id.teacher_timeTV)).getText().toString());
		assertEquals("古墩路5号", ((TextView) item.findViewById(R.id.addrTV)).getText().toString());

		cell(vvp, 0, todayRow, 5).performClick();
		assertEquals(0, strip.getChildCount());

		vvp.setCurrentItem(0, true);
		// The first five characters of the date are dropped before comparing with the row label.
		String earlier = DateUtil.addDays_yymmdd(DateUtil.addDaysToDate(monday, -14), 0).substring(5);
		// Reaching page 0 makes the table load earlier weeks and return to page 2, so row 0 of
		// page 2 becomes the Monday two weeks back.
		waitUntil("the earlier weeks", () -> vvp.getCurrentItem() == 2 && earlier.equals(rowDate(vvp, 2, 0)));
		vvp.setCurrentItem(4, true);
		String thisWeek = DateUtil.addDays_yymmdd(monday, 0).substring(5);
		waitUntil("the later weeks", () -> vvp.getCurrentItem() == 2 && rowDate(vvp, 2, todayRow).equals("今天"));
		// After the move to page 4 and back to page 2, row 0 reads "今天" only when today is that
		// Monday; otherwise it shows this Monday's date.
		assertEquals(todayRow == 0 ? "今天" : thisWeek, rowDate(vvp, 2, 0));
	}

	@Test
	public void studentTableShowsTheStudentsLessonsAndGoesBackToToday() throws Exception {
		login(ACCOUNT, PASSWORD);
		// Opened after login for the student with uid 2001.
		Activity table = open(StudentCourseTableActivity.class, new Intent().putExtra("uid", 2001).putExtra("studentName", "李明"));
		assertEquals("李明的课表", ((TextView) table.findViewById(R.id.titleTV)).getText().toString());
		VerticalViewPager vvp = (VerticalViewPager) table.findViewById(R.id.classTableVVP);
		waitUntil("the course table", () -> vvp.getAdapter() != null);
		assertEquals("数", cell(vvp, 2, todayRow, 3).getText().toString());
		assertEquals("", cell(vvp, 0, todayRow, 2).getText().toString());

		// With the server stopped, the move to page 4 fails with the network toast. After a
		// restart, going to page 3 and then to 4 again must fetch the later weeks.
		stubserver.ApiServer.stop();
		vvp.setCurrentItem(4, true);
		waitForToast("小海狮迷路了,请检查网络设置");
		server = stubserver.ApiServer.start();
		vvp.setCurrentItem(3, true);
		vvp.setCurrentItem(4, true);
		waitUntil("the later weeks", () -> !"今天".equals(rowDate(vvp, 2, todayRow)));
		// Row 0 of page 2 is now the Monday two weeks ahead.
		assertEquals(DateUtil.addDays_yymmdd(DateUtil.addDaysToDate(monday, 14), 0).substring(5), rowDate(vvp, 2, 0));
		// Going back to today restores the current week, with "今天" in today's row.
		click(table, R.id.gobackTodayTV);
		waitUntil("this week again", () -> "今天".equals(rowDate(vvp, 2, todayRow)));
	}

	@Test
	public void noStudentSendsNoRequest() {
		// With uid 0 the screen must show no dialog and set no adapter; no login is done first.
		Activity table = open(StudentCourseTableActivity.class, new Intent().putExtra("uid", 0));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(((VerticalViewPager) table.findViewById(R.id.classTableVVP)).getAdapter());
	}
}
