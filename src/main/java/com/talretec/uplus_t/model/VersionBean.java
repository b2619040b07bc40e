/*
 * Holds the newest version's name, url and update notes as plain text fields. Nothing here
 * compares versions, so callers do that themselves.
 */
package com.talretec.uplus_t.model;

/**
 * 最新版本信息
 */
public class VersionBean {
	private String versionName;
	private String url;
	private String updateContent;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
}
