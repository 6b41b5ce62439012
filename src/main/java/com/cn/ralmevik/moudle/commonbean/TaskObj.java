/*
 * Describes one task: title and text, start and cut-off dates, status, and the manager and
 * reporting leader, each as an id plus a name. It also holds the creator's id, and the related
 * users both as a comma-joined id string and as a list of TaskUserObj. Being Serializable, with
 * Serializable list elements, lets a whole task travel as an Intent extra, provided the runtime
 * list class is serializable too, as ArrayList is.
 */
package com.cn.ralmevik.moudle.commonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务，放在Intent中传给任务详细，所以要序列化
 */
public class TaskObj implements Serializable {

	/**
	 * A fixed serialVersionUID means a field added later does not make older serialized tasks
	 * unreadable; the new field just reads as null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 任务id
	private String title;// 标题
	private String description;// 内容
	/**
	 * Dates are plain yyyy-MM-dd strings, so lexical comparison of createTime and cutOffTime
	 * matches calendar order.
	 */
	private String createTime;// 开始时间 yyyy-MM-dd
	private String cutOffTime;// 截止时间 yyyy-MM-dd
	private String status;// 状态 1进行中 2已完成
	private String managerUser;// 负责人id
	private String managerUserName;// 负责人姓名
	private String reportLeader;// 汇报人id
	private String reportLeaderName;// 汇报人姓名
	private String createUser;// 创建人id
	/**
	 * This comma-joined string and taskUserList describe the related users in two forms; nothing
	 * here keeps them in step, so update both together.
	 */
	private String userId;// 相关人id，多个用逗号隔开
	private List<TaskUserObj> taskUserList;// 相关人列表

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCutOffTime() {
		return cutOffTime;
	}

	public void setCutOffTime(String cutOffTime) {
		this.cutOffTime = cutOffTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getManagerUser() {
		return managerUser;
	}

	public void setManagerUser(String managerUser) {
		this.managerUser = managerUser;
	}

	public String getManagerUserName() {
		return managerUserName;
	}

	public void setManagerUserName(String managerUserName) {
		this.managerUserName = managerUserName;
	}

	public String getReportLeader() {
		return reportLeader;
	}

	public void setReportLeader(String reportLeader) {
		this.reportLeader = reportLeader;
	}

	public String getReportLeaderName() {
		return reportLeaderName;
	}

	public void setReportLeaderName(String reportLeaderName) {
		this.reportLeaderName = reportLeaderName;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<TaskUserObj> getTaskUserList() {
		return taskUserList;
	}

	public void setTaskUserList(List<TaskUserObj> taskUserList) {
		this.taskUserList = taskUserList;
	}
}
