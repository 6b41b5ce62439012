/*
 * A single Serializable bean with two roles. It works as a set of task query filters (task,
 * related user, manager, reporting leader and creator ids), and as one entry in a task's
 * related-user list, where id and realName identify the person.
 */
package com.cn.ralmevik.moudle.commonbean;

import java.io.Serializable;

/**
 * 任务的查询条件，也是任务中的相关人（id为用户id）
 */
public class TaskUserObj implements Serializable {

	/**
	 * Required because TaskObj holds a list of these and is passed whole as an Intent extra.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 相关人的用户id
	private String realName;// 相关人姓名
	private String taskId;// 任务id
	private String userId;// 相关人id
	private String managerUser;// 负责人id
	private String reportLeader;// 汇报人id
	private String createUser;// 创建人id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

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

	public String getManagerUser() {
		return managerUser;
	}

	public void setManagerUser(String managerUser) {
		this.managerUser = managerUser;
	}

	public String getReportLeader() {
		return reportLeader;
	}

	public void setReportLeader(String reportLeader) {
		this.reportLeader = reportLeader;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
}
