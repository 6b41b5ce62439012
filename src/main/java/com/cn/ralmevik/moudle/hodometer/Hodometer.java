/*
 * Shows a day-by-day trip list. A swipeable week strip picks a date, a GET query loads every
 * user's entries for that date, and a text field filters the loaded rows by name. onCreate wires
 * the views, builds the week pager on page 5000 (the current week) and queries today's date. The
 * framework then calls resultDataOk, whose query branch rebuilds the list through changeDatas.
 * Tapping a day button goes through onClick and OnItemNubClick to a new query; swiping refreshes
 * listDatesNum so button indexes map to that page's dates; tapping a row opens HodometerDetails
 * for that user.
 */
package com.cn.ralmevik.moudle.hodometer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.frame.http.FrameGsonCode;
import com.cn.ralmevik.frame.http.OkHttpOperation;
import com.cn.ralmevik.frame.http.Processid;
import com.cn.ralmevik.moudle.commonbean.HodoMeterObj;
import com.cn.ralmevik.moudle.commonbean.HodoMeterQueryObj;
import com.cn.ralmevik.moudle.commonbean.HodometertTimeObj;
import com.cn.ralmevik.moudle.view.ItemNubClick;
import com.cn.ralmevik.moudle.view.SingleLineCalendar;
import com.cn.ralmevik.moudle.view.XListView;
import com.squareup.okhttp.HttpUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * Acts as its own click, day-pick and pull-to-load listener, so the week buttons, ItemNubClick
 * callbacks and the XListView all report back to this activity.
 */
public class Hodometer extends BaseActivity implements View.OnClickListener, ItemNubClick, XListView.IXListViewListener {

    private TextView tv_Choicetime;
    private ViewPager viewpager;
    public EditText tv_AM, tv_Pm, tv_Night;
    public Handler handler;
    public SingleLineCalendar slcalendar;
    /**
     * Date last picked, as yyyy-MM-dd; requestCreaData stamps new entries with it.
     */
    public String nowChosenTime;
    /**
     * Captured once in initData; getDateTwo formats it, so "today" and the pre-checked day button
     * stay fixed while the activity lives.
     */
    private Date NowDate;
    /**
     * Seven yyyy-MM-dd strings for the week on the selected pager page; onClick indexes it by
     * button position 0–6.
     */
    private List<String> listDatesNum;
    public int width;
    public int showSize;
    /**
     * Filter result: the rows of listdatas whose username contains the search text, rebuilt by
     * chuckData.
     */
    private List<BeanHodometerObj> listdataUse;

    /**
     * Rows for the loaded date, in the same order as listQuery, with the signed-in user's rows
     * first.
     */
    public List<BeanHodometerObj> listdatas;
    public List<BeanHodometerObj> listdatasCache;
    private AdapterListView adapter;
    public XListView ListView;
    private EditText ch_tv;
    /**
     * True while the search field is non-empty; decides whether row clicks and refreshed data use
     * listdataUse or listdatas.
     */
    private boolean isSerch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hodometer);
        setTitle("行程表");
        setTitleBtn(R.drawable.icon_arrow_left, null, 0);
        // initWidget must run first, because initData writes to tv_Choicetime and to the pager it
        // looks up.
        initWidget();
        initData();
        // getDateTwo reads NowDate, which initData sets, so this call must come after initData.
        requestData(getDateTwo());
    }

    public void initWidget() {
        viewpager = (ViewPager) findViewById(R.id.act_hodo_myc_viewpager);
        ListView = (XListView) findViewById(R.id.act_hodometer_listView);
        // Pull-up loading only; onLoadMore fetches nothing new, it just redraws and stops the
        // footer.
        ListView.setPullLoadEnable(true);
        ListView.setPullRefreshEnable(false);
        ListView.setXListViewListener(this);
        tv_Choicetime = (TextView) findViewById(R.id.act_hodo_choicetime);
        width = UitlTools.getScreenWidth(this);
        ch_tv = (EditText) findViewById(R.id.act_hodometer_et_ch);

        ch_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text switches to search mode and swaps in a new adapter over the
                // filtered rows. It returns early while no filter result exists yet, for example
                // before anything has loaded.
                if (ch_tv.length() >= 1) {
                    isSerch = true;
                    chuckData(editable.toString());
                    if (listdataUse == null) {
                        return;
                    }
                    adapter = new AdapterListView(Hodometer.this, listdataUse);
                    ListView.setAdapter(adapter);
                }
                // Clearing the field leaves search mode and restores the full list, if one has
                // loaded.
                if (ch_tv.length() == 0) {
                    isSerch = false;
                    if (listdatas != null) {
                        adapter = new AdapterListView(Hodometer.this, listdatas);
                        ListView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    private void initData() {
        NowDate = new Date();
        // Week for page 5000, the page the pager opens on, so the day buttons work before any
        // swipe.
        listDatesNum = getNowWeek(new Date(), 5000);
        tv_Choicetime.setText(getDateTwo());
        nowChosenTime = getDateTwo();
        viewpager.setAdapter(new MPageAdapter());
        // Opening in the middle of 10000 pages leaves about 5000 weeks to swipe each way;
        // getNowWeek treats page 5000 as the current week.
        viewpager.setCurrentItem(5000);
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new OnPageChange());
        handler = new Handler();
    }

    public String getDateTwo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(NowDate);
    }

    /**
     * Keeps rows whose username contains s anywhere, using case-sensitive indexOf: "ab" keeps
     * "cab" but not "Abc". With no loaded rows it returns without changing listdataUse.
     */
    public void chuckData(String s) {
        if (listdatas == null || listdatas.size() == 0) {
            return;
        }
        List<BeanHodometerObj> list = new ArrayList<BeanHodometerObj>();
        for (int i = 0; i < listdatas.size(); i++) {
            BeanHodometerObj obj = listdatas.get(i);
            if (obj.getUsername().indexOf(s) != -1) {
                list.add(obj);
            }
        }
        listdataUse = list;
    }

    /**
     * Rebuilds listQuery and listdatas from a query result. Each entry lands at the same index in
     * both lists, so one click position can index either. The signed-in user's entries are
     * inserted at index 0 and the others appended, so that user appears first. Each item is cast
     * to HodoMeterQueryObj.
     */
    public void changeDatas(List<Object> list) {
        listdatas = new ArrayList<BeanHodometerObj>();

        listQuery = new ArrayList<HodoMeterQueryObj>();

        listdatasCache = new ArrayList<BeanHodometerObj>();
        HodoMeterQueryObj qobj = null;
        BeanHodometerObj bhobj = null;
        int size = list.size();
        String userid = UitlTools.getUserDataAll(this).getId();
        for (int i = 0; i < size; i++) {
            qobj = (HodoMeterQueryObj) list.get(i);
            if (qobj.getUserId().equals(userid)) {
                listQuery.add(0, qobj);
                bhobj = new BeanHodometerObj();

                // Username and realName both take the real name, so the search matches real names.
                bhobj.setUsername(qobj.getRealName());
                bhobj.setUseid(qobj.getUserId());
                bhobj.setRealName(qobj.getRealName());
                // Timeslot codes "1", "2" and "3" fill the morning, afternoon and night columns.
                bhobj.setAmDowork(getString("1", qobj.getTimeSlotList()));
                bhobj.setPmDowork(getString("2", qobj.getTimeSlotList()));
                bhobj.setNightDowork(getString("3", qobj.getTimeSlotList()));
                listdatas.add(0, bhobj);
            } else {
                listQuery.add(qobj);
                bhobj = new BeanHodometerObj();

                bhobj.setUsername(qobj.getRealName());
                bhobj.setUseid(qobj.getUserId());
                bhobj.setRealName(qobj.getRealName());
                bhobj.setAmDowork(getString("1", qobj.getTimeSlotList()));
                bhobj.setPmDowork(getString("2", qobj.getTimeSlotList()));
                bhobj.setNightDowork(getString("3", qobj.getTimeSlotList()));
                listdatas.add(bhobj);
            }
        }

        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position is reduced by one before indexing, so row position 1 maps to
                // entry 0. In search mode the filtered list is indexed, because listQuery keeps
                // the unfiltered order.
                Intent i = new Intent();
                if (isSerch) {
                    i.putExtra("name", listdataUse.get(position - 1).getRealName());
                    i.putExtra("id", listdataUse.get(position - 1).getUseid());
                } else {
                    i.putExtra("name", listQuery.get(position - 1).getRealName());
                    i.putExtra("id", listQuery.get(position - 1).getUserId());
                }
                i.setClass(Hodometer.this, HodometerDetails.class);
                startActivity(i);
            }
        });
        // Re-applies the current search text so a newly loaded date stays filtered.
        if (isSerch) {
            chuckData(ch_tv.getText().toString());
        }
        adapter = new AdapterListView(this, isSerch ? listdataUse : listdatas);
        ListView.setAdapter(adapter);
    }

    /**
     * Returns the content of the last entry whose timeslotStatus equals time, or "" when the list
     * is null, empty or has no match. Example: with statuses "1", "2", "1" and time "1", the third
     * entry's content is returned.
     */
    public String getString(String time, List<HodometertTimeObj> list) {
        String s = "";
        if (list != null) {
            if (list.size() == 0) {
                return "";
            }
        }

        if (list != null) {
            int size = list.size();
            HodometertTimeObj hto = null;
            for (int i = 0; i < size; i++) {
                hto = list.get(i);
                if (hto.getTimeslotStatus().equals(time)) {
                    s = hto.getContent();
                }
            }
        }
        return s;
    }

    List<HodoMeterQueryObj> listQuery;

    /**
     * GET query for one date with an empty userId; the response comes back through resultDataOk
     * under the name "查询行程".
     */
    public void requestData(String time) {
        OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
        HttpUrl httpUrl = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/queryTrip.html").newBuilder()
                .addQueryParameter("createTime", time)
                .addQueryParameter("userId", "")
                .build();
        oo.setUrL(httpUrl);
        Processid p = new Processid("查询行程");
        oo.executeCall(oo.obtainGetRequest(), p, this);
    }

    /**
     * Posts one entry for nowChosenTime and the signed-in user; its JSON goes to
     * obtainRequestBodyT under the key "trip", and the result returns under "创建行程".
     */
    public void requestCreaData(String timeslot, String Content) {
        OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
        HttpUrl httpUrl = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/createTrip.html").newBuilder()
                .build();
        oo.setUrL(httpUrl);
        Processid p = new Processid("创建行程");
        HodoMeterObj hodoObj = new HodoMeterObj();
        hodoObj.setCreateTime(nowChosenTime);
        hodoObj.setContent(Content);
        hodoObj.setTimeslot(timeslot);
        hodoObj.setUserId(UitlTools.getUserDataAll(this).getId());
        String json = FrameGsonCode.encodeObjJsonString(hodoObj);
        oo.executeCall(oo.obtainPostRequest(oo.obtainRequestBodyT("trip", json)), p, this);
    }

    @Override
    protected void resultDataOk(FrameOutData foutdata, String processid) {
        super.resultDataOk(foutdata, processid);
        // The processid strings must match the Processid names used by the requests, or the result
        // is ignored.
        if (processid.equals("创建行程")) {

        }
        if (processid.equals("查询行程")) {
            changeDatas(foutdata.getListobjs());
        }
    }

    @Override
    protected void resultDataFailure(FrameOutData foutdata, String processid) {
        super.resultDataFailure(foutdata, processid);
        if (processid.equals("创建行程")) {

        }
        if (processid.equals("查询行程")) {

        }
    }

    @Override
    protected void LeftBtnOnClick() {
        this.finish();
    }

    @Override
    protected void RightBtnOnClick() {
    }

    @Override
    protected void RightTwoBtnOnClick() {
    }

    /**
     * Near-endless week pager: each page index maps to a week offset from page 5000.
     */
    class MPageAdapter extends PagerAdapter {

        public MPageAdapter() {
        }

        @Override
        public int getCount() {
            return 10000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built with seven day buttons for its week; the button whose date equals
            // getDateTwo() starts checked.
            View view = LayoutInflater.from(Hodometer.this).inflate(
                    R.layout.item_calendar, null);
            Holder holder = new Holder(view);
            Date d = new Date();
            List<String> listdatasNum = getNowWeek(d, position);
            List<RadioButton> listTv = new ArrayList<RadioButton>();
            listTv.add(holder.rb_num1);
            listTv.add(holder.rb_num2);
            listTv.add(holder.rb_num3);
            listTv.add(holder.rb_num4);
            listTv.add(holder.rb_num5);
            listTv.add(holder.rb_num6);
            listTv.add(holder.rb_num7);
            for (int i = 0; i < 7; i++) {
                if (listdatasNum.get(i).equals(getDateTwo())) {
                    listTv.get(i).setChecked(true);
                }
                listTv.get(i).setText(
                        cutDateString(listdatasNum.get(i)));
                listTv.get(i).setOnClickListener(Hodometer.this);

            }

            container.addView(view);
            // Keeps the pager itself so changeOther can reach every page it currently holds.
            vgs = container;
            return view;
        }

    }

    class Holder extends ViewHolder {
        @ViewId(R.id.radiogroup)
        RadioGroup radiogroup;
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

        public Holder(View view) {
            super(view);
        }
    }

    /**
     * Maps the seven button ids to indexes 0–6 of listDatesNum, which holds the selected page's
     * week. That is the same week getNowWeek produced for the button labels.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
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
            default:
                break;
        }
    }

    /**
     * Unchecks every day button on every page the pager currently holds. Each page's first child
     * is cast to RadioGroup, so the page layout must keep that order.
     */
    private void changeOther() {
        for (int i = 0; i < vgs.getChildCount(); i++) {
            View v = vgs.getChildAt(i);
            RadioGroup rg = (RadioGroup) ((ViewGroup) v).getChildAt(0);
            int size = rg.getChildCount();
            RadioButton rb = null;
            for (int j = 0; j < size; j++) {
                rb = (RadioButton) rg.getChildAt(j);
                rb.setChecked(false);
            }
        }
    }

    private ViewGroup vgs;

    /**
     * 获取日期中的日 from yyyy-MM-dd
     */
    private String cutDateString(String dateStr) {
        // The last two characters of yyyy-MM-dd are the zero-padded day of month; a string shorter
        // than two characters throws.
        int length = dateStr.length();
        return dateStr.substring(length - 2, length);
    }

    /**
     * 根据日期和页码获得对应一周的日期 时间格式为yyyy-MM-dd
     *
     * @return 一周时间集合
     */
    public List<String> getNowWeek(Date nowtime, int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowtime);
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 1表示周日
        // Sunday is moved back one day so that it belongs to the Monday-first week that began six
        // days earlier.
        if (Calendar.SUNDAY == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        System.out.println("要计算日期为:" + sdf.format(cal.getTime())); // 输出要计算日期

        // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Example: for a Wednesday, DAY_OF_WEEK is 4 and the first day is 2, so adding 2 - 4 = -2
        // reaches Monday. For a Sunday, the step back gives Saturday (7), and adding 2 - 7 = -5
        // again reaches Monday.
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        // Both branches add (position - 5000) * 7 days: page 5001 is the next week and page 4999
        // the week before.
        if (position >= 5000) {
            cal.add(Calendar.DATE, (position - 5000) * 7);
        } else {
            cal.add(Calendar.DATE, (5000 - position) * -7);
        }
        List<String> list = new ArrayList<String>();
        // The first entry is that Monday, then six one-day steps run through Sunday.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                list.add(sdf.format(cal.getTime()));
            } else {
                cal.add(Calendar.DATE, 1);
                list.add(sdf.format(cal.getTime()));
            }
        }
        return list;
    }

    @Override
    public void OnItemNubClick(String strdata) {
        // Only the date label and the query change; the checked state is left as the RadioGroup
        // set it.
        nowChosenTime = strdata;
        tv_Choicetime.setText(strdata);
        requestData(strdata);
    }

    class OnPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The week is recomputed from the current time for the new page, and all checks are
            // cleared. After a swipe no day shows checked, even on the current week's page.
            listDatesNum = getNowWeek(new Date(), position);
            changeOther();
        }
    }


    @Override
    public void onRefresh() {

    }


    public void onLoad() {
        ListView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // After one second, this only redraws the existing rows and hides the load footer; no more
        // data is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 1000);
    }
}
