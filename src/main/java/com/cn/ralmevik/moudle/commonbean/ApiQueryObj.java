/*
 * Holds three string filters for a user query: company, user and department ids. It is a plain
 * getter/setter bean with no logic.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 查询用户的条件，空字符串表示不过滤
 */
public class ApiQueryObj {

	private String companyId;// 公司id
	private String userId;// 用户id
	private String departmentId;// 部门id

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
}
