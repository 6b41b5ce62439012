/*
 * Result handed to ResultCallBack: an int code, a message, the Processid that produced it and a
 * list of result objects. The no-argument and three-argument constructors leave code at 0.
 */
package com.cn.ralmevik.frame;

import com.cn.ralmevik.frame.http.Processid;

import java.util.List;

/**
 * 
 * 类名称：FrameOutData   
 */
public class FrameOutData {
	private int code;
	private String message;
	/**
	 * Holds the Processid object itself; callers that need the string call getName() on it, as
	 * BaseLoadingActivity does.
	 */
	private Processid processIdName;
	private List<Object> listobjs;
	
	public FrameOutData(){
		
	}

	public FrameOutData(String message,
			Processid pName, List<Object> listobjs) {
		super();
		this.message = message;
		this.processIdName = pName;
		this.listobjs = listobjs;
	}

	public FrameOutData(int code, String message,
			Processid pName, List<Object> listobjs) {
		super();
		this.code = code;
		this.message = message;
		this.processIdName = pName;
		this.listobjs = listobjs;
	}
	
	/**
	 * Returns element zero, or null when the list is null or empty.
	 */
	public Object getFirstData() {
		// For example, a list [a, b] gives a, while an empty or null list gives null without
		// calling get.
		return listobjs != null && !listobjs.isEmpty() ? listobjs.get(0) : null;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Object> getListobjs() {
		return listobjs;
	}

	public void setListobjs(List<Object> listobjs) {
		this.listobjs = listobjs;
	}

	public Processid getProcessIdName() {
		return processIdName;
	}

	public void setProcessIdName(Processid processIdName) {
		this.processIdName = processIdName;
	}
	
	
}
