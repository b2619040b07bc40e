/*
 * Holds one message's title, content, creation time and read flag as plain fields. The read flag
 * starts false until setRead is called, and the time is kept as text, never parsed.
 */
package com.talretec.uplus_t.model;

/**
 * 一条消息
 */
public class MessageBean {
	private String title;
	private String content;
	private String crtTime;
	private boolean read;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCrtTime() {
		return crtTime;
	}

	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
