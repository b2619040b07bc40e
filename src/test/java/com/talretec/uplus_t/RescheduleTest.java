/*
 * Tests rescheduling: several courses at once, a single lesson moved, a lesson added, and a start
 * date refused when empty. The static helpers reach into private fields by reflection to find the
 * screens' popup windows and date grids. The date helpers turn a date into a grid cell tag, using
 * 42 cells per month. `chooseAndSelect` chains the chooser and time screens and passes their
 * results back by hand, innermost first, because Robolectric does not return results on its own.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RescheduleTest extends AppTestSupport {

	/**
	 * Reads a private field declared on the object's own class. Inherited fields are not found.
	 * Any reflection error is rethrown unchecked so the helper can be used inside lambdas.
	 */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The content of one of the screen's popup windows, once it shows. */
	static View popup(Object screen, String win) {
		// Waits for the holder object in field `win` to exist and for its inner `popupWindow` to
		// be showing. Popups open asynchronously, and their content view is only usable once
		// shown.
		waitUntil(win + " showing", () -> field(screen, win) != null && ((PopupWindow) field(field(screen, win), "popupWindow")).isShowing());
		return ((PopupWindow) field(field(screen, win), "popupWindow")).getContentView();
	}

	/** Taps a day in a date popup, paging to the next month when the day is past its grid. */
	static void pickDate(Object screen, String win, Date day) {
		View content = popup(screen, win);
		// The day's distance from the popup grid's first cell is its tag. The added hour absorbs a
		// day shortened by a clock change before `toDays` truncates.
		int index = (int) TimeUnit.MILLISECONDS.toDays(DateUtil.addDaysToDate(day, 0).getTime() - ((Date) field(field(screen, win), "showFirstDate")).getTime() + 3600000);
		if (index >= 42) {
			content.findViewById(R.id.nextBtn).performClick();
			// The next button moves `showFirstDate`, so the index is recomputed from the new first
			// cell.
			index = (int) TimeUnit.MILLISECONDS.toDays(day.getTime() - ((Date) field(field(screen, win), "showFirstDate")).getTime() + 3600000);
		}
		content.findViewWithTag(index).performClick();
	}

	/** Pages a date grid on to the next month whose last days need a sixth row; returns how many months it paged. */
	static int pageToSixRows(Object grid, Runnable next) {
		int paged = 0;
		// Pages while cell 35 is in a different month from cell 7. Cell 7 always belongs to the
		// shown month, since the first row can hold days of the previous one. The comparison uses
		// the first eight characters of the formatted dates. For example, with the 1st in cell 2,
		// cell 35 is day 34, so the grid pages. With the 1st in cell 5 of a 31-day month, cell 35
		// is the 31st, so it stops.
		for (Date first; !DateUtil.addDays_yymmdd(first = (Date) field(grid, "showFirstDate"), 35).startsWith(DateUtil.addDays_yymmdd(first, 7).substring(0, 8)); paged++)
			next.run();
		return paged;
	}

	/** Taps a row drawn in a recycled view: the list's view of another row, bound again to this one. */
	static void tapRecycledRow(View content, int row, int from) {
		ListView list = (ListView) content.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		// Passes another row's child as the convert view, so the adapter must rebind a reused view
		// to `row`. The click then tests the rebound listener.
		list.getAdapter().getView(row, list.getChildAt(from), list).findViewById(R.id.item).performClick();
	}

	static void tapRow(View content, int row) {
		ListView list = (ListView) content.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		list.getChildAt(row).findViewById(R.id.item).performClick();
	}

	/**
	 * Adds one course to the batch screen. It opens the chooser, picks course `courseRow`, chooses
	 * a weekday and period in the type popup, and picks `start` in the date popup. Then it
	 * confirms and hands the results back: select to chooser, then chooser to batch screen. It
	 * returns select's result for callers that need it.
	 */
	private Intent chooseAndSelect(LessonReverseActivity_MultiplyAdd multi, int courseRow, int weekTV, int period, Date start) {
		click(multi, R.id.addLL);
		Intent toChooser = nextStarted(LessonReverseActivity_ChooseCourse.class);
		LessonReverseActivity_ChooseCourse chooser = open(LessonReverseActivity_ChooseCourse.class, toChooser);
		ListView courses = (ListView) chooser.findViewById(R.id.lv_choose_course);
		waitUntil("the courses", () -> courses.getAdapter() != null);
		shadowOf(courses).populateItems();
		courses.getChildAt(courseRow).findViewById(R.id.rl_choose_course).performClick();
		Intent toSelect = nextStarted(LessonReverseActivity_SelectTime.class);
		LessonReverseActivity_SelectTime select = open(LessonReverseActivity_SelectTime.class, toSelect);
		View time = popup(select, "choseTypeClassWin");
		time.findViewById(weekTV).performClick();
		tapRow(time, period);
		time.findViewById(R.id.sureBtn).performClick();
		pickDate(select, "selectDateWin", start);
		click(select, R.id.sureBtn);
		Intent result = shadowOf(select).getResultIntent();
		shadowOf(chooser).receiveResult(toSelect, Activity.RESULT_OK, result);
		shadowOf(multi).receiveResult(toChooser, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		return result;
	}

	private MainActivity main() {
		login(ACCOUNT, PASSWORD);
		return open(MainActivity.class, new Intent());
	}

	@Test
	public void rescheduleSeveralCoursesGivesThemTheNewPattern() {
		// The extra class is added before login so the chooser lists it. The test later checks it
		// is marked as a class rather than a student course.
		server.data.getJSONArray("classes").add(JSONObject.parseObject("{\"cid\":\"30\",\"tid\":\"T1001\",\"className\":\"初二物理小班\",\"type\":\"0\",\"time\":\"每周六 08:00-10:00\"}"));
		login(ACCOUNT, PASSWORD);
		// A controller is kept instead of `open`, so the home screen can be paused here and
		// resumed at the end, which reloads its course table.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		VerticalViewPager vvp = (VerticalViewPager) home.get().findViewById(R.id.classTableVVP);
		waitUntil("the course table", () -> vvp.getAdapter() != null);
		home.get().findViewById(R.id.include1).performClick();
		home.pause();
		LessonReverseActivity_MultiplyAdd multi = open(LessonReverseActivity_MultiplyAdd.class, nextStarted(LessonReverseActivity_MultiplyAdd.class));
		Date start = DateUtil.addDaysToDate(new Date(), 1);
		chooseAndSelect(multi, 3, R.id.weekTV3, 3, start);
		chooseAndSelect(multi, 2, R.id.weekTV5, 0, start);
		ListView rows = (ListView) multi.findViewById(R.id.listView);
		assertEquals(2, rows.getAdapter().getCount());
		click(multi, R.id.addLL);
		// Reopening the chooser after two courses were added checks how the added class row is
		// shown.
		ListView left = (ListView) open(LessonReverseActivity_ChooseCourse.class, nextStarted(LessonReverseActivity_ChooseCourse.class)).findViewById(R.id.lv_choose_course);
		waitUntil("the courses", () -> left.getAdapter() != null);
		shadowOf(left).populateItems();
		assertEquals("初二物理小班", text(left.getChildAt(1), R.id.tv_course_name));
		assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.img_course_class).getVisibility());
		assertEquals(View.GONE, left.getChildAt(1).findViewById(R.id.img_course_st).getVisibility());

		shadowOf(rows).populateItems();
		rows.getChildAt(1).findViewById(R.id.itemRL).performClick();
		Intent toEdit = nextStarted(LessonReverseActivity_SelectTime.class);
		LessonReverseActivity_SelectTime edit = open(LessonReverseActivity_SelectTime.class, toEdit);
		// Editing a batch row reopens the time screen with the row's start date already filled in.
		assertEquals(DateUtil.addDays_yymmdd(start, 0), ((TextView) edit.findViewById(R.id.beginDateTV)).getText().toString());
		click(edit, R.id.selectTimeRL);
		View time = popup(edit, "choseTypeClassWin");
		time.findViewById(R.id.type2).performClick();
		tapRow(time, 1);
		time.findViewById(R.id.sureBtn).performClick();
		click(edit, R.id.sureBtn);
		shadowOf(multi).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		// The edited row replaces its entry; it does not add a third.
		assertEquals(2, rows.getAdapter().getCount());

		click(multi, R.id.saveTV);
		waitForToast("排课成功");
		String startDay = DateUtil.addDays_yymmdd(start, 0);
		for (Object o : server.data.getJSONArray("lessons")) {
			JSONObject l = (JSONObject) o;
			// Only lessons from the start day on are checked. Lessons of user 2002 and class
			// lessons are skipped because they are outside this batch.
			if (l.getString("courseDate").compareTo(startDay) < 0 || l.getIntValue("uid") == 2002 || l.containsKey("classId"))
				continue;
			// Course 301 must sit in period index 4 on the weekday the check expects. Every other
			// rescheduled course lands in index 2.
			if (l.getIntValue("ocdid") == 301)
				assertTrue(l.getString("courseDate"), l.getString("index").equals("4") && DateUtil.getDayOfWeek(l.getString("courseDate")).contains("三"));
			else
				assertEquals("2", l.getString("index"));
		}
		home.resume();
		Date monday = DateUtil.getMondayFromDate(new Date());
		// Today's row in the table is the number of days since this week's Monday.
		int todayRow = (int) TimeUnit.MILLISECONDS.toDays(new Date().getTime() - monday.getTime());
		// The table cell is looked up at 2 instead of 1 when the start date's weekday name
		// contains this character.
		int day = DateUtil.getDayOfWeek(DateUtil.addDays_yymmdd(start, 0)).contains("日") ? 2 : 1;
		waitUntil("the new lessons on the course table", () -> "一".equals(CourseTableTest.cell(vvp, day, todayRow, 2).getText().toString()));
	}

	@Test
	public void anEmptyStartDateIsRefused() {
		main().findViewById(R.id.include1).performClick();
		LessonReverseActivity_MultiplyAdd multi = open(LessonReverseActivity_MultiplyAdd.class, nextStarted(LessonReverseActivity_MultiplyAdd.class));
		click(multi, R.id.addLL);
		LessonReverseActivity_ChooseCourse chooser = open(LessonReverseActivity_ChooseCourse.class, nextStarted(LessonReverseActivity_ChooseCourse.class));
		ListView courses = (ListView) chooser.findViewById(R.id.lv_choose_course);
		waitUntil("the courses", () -> courses.getAdapter() != null);
		shadowOf(courses).populateItems();
		courses.getChildAt(2).findViewById(R.id.rl_choose_course).performClick();
		LessonReverseActivity_SelectTime select = open(LessonReverseActivity_SelectTime.class, nextStarted(LessonReverseActivity_SelectTime.class));
		View time = popup(select, "choseTypeClassWin");
		tapRow(time, 0);
		time.findViewById(R.id.sureBtn).performClick();
		// Confirming with a period but no start date toasts and opens the date popup instead of
		// returning.
		click(select, R.id.sureBtn);
		assertEquals("开始时间为空", ShadowToast.getTextOfLatestToast());
		View dates = popup(select, "selectDateWin");
		// Pages the popup's grid until cell 35 is in its shown month, then checks that cell 35's
		// date becomes the begin date.
		pageToSixRows(field(select, "selectDateWin"), () -> dates.findViewById(R.id.nextBtn).performClick());
		dates.findViewWithTag(35).performClick();
		assertEquals(DateUtil.addDays_yymmdd((Date) field(field(select, "selectDateWin"), "showFirstDate"), 35), ((TextView) select.findViewById(R.id.beginDateTV)).getText().toString());
	}

	@Test
	public void moveOneLessonToAnotherDayAndPeriod() {
		main().findViewById(R.id.include2).performClick();
		LessonReverseActivity_SingleAdd single = open(LessonReverseActivity_SingleAdd.class, nextStarted(LessonReverseActivity_SingleAdd.class));
		pickDate(single, "win0", new Date());
		// Recycled rows are used in both period popups, so each tap goes through a rebound view.
		tapRecycledRow(popup(single, "win1"), 0, 1);
		Date target = DateUtil.addDaysToDate(new Date(), 3);
		pickDate(single, "win2", target);
		// Period row 4 is stored on the server as index "5".
		tapRecycledRow(popup(single, "win3"), 4, 0);
		click(single, R.id.btn_submit);
		// The move only reaches the server after the confirmation dialog's action button is
		// tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.activeBtn).performClick();
		waitForToast("调课成功");
		nextStarted(MainActivity.class);
		// The fifth stored lesson is the one chosen from today's list, now on the target day.
		JSONObject moved = server.data.getJSONArray("lessons").getJSONObject(4);
		assertEquals(DateUtil.addDays_yymmdd(target, 0), moved.getString("courseDate"));
		assertEquals("5", moved.getString("index"));
	}

	@Test
	public void addALessonToACourse() {
		main().findViewById(R.id.include2).performClick();
		LessonReverseActivity_SingleAdd single = open(LessonReverseActivity_SingleAdd.class, nextStarted(LessonReverseActivity_SingleAdd.class));
		click(single, R.id.saveTV);
		Intent toChooser = nextStarted(LessonReverseActivity_ChooseCourse.class);
		// The save button reuses the course chooser in single-lesson mode, flagged by this extra.
		assertTrue(toChooser.getBooleanExtra("isAddOneLesson", false));
		LessonReverseActivity_ChooseCourse chooser = open(LessonReverseActivity_ChooseCourse.class, toChooser);
		ListView courses = (ListView) chooser.findViewById(R.id.lv_choose_course);
		waitUntil("the courses", () -> courses.getAdapter() != null);
		shadowOf(courses).populateItems();
		courses.getChildAt(0).findViewById(R.id.rl_choose_course).performClick();
		LessonReverseActivity_SelectTime add = open(LessonReverseActivity_SelectTime.class, nextStarted(LessonReverseActivity_SelectTime.class));
		Date day = DateUtil.addDaysToDate(new Date(), 2);
		pickDate(add, "selectDateWin", day);
		// In add mode, choosing a date is followed by a period-only popup rather than the weekday
		// and period popup.
		View periods = popup(add, "justChoseClassWin");
		tapRow(periods, 4);
		periods.findViewById(R.id.sureBtn).performClick();
		click(add, R.id.sureBtn);
		ShadowDialog.getLatestDialog().findViewById(R.id.activeBtn).performClick();
		waitForToast("加课成功");
		nextStarted(MainActivity.class);
		// The new lesson is appended last and keeps the chosen class's id.
		JSONObject added = server.data.getJSONArray("lessons").getJSONObject(server.data.getJSONArray("lessons").size() - 1);
		assertEquals("901", added.getString("classId"));
		assertEquals(DateUtil.addDays_yymmdd(day, 0), added.getString("courseDate"));
		assertEquals("5", added.getString("index"));
	}
}
