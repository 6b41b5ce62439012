/*
 * Holds one attendance record: the user id and real name, plus the clock-in and clock-out time and
 * place, all kept as strings.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 考勤记录：上班/下班的时间和地点
 */
public class AttenceObj {

	private String id;// 考勤id
	private String userId;// 用户id
	private String realName;// 真实姓名
	/**
	 * Times are formatted text, not date objects; because the pattern is fixed-width and
	 * zero-padded, comparing two such strings gives their chronological order.
	 */
	private String upTime;// 上班时间 yyyy-MM-dd HH:mm:ss
	private String uplocation;// 上班地点
	private String downTime;// 下班时间 yyyy-MM-dd HH:mm:ss
	private String downlocation;// 下班地点

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUpTime() {
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public String getUplocation() {
		return uplocation;
	}

	public void setUplocation(String uplocation) {
		this.uplocation = uplocation;
	}

	public String getDownTime() {
		return downTime;
	}

	public void setDownTime(String downTime) {
		this.downTime = downTime;
	}

	public String getDownlocation() {
		return downlocation;
	}

	public void setDownlocation(String downlocation) {
		this.downlocation = downlocation;
	}
}
