/*
 * Pairs an impression text with its count. count is a primitive int, so it reads 0 when never set.
 */
package com.talretec.uplus_t.model;

/**
 * 评价中的一个印象及其次数
 */
public class ImpressList {
	private String text;
	private int count;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
