/*
 * Pairs a slot code string with that slot's text; it is the element type of the daily itinerary's
 * slot list.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 行程中一个时段的内容
 */
public class HodometertTimeObj {

	private String timeslotStatus;// 时段 1上午 2下午 3晚上
	private String content;// 行程内容

	public String getTimeslotStatus() {
		return timeslotStatus;
	}

	public void setTimeslotStatus(String timeslotStatus) {
		this.timeslotStatus = timeslotStatus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
