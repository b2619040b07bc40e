/*
 * Covers single screens that the other suites don't reach: submitting a refund request and its
 * result page, rendering a teacher's HTML result, the time picker's returned choice, and leaving
 * the payment-finished page. Each test opens its screen directly with the extras it reads, acts on
 * it, and checks the views, the server's stored data, or the result or intent the screen produced.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends AppTestSupport {

	@Test
	public void refundIsSubmittedAndItsResultShown() {
		login(ACCOUNT, PASSWORD);
		// The course details are passed as a JSON extra, so the screen renders from this string.
		// The teacher picture URL points at the local test server, which is why the image can
		// load.
		String jsonRet = "{\"orderCourse\":{\"ocdid\":301,\"teacherName\":\"王老师\",\"grade\":\"初二\",\"sname\":\"数学\",\"type\":0,"
				+ "\"lessonTime\":\"每周三 14:00-16:00\",\"address\":\"文三路100号\",\"lessonPrice\":\"150\",\"servicePrice\":\"20\",\"remainLesson\":17,"
				+ "\"totalFee\":\"2550\",\"calcString\":\"17课时×150元\",\"teacherAvatar\":\"http://127.0.0.1:8090/download/avatar.png\"}}";
		OrderBackFeeActivity refund = open(OrderBackFeeActivity.class, new Intent().putExtra("ocdid", 301).putExtra("jsonRet", jsonRet));
		// The course title is built from the grade and subject fields plus a fixed suffix, and the
		// fee is prefixed with a currency sign.
		assertEquals("初二数学一对一", ((TextView) refund.findViewById(R.id.courseNameTV)).getText().toString());
		assertEquals("￥2550", ((TextView) refund.findViewById(R.id.backFeeTV)).getText().toString());
		ImageView teacher = (ImageView) refund.findViewById(R.id.teacherIV);
		waitUntil("the teacher's picture", () -> teacher.getDrawable() instanceof BitmapDrawable);
		// Submitting before a reason is chosen must only toast and start nothing.
		refund.submit(null);
		assertEquals("亲，请选择退课原因", ShadowToast.getTextOfLatestToast());
		click(refund, R.id.reasonTV2);
		refund.submit(null);
		Intent toResult = nextStarted(OrderBackFeeResultActivity.class);
		// The new refund is the second entry in the server's list, after the one already there.
		assertEquals("对老师不满意", server.data.getJSONArray("refunds").getJSONObject(1).getString("refundReason"));
		Activity result = open(OrderBackFeeResultActivity.class, toResult);
		assertEquals("退课审核中", ((TextView) result.findViewById(R.id.stateTV)).getText().toString());
		assertEquals("￥2550", ((TextView) result.findViewById(R.id.cntTV2)).getText().toString());
		click(result, R.id.saveTV);
		// Feeding the result page's result back to the refund screen makes the refund screen
		// finish itself.
		shadowOf(refund).receiveResult(toResult, Activity.RESULT_OK, shadowOf(result).getResultIntent());
		assertTrue(refund.isFinishing());
	}

	@Test
	public void teacherResultRendersItsHtml() {
		String html = "<center><b>优秀教师</b></center><p>学生成绩提升<img src=\"http://127.0.0.1:8090/download/cert.png\"/></p>";
		Activity screen = open(TeacherResultActivity.class, new Intent().putExtra("teachResult", html));
		TextView tv = (TextView) screen.findViewById(R.id.tv);
		Spanned text = (Spanned) tv.getText();
		assertTrue(text.toString().contains("优秀教师"));
		// The bold tag yields one style span and the center tag one alignment span.
		assertEquals(1, text.getSpans(0, text.length(), StyleSpan.class).length);
		assertEquals(1, text.getSpans(0, text.length(), AlignmentSpan.class).length);
		Drawable picture = text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable();
		// The image span's drawable is filled asynchronously, so its bounds are read only after
		// its current layer is a bitmap.
		waitUntil("the picture", () -> picture.getCurrent() instanceof BitmapDrawable);
		assertEquals(4, picture.getBounds().width());
	}

	@Test
	public void timePickerReturnsTheChosenItem() {
		ArrayList<String> times = new ArrayList<String>(Arrays.asList("08:00-10:00", "10:00-12:00", "14:00-16:00"));
		// Preselects item 1. Only that row shows the check mark; row 2 is hidden until chosen.
		Activity picker = open(TimeSelectActivity.class, new Intent().putStringArrayListExtra("list", times).putExtra("item", 1));
		ListView list = (ListView) picker.findViewById(R.id.mainLV);
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_select_time).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.img_select_time).getVisibility());
		// Tapping a row returns at once: RESULT_OK, the tapped index as `item`, and the picker
		// finishing.
		shadowOf(list).performItemClick(2);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("item", -1));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void payFinishReturnsToTheMainScreen() {
		Activity pay = open(PayFinishActivity.class, new Intent());
		click(pay, R.id.btn_pay_finish);
		Intent main = nextStarted(MainActivity.class);
		// Masking checks that CLEAR_TOP is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
