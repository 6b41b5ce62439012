/*
 * Lists one user's entries across dates, sorted through UitlTools.Sort on their creation time and
 * shown ten rows at a time. onCreate reads the name and id extras sent by the day list, titles the
 * screen with the name, and queries by userId with an empty date. resultDataOk passes the response
 * to changeDatas, which fills and sorts listdatasCache and copies the first page into listdatas
 * through addintShowList. Each pull-up in onLoadMore raises showSize by ten and appends the next
 * slice.
 */
package com.cn.ralmevik.moudle.hodometer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.FrameOutData;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.frame.app.BaseActivity;
import com.cn.ralmevik.frame.http.OkHttpOperation;
import com.cn.ralmevik.frame.http.Processid;
import com.cn.ralmevik.moudle.commonbean.HodoMeterQueryObj;
import com.cn.ralmevik.moudle.commonbean.HodometertTimeObj;
import com.cn.ralmevik.moudle.view.XListView;
import com.squareup.okhttp.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class HodometerDetails extends BaseActivity implements XListView.IXListViewListener {
    private XListView listview;
    private DetailsAdapterListView adapter;
    private Handler handler;
    /**
     * Rows shown now: a prefix of listdatasCache that grows by ten.
     */
    public List<BeanHodometerObj> listdatas;
    /**
     * All rows from the last query after sorting; addintShowList copies from it.
     */
    public List<BeanHodometerObj> listdatasCache;
    /**
     * Number of rows that should be shown; starts at one page of 10.
     */
    public int showSize = 10;
    /**
     * Count already copied into listdatas, so the next page is appended from this index.
     */
    public int LastAddSize;
    public int taotallSize;
    public int width;
    /**
     * Cleared once every cached row is shown, which stops further paging.
     */
    private boolean isCanAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        String id = getIntent().getStringExtra("id");
        setContentView(R.layout.act_hodometerdetails);
        setTitleBtn(R.drawable.icon_arrow_left, "", 0);
        setTitle(name);
        initView();
        requestData(id);
    }

    private void initView() {
        width = UitlTools.getScreenWidth(this);
        listview = (XListView) findViewById(R.id.act_hodometerdetails_listView);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(this);
        handler = new Handler();
    }

    public String getString(String time, List<HodometertTimeObj> list) {
        String s = "";
        if (list != null) {
            if (list.size() == 0)
                return "";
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

    private void requestData(String id) {
        // The query runs only when BaseActivity's isCanCall allows it.
        if (isCanCall()) {
            OkHttpOperation oo = OkHttpOperation.obtainOkHttpOperation(this);
            HttpUrl httpUrl = HttpUrl.parse("http://203.0.113.10:9999/workTool/api/queryTrip.html").newBuilder()
                    .addQueryParameter("createTime", "")
                    .addQueryParameter("userId", id)
                    .build();
            oo.setUrL(httpUrl);
            Processid p = new Processid("查询行程");
            oo.executeCall(oo.obtainGetRequest(), p, this);
        }
    }

    public void changeDatas(List<Object> list) {
        listdatas = new ArrayList<BeanHodometerObj>();

        listQuery = new ArrayList<HodoMeterQueryObj>();

        listdatasCache = new ArrayList<BeanHodometerObj>();
        HodoMeterQueryObj qobj = null;
        BeanHodometerObj bhobj = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            qobj = (HodoMeterQueryObj) list.get(i);
            // Entries whose id equals the empty string are skipped. The username field carries the
            // creation date, so rows show and sort by date.
            if (!"".equals(qobj.getId())) {
                listQuery.add(qobj);
                bhobj = new BeanHodometerObj();
                bhobj.setUsername(qobj.getCreateTime());
                bhobj.setAmDowork(getString("1",
                        qobj.getTimeSlotList()));
                bhobj.setPmDowork(getString("2",
                        qobj.getTimeSlotList()));
                bhobj.setNightDowork(getString("3",
                        qobj.getTimeSlotList()));
                listdatasCache.add(bhobj);
            }
        }
        UitlTools.Sort(listdatasCache, "getUsername", "desc");
        // Fills the first page. The adapter is then built over listdatas, which later pages extend
        // in place.
        addintShowList(showSize);

        adapter = new DetailsAdapterListView(this, listdatas);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    /**
     * Copies rows into listdatas up to size, capped at the cache size. Example with 25 cached
     * rows: size 10 copies rows 0–9 and sets LastAddSize to 10; size 20 copies rows 10–19; size 30
     * is capped to 25, copies rows 20–24 and clears isCanAdd. Sizes of 10 or less copy from row 0.
     */
    public void addintShowList(int size) {
        if (size >= listdatasCache.size()) {
            size = listdatasCache.size();
            isCanAdd = false;
        }
        BeanHodometerObj bhobj = null;
        // After the first page only the entries not yet shown are appended
        if (size > 10) {
            for (int i = LastAddSize; i < size; i++) {
                bhobj = listdatasCache.get(i);
                listdatas.add(bhobj);
            }
        } else {
            for (int i = 0; i < size; i++) {
                bhobj = listdatasCache.get(i);
                listdatas.add(bhobj);
            }
        }
        LastAddSize = size;
    }

    private List<HodoMeterQueryObj> listQuery;

    @Override
    protected void resultDataOk(FrameOutData foutdata, String processid) {
        super.resultDataOk(foutdata, processid);
        if (processid.equals("查询行程")) {
            changeDatas(foutdata.getListobjs());
        }
    }

    @Override
    protected void resultDataFailure(FrameOutData foutdata, String processid) {
        super.resultDataFailure(foutdata, processid);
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

    @Override
    public void onRefresh() {

    }

    private void onLoad() {
        listview.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Adds ten to showSize; at or past the cache size it clamps and stops further
                // paging, then appends the new slice. The adapter is notified even when nothing
                // was added, and the footer stops after 500 ms.
                if (isCanAdd) {
                    showSize += 10;
                    if (showSize >= listdatasCache.size()) {
                        isCanAdd = false;
                        showSize = listdatasCache.size();
                        addintShowList(showSize);
                    } else {
                        addintShowList(showSize);
                    }
                }
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 500);
    }
}
