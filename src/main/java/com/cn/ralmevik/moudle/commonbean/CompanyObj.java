/*
 * Pairs a company id with its display name as a plain getter/setter bean.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 公司
 */
public class CompanyObj {

	private String id;// 公司id
	private String name;// 公司名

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
