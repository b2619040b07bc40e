/*
 * Carries one selected course order as a flat bean. It links several numeric ids with the
 * student's name, login and phone, the teaching place and mode, lesson counts, prices and status
 * codes. Every accessor stores or returns its field unchanged, so nothing here checks that an int
 * code lies in the range listed beside it. Fields left unset keep Java defaults, except the few
 * given explicit starting values. The class is Serializable with a fixed serialVersionUID.
 */
package com.talretec.uplus_t.model;

import java.io.Serializable;

//已选课程
public class OrderCourseBean implements Serializable {
	/**
	 * Serialized instances stay readable only while this id stays the same; changing it makes
	 * older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -5850163613110963311L;

	/**
	 * Numeric ids default to 0 until set, so 0 cannot be told apart from an id that was never
	 * filled.
	 */
	private int uid;
	private int ocdid;
	private int tid;
	private int cid;
	private String realName;
	private int reorder; // 0 新课单  1 续课  2 补课
	private String loginName;
	private String studentPhone;
	/**
	 * A new bean starts as awaiting payment.
	 */
	private int payStatus = 0; //0 待支付  1已支付
	private String oid; //订单号
	private int type = 0; //0 长期 1 体验 2 课程续订
	/**
	 * Defaults to teacher-visits-student.
	 */
	private int method = 0; //上门地点 0 教师上门 1 线上教学 2 学生上门
	private int lessonType = 0; //上课模式 0 一次性上课 1 长期上课
	/**
	 * Starts at 1, the first listed code, not at 0 as the other codes do.
	 */
	private int lessonTimeId = 1; //上课时段 1 全天  2 上午 3 下午 4 晚上
	private String courseName; //课程
	/**
	 * These fields have no private modifier, so any class in this package, OrderRefund included,
	 * can read and write them directly without the setters.
	 */
	String lessonTime; //上课时间
	String address; //详细地址
	/**
	 * The four lesson counts are separate ints; nothing here keeps remainLesson in step with
	 * totalLesson, usedLesson or leaveLesson, so whoever changes one must update the others.
	 */
	int totalLesson; //课程总节数
	int usedLesson; //已上课节数
	int remainLesson; //剩余上课节数
	int leaveLesson;     //请假课次
	
	String message; 	 //留言
	/**
	 * Money values are kept as strings, so no parsing, arithmetic or rounding happens in this
	 * class.
	 */
	private String totalFee; 	//总金额
	private String servicePrice; //服务费
	private String lessonPrice;   //课程单价
	private String firstLesson;   //首次上课时间
	private String crtTime;
	private String teacherName;
	private String grade;
	
	private String teacherAvatar;
	private String sname;
	/**
	 * The spelling lessionTimeCode is carried into its getter and setter, so bean tools see a
	 * property of that exact name.
	 */
	String lessionTimeCode;
	
	
	/**
	 * Not explicitly initialized, so a new bean reads 0, the no-confirmation-needed code.
	 */
	private int confirm;   // 是否确认报名 2 待确认 1已确认 0不需要确认
	/**
	 * Starts at 0, the waiting-for-class state.
	 */
	private int lessonStatus = 0;  //上课状态 0待上课 1上课中 2 待评价 3 完成
	private String lessonLength;

	private String calcString; // 选课期限
	/**
	 * Boolean flag exposed through isChecked, starting false.
	 */
	private boolean checked = false;

	public int getConfirm() {
		return confirm;
	}
	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}

	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getStudentPhone() {
		return studentPhone;
	}
	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}


	/**
	 * Static, so it reports the class constant rather than any state of an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getLessonLength() {
		return lessonLength;
	}

	public void setLessonLength(String lessonLength) {
		this.lessonLength = lessonLength;
	}

	public String getCalcString() {
		return calcString;
	}
	public void setCalcString(String calcString) {
		this.calcString = calcString;
	}
	
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public int getReorder() {
		return reorder;
	}
	public void setReorder(int reorder) {
		this.reorder = reorder;
	}

	public int getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getTeacherAvatar() {
		return teacherAvatar;
	}
	public void setTeacherAvatar(String teacherAvatar) {
		this.teacherAvatar = teacherAvatar;
	}
	public String getLessionTimeCode() {
		return lessionTimeCode;
	}
	public void setLessionTimeCode(String lessionTimeCode) {
		this.lessionTimeCode = lessionTimeCode;
	}

	public int getOcdid() {
		return ocdid;
	}
	public void setOcdid(int ocdid) {
		this.ocdid = ocdid;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public int getTotalLesson() {
		return totalLesson;
	}
	public void setTotalLesson(int totalLesson) {
		this.totalLesson = totalLesson;
	}
	public int getUsedLesson() {
		return usedLesson;
	}
	public void setUsedLesson(int usedLesson) {
		this.usedLesson = usedLesson;
	}
	public int getRemainLesson() {
		return remainLesson;
	}
	public void setRemainLesson(int remainLesson) {
		this.remainLesson = remainLesson;
	}
	public int getLeaveLesson() {
		return leaveLesson;
	}
	public void setLeaveLesson(int leaveLesson) {
		this.leaveLesson = leaveLesson;
	}
	public int getMethod() {
		return method;
	}
	public void setMethod(int method) {
		this.method = method;
	}
	public int getLessonType() {
		return lessonType;
	}
	public void setLessonType(int lessonType) {
		this.lessonType = lessonType;
	}
	public int getLessonTimeId() {
		return lessonTimeId;
	}
	public void setLessonTimeId(int lessonTimeId) {
		this.lessonTimeId = lessonTimeId;
	}
	public String getLessonTime() {
		return lessonTime;
	}
	public void setLessonTime(String lessonTime) {
		this.lessonTime = lessonTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getServicePrice() {
		return servicePrice;
	}
	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}
	public String getLessonPrice() {
		return lessonPrice;
	}
	public void setLessonPrice(String lessonPrice) {
		this.lessonPrice = lessonPrice;
	}
	public String getFirstLesson() {
		return firstLesson;
	}
	public void setFirstLesson(String firstLesson) {
		this.firstLesson = firstLesson;
	}
	public String getCrtTime() {
		return crtTime;
	}
	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}

	public int getLessonStatus() {
		return lessonStatus;
	}
	public void setLessonStatus(int lessonStatus) {
		this.lessonStatus = lessonStatus;
	}
	
	public String getTeacherName() {
        return teacherName;
    }
    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
