/*
 * Pairs an int drawable resource id with a label for one home-grid cell; resid stays 0 until set.
 */
package com.cn.ralmevik.moudle.home;

/**
 * 主页九宫格的一项：图标和名称
 */
public class HomeBean {
	private int resid;// 图标资源id
	private String name;// 名称

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
