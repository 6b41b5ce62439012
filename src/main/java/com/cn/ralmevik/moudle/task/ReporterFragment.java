/*
 * Shows the tasks the user reported on four swipeable tabs, in page order: today, later, finished
 * and overdue, each with a list and a count in the header. setData copies the incoming list,
 * ChangData sorts it into the four buckets by status and by date (using chuckData), and then
 * message 0 makes the handler rebuild every adapter and count label. onCreateView must run before
 * onActivityCreated, which builds the pages, the header labels and the sliding cursor from the
 * inflated root. onResume asks the host Task activity to query again when its refresh flag is set.
 */
package com.cn.ralmevik.moudle.task;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.moudle.commonbean.TaskObj;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReporterFragment extends Fragment
{
	/**
	 * Root inflated in onCreateView; initTextView and InitImageView look up header widgets in it,
	 * so it must exist before onActivityCreated runs.
	 */
	private View view;
	
	/**
	 * Host activity cast to Task in onActivityCreated; hosting this fragment in any other activity
	 * throws ClassCastException there.
	 */
	private Task context;
	
	/**
	 * One list per pager page; initView assigns them in page order Now=0, Later=1, Over=2,
	 * Overdue=3.
	 */
	private ListView LisViewNow;
	private ListView LisViewLater;
	private ListView LisViewOver;
	private ListView LisViewOverdue;
	
	private TextView textViewToday;
	private TextView textViewLater;
	private TextView textViewOver;
	private TextView textViewOverdue;
	
	private TextView textViewTodayNum;
	private TextView textViewLaterNum;
	private TextView textViewOverNum;
	private TextView textViewOverdueNum;
	
	private LinearLayout layout_Today;
	private LinearLayout layout_Later;
	private LinearLayout layout_Over;
	private LinearLayout layout_Overdue;
	
	/**
	 * Private copy of the last list passed to setData, so later changes to the caller's list don't
	 * alter the buckets.
	 */
	private List<TaskObj> listDatas;
	/**
	 * 我报告的数据
	 */
	private List<TaskObj> listNowDatas;
	/**
	 * Buckets are replaced with new lists on every ChangData call rather than cleared.
	 */
	private List<TaskObj> listLaterDatas;
	private List<TaskObj> listOverDatas;
	private List<TaskObj> listOverdueDatas;
	private AdapterListView adapterNow;
	private AdapterListView adapterLater;
	private AdapterListView adapterOver;
	private AdapterListView adapterOverdue;
	
	private ImageView imageView;
	//动画图片宽度
	private int bmpW;
    //页卡切换过程偏移量
    private int offset = 0;
    //当前页卡编号
    private int currIndex = 0;
	/**
	 * Kept parallel to mListTextViewNums and to the page indices; changeColor relies on this.
	 */
	private List<TextView> mListTextViews = new ArrayList<TextView>();
	private List<TextView> mListTextViewNums = new ArrayList<TextView>();
	private ViewPager pager = null;
	private PagerTabStrip tabStrip = null;
	private LayoutInflater inflater;
	/**
	 * Page views in page order; the pager adapter returns these same instances as its page keys.
	 */
	private ArrayList<View> viewContainter = new ArrayList<View>();//Tab页面列表
	private List<View> views;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * message 0 from setData is handled on that thread, where the views are touched.
	 */
	private Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what==0){		
				
				// A new adapter is created on each refresh rather than notifying the old one, and
				// each header count is the size of its bucket.
				adapterNow = new AdapterListView(context, listNowDatas);
				LisViewNow.setAdapter(adapterNow);
				textViewTodayNum.setText(listNowDatas.size()+"");
				
				adapterOver = new AdapterListView(context, listOverDatas);
				LisViewOver.setAdapter(adapterOver);
				textViewOverNum.setText(listOverDatas.size()+"");
				
				adapterOverdue = new AdapterListView(context, listOverdueDatas);
				LisViewOverdue.setAdapter(adapterOverdue);
				textViewOverdueNum.setText(listOverdueDatas.size()+"");
				
				adapterLater = new AdapterListView(context, listLaterDatas);
				LisViewLater.setAdapter(adapterLater);
				textViewLaterNum.setText(listLaterDatas.size()+"");
				
			}
		}
	};

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        context = (Task) getActivity();
    	pager = (ViewPager)view.findViewById(R.id.fragment_duty_viewPager);    
    	inflater = LayoutInflater.from(context);
    	// initView must come first so the four list views exist before the click listeners below,
    	// and initTextView must fill mListTextViews before changeColor(0).
    	initView();
    	initTextView();
    	InitImageView();
    	//设置ViewPager的内容
    	pager.setAdapter(new TPagerAdapter());
    	pager.setOnPageChangeListener(new TOnPageChangeListener());
    	pager.setCurrentItem(0);
    	// Highlights tab 0 directly so the header matches the first page from the start.
    	changeColor(0);
    	// Each tap wraps the tapped task in a one-element list under "listone" and opens
    	// TaskDetails; position indexes the same bucket the adapter was built from.
    	LisViewNow.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listNowDatas.get(position));
				b.putSerializable("listone", (Serializable)listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
				
			}
    		
    	});
    	LisViewOver.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listOverDatas.get(position));
				b.putSerializable("listone", (Serializable)listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
				
			}
    		
    	});
    	LisViewLater.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listLaterDatas.get(position));
				b.putSerializable("listone", (Serializable)listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
				
			}
    		
    	});
    	LisViewOverdue.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listOverdueDatas.get(position));
				b.putSerializable("listone", (Serializable)listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
				
			}
    		
    	});
    }
        
    /**
     * 初始化viewPager可显示页面
     */
    private void initView(){
    	// One layout is inflated four times, so each page gets its own ListView with the same id;
    	// the add order sets the page index.
    	View viewNow = inflater.inflate(R.layout.view_task_itemview, null);
    	LisViewNow = ((ListView)viewNow.findViewById(R.id.view_item_task_listview));
    	viewContainter.add(viewNow);
    	
    	View viewLater = inflater.inflate(R.layout.view_task_itemview, null);
    	LisViewLater = ((ListView)viewLater.findViewById(R.id.view_item_task_listview));
    	viewContainter.add(viewLater);
    	
    	View viewOver = inflater.inflate(R.layout.view_task_itemview, null);
    	LisViewOver = ((ListView)viewOver.findViewById(R.id.view_item_task_listview));
    	viewContainter.add(viewOver);
    	
    	View viewOverDue = inflater.inflate(R.layout.view_task_itemview, null);
    	LisViewOverdue = ((ListView)viewOverDue.findViewById(R.id.view_item_task_listview));
    	viewContainter.add(viewOverDue);
    }
    
    /**
     * 初始化标签
     */
    public void initTextView(){
    	layout_Today = ((LinearLayout)view.findViewById(R.id.layout_today));
    	layout_Later = ((LinearLayout)view.findViewById(R.id.layout_later));
    	layout_Over = ((LinearLayout)view.findViewById(R.id.layout_over));
    	layout_Overdue = ((LinearLayout)view.findViewById(R.id.layout_overdue));
    	
    	textViewToday = ((TextView)view.findViewById(R.id.textView_today));
    	textViewLater = ((TextView)view.findViewById(R.id.textView_later));
    	textViewOver = ((TextView)view.findViewById(R.id.textView_over));
    	textViewOverdue = ((TextView)view.findViewById(R.id.textView_overdue));
    	
    	textViewTodayNum = ((TextView)view.findViewById(R.id.textView_today_number));
    	textViewLaterNum = ((TextView)view.findViewById(R.id.textView_later_number));
    	textViewOverNum = ((TextView)view.findViewById(R.id.textView_over_number));
    	textViewOverdueNum = ((TextView)view.findViewById(R.id.textView_overdue_number));
    	
    	// Each header area switches the pager to the page with the matching index.
    	layout_Today.setOnClickListener(new MyOnClickListener(0));
    	layout_Later.setOnClickListener(new MyOnClickListener(1));
    	layout_Over.setOnClickListener(new MyOnClickListener(2));
    	layout_Overdue.setOnClickListener(new MyOnClickListener(3));
    	
    	// Add order must match page order, since changeColor highlights by page index.
    	mListTextViews.add(textViewToday);
    	mListTextViews.add(textViewLater);
    	mListTextViews.add(textViewOver);
    	mListTextViews.add(textViewOverdue);
    	
    	mListTextViewNums.add(textViewTodayNum);
    	mListTextViewNums.add(textViewLaterNum);
    	mListTextViewNums.add(textViewOverNum);
    	mListTextViewNums.add(textViewOverdueNum);
    }
    
    /**
	  * 改变字体颜色
	  * @param index
	  */
	 private void changeColor(int index)
     {
		 // Colors the selected label and count blue and the rest gray; an index outside 0..3
		 // leaves all four gray.
		 for (int i = 0; i < mListTextViews.size(); i++) {  
             if (i == index) {
            	 mListTextViews.get(i).setTextColor(context.getResources().getColor(R.color.dblue));
            	 mListTextViewNums.get(i).setTextColor(context.getResources().getColor(R.color.dblue));
             }else {  
                 mListTextViews.get(i).setTextColor(context.getResources().getColor(R.color.gray));
                 mListTextViewNums.get(i).setTextColor(context.getResources().getColor(R.color.gray));
             }  
         }
	 }
	
	 /**
	  * 初始化图片
	  */
	 private void InitImageView()
     {
        imageView = (ImageView)view.findViewById(R.id.cursor);   
        // Width of the cursor bitmap; the cursor is assumed to be this wide when positioning it.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.bg_line_dblue).getWidth();
        int screenW = UitlTools.getScreenWidth(context);
        // Centers the cursor under the first quarter of the screen, e.g. screen 1080 and bmpW 100
        // gives (270 - 100) / 2 = 85.
        offset = (screenW / 4 - bmpW) / 2;  //计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);//设置动画初始位置
     }
	
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_duty, null);
        return view;
    }
	
	class TPagerAdapter extends PagerAdapter
    {
		
		@Override
		public int getCount(){
		// Page count is the number of built pages, zero before initView runs.
		if(viewContainter.size() > 0)
		return viewContainter.size();
		return 0;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1){
		// Pages are keyed by their own views, so a view matches only the object instantiateItem
		// returned for it.
		return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view for that position; the view is kept in viewContainter and
			// re-added when the page returns.
			container.removeView(viewContainter.get(position));
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//初始化position位置的界面
			container.addView(viewContainter.get(position));
			return viewContainter.get(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
		return super.getItemPosition(object);
		}
		}
	
	 public void setData(List<TaskObj> list){
		 // A null list is ignored, leaving the current buckets and screen unchanged.
		 if(list!=null){
			 listDatas = new ArrayList<TaskObj>();
			 listDatas.addAll(list);
			 ChangData(listDatas);
			 handler.sendEmptyMessage(0);
		 }
	 }
	 
	 public void ChangData(List<TaskObj> list){
		 listOverDatas = new ArrayList<TaskObj>();
		 listNowDatas = new ArrayList<TaskObj>();
		 listLaterDatas = new ArrayList<TaskObj>();
		 listOverdueDatas = new ArrayList<TaskObj>();
		 TaskObj obj;
		 // A null or empty list leaves all four buckets empty, so every count shows 0 after the
		 // refresh.
		 if(list!=null&&list.size()!=0){
			 int size = list.size();
			 for(int i=0;i<size;i++){
				 obj = list.get(i);
				 // Status "1" is split by date into now, later or overdue; status "2" goes to the
				 // finished bucket; any other status is shown nowhere.
				 if(obj.getStatus().equals("1")){
					 // chuckData is evaluated up to three times per task, with identical inputs
					 // and the same current day each time, except across midnight.
					 if(chuckData(obj.getCreateTime(),obj.getCutOffTime())==0){
						 listNowDatas.add(obj);
					 }
					 if(chuckData(obj.getCreateTime(),obj.getCutOffTime())==1){
						 listLaterDatas.add(obj);
					 }
					 if(chuckData(obj.getCreateTime(),obj.getCutOffTime())==2){
						 listOverdueDatas.add(obj);
					 }
				 }
				 if(obj.getStatus().equals("2")){
					 listOverDatas.add(obj);
				 }
			 }
		 }
	 }

	/*
	    *判断当前时间在开始时间和结束时间之间
	    */
	   public  int chuckData(String starttime,String endtime) {
		   Date date = new Date();
	       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	       // Today as a yyyyMMdd integer, so numeric order equals calendar order.
	       int nowtime = Integer.parseInt(sdf.format(date));
		   // Dashes are stripped and the rest parsed as an integer, so "yyyy-MM-dd" compares with
		   // nowtime; any other leftover character, such as a time part, makes parseInt throw
		   // NumberFormatException.
		   int start = Integer.parseInt(starttime.replaceAll("-","").toString()),
		   end = Integer.parseInt(endtime.replaceAll("-","").toString());
		   int temp = -1;
		   	// Checks run in order and the last matching one wins; when start is after end and
		   	// today is outside both, 2 overrides 1.
		   	if(nowtime<start){
		   		temp = 1;
		   	}
			if(nowtime>end){
				temp = 2;
			}
			// Both ends are inclusive, so a task starting and ending today counts as current (0).
			if(nowtime>=start&&nowtime<=end){
				temp = 0;
			}
			return temp;
	   }
	   
	private class MyOnClickListener implements View.OnClickListener {
	    	private int index = 0;
	    	public MyOnClickListener(int i){
	    		index = i;
	    	}
			@Override
			public void onClick(View arg0) {
				pager.setCurrentItem(index);
			}
	    };
    
     //页卡切换监听
      class TOnPageChangeListener implements ViewPager.OnPageChangeListener {
          /**
           * Distance between neighbouring cursor positions, e.g. 85 * 2 + 100 = 270, a quarter of
           * a 1080 screen; read when the listener is created, so InitImageView must have set
           * offset and bmpW first.
           */
          int one = offset * 2 + bmpW;//页卡1 -> 页卡2 偏移量
          int two = one * 2;//页卡1 -> 页卡3 偏移量

          public void onPageScrollStateChanged(int arg0) {

          }
          public void onPageScrolled(int arg0, float arg1,
                  int arg2) {

          }
          public void onPageSelected(int arg0){
          	changeColor(arg0);
          	// Slides from the old tab's position to the new one; fillAfter keeps the cursor drawn
          	// at the end, because the animation does not move the view itself.
          	Animation animation = new TranslateAnimation(one * currIndex, one *arg0, 0, 0);
              currIndex = arg0;
              animation.setFillAfter(true);//True:图片停在动画结束位置
              animation.setDuration(100);
              imageView.startAnimation(animation);
          }

      }
      
    /**
     * 刷新数据
     */
    @Override
    public void onResume() 
    {
        super.onResume();
        // The flag is cleared after requesting, so later resumes don't query again until the host
        // sets it back to true.
        if(context.isCanRefreshReportter)
        {
            context.requestqueryTaskByReportter(); 
            context.isCanRefreshReportter = false;
        }
    }
	
}
