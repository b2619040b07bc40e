/*
 * Tests the all-courses flows: the student and class tabs, the paged history, the class and
 * student detail screens, an order list with load-more, the lesson logs, and the messages for
 * empty lists and unknown students. Each test adds to or clears server.data before opening
 * screens, then waits on list adapters through loaded. loaded finds the ListView inside a
 * PullDownView for the two ids that use one. row has Robolectric build the ListView's child views
 * so that rows can be read by position.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.view.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends AppTestSupport {

	private static View row(ListView list, int position) {
		// Has Robolectric's shadow create the list's child views from its adapter before one is
		// read by position.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static ListView loaded(Activity a, int id, int count) {
		final ListView[] list = new ListView[1];
		// allCoursePDV and pullDownView are PullDownView containers whose inner ListView is used;
		// every other id is the ListView itself. The wait ends once at least count items exist,
		// and the assert then requires exactly count.
		waitUntil("the list", () -> (list[0] = id == R.id.allCoursePDV || id == R.id.pullDownView ? ((PullDownView) a.findViewById(id)).getListView()
				: (ListView) a.findViewById(id)) != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() >= count);
		assertEquals(count, list[0].getAdapter().getCount());
		return list[0];
	}

	private AllCourseActivity_T openAllCourses() {
		login(ACCOUNT, PASSWORD);
		MainActivity main = open(MainActivity.class, new Intent());
		// Tapping include0 on the main screen starts the all-courses screen, which is checked and
		// opened from its intent.
		main.findViewById(R.id.include0).performClick();
		return open(AllCourseActivity_T.class, nextStarted(AllCourseActivity_T.class));
	}

	@Test
	public void allCoursesListsStudentsAndClassesAndPagesTheHistory() {
		AllCourseActivity_T all = openAllCourses();
		// The student tab has three rows; row 0's pinyin label reads "C", and only row 1 shows the
		// remind block.
		ListView vip = loaded(all, R.id.lv_all_vip, 3);
		assertEquals("C", text(row(vip, 0), R.id.tv_allcourse_pinyin));
		assertEquals("李明", text(row(vip, 1), R.id.tv_allcourse_name));
		assertEquals(View.VISIBLE, row(vip, 1).findViewById(R.id.rl_allcourse_remind).getVisibility());
		assertEquals(View.GONE, row(vip, 2).findViewById(R.id.rl_allcourse_remind).getVisibility());

		click(all, R.id.id_tab_class);
		ListView classes = loaded(all, R.id.lv_all_course, 1);
		assertEquals("初二数学小班", text(row(classes, 0), R.id.tv_allcourse_class_title_name));
		// A class row splits its lesson count into a left part "1" and a right part "/12".
		assertEquals("1", text(row(classes, 0), R.id.tv_allcourse_class_title_leftlesson));
		assertEquals("/12", text(row(classes, 0), R.id.tv_allcourse_class_title_rightlesson));

		for (int i = 0; i < 10; i++) {
			// Ten finished orders for uid 2002 are added so the history spans more than one page;
			// each gets its own ocdid, 400 to 409.
			JSONObject order = JSONObject.parseObject("{\"tid\":\"T1001\",\"uid\":2002,\"reorder\":\"0\",\"type\":\"0\",\"finished\":true}");
			order.put("ocdid", 400 + i);
			server.data.getJSONArray("orders").add(order);
		}
		click(all, R.id.saveTV);
		Intent toHistory = nextStarted(AllCourseHistoryActivity_T.class);
		// For each screen, the list is loaded, the activity is recreated as on rotation, and the
		// tab container fl_all_course must then hold exactly one child.
		for (int list : new int[] { R.id.lv_all_vip, R.id.allCoursePDV }) {
			org.robolectric.android.controller.ActivityController<? extends Activity> turned = org.robolectric.Robolectric.buildActivity((Class<? extends Activity>) (list == R.id.lv_all_vip ? AllCourseActivity_T.class : AllCourseHistoryActivity_T.class), toHistory).setup();
			// The history's first page holds 12 items, and the student tab still holds 3.
			loaded(turned.get(), list, list == R.id.lv_all_vip ? 3 : 12);
			turned.recreate();
			assertEquals("one tab's content after a rotation", 1, ((android.view.ViewGroup) turned.get().findViewById(R.id.fl_all_course)).getChildCount());
		}
		AllCourseHistoryActivity_T his = open(AllCourseHistoryActivity_T.class, toHistory);
		ListView history = loaded(his, R.id.allCoursePDV, 12);
		// Item 11 holds the footer, whose text view's grandparent is the view that takes the tap.
		TextView footer = (TextView) row(history, 11).findViewById(R.id.pulldown_footer_text);
		((View) footer.getParent().getParent()).performClick();
		// The second page brings the total to 13 and resets the footer to "更多". The next tap finds
		// nothing more, and the count stays at 13.
		waitUntil("the second page", () -> history.getAdapter().getCount() == 13 && "更多".equals(footer.getText().toString()));
		((View) footer.getParent().getParent()).performClick();
		waitUntil("the last page", () -> "没有更多了".equals(footer.getText().toString()));
		assertEquals(13, history.getAdapter().getCount());
	}

	@Test
	public void classCourseDetailShowsTheCourseAndOpensAStudentsLog() {
		AllCourseActivity_T all = openAllCourses();
		click(all, R.id.id_tab_class);
		ListView classes = loaded(all, R.id.lv_all_course, 1);
		row(classes, 0).findViewById(R.id.ll_allcourse_class).performClick();
		Intent detail = nextStarted(CourseDetailActivity_T.class);
		// The tapped class's cid, 901, is passed as a string extra.
		assertEquals("901", detail.getStringExtra("cid"));
		CourseDetailActivity_T screen = open(CourseDetailActivity_T.class, detail);
		ListView list = loaded(screen, R.id.lv_allcourse_detail, 3);
		// Row 0 is the course summary, so students start at row 1; tapping row 1 opens a log with
		// is121 false.
		assertEquals("2人（限额8人）", text(row(list, 0), R.id.tv_allcourse_st));
		assertEquals("陈静", text(row(list, 2), R.id.item_course_sname));
		row(list, 1).findViewById(R.id.rl_allcourse).performClick();
		Intent log = nextStarted(TeachLessonDetailLogActivity_t.class);
		assertFalse(log.getBooleanExtra("is121", true));
		TeachLessonDetailLogActivity_t logScreen = open(TeachLessonDetailLogActivity_t.class, log);
		ListView lessons = loaded(logScreen, R.id.pullDownView, 2);
		assertEquals("李明", ((TextView) logScreen.findViewById(R.id.studentNameTV)).getText().toString());
		// Row 1's day must equal the courseDate of entry 3 in the server's lessons array.
		assertEquals(server.data.getJSONArray("lessons").getJSONObject(3).getString("courseDate"), text(row(lessons, 1), R.id.dayTV));
		assertEquals("未考勤", text(row(lessons, 1), R.id.partinStatuTV));
	}

	@Test
	public void studentDetailShowsProfileOrdersLessonsAndLinks() {
		AllCourseActivity_T all = openAllCourses();
		ListView vip = loaded(all, R.id.lv_all_vip, 3);
		row(vip, 1).findViewById(R.id.rl_allcourse_vip).performClick();
		StudentDetailInfoActivity_t st = open(StudentDetailInfoActivity_t.class, nextStarted(StudentDetailInfoActivity_t.class));
		TextView name = (TextView) st.findViewById(R.id.tv_st_name);
		waitUntil("the student", () -> "李明".equals(name.getText().toString()));
		assertEquals("3/20", ((TextView) st.findViewById(R.id.tv_st_ratio)).getText().toString());
		// For this student the second course block is hidden.
		assertEquals(View.GONE, st.findViewById(R.id.rl_coursedetail_2).getVisibility());
		assertEquals("未考勤", ((TextView) st.findViewById(R.id.st_attence1)).getText().toString());
		assertEquals("已考勤", ((TextView) st.findViewById(R.id.st_attence3)).getText().toString());
		assertEquals("已评价", ((TextView) st.findViewById(R.id.st_remark3)).getText().toString());

		click(st, R.id.allCourseTitleRL);
		AllCourseList_One2OneActivity_t orders = open(AllCourseList_One2OneActivity_t.class, nextStarted(AllCourseList_One2OneActivity_t.class));
		ListView orderList = loaded(orders, R.id.pullDownView, 3);
		assertEquals("初二数学", text(row(orderList, 1), R.id.nameTV));
		for (int i = 0; i < 10; i++)
			server.data.getJSONArray("orders").add(((JSONObject) server.data.getJSONArray("orders").getJSONObject(0).clone()).fluentPut("ocdid", 500 + i));
		orders.onRefresh();
		waitUntil("the refreshed first page", () -> orderList.getAdapter().getCount() == 12);
		TextView more = (TextView) row(orderList, 11).findViewById(R.id.pulldown_footer_text);
		assertEquals("更多", more.getText().toString());
		((View) more.getParent().getParent()).performClick();
		waitUntil("the second page", () -> orderList.getAdapter().getCount() == 14);

		click(st, R.id.teachTop3RL);
		Intent logIntent = nextStarted(TeachLessonDetailLogActivity_t.class);
		// The log reached from teachTop3RL is the one-to-one kind, so is121 is true.
		assertTrue(logIntent.getBooleanExtra("is121", false));
		ListView log = loaded(open(TeachLessonDetailLogActivity_t.class, logIntent), R.id.pullDownView, 5);
		// Row 1's date block is visible, and row 4 shows a leave status.
		assertEquals(View.VISIBLE, row(log, 1).findViewById(R.id.dateInfoRL).getVisibility());
		assertEquals("请假", text(row(log, 4), R.id.partinStatuTV));

		// These handlers are called directly with a null View. gotoClassTable passes uid 2001, and
		// callStudent starts ACTION_CALL with the student's number.
		st.gotoClassTable(null);
		Intent table = nextStarted(StudentCourseTableActivity.class);
		assertEquals(2001, table.getIntExtra("uid", 0));
		st.callStudent(null);
		Intent call = shadowOf(st).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void emptyListsAndUnknownStudentsShowTheScreensMessages() {
		// With orders and refunds emptied, the student tab shows the empty-state text instead of a
		// list.
		server.data.getJSONArray("orders").clear();
		server.data.getJSONArray("refunds").clear();
		AllCourseActivity_T all = openAllCourses();
		TextView loadingTV = (TextView) all.findViewById(R.id.loadingTV);
		waitUntil("the empty state", () -> "暂时没有课程".equals(loadingTV.getText().toString()));

		// studentUid 9999 has no record on the server, so the detail screen toasts "查询失败".
		open(StudentDetailInfoActivity_t.class, new Intent().putExtra("tid", "T1001").putExtra("studentUid", "9999"));
		waitForToast("查询失败");
		assertTrue(ShadowToast.showedToast("查询失败"));
	}
}
