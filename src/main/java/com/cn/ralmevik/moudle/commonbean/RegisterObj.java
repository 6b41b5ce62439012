/*
 * String bean for a new account: credentials, phone and real name, role code, and company and
 * department ids. UitlTools.saveUserData reads only its email and password from it.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 注册提交的用户，也用来保存登录的邮箱和密码
 */
public class RegisterObj {

	private String email;// 邮箱
	/**
	 * UitlTools.saveUserData stores this value through getPassWord, so renaming the field or
	 * getter must be carried over there.
	 */
	private String passWord;// 密码
	private String phone;// 电话
	private String realName;// 真实姓名
	private String roleId;// 角色 1员工 2管理者
	private String companyId;// 公司id
	private String departmentId;// 部门id

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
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
