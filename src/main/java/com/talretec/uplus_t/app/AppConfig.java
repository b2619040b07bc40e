/*
 * Keeps key/value settings for the app in a properties file named "config" inside the app's
 * private "config" directory from Context.getDir. getAppConfig lazily creates one shared instance
 * bound to the first Context it gets. Every set or remove rereads the whole file through get(),
 * changes the Properties in memory, then rewrites the whole file through setProps. Read and write
 * errors are only printed, so a missing file reads as empty Properties.
 */
package com.talretec.uplus_t.app;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AppConfig {
	public static final String CONF_COOKIE = "cookie";
	private static final String APP_CONFIG = "config";
	private Context mContext;
	private static AppConfig appConfig;

	/**
	 * Later calls return the same instance and ignore their Context argument.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	public void remove(String... key) {
		Properties props = get();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}

	public String get(String key) {
		Properties props = get();
		// Gives null when the key is absent, including when the file could not be read.
		return (props != null) ? props.getProperty(key) : null;
	}

	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			// 读取app_config目录下的config
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ APP_CONFIG);
			// Before the first write the file does not exist, so this throws and props stays
			// empty.
			props.load(fis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return props;
	}

	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			// 把config建在app_config的目录下
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);

			// Replaces the file with the full set; a null comment leaves only the date header
			// line.
			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void set(Properties ps) {
		Properties props = get();
		// Keys in ps overwrite stored values with the same key; other stored keys are kept.
		props.putAll(ps);
		setProps(props);
	}

	public void set(String key, String value) {
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}
}
