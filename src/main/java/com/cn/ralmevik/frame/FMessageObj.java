/*
 * Serializable holder for a code, a message and a list of result objects, plus a process id name
 * that the constructor leaves null and only the setter fills.
 */
package com.cn.ralmevik.frame;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: FMessageObj
 */
public class FMessageObj implements Serializable{

	private static final long serialVersionUID = 1L;
	private String code ;
	private String Message ;
	private List<Object> Results;
	private String ProcessidName;
	/**
	 * The list is stored as passed, not copied, so later changes made by the caller show through
	 * getResults.
	 */
	public FMessageObj(String scode,String smessage,List<Object> sresults) {
		this.code = scode;
		this.Message = smessage;
		this.Results = sresults;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public List<Object> getResults() {
		return Results;
	}
	public void setResults(List<Object> results) {
		Results = results;
	}
	public String getProcessidName() {
		return ProcessidName;
	}
	public void setProcessidName(String processidName) {
		ProcessidName = processidName;
	}

	
	
}
