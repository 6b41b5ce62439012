/*
 * Holds a result code and a message, both as strings, so success is checked by comparing the code
 * text.
 */
package com.cn.ralmevik.moudle.commonbean;

/**
 * 重置密码的返回：code为1001时成功，content是说明
 */
public class FGOBj {

	private String code;// 返回代码
	private String content;// 返回说明

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
