/*
 * Pairs a process id name with a list of input objects; both are stored as given and can be
 * replaced through the setters.
 */
package com.cn.ralmevik.frame;

import java.util.List;

/**
 * 
 * @ClassName: FrameInData 
 *
 */
public class FrameInData {

	private String processIdName;
	private List<Object> listobjs;
	
	public FrameInData(String pName,List<Object> listobjs) {
		this.processIdName = pName;
		this.listobjs = listobjs;
	}

	public String getProcessIdName() {
		return processIdName;
	}

	public void setProcessIdName(String processIdName) {
		this.processIdName = processIdName;
	}

	public List<Object> getListobjs() {
		return listobjs;
	}

	public void setListobjs(List<Object> listobjs) {
		this.listobjs = listobjs;
	}
	
}
