/*
 * Drives the app's start-up and daily-work screens end to end in Robolectric against the
 * in-process ApiServer, with one test per user journey. Each test opens an activity, clicks and
 * types into its views, then checks the next activity started, the latest toast, or the server's
 * data. Tests steer the app by editing the server's seeded data directly, for example by marking
 * lessons attended or changing a password. Server answers arrive asynchronously, so each step that
 * depends on one waits with waitUntil or waitForToast before going on.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.util.MD5Util;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.subethamail.wiser.Wiser;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartPathJobsTest extends AppTestSupport {

	private GlobalApplication gapp() {
		return (GlobalApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * The first seeded teacher. The auto-login test changes this teacher's password to make the
	 * saved login fail, so this must be the teacher that ACCOUNT logs in as.
	 */
	private JSONObject teacher() {
		return (JSONObject) server.data.getJSONArray("teachers").get(0);
	}

	@Test
	public void guideGoesToLoginMainOrAttendance() {
		// With no one logged in, the guide's button leads to the login screen, flagged as booted
		// from the welcome path.
		FunGuide guide = open(FunGuide.class, new Intent());
		click(guide, R.id.goBtn);
		assertTrue(nextStarted(User_LoginActivity.class).getBooleanExtra("bootFromWelcome", false));

		login(ACCOUNT, PASSWORD);
		FunGuide waiting = open(FunGuide.class, new Intent());
		// The click waits until startMode reads 1, so the button follows the mode set after the
		// unread-count answer. With the seeded waiting lessons, that mode leads to attendance with
		// activeStartActivity false.
		waitUntil("the unread count", () -> waiting.startMode == 1);
		click(waiting, R.id.goBtn);
		assertFalse(nextStarted(LessonPartinActivity_t.class).getBooleanExtra("activeStartActivity", true));

		// Flagging every lesson attended makes ApiServer.attended true for all of them, so
		// waitingLessons is empty and nothing waits. The guide then goes to MainActivity instead
		// of attendance.
		for (Object l : server.data.getJSONArray("lessons"))
			((JSONObject) l).put("attended", true);
		FunGuide none = open(FunGuide.class, new Intent());
		click(none, R.id.goBtn);
		nextStarted(MainActivity.class);
	}

	@Test
	public void autoLoginKeepsTheSessionOrClearsItWhenRefused() {
		login(ACCOUNT, PASSWORD);
		// Clearing the rid and rerunning onCreate makes the application log in again with what it
		// saved.
		String oldRid = gapp().getRid();
		gapp().setRid(null);
		gapp().onCreate();
		// The new rid must differ from the old one so the earlier session can't satisfy the wait.
		// It must also be in server.sessions, which /t/login/in fills only on success.
		waitUntil("the auto-login", () -> gapp().getRid() != null && !gapp().getRid().equals(oldRid) && server.sessions.containsKey(gapp().getRid()));
		assertEquals("T1001", gapp().getTid());

		// /t/login/in compares the stored password with the one sent using equals. After this
		// change the saved login no longer matches, and the server answers status 1.
		teacher().put("password", MD5Util.md5("changed"));
		gapp().setRid(null);
		gapp().onCreate();
		// A refused auto-login must leave both tid and rid cleared, not just the rid.
		waitUntil("the refused auto-login", () -> gapp().getTid() == null && gapp().getRid() == null);
		// With no session left, launches behave as for a new user: the first goes to the guide and
		// the next to the login screen.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		nextStarted(FunGuide.class);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		nextStarted(User_LoginActivity.class);
	}

	@Test
	public void findPasswordSetsANewPassword() {
		User_LoginActivity login = open(User_LoginActivity.class, new Intent());
		click(login, R.id.login_findback_tv);
		User_FindPwdActivity find = open(User_FindPwdActivity.class, nextStarted(User_FindPwdActivity.class));
		click(find, R.id.btn_confirm);
		// Empty fields are refused before any request is sent, so the toast is already there
		// without waiting.
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(find, R.id.findbackPsw_account_input, ACCOUNT);
		click(find, R.id.findbackPsw_get_verifycode);
		// /mcode stores a six-digit code from 100000 to 999999 under the key "phone/type". The
		// code helper returns the one made for ACCOUNT's mcode request.
		String code = code(ACCOUNT, "mcode");
		click(find, R.id.btn_confirm);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// This picks a value that can never equal the real code. For example, if code is "482913",
		// the test types "000000" and the server refuses it with 验证码错误.
		type(find, R.id.findbackPsw_verifycode, "000000".equals(code) ? "111111" : "000000");
		type(find, R.id.findbackPsw_psw_input, "newpass1");
		click(find, R.id.btn_confirm);
		waitForToast("验证码错误");

		// checkCode removes the stored code before comparing, so even the wrong guess used it up.
		// A fresh code must be requested before the retry.
		click(find, R.id.findbackPsw_get_verifycode);
		type(find, R.id.findbackPsw_verifycode, code(ACCOUNT, "mcode"));
		click(find, R.id.btn_confirm);
		waitForToast("密码重置成功，请登录");
		// The new password logs in and, with the seeded lessons still waiting, goes to attendance.
		assertEquals(LessonPartinActivity_t.class.getName(), login(ACCOUNT, "newpass1").getComponent().getClassName());
		// The old password must now be refused, proving that /user/password replaced it.
		assertLoginRefused(ACCOUNT, PASSWORD);
	}

	@Test
	public void registerCreatesAnAccountThatLogsIn() {
		String phone = "13800000009";
		User_RegisterActivity reg = open(User_RegisterActivity.class, new Intent());
		click(reg, R.id.tv_insureContent);
		Intent web = nextStarted(WebViewActivity.class);
		// The agreement link opens the web view with this title and the protocol page's URL.
		assertEquals("《“一搜名师”服务协议》", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").endsWith("/mobile/register/protocol.html"));

		type(reg, R.id.register_username, ACCOUNT);
		type(reg, R.id.register_password, "secret1");
		// No vcode has been requested for ACCOUNT yet, so codes.remove returns null and checkCode
		// refuses with status 100.
		type(reg, R.id.register_verifycode, "123");
		click(reg, R.id.btn_register);
		waitForToast("验证码错误");
		click(reg, R.id.btn_get_verifycode);
		type(reg, R.id.register_verifycode, code(ACCOUNT, "vcode"));
		click(reg, R.id.btn_register);
		// checkCode runs and removes the code before the existing-number check. Registering
		// ACCOUNT therefore fails with reason 101 even though the code was right.
		waitForToast("该手机号已注册");

		type(reg, R.id.register_username, phone);
		click(reg, R.id.btn_get_verifycode);
		type(reg, R.id.register_verifycode, code(phone, "vcode"));
		click(reg, R.id.btn_register);
		waitForToast("注册成功，请点击登录");
		Intent toLogin = nextStarted(User_LoginActivity.class);
		// The login screen opened after registering is handed the new number as loginName.
		assertEquals(phone, toLogin.getStringExtra("loginName"));
		// The new account has no lessons waiting, so its first login goes straight to
		// MainActivity.
		assertEquals(MainActivity.class.getName(), login(phone, "secret1").getComponent().getClassName());
	}

	@Test
	public void attendanceChecksInLessonsUntilNoneWait() {
		Intent partin = login(ACCOUNT, PASSWORD);
		// Saving on the attendance screen without checking anything in just leaves for the main
		// screen.
		click(open(LessonPartinActivity_t.class, partin), R.id.saveTV);
		nextStarted(MainActivity.class);
		LessonPartinActivity_t screen = open(LessonPartinActivity_t.class, partin);
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Three lessons of ACCOUNT's teacher are seeded in the past and unattended.
		// /t/noattendance/list returns them as one-to-one and small-class rows, and the adapter
		// shows them together.
		waitUntil("the waiting lessons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Robolectric lays out no list rows until asked. populateItems creates the children so
		// getChildAt can reach them, and it must be called again after every adapter change.
		shadowOf(list).populateItems();
		assertEquals("李明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_lesson_info)).getText().toString().endsWith(" 14:00-16:00"));

		list.getChildAt(0).findViewById(R.id.tv_count).performClick();
		// The count dialog's item1 stands for one lesson: after check-in, the server record holds
		// courseNum 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.sureTV).performClick();
		waitForToast("考勤成功");
		// /t/checkin marked record 1 attended, and the screen dropped that row, leaving 2.
		assertEquals(2, list.getAdapter().getCount());
		JSONObject lesson = server.attendanceRecord(1);
		assertEquals(1, lesson.getIntValue("courseNum"));

		shadowOf(list).populateItems();
		// The second row is a small class. Its button opens the roll call instead of checking in
		// at once.
		list.getChildAt(1).findViewById(R.id.sureSuccIV).performClick();
		Intent callName = nextStarted(LessonPartinCallNameActivity_t.class);
		LessonPartinCallNameActivity_t roll = open(LessonPartinCallNameActivity_t.class, callName);
		ListView students = (ListView) roll.findViewById(R.id.listView);
		// The roll call lists only the class's students not yet attended; here there are two.
		assertEquals(2, students.getAdapter().getCount());
		roll.findViewById(R.id.saveTV).performClick();
		waitForToast("班级考勤成功");
		assertTrue(roll.isFinishing());
		// Robolectric does not pass the finished activity's result back by itself. The test hands
		// the roll call's result intent to the attendance screen, which then drops the class row.
		shadowOf(screen).receiveResult(callName, Activity.RESULT_OK, shadowOf(roll).getResultIntent());
		assertEquals(1, list.getAdapter().getCount());

		shadowOf(list).populateItems();
		// The remaining row is a trial lesson. It shows only the plain check-in button, and its
		// count can't be changed.
		android.view.View trial = list.getChildAt(0);
		assertEquals(android.view.View.VISIBLE, trial.findViewById(R.id.sureTV).getVisibility());
		assertEquals(android.view.View.GONE, trial.findViewById(R.id.sureSuccIV).getVisibility());
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		trial.findViewById(R.id.tv_count).performClick();
		// Clicking the count on a trial row opens no dialog, so the latest dialog is still the one
		// seen before the click.
		assertTrue("a trial lesson's count is fixed", picker == ShadowDialog.getLatestDialog());
		trial.findViewById(R.id.sureTV).performClick();
		// Checking in the last waiting lesson returns to the main screen and leaves the server
		// with none waiting.
		nextStarted(MainActivity.class);
		assertEquals(0, server.waitingLessons("T1001").size());
	}

	@Test
	public void mainScreenSwitchesPagesAndOpensAttendance() {
		login(ACCOUNT, PASSWORD);
		MainActivity main = open(MainActivity.class, new Intent());
		TextView count2 = (TextView) main.findViewById(R.id.count2);
		// The badge shows the attendanceCount from /t/notice/unread, which is the seeded 3 waiting
		// lessons.
		waitUntil("the waiting count", () -> "3".equals(count2.getText().toString()));
		// The badge must be laid out at least one text line tall. This needs real measuring, which
		// the package's native graphics mode gives.
		assertTrue(count2.getHeight() >= count2.getLineHeight());
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.vPager);
		click(main, R.id.navLL2);
		// Tab 2 both switches the pager to page 2 and marks itself selected.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.navLL2).isSelected());
		main.findViewById(R.id.unpartinLL).performClick();
		// Reached from the main screen, attendance gets activeStartActivity true, unlike the false
		// it gets after login or from the guide.
		assertTrue(nextStarted(LessonPartinActivity_t.class).getBooleanExtra("activeStartActivity", true));
		// Moving the pager directly must also update the tab bar, so selection follows in both
		// directions.
		pager.setCurrentItem(3);
		assertTrue(main.findViewById(R.id.navLL3).isSelected());
	}

	@Test
	public void expiredSessionGoesToLoginAndNoAnswerGivesTheNetworkToast() {
		login(ACCOUNT, PASSWORD);
		// With no sessions, tidOf and /t/notice/unread answer status -2, which the app treats as
		// an expired login.
		server.sessions.clear();
		open(MainActivity.class, new Intent());
		waitForToast("未登录或账户过期,请登录");
		nextStarted(User_LoginActivity.class);

		// stop closes the listener and clears the instance, so the next requests get no answer at
		// all.
		ApiServer.stop();
		open(MainActivity.class, new Intent());
		waitForToast("小海狮迷路了,请检查网络设置");
	}

	@Test
	public void crashReportIsWrittenAndMailed() throws Exception {
		Wiser smtp = new Wiser();
		smtp.setHostname("127.0.0.1");
		smtp.setPort(2525);
		smtp.start();
		try {
			// The exception is not caught in the thread, so it goes to the default
			// uncaught-exception handler.
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom in a worker");
			});
			crashing.start();
			// The handler runs on the dying thread before it ends. After join, the mail and the
			// report file must both exist.
			crashing.join();
			assertEquals(1, smtp.getMessages().size());
			String mail = new String(smtp.getMessages().get(0).getData(), "UTF-8");
			assertTrue(mail.contains("IllegalStateException: boom in a worker"));
			// Exactly one file whose name starts with "crash-" must be left in the app's files
			// directory.
			File[] reports = gapp().getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
			assertEquals(1, reports.length);
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			smtp.stop();
		}
	}
}
