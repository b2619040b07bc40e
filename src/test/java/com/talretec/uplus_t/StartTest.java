/*
 * Checks where launching and logging in lead: the first-run guide, the login screen, the
 * no-network detour, and attendance or the main screen depending on waiting lessons. It also
 * checks what a login saves and which inputs it refuses before sending anything.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.model.TeacherBean_T;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void launchShowsTheGuideOnFirstRunThenTheLoginScreen() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The first launch shows the guide. Within one test, the second launch skips it and opens
		// the login screen flagged bootFromWelcome.
		nextStarted(FunGuide.class);

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent login = nextStarted(User_LoginActivity.class);
		assertTrue(login.getBooleanExtra("bootFromWelcome", false));
	}

	@Test
	public void launchWithoutNetworkOpensItsSettingsAndGoesOnWhenItIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the test has simulated losing
		// it.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("亲，请开启网络连接", ShadowToast.getTextOfLatestToast());
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// With no active network, the welcome screen asks for a connection and opens the wireless
		// settings screen.
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		shadowOf(cm).setActiveNetworkInfo(network);
		// The result is RESULT_CANCELED, yet launching continues. The welcome screen goes by the
		// network being back, not by the result code.
		shadowOf(welcome).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
		nextStarted(FunGuide.class);
	}

	@Test
	public void loginSavesTheTeacherAndGoesToAttendanceWhenLessonsWait() {
		Intent next = login(ACCOUNT, PASSWORD);
		assertEquals(LessonPartinActivity_t.class.getName(), next.getComponent().getClassName());
		// After login, attendance is opened with activeStartActivity false.
		assertFalse(next.getBooleanExtra("activeStartActivity", true));
		GlobalApplication gapp = (GlobalApplication) RuntimeEnvironment.getApplication();
		TeacherBean_T saved = gapp.getTeacher();
		assertEquals("T1001", saved.getTid());
		assertEquals(1001, saved.getUid());
		// The saved teacher keeps the password exactly as it was typed.
		assertEquals(PASSWORD, saved.getPassword());
		// The app's rid must be a session the server recorded at login.
		assertTrue(server.sessions.containsKey(gapp.getRid()));
	}

	@Test
	public void loginGoesToTheMainScreenWhenNothingWaits() {
		// Once every lesson is flagged attended, waitingLessons is empty and login goes to
		// MainActivity.
		for (Object l : server.data.getJSONArray("lessons"))
			((JSONObject) l).put("attended", true);
		Intent next = login(ACCOUNT, PASSWORD);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		User_LoginActivity login = open(User_LoginActivity.class, new Intent());
		click(login, R.id.login_btn);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_account_input, ACCOUNT);
		click(login, R.id.login_btn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Failing the empty-field checks saves nothing under teacher_sp in the baseInfo
		// preferences.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("baseInfo", Context.MODE_PRIVATE).getString("teacher_sp", null));

		type(login, R.id.login_psw_input, "654321");
		click(login, R.id.login_btn);
		waitForToast("登录失败，用户名或密码错误");
		// A refused login shows only the toast and starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
