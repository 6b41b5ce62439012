/*
 * Receives taps on DialogTwoBtn's left and right buttons, each with the view tapped.
 */
package com.cn.ralmevik.moudle.dialog;

import android.view.View;

/**
 * 提供点击接口
 */
public interface OnDialogClick {
	public void left(View view);
	public void right(View v);
}
