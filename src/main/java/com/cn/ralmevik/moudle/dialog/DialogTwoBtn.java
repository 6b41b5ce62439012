/*
 * A dialog with a title, two clickable text buttons and a container for views supplied by the
 * caller, built from a layout in the constructor. Taps on the left and right buttons are forwarded
 * to the OnDialogClick passed in, and the dialog does not dismiss itself. Callers set the title,
 * add or clear content, and size it through setLayout.
 */
package com.cn.ralmevik.moudle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.ralmevik.R;

/** 简单的
 * 两个btn的dialog
 */
public class DialogTwoBtn extends Dialog{
	
	/**
	 * Called on every button tap without a null check, so a listener must be supplied before
	 * either button is pressed.
	 */
	public OnDialogClick onclick;
	private TextView tv_title;
	private TextView tv_btnleft;
	private TextView tv_btnright;
	private LinearLayout contentview;
	
	public DialogTwoBtn(Context context, OnDialogClick onclick) {
		super(context,R.style.DialogNoTransparent);
		// The content view must be set before inintView, or its findViewById calls find nothing.
		setContentView(R.layout.dialog_twobtn);
		this.onclick = onclick;
		inintView ();
	}

	private void inintView() {
		tv_title = (TextView) findViewById(R.id.dialog_tv_title);
		tv_btnleft = (TextView) findViewById(R.id.dialog_tv_btnleft);	
		tv_btnleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclick.left(v);
			}
		});
		tv_btnright = (TextView) findViewById(R.id.dialog_tv_btnright);	
		tv_btnright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclick.right(v);
			}
		});
		contentview = (LinearLayout) findViewById(R.id.dialog_tv_contentview);
	}
	
	public void setDialogTitle(CharSequence text){
		tv_title.setText(text);
	}
	/**添加界面*/
	public void addView(View v){
		contentview.addView(v);
	}
	/**移除自己添加的界面*/
	public void removeView(){
		contentview.removeAllViews();
	}
	/**设置这个界面在屏幕中的大小*/
	public void setLayout(int W,int H) {
		// W and H are pixel sizes or the LayoutParams MATCH_PARENT and WRAP_CONTENT constants, and
		// the dialog_layout view is centred.
		FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(W, H);
		flp.gravity = Gravity.CENTER;
		this.findViewById(R.id.dialog_layout).setLayoutParams(flp);
	}
}
