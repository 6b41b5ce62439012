/*
 * Shows the user's related tasks in four swipeable tabs: current, not yet started, completed and
 * overdue. Each tab is a ListView in a ViewPager, with header labels and a sliding cursor image
 * above it. onCreateView inflates the root layout. onActivityCreated then builds the pages,
 * headers and cursor from that root. setData copies an incoming list, sorts it into the four
 * buckets through ChangData and chuckData, and posts message 0 so the handler installs the
 * adapters and counts. setData relies on initView and initTextView having run, because the handler
 * writes to those list views and labels.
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

/**
 * 我的任务fragment-我的相关
 */
public class RelevantFragment extends Fragment {
	/**
	 * Host activity, cast in onActivityCreated; this fragment only works when attached to a Task
	 * activity, otherwise the cast throws ClassCastException.
	 */
	private Task context;

	// 表格
	// 以下为sliding左右滑动的缓存
	private List<View> views;
	/**
	 * Pages 0 to 3 in the order now, later, over, overdue, matching viewContainter and the header
	 * click indices.
	 */
	private ListView LisViewNow, LisViewLater, LisViewOver, LisViewOverdue;
	private AdapterListView adapterNow, adapterLater, adapterOver, adapterOverdue;

	/**
	 * listDatas holds the copy from the last setData; the other four lists are rebuilt from it by
	 * ChangData on every call.
	 */
	private List<TaskObj> listDatas, listNowDatas,listLaterDatas, listOverDatas, listOverdueDatas;// 任务列表

	// 滑动效果
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently rests on; it is the start point of the next cursor animation.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private ImageView imageView;
	private TextView textViewToday, textViewLater, textViewOver,textViewOverdue;// 4个textView文本
	private TextView textViewTodayNum, textViewLaterNum, textViewOverNum,textViewOverdueNum;// 4个textView文本的表格数量
	private LinearLayout layout_Today, layout_Later, layout_Over,layout_Overdue;// 4个textView包裹容器
	/**
	 * Indexed by page number; changeColor walks this list and mListTextViewNums in parallel, so
	 * both must be filled in the same order.
	 */
	private List<TextView> mListTextViews = new ArrayList<TextView>();
	private List<TextView> mListTextViewNums = new ArrayList<TextView>();
	private LayoutInflater inflater;
	/**
	 * Root layout from onCreateView; every header, cursor and pager lookup goes through it, so
	 * onCreateView must have run first.
	 */
	private View view;

	private ViewPager pager = null;
	private PagerTabStrip tabStrip = null;
	/**
	 * Page views in page order; the adapter hands out these same instances, so pages are never
	 * re-inflated.
	 */
	private ArrayList<View> viewContainter = new ArrayList<View>();// Tab页面列表
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = (Task) getActivity();
		pager = (ViewPager) view.findViewById(R.id.fragment_duty_viewPager);
		inflater = LayoutInflater.from(context);
		// initView must fill viewContainter before the adapter is set, and InitImageView must set
		// offset and bmpW before TOnPageChangeListener is built, because its field initializers
		// read them.
		initView();
		initTextView();
		InitImageView();
		pager.setAdapter(new TPagerAdapter());
		pager.setOnPageChangeListener(new TOnPageChangeListener());
		pager.setCurrentItem(0);
		// Selecting the page that is already current does not fire onPageSelected, so the initial
		// header colors are applied directly.
		changeColor(0);
		
		LisViewNow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
									long l) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				// The row position indexes listNowDatas, the same list this page's adapter was
				// built from; the one task is wrapped in a list under key "listone" for
				// TaskDetails.
				listone.add(listNowDatas.get(i));
				bundle.putSerializable("listone",
                        (Serializable) listone);
				intent.putExtras(bundle);
				intent.setClass(context, TaskDetails.class);
				RelevantFragment.this.startActivity(intent);

			}
		});

		LisViewOver.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
									long l) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				// Same pattern as the current tab, reading from the completed bucket.
				listone.add(listOverDatas.get(i));
				bundle.putSerializable("listone",
                        (Serializable) listone);
				intent.putExtras(bundle);
				intent.setClass(context, TaskDetails.class);
				RelevantFragment.this.startActivity(intent);
			}
		});


		LisViewLater.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
									long l) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				// Same pattern, reading from the not-yet-started bucket.
				listone.add(listLaterDatas.get(i));
				bundle.putSerializable("listone",
                        (Serializable) listone);
				intent.putExtras(bundle);
				intent.setClass(context, TaskDetails.class);
				RelevantFragment.this.startActivity(intent);

			}
		});


		LisViewOverdue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
									long l) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				// Same pattern, reading from the overdue bucket.
				listone.add(listOverdueDatas.get(i));
				bundle.putSerializable("listone",
                        (Serializable) listone);
				intent.putExtras(bundle);
				intent.setClass(context, TaskDetails.class);
				RelevantFragment.this.startActivity(intent);
			}
		});




	}

	/**
	 * Inflates the same layout four times with no parent, so each page owns its own ListView; the
	 * pager adapter attaches the views later.
	 */
	private void initView() {
		View view1,view2,view3,view4;
		view1 = inflater.inflate(R.layout.view_task_itemview, null);
		LisViewNow = (ListView) view1.findViewById(R.id.view_item_task_listview);
		viewContainter.add(view1);

		view2 = inflater.inflate(R.layout.view_task_itemview, null);
		LisViewLater = (ListView) view2.findViewById(R.id.view_item_task_listview);
		viewContainter.add(view2);

		view3 = inflater.inflate(R.layout.view_task_itemview, null);
		LisViewOver = (ListView) view3.findViewById(R.id.view_item_task_listview);
		viewContainter.add(view3);

		view4 = inflater.inflate(R.layout.view_task_itemview, null);
		LisViewOverdue = (ListView) view4.findViewById(R.id.view_item_task_listview);
		viewContainter.add(view4);



	}

	/**
	 * 初始化TextView
	 */
	public void initTextView() {
		layout_Today = (LinearLayout) view.findViewById(R.id.layout_today);
		layout_Later = (LinearLayout) view.findViewById(R.id.layout_later);
		layout_Over = (LinearLayout) view.findViewById(R.id.layout_over);
		layout_Overdue=(LinearLayout) view.findViewById(R.id.layout_overdue);
		textViewToday = (TextView) view.findViewById(R.id.textView_today);
		textViewLater = (TextView) view.findViewById(R.id.textView_later);
		textViewOver = (TextView) view.findViewById(R.id.textView_over);
		textViewOverdue=(TextView) view.findViewById(R.id.textView_overdue);
		textViewTodayNum = (TextView) view.findViewById(R.id.textView_today_number);
		textViewLaterNum = (TextView) view.findViewById(R.id.textView_later_number);
		textViewOverNum = (TextView) view.findViewById(R.id.textView_over_number);
		textViewOverdueNum=(TextView) view.findViewById(R.id.textView_overdue_number);

		// The indices passed here are page numbers and must match the order of viewContainter.
		layout_Today.setOnClickListener(new MyOnClickListener(0));
		layout_Later.setOnClickListener(new MyOnClickListener(1));
		layout_Over.setOnClickListener(new MyOnClickListener(2));
		layout_Overdue.setOnClickListener(new MyOnClickListener(3));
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
	 * 选中的页卡标题和数量显示为蓝色，其余显示为灰色
	 */
	private void changeColor(int index) {
		// Highlights only the entry at index; an index outside 0 to 3 leaves every header gray.
		for (int i = 0; i < mListTextViews.size(); i++) {
			if (i == index) {
				mListTextViews.get(i).setTextColor(
						context.getResources().getColor(R.color.dblue));
				mListTextViewNums.get(i).setTextColor(
						context.getResources().getColor(R.color.dblue));
			} else {
				mListTextViews.get(i).setTextColor(
						context.getResources().getColor(R.color.gray));
				mListTextViewNums.get(i).setTextColor(
						context.getResources().getColor(R.color.gray));
			}
		}
	}

	/**
	 * 初始话滑动条
	 */
	private void InitImageView() {
		imageView = (ImageView) view.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_line_dblue).getWidth();// 获取图片宽度
		int screenW = UitlTools.getScreenWidth(context);// 获取分辨率宽度
		// Centers the cursor inside the first quarter of the screen. For example, screenW 1080 and
		// bmpW 120 give (270 - 120) / 2 = 75.
		offset = (screenW/4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated and the init methods look up their views in
		// it.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_duty,
				null);
		return view;
	}


	/**
	 * 适配器怎样加载进去
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// New adapters are created on every refresh, and each count label shows the
					// size of its bucket.
					adapterNow = new AdapterListView(context, listNowDatas);
					LisViewNow.setAdapter(adapterNow);
					textViewTodayNum.setText(listNowDatas.size() + "");
					adapterOver = new AdapterListView(context, listOverDatas);
					LisViewOver.setAdapter(adapterOver);
					textViewOverNum.setText(listOverDatas.size() + "");
					adapterOverdue = new AdapterListView(context, listOverdueDatas);
					LisViewOverdue.setAdapter(adapterOverdue);
					textViewOverdueNum.setText(listOverdueDatas.size() + "");
					adapterLater= new AdapterListView(context, listLaterDatas);
					LisViewLater.setAdapter(adapterLater);
					textViewLaterNum.setText(listLaterDatas.size() + "");
					break;
			}
		}
	};
	public void  setData(List<TaskObj> list){
		// A null list is ignored, so the tabs keep their previous contents.
		if(list != null) {
			// Copies the caller's list so that later changes by the caller do not alter the
			// buckets.
			listDatas = new ArrayList<TaskObj>();
			listDatas.addAll(list);
			ChangData(listDatas);
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * Status "1" tasks are split by date into the now, later and overdue buckets, status "2" tasks
	 * go to completed, and any other status is dropped; a null status throws.
	 */
	public void ChangData(List<TaskObj> list){
		listOverDatas = new ArrayList<TaskObj>();
		listNowDatas = new ArrayList<TaskObj>();
		listLaterDatas = new ArrayList<TaskObj>();
		listOverdueDatas=new ArrayList<TaskObj>();
		if(list != null && list.size() != 0) { 
			int size = list.size();
			for(int i=0;i<size;i++){
				TaskObj obj = list.get(i);
				if(obj.getStatus().equals("1")){
					// chuckData always returns exactly one of 0, 1 or 2, so each status "1" task
					// lands in exactly one of the three date buckets.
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
	 * 将起止日期（yyyy-MM-dd）与今天比较
	 * 返回 0 今天在起止日期之间  1 尚未开始  2 已过截止日期
	 */
	public int chuckData(String starttime,String endtime){
		Date date = new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		// Dates become eight-digit yyyyMMdd integers, so numeric order matches calendar order;
		// inputs must be digits and hyphens, otherwise parseInt throws NumberFormatException.
		int nowtime = Integer.parseInt(sdf.format(date));
		int year01=Integer.parseInt(starttime.replaceAll("-","").toString());
		int year02=Integer.parseInt(endtime.replaceAll("-","").toString());
		int mark=-1;
		// Both ends are inclusive: a task starting or ending today counts as current.
		if(nowtime >= year01 && nowtime <= year02){
			mark=0;
		}
		if(nowtime < year01 ){
			mark=1;
		}
		// This check runs last, so when the start is after the end and today falls between them,
		// the result is 2 rather than 1.
		if(nowtime > year02 ){
			mark= 2;
		}
		return  mark;
	}
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// A real page change then fires onPageSelected, which recolors the headers and moves
			// the cursor.
			pager.setCurrentItem(index);
		}
	}

	class TPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return viewContainter.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page views themselves serve as the item keys returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view but keeps it in viewContainter so it can be re-added later.
			container.removeView(viewContainter.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewContainter.get(position));
			return viewContainter.get(position);
		}

		@Override
		public int getItemPosition(Object object) {

			// The default answer keeps pages in place after notifyDataSetChanged; list contents
			// change through new ListView adapters instead.
			return super.getItemPosition(object);
		}

	}

	/**
	 * 再次获取焦点时，刷新界面
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The flag on the activity makes the fragment re-query at most once per time it is set,
		// then clears it.
		if (context.isCanRefreshRelevant) {
			context.requestqueryTaskByRelevant();
			context.isCanRefreshRelevant = false;
		}
	}

	class TOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between cursor positions in adjacent tabs, offset + bmpW + offset. With the
		 * values above this is 75 * 2 + 120 = 270, a quarter of the screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2:偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			changeColor(arg0);
			// Moves the cursor from the old tab's position to the new one; going from page 0 to
			// page 2 with one = 270 slides it from 0 to 540 pixels.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);// 平移动画
			// Updated only after the animation is built, so the start position uses the previous
			// page.
			currIndex = arg0;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(100);// 动画持续时间0.1秒
			imageView.startAnimation(animation);// 是用ImageView来显示动画的
		}
	}
}
