/*
 * Abstract activity that puts every subclass screen inside the shared act_base layout, which has a
 * title bar and a content frame. onCreate registers the activity with FCAPP, inflates that layout
 * and binds its views. The setContentView overloads then place the subclass view in the content
 * frame instead of replacing the window. The title buttons share one listener that dispatches by
 * view id to the three abstract handlers.
 */
package com.cn.ralmevik.frame.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FCAPP;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;

public abstract class BaseActivity extends BaseLoadingActivity {
	public TextView tv_Title;
	public ImageView btn_Left;
	public TextView btn_Right;
	public ImageView btn_RightTwo;
	public FrameLayout layout_Content;
	public RelativeLayout layout_TitleBar;
	public TextView tv_userName;
	public FCAPP capp;
	
	public View.OnClickListener OnClickListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// obtainFCAPP casts the application context, so the manifest must declare FCAPP as the
		// application class or this throws ClassCastException.
		if(capp == null){
			capp = FCAPP.obtainFCAPP(this);
		}
		capp.addActivity(this);
		// Calls the superclass version directly because this class's own overrides write into
		// layout_Content, which is still null at this point.
		super.setContentView(R.layout.act_base);
		tv_Title = (TextView) findViewById(R.id.act_base_tv_title);
		btn_Left = (ImageView) findViewById(R.id.act_base_btn_left);
		btn_Right = (TextView) findViewById(R.id.act_base_btn_right);
		btn_RightTwo = (ImageView) findViewById(R.id.act_base_btn_righttwo);
		layout_Content = (FrameLayout) findViewById(R.id.act_base_flayout_content);
		layout_TitleBar = (RelativeLayout) findViewById(R.id.act_base_rlayout_title);
		tv_userName = (TextView) findViewById(R.id.act_base_tv_UesrName);
		// Must run before setTitleBtn or any setBtnImg call, because those attach OnClickListener
		// and would otherwise attach null.
		setBtnOnclick();
	}

	public void setBtnOnclick(){
		OnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int id = arg0.getId();
				switch (id) {
				case R.id.act_base_btn_left:
					LeftBtnOnClick();
					break;
				case R.id.act_base_btn_right:
					RightBtnOnClick();
					break;
				case R.id.act_base_btn_righttwo:
					RightTwoBtnOnClick();
					break;
				default:
					break;
				}
			}
		};
	}
	public void setTitleBarGone(){
		layout_TitleBar.setVisibility(View.GONE);
	}
	public void showUserName(CharSequence text){
		tv_userName.setVisibility(View.VISIBLE);
		tv_userName.setText(text);
	}
	public void setContentView(int layoutResID) {
		// Clears earlier content so that a second call swaps the view instead of stacking both;
		// the layout is then inflated straight into layout_Content as its parent.
		if(layout_Content.getChildCount() > 0){
			layout_Content.removeAllViews();
		}
		LayoutInflater.from(this).inflate(layoutResID, layout_Content);
	}
	
	@Override
	public void setContentView(View view) {
		if(layout_Content.getChildCount() > 0){
			layout_Content.removeAllViews();
		}
		layout_Content.addView(view);
	}
	/**
	 * Returns what UitlTools.isOnline reports, showing a short toast first when it reports
	 * offline.
	 */
	public boolean isCanCall(){
		if(!UitlTools.isOnline(this)){
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		return UitlTools.isOnline(this);
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if(layout_Content.getChildCount() > 0){
			layout_Content.removeAllViews();
		}
		layout_Content.addView(view, params);
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_Title.setText(title);
	}
	/**
	 * A zero id or empty text leaves that button untouched, and this method only shows buttons,
	 * never hides them, so setTitleBtn(0, "", 0) changes nothing.
	 */
	public void setTitleBtn(int leftResId,CharSequence rightResStr,int rightTwoResId){
		if(leftResId != 0){
			btn_Left.setVisibility(View.VISIBLE);
			setBtnImg(btn_Left, leftResId);
		}
		if(!TextUtils.isEmpty(rightResStr)){
			btn_Right.setVisibility(View.VISIBLE);
			setBtnText(btn_Right, rightResStr);
		}
		if(rightTwoResId != 0){
			btn_RightTwo.setVisibility(View.VISIBLE);
			setBtnImg(btn_RightTwo, rightTwoResId);
		}
		if(leftResId == 0 && TextUtils.isEmpty(rightResStr)){
			
		}
	}

	/**
	 * All three overloads end in the Drawable version, which also attaches the shared click
	 * listener.
	 */
	public void setBtnImg(ImageView btn_View,int resId){
		setBtnImg(btn_View, getResources().getDrawable(resId));
	}
	
	public void setBtnImg(ImageView btn_View,Bitmap bitmap){
		setBtnImg(btn_View, new BitmapDrawable(getResources(), bitmap));
	}
	public void setBtnImg(ImageView btn_View,Drawable drawable){
		btn_View.setImageDrawable(drawable);
		btn_View.setOnClickListener(OnClickListener);
	}
	public void setBtnText(TextView btn_View,CharSequence str){
		btn_View.setText(str);
		btn_View.setOnClickListener(OnClickListener);
	}
	protected abstract void LeftBtnOnClick();
	protected abstract void RightBtnOnClick();
	protected abstract void RightTwoBtnOnClick();
	
	/**
	 * Empty defaults, so subclasses only have to implement the title-button handlers; override
	 * these to receive results on the UI thread.
	 */
	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		
	}

	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		capp.removeActivity(this);
	}
}
