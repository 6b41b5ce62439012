/*
 * A plain Dialog built from a context that adds no behaviour of its own.
 */
package com.cn.ralmevik.frame.app;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
	}

}
