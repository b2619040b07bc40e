/*
 * Supplies a fixed mail user name and password whenever a javax.mail session using this
 * authenticator needs to log in.
 */
package com.talretec.uplus_t.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 邮箱认证信息
 */
public class CrashAuthenticator extends Authenticator {

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		
		String username = "crash_log@mail.example";
		String pwd = "YOUR_MAIL_PASSWORD";
		
		return new PasswordAuthentication(username, pwd);
	}

}
