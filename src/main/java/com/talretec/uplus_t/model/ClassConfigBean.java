/*
 * Mutable record for one lesson slot in a class setup, with every field a string except the
 * checked flag.
 */
package com.talretec.uplus_t.model;

public class ClassConfigBean {
	/**
	 * 这个节的课程
	 */
	private String lessonName;
	/**
	 * 这个节的下标
	 */
	private String index;
	/**
	 * 这个课程节数的名称
	 */
	private String text;
	/**
	 * 这节课是上下午的哪一节
	 */
	private String noon;
	/**
	 * 选中的频次Index
	 */
	private String value;
	/**
	 * False until setChecked is called; no constructor sets it.
	 */
	private boolean checked;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	/**
	 * Leaves every field null and checked false.
	 */
	public ClassConfigBean() {
		super();

	}

	/**
	 * Fills only index, text and noon; lessonName and value stay null until their setters run.
	 */
	public ClassConfigBean(String _index, String _text, String _noon) {
		index = _index;
		text = _text;
		noon = _noon;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIndex() {
		return index;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setNoon(String noon) {
		this.noon = noon;
	}

	public String getNoon() {
		return noon;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
