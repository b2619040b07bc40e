/*
 * Tests the rows of the me page and the screens they open: account details, lesson hours by month,
 * teaching-time slots, suggestions, the service-number dialog, and the message list with paging
 * and read marks. tapMe does the shared login, switches to the me page and returns the intent the
 * tapped row started, or null for a row that starts no activity. Tests change server.data first
 * when they need more or fewer records. Afterwards they read server.data to see what the app
 * stored.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.view.PullDownView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MePageTest extends AppTestSupport {

	/** Opens the main screen on the me page and taps one of its rows. */
	private Intent tapMe(int row, Class<? extends Activity> opens) {
		login(ACCOUNT, PASSWORD);
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.navLL3);
		// The row exists only once the me page has been built.
		waitUntil("the me page", () -> main.findViewById(row) != null);
		click(main, row);
		return opens == null ? null : nextStarted(opens);
	}

	@Test
	public void accountInfoShowsTheTeacher() {
		Activity detail = open(UserDetailActivity_T.class, tapMe(R.id.rl_user_detail, UserDetailActivity_T.class));
		View v = detail.getWindow().getDecorView();
		assertEquals("王芳", text(v, R.id.tv_teacher_name));
		assertEquals("330102198501011234", text(v, R.id.tv_teacher_ID));
		assertEquals("13800000001", text(v, R.id.tv_teacher_phoneNum));
		assertEquals("杭州西湖校区", text(v, R.id.tv_teacher_place));
	}

	@Test
	public void lessonHoursByGradeAndDayBrowseMonths() {
		IncomeActivity income = open(IncomeActivity.class, tapMe(R.id.RL_income_detail, IncomeActivity.class));
		ListView list = (ListView) income.findViewById(R.id.lv_allcourse_detail);
		waitUntil("the lesson hours", () -> list.getAdapter() != null);
		// The first seven characters of today's date serve as the month prefix.
		String month = DateUtil.addDays_yymmdd(new Date(), 0).substring(0, 7);
		boolean twoDays = DateUtil.addDays_yymmdd(new Date(), -8).startsWith(month);
		// The expected counts depend on whether the date eight days back falls in this month. If
		// it does, there are three rows and 4 lessons for the first grade; otherwise there are two
		// rows and 2.
		assertEquals(twoDays ? 3 : 2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		assertEquals("初二", text(list.getChildAt(0), R.id.tv_one_lesson));
		assertEquals(twoDays ? "4" : "2", text(list.getChildAt(0), R.id.tv_course_num1));
		// The last child is today's entry.
		View today = list.getChildAt(list.getChildCount() - 1);
		assertEquals(DateUtil.addDays_yymmdd(new Date(), 0), text(today, R.id.tv_item_date));
		assertEquals("08:00-10:00 初二数学", text(today, R.id.tv_course_content));

		for (int i = 0; i < 3; i++) {
			// Each step back waits for income.dig to close before the next tap, so the month
			// requests do not overlap.
			click(income, R.id.lastBtn);
			waitUntil("the month before", () -> !income.dig.isShowing());
		}
		TextView loading = (TextView) income.findViewById(R.id.loadingTV);
		// Three months back has no lessons: the adapter is removed and the loading view shows the
		// empty text.
		waitUntil("an empty month", () -> list.getAdapter() == null && "本月还没有产生课时噢".equals(loading.getText().toString()));
		for (int i = 0; i < 3; i++) {
			click(income, R.id.nextBtn);
			waitUntil("the month after", () -> !income.dig.isShowing());
		}
		// Three steps forward return to this month, whose list is loaded again.
		waitUntil("this month again", () -> list.getAdapter() != null);
	}

	private static boolean unfree(Activity screen, int row, int cell) {
		RelativeLayout grid = (RelativeLayout) ((View) screen.findViewById(row)).findViewById(cell);
		// A slot counts as taken when its cell's first child is visible.
		return grid.getChildAt(0).getVisibility() == View.VISIBLE;
	}

	@Test
	public void teachingTimesAreToggledAndStored() {
		Intent toSettings = tapMe(R.id.RL_teach_time_setting, TeachTimeSettingActivity.class);
		TeachTimeSettingActivity settings = open(TeachTimeSettingActivity.class, toSettings);
		// Per the server data, slot class5 of row6 starts taken and class7 of row0 starts free.
		waitUntil("the slots", () -> unfree(settings, R.id.row6, R.id.tv_school_timetable_item_class5));
		assertTrue(!unfree(settings, R.id.row0, R.id.tv_school_timetable_item_class7));
		// Each tap toggles one slot. Saving stores the whole set as a comma list in the first
		// teacher's unfreeSlots, here 11,12,17,26,75.
		settings.findViewById(R.id.row0).findViewById(R.id.tv_school_timetable_item_class7).performClick();
		settings.findViewById(R.id.row1).findViewById(R.id.tv_school_timetable_item_class6).performClick();
		click(settings, R.id.saveTV);
		waitForToast("时间设置成功");
		assertEquals("11,12,17,26,75", ((JSONObject) server.data.getJSONArray("teachers").get(0)).getString("unfreeSlots"));
		// Reopening the screen with the same intent must load both new slots back from the server.
		TeachTimeSettingActivity again = open(TeachTimeSettingActivity.class, toSettings);
		waitUntil("the stored slots", () -> unfree(again, R.id.row0, R.id.tv_school_timetable_item_class7) && unfree(again, R.id.row1, R.id.tv_school_timetable_item_class6));
	}

	@Test
	public void suggestionsAreSentUnlessEmpty() {
		SuggestActivity suggest = open(SuggestActivity.class, tapMe(R.id.RL_suggest_1, SuggestActivity.class));
		// An empty suggestion toasts at once and adds nothing to feedback.
		suggest.save(null);
		assertEquals("请输入您宝贵的建议", ShadowToast.getTextOfLatestToast());
		assertTrue(server.data.getJSONArray("feedback").isEmpty());
		type(suggest, R.id.et_suggest_content, "希望增加课表导出");
		type(suggest, R.id.et_suggest_phone, "13800000001");
		suggest.save(null);
		waitForToast("感谢您的建议！");
		// The saved record carries the typed content.
		assertEquals("希望增加课表导出", server.data.getJSONArray("feedback").getJSONObject(0).getString("content"));
	}

	@Test
	public void callUsDialsTheServiceNumber() {
		// The call row opens a dialog rather than an activity, so no intent is awaited.
		tapMe(R.id.RL_call, null);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("4008001234", text(dialog.getWindow().getDecorView(), R.id.messageTV));
		// activeBtn starts ACTION_DIAL with the number shown in the dialog.
		dialog.findViewById(R.id.activeBtn).performClick();
		Intent dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
	}

	@Test
	public void messagesPageRefreshAndMarkRead() {
		for (int i = 0; i < 10; i++) {
			// Ten read notices are added so the list spans more than one page; each gets a
			// different crtTime built from i.
			JSONObject n = JSONObject.parseObject("{\"uid\":1001,\"title\":\"通知\",\"content\":\"内容\",\"read\":true}");
			n.put("crtTime", "2026-11-0" + (i % 9 + 1) + " 08:0" + i);
			server.data.getJSONArray("notices").add(n);
		}
		login(ACCOUNT, PASSWORD);
		MainActivity main = open(MainActivity.class, new Intent());
		ImageView newMsg = (ImageView) main.findViewById(R.id.newMsgIV);
		// The added notices are all read, so the unread icon must come from notices the server
		// already holds.
		waitUntil("the unread mark", () -> shadowOf(newMsg.getDrawable()).getCreatedFromResId() == R.drawable.ic_index_msg_normal_2);
		click(main, R.id.newMsgIV);
		MessageListActivity messages = open(MessageListActivity.class, nextStarted(MessageListActivity.class));
		ListView list = ((PullDownView) messages.findViewById(R.id.messagePDV)).getListView();
		// The first page has 12 items, and row 1 is a reminder that carries the new-message mark.
		waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		shadowOf(list).populateItems();
		assertEquals("评价提醒", text(list.getChildAt(1), R.id.message_title));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ic_new_message).getVisibility());
		((View) list.getChildAt(11).findViewById(R.id.pulldown_footer_text).getParent().getParent()).performClick();
		waitUntil("the second page", () -> list.getAdapter().getCount() == 15);
		messages.onRefresh();
		// The rows are rebuilt on every poll because the adapter's data changes after the refresh.
		waitUntil("the refreshed first page", () -> {
			shadowOf(list).populateItems();
			return list.getAdapter().getCount() >= 11 && list.getChildAt(1).findViewById(R.id.ic_new_message).getVisibility() == View.GONE;
		});
		// A fresh MainActivity must now show the normal icon, since no unread notices remain.
		main = open(MainActivity.class, new Intent());
		ImageView read = (ImageView) main.findViewById(R.id.newMsgIV);
		waitUntil("no unread mark", () -> shadowOf(read.getDrawable()).getCreatedFromResId() == R.drawable.ic_index_msg_normal);

		server.data.getJSONArray("notices").clear();
		// With no notices left, a new list screen shows the no-messages text.
		MessageListActivity empty = open(MessageListActivity.class, new Intent());
		TextView loading = (TextView) empty.findViewById(R.id.loadingTV);
		waitUntil("no messages", () -> "亲，没有消息".equals(loading.getText().toString()));
	}
}
