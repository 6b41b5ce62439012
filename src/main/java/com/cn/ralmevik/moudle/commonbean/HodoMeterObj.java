/*
 * Carries one itinerary entry to be created: a date, a slot code, the text for that slot and the
 * owning user's id, all as strings.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 创建行程时提交的对象：某天某个时段的内容
 */
public class HodoMeterObj {

	private String createTime;// 日期 yyyy-MM-dd
	/**
	 * Slot codes match the timeslotStatus values in HodometertTimeObj, which are used when
	 * itineraries are read back.
	 */
	private String timeslot;// 时段 1上午 2下午 3晚上
	private String content;// 行程内容
	private String userId;// 用户id

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTimeslot() {
		return timeslot;
	}

	public void setTimeslot(String timeslot) {
		this.timeslot = timeslot;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
