/*
 * Shows a grid of five entries built from parallel icon and name arrays. Tapping a cell opens a
 * module or shows a not-implemented notice, chosen by the cell's position. The activity stores the
 * screen width for GridViewAdapter to size cells and refreshes the shown user name on each resume.
 * Logout happens either directly from the right title button or through a confirmation dialog
 * built on first use. Back must be pressed twice within two seconds to exit, which also kills the
 * process.
 */
package com.cn.ralmevik.moudle.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.moudle.attence.Attence;
import com.cn.ralmevik.moudle.dialog.DialogTwoBtn;
import com.cn.ralmevik.moudle.dialog.OnDialogClick;
import com.cn.ralmevik.moudle.hodometer.Hodometer;
import com.cn.ralmevik.moudle.login.LoginActivity;
import com.cn.ralmevik.moudle.setting.Setting;
import com.cn.ralmevik.moudle.task.Task;

import java.util.ArrayList;
import java.util.List;

public class Home extends BaseActivity {
	private GridView mGridView;
	/**
	 * initData reads Icons and Names together by index, so both must keep the same length and
	 * order. That order must also match the position cases in the click handler.
	 */
	private int[] Icons = {R.drawable.icon_dailywork, R.drawable.icon_weekly,
			R.drawable.icon_attence,R.drawable.icon_hodometer,
			R.drawable.icon_task};
	private String[] Names={ "日报","周报","考勤","行程","任务"};
	private GridViewAdapter gvAdapter;

	/**
	 * Screen width from UitlTools, read by GridViewAdapter through a cast of its context.
	 */
	public int width;

	private List<HomeBean> listdatas;

	public DialogTwoBtn dialog;
    /**
     * Time of the last back press in milliseconds; starting at zero makes the first press only
     * prompt.
     */
    public long oldtime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		setTitle("主页");
		setTitleBtn(R.drawable.icon_set,"",0);

		initWidget();
		initData();
		width = UitlTools.getScreenWidth(this);
	}


	/**
	 * Builds the dialog only on the first call and reuses it afterward. Confirming clears stored
	 * user data, opens login and finishes this activity.
	 */
	public void ShowDialog(){
		if (dialog == null) {

			dialog = new DialogTwoBtn(this, new OnDialogClick() {
				@Override
				public void right(View v) {
					UitlTools.ClearUserDataAll(Home.this);
					startActivity(new Intent(Home.this,LoginActivity.class));
					finish();
					dialog.dismiss();
				}
				@Override
				public void left(View v) {
					dialog.dismiss();
				}
			});
			TextView tv=new TextView(this);
			tv.setText("你确认退出本次登录么？");
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams vp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					UitlTools.dp2px(this,80));
			vp.gravity=Gravity.CENTER;
			tv.setLayoutParams(vp);
			dialog.setLayout(UitlTools.getScreenWidth(this)*3/4,ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.setDialogTitle("确认！");
			dialog.addView(tv);
		}
		dialog.show();

	}


	public void initWidget() {
		mGridView = (GridView) findViewById(R.id.act_home_gridview);
	}

	public void initData() {
		listdatas = new ArrayList<>();

    	for (int i = 0,size=Icons.length; i <size ; i++) {
			HomeBean hb=new HomeBean();
			hb.setResid(Icons[i]);
			hb.setName(Names[i]);
			listdatas.add(hb);
		}


		gvAdapter = new GridViewAdapter(this, listdatas);
		mGridView.setAdapter(gvAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the array order: 0 and 1 only show a toast, while 2 to 4 open
				// Attence, Hodometer and Task.
				switch (position) {
					case 0:
						Toast.makeText(Home.this, "日报暂未实现", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(Home.this, "周报暂未实现", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						startAct(Home.this,Attence.class);
						break;
					case 3:
						startAct(Home.this,Hodometer.class);
						break;
					case 4:
						startAct(Home.this,Task.class);
						break;
					default:
						break;
				}
			}
		});
	}


	//开启activity封装方法
	public  void startAct(Context c,Class<?> cls){
		startActivity(new Intent(c,cls));
	}


	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);
	}

	@Override
	protected void LeftBtnOnClick() {
		startActivity(new Intent(Home.this, Setting.class));
	}

	/**
	 * Logs out without confirmation, using the same steps as the dialog's right button.
	 */
	@Override
	protected void RightBtnOnClick() {
		UitlTools.ClearUserDataAll(Home.this);

		startActivity(new Intent(Home.this, LoginActivity.class));
	    finish();
	}

	@Override
	protected void RightTwoBtnOnClick() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			long nowtime = System.currentTimeMillis();
			// Presses at 10000 and 11500 ms are 1500 apart, so the app exits. A second press at
			// 12500 instead records the new time and prompts again.
			if(nowtime-oldtime<2000){
				capp.Eixt();

				this.finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);

			}else{
				oldtime = nowtime;
				Toast.makeText(this, "再按一次退出！",Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		showUserName(UitlTools.getUserDataAll(this).getRealName());
	}
}
