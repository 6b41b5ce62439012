/*
 * Pairs a department id with its display name; both are strings, as in the company bean.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 部门
 */
public class DeparmentObj {

	private String id;// 部门id
	private String name;// 部门名

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
