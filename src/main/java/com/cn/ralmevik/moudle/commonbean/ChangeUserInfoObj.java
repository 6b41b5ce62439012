/*
 * Plain bean of six string fields describing a user's editable profile, keyed by the user id.
 * Every value, the role code included, is text.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 修改用户信息时提交的对象
 */
public class ChangeUserInfoObj {

	private String id;// 用户id
	private String realName;// 真实姓名
	private String phone;// 电话
	/**
	 * The role code is held as text such as "2", so comparisons must be string comparisons.
	 */
	private String roleId;// 角色 1员工 2管理者
	private String companyId;// 公司id
	private String departmentId;// 部门id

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
}
