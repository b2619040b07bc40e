/*
 * Holds the logged-in teacher's account and profile as plain fields with getters and setters and
 * no logic. Only uid is an int. Because rid and tid are strings, they must be compared with equals
 * rather than ==. Every field starts null or 0 until its setter runs.
 */
package com.talretec.uplus_t.model;

/**
 * 登录的老师
 */
public class TeacherBean_T {
	private String rid;
	private int uid;
	private String tid;
	private String loginName;
	private String password;
	private String phone;
	private String name;
	private String idcard;
	private String confAgency;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getConfAgency() {
		return confAgency;
	}

	public void setConfAgency(String confAgency) {
		this.confAgency = confAgency;
	}
}
