/*
 * Holds one user's itinerary for one date as read back. It carries the itinerary id, the user id
 * and real name, the date, and a list of per-slot entries.
 */
package com.cn.ralmevik.moudle.commonbean;

import java.util.List;

/**
 * 查询行程的返回：一个用户一天的行程
 */
public class HodoMeterQueryObj {

	private String id;// 行程id，当天没有行程时为空
	private String userId;// 用户id
	private String realName;// 真实姓名
	private String createTime;// 日期 yyyy-MM-dd
	/**
	 * Nothing here orders the list or guarantees one entry per slot, so find entries by
	 * timeslotStatus rather than by index.
	 */
	private List<HodometertTimeObj> timeSlotList;// 各时段的内容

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<HodometertTimeObj> getTimeSlotList() {
		return timeSlotList;
	}

	public void setTimeSlotList(List<HodometertTimeObj> timeSlotList) {
		this.timeSlotList = timeSlotList;
	}
}
