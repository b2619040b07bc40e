/*
 * Base class for the app's Robolectric tests. Every test gets a fresh ApiServer before it runs,
 * and every wait goes through waitUntil, which drives the main looper until a condition holds.
 * nextStarted and login read the application's queue of started activities, and code reads the SMS
 * codes the server recorded. The view helpers find widgets by id and cast them to TextView.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Shared steps of the app's tests: the stand-in server, waiting on the main looper, screens and login. */
public abstract class AppTestSupport {
	/**
	 * Default credentials that tests pass to login.
	 */
	public static final String ACCOUNT = "13800000001";
	public static final String PASSWORD = "123456";
	/**
	 * Kept in a field so tests can read and change server.data and server.codes; a test that
	 * restarts the server stores the new instance here.
	 */
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start();
	}

	public static void waitUntil(String what, BooleanSupplier done) {
		// Gives up after 20 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			// Each round advances the main looper's clock by 50 ms, running posted and delayed
			// work. It then sleeps 20 ms so work on other threads can post its results back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One final idle so that anything posted as the condition became true has run before the
		// caller continues.
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the next activity the app starts and checks its class. */
	public static Intent nextStarted(Class<? extends Activity> expected) {
		final Intent[] started = new Intent[1];
		// Each call takes one entry off the started-activity queue, so tests must consume starts
		// in the order the app made them.
		waitUntil("a started activity", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume, then makes it visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the SMS code of that kind that the stand-in sent to the phone. */
	protected String code(String phone, String type) {
		// Codes are keyed by phone and type joined with a slash.
		waitUntil("the code for " + phone, () -> server.codes.containsKey(phone + "/" + type));
		return server.codes.get(phone + "/" + type);
	}

	public static void waitForToast(String text) {
		// Only the latest toast is compared, so a matching toast followed by another one does not
		// satisfy the wait.
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	/** The login screen refuses the account and password with its login-failed toast. */
	public static void assertLoginRefused(String account, String password) {
		User_LoginActivity login = open(User_LoginActivity.class, new Intent());
		type(login, R.id.login_account_input, account);
		type(login, R.id.login_psw_input, password);
		click(login, R.id.login_btn);
		waitForToast("登录失败，用户名或密码错误");
	}

	/** Logs in through the login screen as WelcomeActivity opens it; returns the screen it goes on to. */
	public static Intent login(String account, String password) {
		// Unlike assertLoginRefused, the intent names the activity and carries bootFromWelcome
		// true. The intent started after login is returned but not launched.
		User_LoginActivity login = open(User_LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), User_LoginActivity.class).putExtra("bootFromWelcome", true));
		type(login, R.id.login_account_input, account);
		type(login, R.id.login_psw_input, password);
		click(login, R.id.login_btn);
		final Intent[] started = new Intent[1];
		waitUntil("the screen after login", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}
}
