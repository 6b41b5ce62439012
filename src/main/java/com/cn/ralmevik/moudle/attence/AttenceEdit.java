/*
 * Lets the user set a clock-in time, a clock-out time and a clock-in place, loading saved values
 * through UitlTools when the activity is created and saving them back when the title's right
 * button is pressed and all three are filled. Tapping a time row sets isUp or isDown and opens the
 * nested time picker, whose positive button writes an HH:mm string into the flagged row. Tapping
 * the place row sets isUpP and asks the Baidu location client for a fix, which the listener writes
 * into the flagged row before clearing the flag. requestUpdateData posts an AttenceObj as JSON,
 * and the server's success or failure for that process id closes the activity.
 */
package com.cn.ralmevik.moudle.attence;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.frame.http.FrameGsonCode;
import com.cn.ralmevik.frame.http.OkHttpOperation;
import com.cn.ralmevik.frame.http.Processid;
import com.cn.ralmevik.moudle.commonbean.AttenceObj;
import com.squareup.okhttp.HttpUrl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**设置个人考勤*/
public class AttenceEdit extends BaseActivity implements View.OnClickListener{
	
	/**
	 * A new dialog is built on every tap of a time row, replacing the previous reference.
	 */
	private CustomerTimePickerDialog cTimeDialog;

	// 上班时间layout
	private RelativeLayout layout_UpWorkTime;

	private RelativeLayout layout_DownWorkTime;

	private RelativeLayout layout_upPlacechoice;


	// 上班时间
	private TextView tv_uptime;
	// 下班时间
	private TextView tv_downtime;
	// 上班地点
	private TextView tv_upplace;
	// 下班地点
	private TextView tv_downplace;

	// 服务器获取的考勤信息应该返回的参数
	String id, uptime,upplace, downtime, downplace;

	/**
	 * Each flag marks which row a pending dialog or location result should fill: the time flags
	 * are cleared in the dialog's dismiss, and the place flags in the location listener.
	 */
	private boolean isUp = false;
	private boolean isDown = false;
	private boolean isUpP = false;
	private boolean isDownP = false;
	/**
	 * Holds the last address string received from the location listener.
	 */
	private String strPlace;
	// 地理位置客户端
	private LocationClient ElocationClient = null;
	private MYEditBDLocationListener myElocation = null;

	/**
	 * Registers the listener but does not start the client; starting is deferred until the place
	 * row is tapped.
	 */
	public void initLocation() {
		myElocation = new MYEditBDLocationListener();
		ElocationClient = new LocationClient(this);
		ElocationClient.setLocOption(UitlTools.setLocationOption());
		ElocationClient.registerLocationListener(myElocation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_attence_edit);
		setTitle("考勤设置");
		setTitleBtn(R.drawable.icon_arrow_left, "保存", 0);
		initWidget();
		// setData needs the views found by initWidget, so initWidget must run first.
		setData();
		initLocation();
	}
	/**
	 * Fills the up time, down time and up place rows from stored settings; the down place row is
	 * not filled here.
	 */
	public void setData(){
		tv_uptime.setText(UitlTools.getActenceUptime(this));
		tv_downtime.setText(UitlTools.getActenceDowntime(this));
		tv_upplace.setText(UitlTools.getActenceUpplace(this));
	}
	public void initWidget(){
		layout_UpWorkTime=(RelativeLayout)findViewById(R.id.act_attence_edit_layout_uptime);
		layout_DownWorkTime=(RelativeLayout)findViewById(R.id.act_attence_edit_layout_downtime);
		layout_upPlacechoice=(RelativeLayout)findViewById(R.id.act_attence_edit_layout_upplace);
		tv_uptime=(TextView)findViewById(R.id.act_attence_edit_tv_uptime);
		tv_downtime=(TextView)findViewById(R.id.act_attence_edit_tv_downtime);
		tv_upplace=(TextView)findViewById(R.id.act_attence_edit_tv_upplace);

		layout_UpWorkTime.setOnClickListener(this);
		layout_DownWorkTime.setOnClickListener(this);
		layout_upPlacechoice.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// The current hour and minute become the picker's starting value.
		Calendar calendar = Calendar.getInstance();  
		
		     
		switch(id){
		case R.id.act_attence_edit_layout_uptime:
			isUp = true;
			// The callback is null because the subclass reads the chosen time itself in its
			// onClick override.
			cTimeDialog = new CustomerTimePickerDialog(AttenceEdit.this, null,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true);
			cTimeDialog.show();
			break;
		case R.id.act_attence_edit_layout_downtime:
			isDown = true;
			cTimeDialog = new CustomerTimePickerDialog(AttenceEdit.this, null,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true);
			cTimeDialog.show();
			break;
		case R.id.act_attence_edit_layout_upplace:
			isUpP=true;
			// The client is started only once; requestLocation then asks for a fix that arrives
			// asynchronously in MYEditBDLocationListener.
			if (!ElocationClient.isStarted()) {
				ElocationClient.start();
			}
			ElocationClient.requestLocation();
			// Clearing the text leaves the row empty until an address arrives, so chckData rejects
			// a save made in the meantime.
			tv_upplace.setText("");
			Toast.makeText(this, "正在请求", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	
	/**
	 * Keeps the picker's current value in time as an HH:mm string, so the positive button can
	 * write it without reading the picker.
	 */
	class CustomerTimePickerDialog extends TimePickerDialog{
		String time;

		public CustomerTimePickerDialog(Context context,
				OnTimeSetListener callBack, int hourOfDay, int minute,
				boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
			// Uses today's date with the given hour and minute, and the pattern keeps only those
			// two fields: hour 9 and minute 5 give "09:05".
			Date c= new Date();
			c.setHours(hourOfDay);
			c.setMinutes(minute);
			SimpleDateFormat d=new SimpleDateFormat("HH:mm");
			time=d.format(c);
		}

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			super.onTimeChanged(view, hourOfDay, minute);
			Date c= new Date();
			c.setHours(hourOfDay);
			c.setMinutes(minute);
			SimpleDateFormat d=new SimpleDateFormat("HH:mm");
			time=d.format(c);
		}
		
		@Override
		public void dismiss() {
			super.dismiss();
			isUp = false;
			isDown = false;
		}



		@Override
		public void onClick(DialogInterface dialog, int which) {
			super.onClick(dialog, which);
			// Only the positive button writes a value; any other button leaves the row's text
			// unchanged.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (isUp) {
					tv_uptime.setText(time);

				}
				if (isDown) {
					tv_downtime.setText(time);
				}
			}

		}

	}
	
	/**
	 * Runs only when isCanCall allows it; the object is encoded with FrameGsonCode and sent as the
	 * form field "data", and the reply is routed by the process id to resultDataOk or
	 * resultDataFailure.
	 */
	public void requestUpdateData(){
		if(isCanCall()){
			OkHttpOperation oo=OkHttpOperation.obtainOkHttpOperation(this);
			HttpUrl url = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/modifyAttendance.html").newBuilder()
					.build();
			oo.setUrL(url);
			Processid p=new Processid("更新考勤");
			AttenceObj attenceobj=new AttenceObj();
			attenceobj.setId(id);
			attenceobj.setUserId(UitlTools.getUserDataAll(this).getId());
			attenceobj.setUpTime(uptime);
			attenceobj.setUplocation(downtime);
			attenceobj.setDownTime(tv_downtime.getText().toString());
			attenceobj.setDownlocation(tv_downplace.getText().toString());
			attenceobj.setRealName(UitlTools.getUserDataAll(this).getRealName());
			String json=FrameGsonCode.encodeObjJsonString(attenceobj);
			oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("data", json)), p,this);
		}
	}
	@Override
	protected void resultDataOk(FrameOutData foutdata, String processid) {
		super.resultDataOk(foutdata, processid);
		if (processid.equals("更新考勤")) {
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is unregistered before the client is stopped, so no location callback
		// reaches the destroyed activity.
		ElocationClient.unRegisterLocationListener(myElocation);
		ElocationClient.stop();
	}
	@Override
	protected void LeftBtnOnClick() {
		finish();
	}

	@Override
	protected void RightBtnOnClick() {
		// Saves only to local settings through UitlTools; no server request is made here.
		if(chckData()){
			UitlTools.saveActenceSet(this, tv_uptime.getText().toString(), tv_downtime.getText().toString(), tv_upplace.getText().toString());
			Toast.makeText(this, "设置完成", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/**验证各项是否都已设置*/
	public boolean chckData(){
		boolean isEffect=false;
		if(tv_uptime.getText().toString()==null||tv_uptime.getText().toString().equals("")){
			Toast.makeText(this, "请全部设置", Toast.LENGTH_SHORT).show();
		}else{
			if(tv_downtime.getText().toString()==null||tv_downtime.getText().toString().equals("")){
				Toast.makeText(this, "请全部设置", Toast.LENGTH_SHORT).show();
			}else{
				if(tv_upplace.getText().toString()==null||tv_upplace.getText().toString().equals("")){
					Toast.makeText(this, "请全部设置", Toast.LENGTH_SHORT).show();
				}else{
					isEffect=true;
				}
			}
		}
		return isEffect;
	}

	@Override
	protected void RightTwoBtnOnClick() {

	}
	@Override
	protected void resultDataFailure(FrameOutData foutdata, String processid) {
		super.resultDataFailure(foutdata, processid);
		if (processid.equals("更新考勤")) {
			finish();
		}
	}
	/** 百度地图位置监听 */
	class MYEditBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			strPlace = location.getAddrStr();
			if (isUpP) {
				tv_upplace.setText(strPlace);
				isUpP = false;
			}
			if (isDownP) {
				tv_downplace.setText(strPlace);
				isDownP = false;
			}
			
		}
	}
}
