/*
 * Holds a user's profile as ten string fields: ids and names for company and department, a role
 * code, contact data and a start date. UitlTools saves it as Gson JSON; when nothing is stored,
 * UitlTools returns an instance with a null id and the email "false". ChoiceAdapter reads
 * realName, departmentId and departmentName from it.
 */
package com.cn.ralmevik.moudle.commonbean;

import java.io.Serializable;

/**
 * 用户信息，登录返回并保存在本地；选择人员时放在Intent中传递，所以要序列化
 */
public class UserInfoObj implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A null id is the marker left on the empty fallback user from UitlTools.getUserDataAll, so
	 * check it before using the id.
	 */
	private String id;// 用户id
	/**
	 * This holds the text "false" on that fallback user, so a non-null email does not prove a
	 * login.
	 */
	private String email;// 邮箱
	private String realName;// 真实姓名
	private String phone;// 电话
	private String companyId;// 公司id
	private String companyName;// 公司名
	private String departmentId;// 部门id
	private String departmentName;// 部门名
	private String roleId;// 角色 1员工 2管理者
	private String createTime;// 开始使用时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
