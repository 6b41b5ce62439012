/*
 * Shows an attendance screen where the user picks a day from a week strip and clocks in or out. A
 * ViewPager of 10000 pages, with page 5000 as the current week, shows seven dated radio buttons
 * per page. Tapping one stores that date in nowChoiceTime and queries that day's record, and the
 * answer sets isUP, isDown, id, the labels and the submit button. Pressing submit asks for a
 * location fix, and the listener opens a confirm dialog with the current time and address.
 * Confirming sends a create when no start time exists, or an update with the saved id when only
 * the end time is missing, and each success triggers a fresh query.
 */
package com.cn.ralmevik.moudle.attence;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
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
import com.cn.ralmevik.moudle.dialog.DialogTwoBtn;
import com.cn.ralmevik.moudle.dialog.OnDialogClick;
import com.cn.ralmevik.moudle.view.ItemNubClick;
import com.squareup.okhttp.HttpUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class Attence extends BaseActivity implements View.OnClickListener,ItemNubClick
{
    /**
     * Address from the latest location callback; it becomes the place text in the confirm dialog.
     */
    public String strPlace="";
    public boolean isGetPlace=false;
    private LocationClient locationClient = null;//百度定位
	private LocationManagerProxy mLocationManagerProxy=null;//高德定位
	private ThisAMapLocationListener mapListenner=null;
	private MYBDLocationListener mylocation=null;
    ViewPager viewpager;
    private ViewGroup vgs;
    private TextView tv_Showtime;//顶部显示时间
    public TextView tv_UpTime,tv_UpPlace;
    public TextView tv_DownTime,tv_DownPlace;
    public Button btn_SumitWork,btn_choiceDate;
    public TextView tv_name;
    private TextView tv_setUpTime,tv_setDownTime;
    public static TextView tv_time;//日期选择框选中后的显示时间
    private List<String> listDatesNum;
    DialogTwoBtn dialog;
    /**
     * Whether the last query for the chosen day found a start time; with isDown it decides which
     * request the dialog's confirm button sends and what the submit button shows.
     */
    Boolean isUP=false;
    Boolean isDown=false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_attence);
        setTitleBtn(R.drawable.icon_arrow_left, "设置", 0);
        setTitle("考勤");
        initWidget();
        init();
    }
    public void init()
    {
			// The location proxy is created once here and reused by every submit press; onDestroy
			// removes the listener from it.
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mLocationManagerProxy.setGpsEnable(true);
			mapListenner=new ThisAMapLocationListener();
	}
    public void requestLocation()
    {
		// Each press asks the proxy for a fix. The answer arrives in
		// ThisAMapLocationListener.onLocationChanged(AMapLocation), which opens the confirm
		// dialog, so no dialog appears until a location is delivered.
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, mapListenner);
	}
    
    /**
     * Builds a second location client with options from UitlTools and registers
     * MYBDLocationListener, whose callback ends in the same showDialog call as the other listener.
     */
    public void initLocation()
    {
    	mylocation = new MYBDLocationListener();
        locationClient = new LocationClient(this);  //声明LocationClient类
	    locationClient.setLocOption(UitlTools.setLocationOption()); //设置定位参数
	    locationClient.registerLocationListener(mylocation); //注册监听函数
    }
    public void initWidget()
    {
    	// Dates of the current week, matching page 5000 that the pager is set to below; onClick
    	// indexes this list, so it has to hold the week of the page on screen.
    	listDatesNum=getNowWeek(new Date(),5000);
        viewpager=(ViewPager)findViewById(R.id.act_attence_myc_viewpager);
        viewpager.setAdapter(new MPageAdapter());
        viewpager.setCurrentItem(5000);
        viewpager.setOffscreenPageLimit(1);//设置预加载的页数
        viewpager.setOnPageChangeListener(new OnPageChange());
        tv_Showtime=(TextView)findViewById(R.id.act_attence_tv_titletime);
        tv_Showtime.setText(getDateTwo());
        // The chosen day starts as today; onResume queries it, and a day without a start time
        // shows the clock-in button only when this equals today.
        nowChoiceTime=getDateTwo();
        tv_UpTime=(TextView)findViewById(R.id.act_attence_tv_upworktime);
        tv_UpPlace=(TextView)findViewById(R.id.act_attence_tv_upworkplace);
        tv_DownTime=(TextView)findViewById(R.id.act_attence_tv_downworktime);
        tv_DownPlace=(TextView)findViewById(R.id.act_attence_tv_downworkplace);
        btn_SumitWork=(Button)findViewById(R.id.act_attence_btn_submit);
        btn_SumitWork.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				requestLocation();
				
			}
		});
          tv_setUpTime=(TextView)findViewById(R.id.act_attence_set_time_am);
          tv_setDownTime=(TextView)findViewById(R.id.act_attence_set_time_pm);
          tv_name=(TextView)findViewById(R.id.act_attence_tv_name);
          tv_name.setText(UitlTools.getUserDataAll(this).getRealName());
    }

        String nowChoiceTime;
        TextView dialog_time,dialog_place;
    /**
     * The dialog and its content view are built on the first call only, and later calls just
     * refresh the two labels. Their text is what requestSumitData and requestUpdateData send as
     * time and place.
     */
    public void showDialog(String time,String place)
    {
        if(dialog==null)
        {  
        dialog=new DialogTwoBtn(this, new OnDialogClick()
        {
            @Override
            public void right(View butt)
            {
                // Confirm sends a create when the day has no start time, an update when it has a
                // start but no end, and nothing when both exist. A create does not change isUP, so
                // the second check fails after it and at most one request goes out per click.
                if(!isUP)
                {
                    requestSumitData();
                }
                if(isUP&&!isDown)
                {
                    requestUpdateData();
                }
                dialog.dismiss();
            }
            @Override
            public void left(View butt)
            {
                dialog.dismiss();
            }
        });
        View view= LayoutInflater.from(this).inflate(R.layout.view_attence_timeandplace, null);
        dialog_time=(TextView)view.findViewById(R.id.view_dialog_tv_time);
        dialog_place=(TextView)view.findViewById(R.id.view_dialog_tv_place);
        dialog_time.setText(time);
        dialog_place.setText(place);
        dialog.addView(view);
        dialog.setDialogTitle("考勤确认");
        // Width is three quarters of the screen, e.g. 1080 * 3 / 4 = 810 px.
        dialog.setLayout(UitlTools.getScreenWidth(this)*3/4, ViewGroup.LayoutParams.MATCH_PARENT);      
        }
        dialog_time.setText(time);
        dialog_place.setText(place);
        dialog.show();
    }
    
    /**
     * Maps a Calendar day-of-week constant to its Chinese numeral; any other value gives an empty
     * string.
     */
    public String shangeDay(int week)
    {
        String sweek="";
        switch (week)
        {
            case Calendar.MONDAY:
                 sweek="一";
                break;
            case Calendar.TUESDAY:
                 sweek="二";
                break;
            case Calendar.WEDNESDAY:
                 sweek="三";
                break;
            case Calendar.THURSDAY:
                 sweek="四";
                break;
            case Calendar.FRIDAY:
                 sweek="五";
                break;
            case Calendar.SATURDAY:
                 sweek="六";
                break;
            case Calendar.SUNDAY:
                 sweek="天";
                break;
        }
        return sweek;
        
    }
  /**
   * Current time to the second; it is the punch time shown in the confirm dialog and sent from it.
   */
  public String getDate()
  {
	  Date date = new Date();
      SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
     return sdf.format(date);
  }
  /**
   * Today in the same yyyy-MM-dd pattern getNowWeek uses, so dates from both can be compared with
   * equals.
   */
  public String getDateTwo()
  {
	  Date date = new Date();
	  SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	  return sdf.format(date);
  }
    /**
     * Fetches one day's record with userId and the day string as query parameters. The Processid
     * name is the key that resultDataOk and resultDataFailure match, so it has to stay identical
     * in all three places.
     */
    public void requestQueryData(String time)
    {
	  
	   if(isCanCall())
	   {
		   OkHttpOperation oo=OkHttpOperation.obtainOkHttpOperation(this);
		   HttpUrl url = HttpUrl.parse("http://203.0.113.1:9999/workTool/api/queryAttendance.html").
		        newBuilder().
		        addQueryParameter("userId", UitlTools.getUserDataAll(this).getId()).
		        addQueryParameter("uptime",time ).
		        build();
		   oo.setUrL(url);
		   Processid p=new Processid("查询考勤");
		   oo.executeCall(oo.obtainGetRequest(), p, this);
	   }
	  
    }
    /**
     * Record id from the last successful query; the update request sends it to name the record to
     * change.
     */
    String id="";/*保存考勤的id*/
    public void requestUpdateData()
    {
	   if(isCanCall())
	   {
		   OkHttpOperation oo=OkHttpOperation.obtainOkHttpOperation(this);
	        HttpUrl url = HttpUrl.parse("http://203.0.113.1:9999/workTool/api/modifyAttendance.html").
	                newBuilder().
	                build();
           oo.setUrL(url);
           Processid p=new Processid("更新考勤");
           AttenceObj attenceobj=new AttenceObj();
           // Fields are filled only when the day has a start but no end, the same condition the
           // dialog checks before calling this.
           if(isUP&&!isDown)
           {
        	attenceobj.setId(id);
       		attenceobj.setUserId(UitlTools.getUserDataAll(this).getId());
       		attenceobj.setDownTime(dialog_time.getText().toString());
       		attenceobj.setDownlocation(dialog_place.getText().toString());
       		attenceobj.setRealName(UitlTools.getUserDataAll(this).getRealName());
           }
           // The object goes as JSON in a form part named data, the same way requestSumitData
           // sends a create.
           String json=FrameGsonCode.encodeObjJsonString(attenceobj);
           oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("data", json)), p, this);  
	   }
      
    }
    public void requestSumitData()
    {
	   if(isCanCall())
	   { 
     	   OkHttpOperation oo=OkHttpOperation.obtainOkHttpOperation(this);
     	   HttpUrl url = HttpUrl.parse("http://203.0.113.1:9999/workTool/api/createAttendance.html").
     	           newBuilder().
     	           build();
    	   oo.setUrL(url);
    	   Processid p=new Processid("添加考勤");
    	   AttenceObj attenceobj=new AttenceObj();
    	   if(!isUP)
    	   {
    		 attenceobj.setUserId(UitlTools.getUserDataAll(this).getId());
    		 attenceobj.setUpTime(dialog_time.getText().toString());
    		 attenceobj.setUplocation(dialog_place.getText().toString());
    		 attenceobj.setRealName(UitlTools.getUserDataAll(this).getRealName());
    	   }
    	   String json=FrameGsonCode.encodeObjJsonString(attenceobj);
    	   oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("data", json)), p, this);
	   }
      
    }
    @Override
    protected void resultDataOk(FrameOutData foutdata, String processid)
    {
         super.resultDataOk(foutdata, processid);
         // After a create succeeds, today's record is queried again, after an update the chosen
         // day's, so the flags, labels and button reflect the server state.
         if(processid.equals("添加考勤"))
         {
            requestQueryData(getDateTwo());
         }
         if(processid.equals("查询考勤"))
         {
            // Only the first returned object is read, so get(0) needs at least one element in the
            // list.
            AttenceObj att=(AttenceObj)foutdata.getListobjs().get(0);
            // A missing or empty id leaves the previously saved id in place.
            if(att.getId()!=null&&!att.getId().equals(""))
            {
                id=att.getId();
            }
         if(att.getUpTime()!=null&&!att.getUpTime().equals(""))
         {
            isUP=true;
            tv_UpTime.setText(att.getUpTime());
            tv_UpPlace.setText(att.getUplocation());
            btn_SumitWork.setText("下班打卡");
         }
         else
         {
             isUP=false;
             tv_UpTime.setText("上班时间");
             tv_UpPlace.setText("上班地点");
             // With no start time, the clock-in button shows only when the chosen day is today;
             // for other days it is hidden but keeps its space.
             if(nowChoiceTime.equals(getDateTwo()))
             {
                 btn_SumitWork.setText("上班打卡");
                 btn_SumitWork.setEnabled(true);
                 btn_SumitWork.setVisibility(View.VISIBLE);
             }
             else{ btn_SumitWork.setVisibility(View.INVISIBLE);}
         }
         if(att.getDownTime()!=null&&!att.getDownTime().equals(""))
         {
             isDown=true;
         }
         else
         {
             isDown=false;
             tv_DownTime.setText("下班时间");
             tv_DownPlace.setText("下班地点");
         }
         // End details are shown and the button removed only when both times exist; a stored end
         // without a start leaves the end labels as set above.
         if(isDown&&isUP)
         {
             tv_DownTime.setText(att.getDownTime());
             tv_DownPlace.setText(att.getDownlocation());
             btn_SumitWork.setVisibility(View.GONE);
             btn_SumitWork.setEnabled(false);
         }
         // A start without an end shows the clock-out button for whichever day is chosen.
         if(isUP&&!isDown)
         {
             btn_SumitWork.setText("下班打卡");
             btn_SumitWork.setEnabled(true);
             btn_SumitWork.setVisibility(View.VISIBLE);
         }
     }
         if(processid.equals("更新考勤"))
         {
            requestQueryData(nowChoiceTime);
         }
      }
    @Override
    protected void resultDataFailure(FrameOutData foutdata, String processid)
    {
        super.resultDataFailure(foutdata, processid);
        if(processid.equals("添加考勤"))
        {
            
        }
        // A failed query blanks all four labels but leaves isUP, isDown, id and the button as they
        // were.
        if(processid.equals("查询考勤"))
        {
          tv_UpTime.setText("");
          tv_UpPlace.setText("");
          tv_DownTime.setText("");
          tv_DownPlace.setText("");
        }
        if(processid.equals("更新考勤"))
        {
            
        }
    }
    @Override
    protected void LeftBtnOnClick()
    {
      finish();
    }
    @Override
    protected void RightBtnOnClick()
    {
        Intent i=new Intent();
        i.setClass(this, AttenceEdit.class);
        startActivity(i);
    }
    @Override
    protected void RightTwoBtnOnClick()
    {
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Every return to this screen reloads the chosen day's record. The configured work times
        // are shown only when a start time is stored.
        requestQueryData(nowChoiceTime);
        if(UitlTools.getActenceUptime(this)!=""&& UitlTools.getActenceUptime(this)!=null)
        {
        	tv_setUpTime.setText(UitlTools.getActenceUptime(this));
        	tv_setDownTime.setText(UitlTools.getActenceDowntime(this));
        }  
    }
    @Override
    protected void onPause()
    {
          super.onPause();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaches the listener that requestLocation passed to the proxy from init.
        mLocationManagerProxy.removeUpdates(mapListenner);
    }
    
    class OnPageChange implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {           
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int poffsetPixel)
        {
        }
        @Override
        public void onPageSelected(int position)
        {
             // Recomputes the week for the new page so onClick's indexes point at the dates shown,
             // then clears the checked state on every loaded page.
             listDatesNum=getNowWeek(new Date(),position);
             changeOther();
        }

    }
   private void changeOther()
   {
        // vgs is the container from the adapter's last instantiateItem, so this walks every page
        // view the pager holds; each page's first child has to be the RadioGroup for the cast to
        // work.
        for(int i=0;i<vgs.getChildCount();i++)
        {
            View v=vgs.getChildAt(i);
            RadioGroup rg=(RadioGroup)((ViewGroup)v).getChildAt(0);
            int size=rg.getChildCount();
            for(int j=0;j<size;j++)
            {
                 ((RadioButton)rg.getChildAt(j)).setChecked(false);
            }
        }
   }
    @Override
    public void onClick(View view)
    {
        int id=view.getId();
        switch(id)
        {
        // Buttons one to seven map to indices 0 to 6 of listDatesNum, Monday through Sunday of the
        // selected week.
        case R.id.radio_nub_1:
             OnItemNubClick(listDatesNum.get(0));
            break;
        case R.id.radio_nub_2:
            OnItemNubClick(listDatesNum.get(1));
            break;
        case R.id.radio_nub_3:
            OnItemNubClick(listDatesNum.get(2));
            break;
        case R.id.radio_nub_4:
            OnItemNubClick(listDatesNum.get(3));
            break;
        case R.id.radio_nub_5:
            OnItemNubClick(listDatesNum.get(4));
            break;
        case R.id.radio_nub_6:
            OnItemNubClick(listDatesNum.get(5));
            break;
        case R.id.radio_nub_7:
            OnItemNubClick(listDatesNum.get(6));
            break;
        }
    }
    /**
     * Binds the seven day buttons and their group of one item_calendar page by view id.
     */
    class Holder extends ViewHolder
    {

        @ViewId(R.id.radio_nub_1)
        RadioButton rb_num1;
        @ViewId(R.id.radio_nub_2)
        RadioButton rb_num2;
        @ViewId(R.id.radio_nub_3)
        RadioButton rb_num3;
        @ViewId(R.id.radio_nub_4)
        RadioButton rb_num4;
        @ViewId(R.id.radio_nub_5)
        RadioButton rb_num5;
        @ViewId(R.id.radio_nub_6)
        RadioButton rb_num6;
        @ViewId(R.id.radio_nub_7)
        RadioButton rb_num7;
        @ViewId(R.id.radiogroup)
        RadioGroup radiogroup;
        public Holder(View view)
        {
            super(view);
        }  
    }
   class MPageAdapter extends PagerAdapter
   {
       @Override
       public int getCount()
       {
           // A fixed 10000 pages with the current week at 5000 lets the user swipe about 5000
           // weeks back or forward.
           return 10000;
       }
       @Override
       public void destroyItem(ViewGroup container, int position, Object object)
       {
           container.removeView((View)object);
       }
       @Override
       public Object instantiateItem(ViewGroup container, int position)
       {
           // Each page is built fresh with the week for its position; the button whose date equals
           // today starts checked, and each label is the two-digit day.
           View view=LayoutInflater.from(Attence.this).inflate(R.layout.item_calendar, null);
           Holder holer=new Holder(view);
           Date d=new Date();
           List<String> listdatasNum=getNowWeek(d,position);
           List<RadioButton> listTv=new ArrayList<RadioButton>();
           listTv.add(holer.rb_num1);
           listTv.add(holer.rb_num2);
           listTv.add(holer.rb_num3);
           listTv.add(holer.rb_num4);
           listTv.add(holer.rb_num5);
           listTv.add(holer.rb_num6);
           listTv.add(holer.rb_num7);
           for(int i=0;i<7;i++)
           {
              if(listdatasNum.get(i).equals(getDateTwo()))
              {
                  listTv.get(i).setChecked(true);
              }
              listTv.get(i).setText(cutDateString(listdatasNum.get(i)));
              listTv.get(i).setOnClickListener(Attence.this);
           }
           container.addView(view);
           // Kept so changeOther can reach all page views currently attached.
           vgs=container;
           return view;
       }
       @Override
       public boolean isViewFromObject(View view, Object object)
       {
           return view==object;
       }
       @Override
       public int getItemPosition(Object object)
       {
           // POSITION_NONE makes the pager rebuild its pages on notifyDataSetChanged instead of
           // keeping them.
           return POSITION_NONE;
       }
   }
   /**
    * Returns the last two characters; for a yyyy-MM-dd string that is the zero-padded day, e.g. a
    * string ending in -07 gives 07.
    */
   private String cutDateString(String dateStr)
   {
		int length = dateStr.length();
		return dateStr.substring(length - 2, length);
	}
   /**
    * Returns the seven yyyy-MM-dd dates, Monday to Sunday, of the week that lies position-5000
    * weeks from the week of nowtime. For a Wednesday, DAY_OF_WEEK is 4 and the first day is 2, so
    * the calendar moves back 2 days to Monday before the week offset is added.
    */
   public List<String> getNowWeek(Date nowtime,int position)
   {
       SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
       Calendar cal=Calendar.getInstance();
   	 cal.setTime(nowtime);
   	 // Without the Sunday step, DAY_OF_WEEK 1 would give 2-1 = +1 below and land on the next
   	 // Monday; stepping to Saturday first gives 2-7 = -5, the Monday before.
   	 int day_week=cal.get(Calendar.DAY_OF_WEEK);
   	 // 星期日按前一周计算
   	 if(Calendar.SUNDAY==day_week)
   	 {
        cal.add(Calendar.DAY_OF_MONTH, -1);
   	 }
        System.out.println("要计算日期为:" + sdf.format(cal.getTime())); // 输出要计算日期
        // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
    
        // Both branches add (position-5000)*7 days; position 4998 moves the Monday back 14 days,
        // 5001 forward 7.
        if(position>=5000)
        {
            cal.add(Calendar.DAY_OF_MONTH, (position-5000)*7);
        }
        else
        {
            cal.add(Calendar.DAY_OF_MONTH, (5000-position)*-7);
        }
     List<String> list=new ArrayList<String>();
   	    // The first entry is the Monday itself and each later one adds a day, giving Monday to
   	    // Sunday in order.
   	    for (int i = 0; i <7; i++)
   		{
   	    	if(i==0)
   	    	{
   	   		    list.add(sdf.format(cal.getTime()));
   	    	}else
   	    	{
   	    		cal.add(Calendar.DAY_OF_MONTH, 1);
   	   		    list.add(sdf.format(cal.getTime()));
   	   		}
   		}
   	     return list;
   }
    @Override
    public void OnItemNubClick(String strdata)
    {
        // Flags are cleared so that until the query answers, the chosen day counts as having no
        // punches.
        isUP=false;
        isDown=false;
        // nowChoiceTime drives the clock-in visibility check, the query in onResume and the reload
        // after an update.
        nowChoiceTime=strdata;
        tv_Showtime.setText(strdata);
        requestQueryData(strdata);
    }

    class ThisAMapLocationListener implements AMapLocationListener
	{

		@Override
		public void onLocationChanged(Location location)
		{
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

		@Override
		public void onLocationChanged(AMapLocation amapLocation)
		{
			// The address of the fix becomes the place in the confirm dialog, beside the current
			// time.
			String address=amapLocation.getAddress();//取出address
			strPlace=address;
			showDialog(getDate(), strPlace);
		}
	}    
   class MYBDLocationListener implements BDLocationListener
   {

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// Same path as the other listener: the reported address is stored and the confirm
			// dialog opens with the current time.
			strPlace=location.getAddrStr();
			showDialog(getDate(), strPlace); 
		}
	}
	CustomerDatePickerDialog mDialog;
    class CustomerDatePickerDialog extends DatePickerDialog
    {
	  
	  /**
	   * Date the picker was last moved to; each starts at 0 until onDateChanged runs.
	   */
	  int myear=0;
	  int mmonth=0;
	  int mday=0;
	  int mweek=0;
      public CustomerDatePickerDialog(Context context,OnDateSetListener callBack,int year,int monthOfYear,int dayOfMonth)
      {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	    }
      @Override
      public void onDateChanged(DatePicker view, int year, int month, int day) 
      {
    		super.onDateChanged(view, year, month, day);
    		// A Calendar set to the picked date gives its day of week for the label.
    		Calendar c = Calendar.getInstance();
    		c.set(year,month,day);
    		myear=year;
    		mmonth=month;
    		mday=day;
    		mweek=c.get(Calendar.DAY_OF_WEEK);
      }
       public void onClick(DialogInterface d, int witch) 
        {
	    	super.onClick(d, witch);
	    	switch (witch) 
	    	{
	    		case BUTTON_NEGATIVE:
				   break;
				case BUTTON_NEUTRAL:
				   break;
				case BUTTON_POSITIVE:
				   // Calendar months start at 0, so one is added, e.g. month index 2 shows as 3;
				   // the day-of-week numeral follows the date.
				   tv_time.setText(myear+"-"+(mmonth+1)+"-"+mday+"星期"+shangeDay(mweek));
				   break;
			}	
    	}
    /**
    * 把星期几的数字转换为中文
    */
    public String shangeDay(int day)
    {
   	    String ss="";
   	    switch (day) 
   	    {
   			case Calendar.SUNDAY:
   				  ss="天";
   				 break;
   		    case Calendar.MONDAY:
   		    	 ss="一";
   			    break;
   		    case Calendar.TUESDAY:
   			     ss="二";
   			    break;
   		    case Calendar.WEDNESDAY:
   				 ss="三";
   				break;
   		   case Calendar.THURSDAY:
   			    ss="四";
   			    break;
   		  case Calendar.FRIDAY: 
   			   ss="五";
   			  break;
   		  case Calendar.SATURDAY:
   			  ss="六";
   			  break;
        }
        return ss;
    }

   }
    
}
