/*
 * Callbacks a request uses to report success, completion, failure or an exception, each tagged
 * with that request's Processid.
 */
package com.cn.ralmevik.frame;

import com.cn.ralmevik.frame.http.Processid;

/**
 * 
 * 类名称：ResultCallBack   
 */
public interface ResultCallBack {
	public void resultDataOk(FrameOutData foutdata,Processid p);
	public void resultDataFinished(Processid p);
	public void resultDataFailure(FrameOutData foutdata,Processid p);
	public void resultDataException(Exception e,Processid p);
}
