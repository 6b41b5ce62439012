/*
 * Carries the two credential strings sent at login; the field here is spelled password, unlike
 * passWord in RegisterObj.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 登录提交的邮箱和密码
 */
public class LoginObj {

	private String email;// 邮箱
	private String password;// 密码

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
