/*
 * Carries a task id and its new status code, both as strings: the two values needed to change one
 * task's state.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 修改任务状态
 */
public class ChangeStatus {

	private String id;// 任务id
	private String status;// 状态 1进行中 2已完成

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
