/*
 * Links one task id to one user id as a two-string bean, a slimmer form of the related-user entry.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 任务和相关人的对应
 */
public class TaskUserShort {

	private String taskId;// 任务id
	private String userId;// 用户id

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
