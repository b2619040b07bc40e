/*
 * Installs itself as the process's default handler for uncaught exceptions. On a crash it builds a
 * text report of the app version, device data and stack trace, writes it to a file in the app's
 * private files directory and mails it over SMTP. Then it passes the exception to whatever default
 * handler was there before, so the usual crash behavior still follows. init must run with a
 * context before any crash, since every step reads mContext.
 */
package com.talretec.uplus_t.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 崩溃日志：未捕获的异常写入文件并发邮件（SMTP主机取自清单的meta-data crash_mail_host/crash_mail_port）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final String MAIL_ACCOUNT = "crash_log@mail.example";
	/**
	 * Created eagerly; all callers share this one instance.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Skipped when this handler is already installed, so a second init cannot store this
		// handler as its own predecessor, which would make uncaughtException call itself without
		// end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// One try covers all three steps, so a failure in one skips the rest: if the file cannot
		// be written, no mail is sent. Errors are only logged, so they never replace the original
		// crash.
		try {
			String report = buildReport(ex);
			saveReport(report);
			sendMail(report);
		} catch (Exception e) {
			LogUtil.e(TAG, "崩溃日志处理失败：" + e);
		}
		// Null when no handler was installed before init; the crash handling then ends here.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}

	private String buildReport(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("appVersion=" + MobileState.getAppVersionName(mContext, mContext.getPackageName()));
		pw.println("model=" + Build.MODEL);
		pw.println("brand=" + Build.BRAND);
		pw.println("osVersion=" + Build.VERSION.RELEASE);
		pw.println("sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	private void saveReport(String report) throws Exception {
		// The name has one-second resolution, so two crashes in the same second share a name and
		// the later report overwrites the earlier one.
		String name = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log";
		FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), name));
		out.write(report.getBytes("UTF-8"));
		out.close();
	}

	private void sendMail(String report) throws Exception {
		ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
		Bundle meta = ai.metaData;
		// Without the crash_mail_host meta-data entry, no mail is sent and the report exists only
		// as the saved file.
		if (meta == null || meta.get("crash_mail_host") == null)
			return;
		Properties props = new Properties();
		props.put("mail.smtp.host", String.valueOf(meta.get("crash_mail_host")));
		props.put("mail.smtp.port", String.valueOf(meta.get("crash_mail_port")));
		props.put("mail.smtp.auth", "true");
		// Because auth is turned on above, the session logs in through CrashAuthenticator.
		Session session = Session.getInstance(props, new CrashAuthenticator());
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(MAIL_ACCOUNT));
		// Sender and recipient are the same account constant.
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(MAIL_ACCOUNT));
		message.setSubject("crash report " + mContext.getPackageName(), "UTF-8");
		message.setText(report, "UTF-8");
		Transport.send(message);
	}
}
