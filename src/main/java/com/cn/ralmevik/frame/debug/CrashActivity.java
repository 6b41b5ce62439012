/*
 * Shows a crash screen built entirely in code: a white ScrollView holding one selectable TextView.
 * onCreate fills that TextView with the stack trace from the Intent's "exception" extra and also
 * logs the trace.
 */
package com.cn.ralmevik.frame.debug;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.ralmevik.frame.LG;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * 崩溃界面：显示FCAPP捕获的异常（Intent中的"exception"）
 * 没有布局文件，直接用代码生成一个可滚动的TextView
 */
public class CrashActivity extends Activity {

	public TextView tv_Exception;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		tv_Exception = new TextView(this);
		// Converts 16dp to pixels with the display density, e.g. 32px at density 2.0.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		tv_Exception.setPadding(padding, padding, padding, padding);
		tv_Exception.setTextColor(Color.BLACK);
		tv_Exception.setTextSize(12);
		// Selectable text lets the trace be copied from the screen.
		tv_Exception.setTextIsSelectable(true);
		scrollView.addView(tv_Exception, new ScrollView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(scrollView);
		setTitle("程序出错了");

		String text = getExceptionText(getIntent().getSerializableExtra("exception"));
		LG.e("CrashActivity", text);
		tv_Exception.setText("程序出错了\n\n" + text);
	}

	/**
	 * 把异常转换成堆栈文本
	 */
	public static String getExceptionText(Serializable obj) {
		// A Throwable is expanded to its full stack trace, causes included; any other value uses
		// toString, and a missing extra shows a fixed message.
		if (obj instanceof Throwable) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			((Throwable) obj).printStackTrace(pw);
			pw.flush();
			return sw.toString();
		}
		return obj == null ? "未知错误" : obj.toString();
	}
}
