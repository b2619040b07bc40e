/*
 * Drives the order-handling screen through the app against the test server. Every test logs in,
 * waits for the home screen's pending-order badge to read 3, taps it, and works through one row
 * type: a new registration, a trial to arrange, or a refund. After each tap the test checks two
 * things: what the list and badge show, and what `server.data` now holds. Rows are reached through
 * `rows`, which waits for the adapter and then populates the list. This is needed because the list
 * loads asynchronously and has no child views until it is populated.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.view.PullDownView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestSupport {
	private MainActivity main;

	/**
	 * Logs in and opens the order screen the way a user does, by tapping the home badge. The wait
	 * on the badge's text makes sure the count has loaded before the tap, so the click starts the
	 * order screen with the server's three pending orders.
	 */
	private OrderNewRegister_FeeBack_Activity openOrders() {
		login(ACCOUNT, PASSWORD);
		main = open(MainActivity.class, new Intent());
		TextView count = (TextView) main.findViewById(R.id.include3).findViewById(R.id.count);
		waitUntil("the waiting orders", () -> "3".equals(count.getText().toString()));
		main.findViewById(R.id.include3).performClick();
		return open(OrderNewRegister_FeeBack_Activity.class, nextStarted(OrderNewRegister_FeeBack_Activity.class));
	}

	/**
	 * Returns the order list once it holds `count` rows. The adapter reports one more item than
	 * there are orders, and child 0 is that extra item, so order rows start at child 1. For
	 * example, `rows(orders, 3)` waits for 4 adapter items and the tests use children 1 to 3.
	 */
	private static ListView rows(OrderNewRegister_FeeBack_Activity orders, int count) {
		ListView list = ((PullDownView) orders.findViewById(R.id.orderPDV)).getListView();
		// Uses an exact count, so after an action the caller can wait for the list to shrink, for
		// example from 3 to 2.
		waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1);
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void aNewRegistrationIsAcknowledgedAndTheCountDrops() {
		OrderNewRegister_FeeBack_Activity orders = openOrders();
		ListView list = rows(orders, 3);
		assertEquals("我知道了", text(list.getChildAt(3), R.id.actionBtn1));
		list.getChildAt(3).findViewById(R.id.actionBtn1).performClick();
		// Waiting for two rows confirms the screen reloaded after the acknowledgement, before the
		// server state is read.
		rows(orders, 2);
		assertTrue(server.data.getJSONArray("orders").getJSONObject(4).getBooleanValue("confirmed"));
		// Reopens the home screen so the badge is fetched again, instead of reading the stale view
		// from `openOrders`.
		main = open(MainActivity.class, new Intent());
		TextView count = (TextView) main.findViewById(R.id.include3).findViewById(R.id.count);
		waitUntil("the count to drop", () -> "2".equals(count.getText().toString()));
	}

	@Test
	public void aTrialIsArrangedThenConfirmed() {
		OrderNewRegister_FeeBack_Activity orders = openOrders();
		ListView list = rows(orders, 3);
		View trial = list.getChildAt(2);
		assertEquals("安排试听", text(trial, R.id.actionBtn1));
		trial.findViewById(R.id.actionBtn1).performClick();
		Intent toStep1 = nextStarted(Order_ArrangeTestListenActivity_Step1.class);
		Order_ArrangeTestListenActivity_Step1 step1 = open(Order_ArrangeTestListenActivity_Step1.class, toStep1);
		TextView yymm = (TextView) step1.findViewById(R.id.yymmTV);
		String month = yymm.getText().toString();
		// Pages forward and back once to check that the month label changes and returns, before
		// the grid is paged for real.
		step1.next(null);
		assertTrue(!month.equals(yymm.getText().toString()));
		step1.last(null);
		assertEquals(month, yymm.getText().toString());
		// Moves to a month with a sixth grid row so cell 35 holds a day of the shown month.
		// `paged` is kept so the grid can be returned to the current month below.
		int paged = RescheduleTest.pageToSixRows(step1, () -> step1.next(null));
		step1.getWindow().getDecorView().findViewWithTag(35).performClick();
		assertEquals(DateUtil.addDays_yymmdd((Date) RescheduleTest.field(step1, "showFirstDate"), 35), nextStarted(Order_ArrangeTestListenActivity_Step2.class).getStringExtra("testListenDate"));
		for (; paged > 0; paged--)
			step1.last(null);
		Date day = DateUtil.addDaysToDate(new Date(), 1);
		// Days from the grid's first cell to tomorrow give the cell tag. The extra hour keeps a
		// day shortened by a clock change from truncating one day short; for example, 10 days
		// minus an hour plus an hour still gives 10.
		int index = (int) TimeUnit.MILLISECONDS.toDays(day.getTime() - ((Date) RescheduleTest.field(step1, "showFirstDate")).getTime() + 3600000);
		// A grid has 42 cells, so tomorrow can fall past the shown month's grid. In that case the
		// test pages once and recomputes the index from the new first date.
		if (index >= 42) {
			step1.next(null);
			index = (int) TimeUnit.MILLISECONDS.toDays(day.getTime() - ((Date) RescheduleTest.field(step1, "showFirstDate")).getTime() + 3600000);
		}
		step1.getWindow().getDecorView().findViewWithTag(index).performClick();
		Intent toStep2 = nextStarted(Order_ArrangeTestListenActivity_Step2.class);
		String date = DateUtil.addDays_yymmdd(day, 0);
		assertEquals(date, toStep2.getStringExtra("testListenDate"));
		// Removes the server's lesson periods whose `noon` matches this value before step 2 loads
		// them. One period tab is then empty, which the test checks below.
		server.data.getJSONArray("lessonTime").removeIf(t -> "下午".equals(((JSONObject) t).getString("noon")));
		Order_ArrangeTestListenActivity_Step2 step2 = open(Order_ArrangeTestListenActivity_Step2.class, toStep2);
		ListView periods = (ListView) step2.findViewById(R.id.classLV);
		waitUntil("the periods", () -> periods.getAdapter() != null && periods.getAdapter().getCount() == 2);
		shadowOf(periods).populateItems();
		click(step2, R.id.morningTV2);
		shadowOf(periods).populateItems();
		assertEquals("an afternoon with no periods", 0, periods.getChildCount());
		click(step2, R.id.morningTV3);
		assertEquals(1, periods.getAdapter().getCount());
		shadowOf(periods).performItemClick(0);
		click(step2, R.id.saveTV);
		waitForToast("试听安排成功");
		// Results are handed back innermost first, step 2 to step 1 and then step 1 to the order
		// list, because each screen sets its result only when the screen it started returns.
		shadowOf(step1).receiveResult(toStep2, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
		shadowOf(orders).receiveResult(toStep1, Activity.RESULT_OK, shadowOf(step1).getResultIntent());
		// The list is refreshed from the returned result without reopening the screen, so the same
		// row 2 now shows the arranged time and a new action label.
		shadowOf(list).populateItems();
		assertEquals(date + " 19:00-21:00", text(list.getChildAt(2), R.id.contentTV1));
		assertEquals("确认安排", text(list.getChildAt(2), R.id.actionBtn1));
		list.getChildAt(2).findViewById(R.id.actionBtn1).performClick();
		rows(orders, 2);
		// After confirmation the list drops to two rows, and the row now at child 2 has no button
		// to change the time.
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.modifyTimeBtn).getVisibility());
		JSONObject order = server.data.getJSONArray("orders").getJSONObject(1);
		assertEquals(date + " 19:00-21:00", order.getString("lessonTime"));
		assertTrue(order.getBooleanValue("confirmed"));
	}

	@Test
	public void aRefundIsAcceptedAndItsLessonsGo() {
		OrderNewRegister_FeeBack_Activity orders = openOrders();
		ListView list = rows(orders, 3);
		View refund = list.getChildAt(1);
		assertEquals("该学生已上 0 课时，请核对课时是否准确", text(refund, R.id.feeBackMemoTV));
		assertEquals("10", text(refund, R.id.contentTV1));
		refund.findViewById(R.id.actionBtn1).performClick();
		rows(orders, 2);
		assertTrue(server.data.getJSONArray("refunds").isEmpty());
		// Accepting the refund removes every lesson of course 303 dated today or later; earlier
		// lessons may stay.
		for (Object l : server.data.getJSONArray("lessons"))
			assertTrue(((JSONObject) l).getIntValue("ocdid") != 303 || ((JSONObject) l).getString("courseDate").compareTo(DateUtil.addDays_yymmdd(new Date(), 0)) < 0);
	}

	@Test
	public void anEmptyListAndAFailedActionShowTheirMessages() {
		OrderNewRegister_FeeBack_Activity orders = openOrders();
		ListView list = rows(orders, 3);
		// Marks the registration confirmed on the server behind the app's back, so the app's
		// acknowledgement is refused and the failure toast shows.
		server.data.getJSONArray("orders").getJSONObject(4).put("confirmed", true);
		list.getChildAt(3).findViewById(R.id.actionBtn1).performClick();
		waitForToast("操作失败");

		// With no refunds and every order confirmed, a fresh order screen has nothing to list and
		// shows its empty message.
		server.data.getJSONArray("refunds").clear();
		for (Object o : server.data.getJSONArray("orders"))
			((JSONObject) o).put("confirmed", true);
		open(OrderNewRegister_FeeBack_Activity.class, new Intent());
		waitForToast("亲，暂没要处理的单子");
	}
}
