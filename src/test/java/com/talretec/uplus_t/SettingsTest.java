/*
 * Tests the settings screen and the screens it opens: password change, phone change, cache size
 * and clearing, the version page, update download, and log-out. Every test reaches settings
 * through login and the home screen's settings action. Verification codes are read back from the
 * test server with `code`, and results are checked against the application's stored teacher, the
 * server's data and sessions, and files on disk.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

	/**
	 * The running application, whose stored teacher and session id the tests read after each
	 * action.
	 */
	private GlobalApplication gapp() {
		return (GlobalApplication) RuntimeEnvironment.getApplication();
	}

	private SettingActivity settings() {
		login(ACCOUNT, PASSWORD);
		MainActivity main = open(MainActivity.class, new Intent());
		main.gotoSetting(null);
		return open(SettingActivity.class, nextStarted(SettingActivity.class));
	}

	@Test
	public void changePasswordWithACode() {
		SettingActivity settings = settings();
		click(settings, R.id.rl_modify_psw);
		User_ModifyPwdActivity modify = open(User_ModifyPwdActivity.class, nextStarted(User_ModifyPwdActivity.class));
		// A six-digit code with a three-character password must be refused on password length
		// alone.
		type(modify, R.id.findbackPsw_verifycode, "000000");
		type(modify, R.id.findbackPsw_psw_input, "123");
		modify.save(null);
		assertEquals("请输入6位至16位的密码", ShadowToast.getTextOfLatestToast());
		long tapped = System.currentTimeMillis();
		click(modify, R.id.findbackPsw_get_verifycode);
		// Requesting a code must return within a second, so the network call does not run on the
		// tap's thread.
		assertTrue("the tap blocks the screen", System.currentTimeMillis() - tapped < 1000);
		String code = code(ACCOUNT, "mcode");
		// Types a code that is sure to differ from the one issued, so the server's wrong-code path
		// is exercised.
		type(modify, R.id.findbackPsw_verifycode, code.equals("000000") ? "111111" : "000000");
		type(modify, R.id.findbackPsw_psw_input, "newpass1");
		modify.save(null);
		waitForToast("验证码错误");
		// Requests a fresh code before the correct attempt, and then the issued code is read back.
		click(modify, R.id.findbackPsw_get_verifycode);
		type(modify, R.id.findbackPsw_verifycode, code(ACCOUNT, "mcode"));
		modify.save(null);
		waitForToast("修改成功");
		assertEquals("newpass1", gapp().getTeacher().getPassword());
		// The new password logs in to the lesson screen and the old one is refused, so the server
		// changed too, not only the stored teacher.
		assertEquals(LessonPartinActivity_t.class.getName(), login(ACCOUNT, "newpass1").getComponent().getClassName());
		assertLoginRefused(ACCOUNT, PASSWORD);
	}

	@Test
	public void changePhoneThenLogInWithTheNewOne() {
		String phone = "13800000077";
		SettingActivity settings = settings();
		click(settings, R.id.rl_modify_cellphone);
		User_ModifyPhoneActivity modify = open(User_ModifyPhoneActivity.class, nextStarted(User_ModifyPhoneActivity.class));
		long tapped = System.currentTimeMillis();
		click(modify, R.id.findbackPsw_get_verifycode0);
		assertTrue("the tap blocks the screen", System.currentTimeMillis() - tapped < 1000);
		// Two codes are needed: one sent to the current number with type "phone", and one sent to
		// the new number with type "modphone".
		type(modify, R.id.findbackPsw_verifycode_0, code(ACCOUNT, "phone"));
		type(modify, R.id.findbackPsw_psw_input, phone);
		click(modify, R.id.findbackPsw_get_verifycode);
		type(modify, R.id.findbackPsw_verifycode, code(phone, "modphone"));
		modify.save(null);
		waitForToast("修改成功");
		// After the change the home screen is started and then sends the user to login, which
		// shows the toast about the new number.
		Intent toMain = nextStarted(MainActivity.class);
		open(MainActivity.class, toMain);
		User_LoginActivity login = open(User_LoginActivity.class, nextStarted(User_LoginActivity.class));
		assertEquals("请使用新手机号作为登录名登录", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_account_input, phone);
		type(login, R.id.login_psw_input, PASSWORD);
		click(login, R.id.login_btn);
		nextStarted(LessonPartinActivity_t.class);
	}

	@Test
	public void cacheSizeIsShownAndCleared() throws Exception {
		File cache = StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication());
		cache.mkdirs();
		// Files totalling 2,000,000 bytes are written, 1,500,000 in the image loader's cache and
		// 500,000 in the external images folder. Settings adds both folders and shows "2M".
		FileOutputStream out = new FileOutputStream(new File(cache, "image1"));
		out.write(new byte[1500000]);
		out.close();
		File images = new File(android.os.Environment.getExternalStorageDirectory(), "uplus/images");
		images.mkdirs();
		out = new FileOutputStream(new File(images, "image2"));
		out.write(new byte[500000]);
		out.close();
		SettingActivity settings = settings();
		TextView size = (TextView) settings.findViewById(R.id.cacheSizeTV);
		assertEquals("2M", size.getText().toString());
		click(settings, R.id.RL_clear_cache);
		waitForToast("缓存已清空");
		// Clearing deletes the files in both folders and the label falls to "0.0M".
		assertEquals("0.0M", size.getText().toString());
		assertFalse(new File(cache, "image1").exists());
		assertFalse(new File(images, "image2").exists());
	}

	@Test
	public void aboutUsShowsTheVersion() {
		SettingActivity settings = settings();
		click(settings, R.id.RL_about_us);
		AboutUsActivity about = open(AboutUsActivity.class, nextStarted(AboutUsActivity.class));
		assertTrue(((TextView) about.findViewById(R.id.tv_aboutus_version)).getText().toString().contains("1.0"));
	}

	@Test
	public void checkUpdateDownloadsTheNewVersionOrSaysItIsTheLatest() throws Exception {
		SettingActivity settings = settings();
		click(settings, R.id.checkUpdateRL);
		// The update check is asynchronous. The dialog is waited for, its title and message are
		// checked, and then its action starts the download service.
		waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof com.talretec.uplus_t.view.DialogCallUs);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString());
		assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.messageTV)).getText().toString());
		dialog.findViewById(R.id.activeBtn).performClick();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8090/download/uplus_t.apk", start.getStringExtra("downloadUrl"));
		// `create` alone must post the progress notification, before any command runs.
		ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class, start).create();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		// External storage is reported as mounted before the command starts. The file must still
		// be saved in the app's private files and not at the external path.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		UpdateService service = controller.startCommand(0, 1).get();
		// The service clears its `flag` field when the download ends. The test then checks the
		// saved size against the server's download and that others can read the file.
		waitUntil("the download", () -> !(Boolean) RescheduleTest.field(service, "flag"));
		assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "wazert/ysms.apk").exists());
		File saved = RuntimeEnvironment.getApplication().getFileStreamPath("ysms.apk");
		assertEquals(ApiServer.DOWNLOAD.length, saved.length());
		assertTrue(java.nio.file.Files.getPosixFilePermissions(saved.toPath()).contains(java.nio.file.attribute.PosixFilePermission.OTHERS_READ));

		// Lowering the server's version name makes the same button report that the app is current.
		server.data.getJSONObject("version").put("versionName", "0.11");
		click(settings, R.id.checkUpdateRL);
		waitForToast("已经是最新版");
	}

	@Test
	public void logOutClearsTheSessionAndTheStandInRefusesTheOldRid() {
		SettingActivity settings = settings();
		// The session id is taken before log-out so the server's session table can be checked for
		// it afterwards.
		String rid = gapp().getRid();
		click(settings, R.id.logoutBtn);
		ShadowDialog.getLatestDialog().findViewById(R.id.activeBtn).performClick();
		waitUntil("the log-out", settings::isFinishing);
		// Log-out empties the stored id and password, and the server drops the session.
		assertEquals("", gapp().getTeacher().getRid());
		assertEquals("", gapp().getTeacher().getPassword());
		assertFalse(server.sessions.containsKey(rid));
	}
}
