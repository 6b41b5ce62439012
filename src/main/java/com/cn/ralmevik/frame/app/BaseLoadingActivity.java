/*
 * Adapts ResultCallBack for activities: success and failure callbacks are reposted to the UI
 * thread with runOnUiThread and passed to abstract overloads that take the Processid's name. The
 * finished and exception callbacks do nothing unless a subclass overrides them.
 */
package com.cn.ralmevik.frame.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.ResultCallBack;
import com.cn.ralmevik.frame.http.Processid;

public abstract class BaseLoadingActivity extends FragmentActivity implements ResultCallBack {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void resultDataOk(final FrameOutData foutdata, final Processid p) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				resultDataOk(foutdata, p.getName());
			}
		});
	}

	protected abstract void resultDataOk(FrameOutData foutdata, String processid);

	@Override
	public void resultDataFinished(Processid p) {
		

	}

	@Override
	public void resultDataFailure(final FrameOutData foutdata, final Processid p) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				resultDataFailure(foutdata, p.getName());
			}
		});
	}

	protected abstract void resultDataFailure(FrameOutData foutdata, String processid);

	@Override
	public void resultDataException(Exception e, Processid p) {
		

	}


}
