/*
 * Shows the current user's duty tasks on four swipeable pages: in progress and current, not yet
 * started, completed, and overdue. onCreateView inflates the layout into view, and
 * onActivityCreated then uses it to build the pager pages, tab labels, counters and the sliding
 * underline. Task data arrives through setData, which sorts the tasks into four lists and posts a
 * message so the handler rebuilds each page's adapter and count. Tapping a row opens TaskDetails
 * with that task. onResume asks the hosting Task activity to reload when its isCanRefreshDuty flag
 * is set.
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

public class DutyFragment extends Fragment {
	private int bmpW;// 动画图片宽度
	private View view;
	private List<View> views;
	// 临时切换标题变量
	private int offset = 0;
	/**
	 * The page the underline currently sits under. onPageSelected animates from here and then
	 * updates it.
	 */
	private int currIndex = 0;
	private ListView LisViewNow, LisViewLater, LisViewOverdue, LisViewOver;
	private AdapterListView adapterNow, adapterLater, adapterOver,
			adapterOverdue;
	private List<TaskObj> listOverdueDatas, listNowDatas, listLaterDatas,
			listOverDatas;
	private List<TextView> mListTextViews = new ArrayList<TextView>();
	private List<TextView> mListTextViewNums = new ArrayList<TextView>();
	private ViewPager pager = null;// 页卡内容
	private TextView textViewToday, textViewLater, textViewOverdue, textViewOver,
			textViewTodayNum, textViewLaterNum, textViewOverdueNum, textViewOverNum;

	private Task context;
	private LayoutInflater inflater;
	private ImageView imageView;

	private List<TaskObj> listDatas;

	private LinearLayout layout_Today, layout_Later, layout_Over, layout_Overdue;
	private PagerTabStrip tabStrip = null;// viewpage的标题
	/**
	 * Holds the four pages in the order now, later, completed, overdue. This order must match the
	 * tab indices 0 to 3 used by MyOnClickListener and changeColor.
	 */
	private ArrayList<View> viewContainter = new ArrayList<View>();// Tab页面列表

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host must be a Task activity, because onResume reads its refresh flag and calls its
		// query method.
		context = (Task) getActivity();
		// view is set in onCreateView, which runs before this callback.
		pager = (ViewPager) view.findViewById(R.id.fragment_duty_viewPager);
		inflater = LayoutInflater.from(context);
		// initView fills viewContainter before the adapter is set. InitImageView sets offset and
		// bmpW before TOnPageChangeListener is built, because that listener computes its step
		// width only once, when it is constructed.
		initView();
		initTextView();
		InitImageView();
		pager.setAdapter(new TPagerAdapter());
		pager.setOnPageChangeListener(new TOnPageChangeListener());
		pager.setCurrentItem(0);
		changeColor(0);
		// Each page's click listener wraps the tapped task in a one-element list under "listone"
		// and starts TaskDetails. position indexes the list the handler last gave that page.
		LisViewNow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				Intent i = new Intent();

				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listNowDatas.get(position));
				b.putSerializable("listone", (Serializable) listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
			}
		});
		LisViewOver.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				Intent i = new Intent();

				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listOverDatas.get(position));
				b.putSerializable("listone", (Serializable) listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
			}
		});
		LisViewLater.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				Intent i = new Intent();

				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listLaterDatas.get(position));
				b.putSerializable("listone", (Serializable) listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
			}
		});
		LisViewOverdue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				Intent i = new Intent();

				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listOverdueDatas.get(position));
				b.putSerializable("listone", (Serializable) listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
			}
		});

	}

	private void initView() {
		// 装载视图*****************
		View viewNow = inflater.inflate(R.layout.view_task_itemview, null);
		LisViewNow = (ListView) viewNow
				.findViewById(R.id.view_item_task_listview);
		viewContainter.add(viewNow);

		View viewLater = inflater.inflate(R.layout.view_task_itemview, null);
		LisViewLater = (ListView) viewLater
				.findViewById(R.id.view_item_task_listview);
		viewContainter.add(viewLater);

		View viewover = inflater.inflate(R.layout.view_task_itemview, null);
		LisViewOver = (ListView) viewover
				.findViewById(R.id.view_item_task_listview);
		viewContainter.add(viewover);

		View viewOverDue = inflater.inflate(R.layout.view_task_itemview, null);
		LisViewOverdue = (ListView) viewOverDue
				.findViewById(R.id.view_item_task_listview);
		viewContainter.add(viewOverDue);
	}

	// 初始化文本控件
	public void initTextView() {
		layout_Today = (LinearLayout) view.findViewById(R.id.layout_today);
		layout_Later = (LinearLayout) view.findViewById(R.id.layout_later);
		layout_Over = (LinearLayout) view.findViewById(R.id.layout_over);
		layout_Overdue = (LinearLayout) view.findViewById(R.id.layout_overdue);
		textViewToday = (TextView) view.findViewById(R.id.textView_today);
		textViewLater = (TextView) view.findViewById(R.id.textView_later);
		textViewOver = (TextView) view.findViewById(R.id.textView_over);
		textViewOverdue = (TextView) view.findViewById(R.id.textView_overdue);
		textViewTodayNum = (TextView) view
				.findViewById(R.id.textView_today_number);
		textViewLaterNum = (TextView) view
				.findViewById(R.id.textView_later_number);
		textViewOverNum = (TextView) view.findViewById(R.id.textView_over_number);
		textViewOverdueNum = (TextView) view
				.findViewById(R.id.textView_overdue_number);
		// The indices passed here are page positions and must follow the order of viewContainter.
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
	 * mListTextViews and mListTextViewNums are filled in the same order, so index i colours a
	 * tab's label and its count together.
	 */
	private void changeColor(int index) {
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

	private void InitImageView() {
		imageView = (ImageView) view.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_line_dblue).getWidth();// 获取图片宽度
		// 下面这句话决定了下划线的位置
		int screenW = UitlTools.getScreenWidth(context);// 获取分辨率宽度
		// For example, a screen width of 1080 and a bitmap width of 100 give (270 - 100) / 2 = 85,
		// which centres the bar in a 270-pixel slot.
		offset = ((screenW / 4) - bmpW) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	};

	class TOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * With the same numbers, one = 85 * 2 + 100 = 270, the width of one tab slot, so page n
		 * sits n * 270 pixels from the start position. two is twice that step.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float positionOffset,
								   int positionOffsetPixels) {
			// positionOffset代表手指滑动时候，左右两个tab分别占几的权重，
			// 而positionOffsetPixels是实际的像素值
		}

		@Override
		public void onPageSelected(int arg0) {
			changeColor(arg0);
			// The translation is relative to the matrix offset: moving from page 0 to page 2
			// slides the bar from 0 to 540 pixels.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			// currIndex is updated only after the animation's start point has been taken, so the
			// next move begins where this one ends.
			currIndex = arg0;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(100);// 动画持续时间0.1秒
			imageView.startAnimation(animation);// 是用ImageView来显示动画的
		}
	}

	class TPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count is fixed at the four views built in initView.
			return viewContainter.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is keyed by its own view, because instantiateItem returns the page view
			// itself.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewContainter.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewContainter.get(position));
			return viewContainter.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity())
				.inflate(R.layout.frag_duty, null);
		return view;
	};

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared right after the request, so later resumes do not query again until
		// the host sets it.
		if (context.isCanRefreshDuty) {
			context.requestqueryTaskByDuty();
			context.isCanRefreshDuty = false;
		}
	}

	public void setData(List<TaskObj> list) {
		// A null list leaves the pages unchanged. Otherwise a copy of the list is grouped and the
		// handler redraws the pages.
		if (list != null) {
			listDatas = new ArrayList<TaskObj>();
			listDatas.addAll(list);
			ChangData(listDatas);
			// The adapters are replaced in handleMessage, on the thread whose looper the handler
			// was bound to when the fragment was created.
			handler.sendEmptyMessage(0);

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each page gets a fresh adapter over its list, and its counter shows the list size;
			// for example, three tasks in progress show "3".
			if (msg.what == 0) {
				adapterNow = new AdapterListView(context, listNowDatas);
				LisViewNow.setAdapter(adapterNow);
				textViewTodayNum.setText(listNowDatas.size() + "");
				adapterOver = new AdapterListView(context, listOverDatas);
				LisViewOver.setAdapter(adapterOver);
				textViewOverNum.setText(listOverDatas.size() + "");
				adapterOverdue = new AdapterListView(context, listOverdueDatas);
				LisViewOverdue.setAdapter(adapterOverdue);
				textViewOverdueNum.setText(listOverdueDatas.size() + "");
				adapterLater = new AdapterListView(context, listLaterDatas);
				LisViewLater.setAdapter(adapterLater);
				textViewLaterNum.setText(listLaterDatas.size() + "");
			}

		}
	};

	// 按状态和时间把任务分组
	public void ChangData(List<TaskObj> list) {
		// The four lists are recreated on every call, so an empty or null input clears every page.
		listOverDatas = new ArrayList<>();
		listNowDatas = new ArrayList<>();
		listLaterDatas = new ArrayList<>();
		listOverdueDatas = new ArrayList<>();
		if (list == null || list.size() == 0)
			return;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			TaskObj obj = list.get(i);
			// Status "1" tasks are split by date and status "2" tasks go to completed. Tasks with
			// any other status appear on no page.
			if (obj.getStatus().equals("1")) { // 进行中的
				// chuckData returns 0 when today is within the range, 1 when the task has not
				// started yet, and 2 when today is past the cut-off.
				if (chuckData(obj.getCreateTime(), obj.getCutOffTime()) == 0) {
					listNowDatas.add(obj);
				}
				if (chuckData(obj.getCreateTime(), obj.getCutOffTime()) == 1) {
					listLaterDatas.add(obj);
				}
				if (chuckData(obj.getCreateTime(), obj.getCutOffTime()) == 2) {
					listOverdueDatas.add(obj);
				}
			}

			if (obj.getStatus().equals("2")) { // 已完成
				listOverDatas.add(obj);
			}
		}
	}

	/**
	 * 判断现在时间在开始和结束之间
	 *
	 * @return
	 */
	public int chuckData(String starttime, String endtime) {
		// Dates are compared as integers. Stripping the dashes from a yyyy-MM-dd string gives the
		// same yyyyMMdd digits as the formatted current date, and numeric order then matches
		// calendar order. Both times must reduce to digits only, or parseInt throws
		// NumberFormatException.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		int nowtime = Integer.parseInt(sdf.format(date));
		int start = Integer.parseInt(starttime.replaceAll("-", ""));
		int end = Integer.parseInt(endtime.replaceAll("-", ""));
		// 0代表在开始和结束时间之间
		// 1代表在未来时间
		// 2代表在超时时间
		int temp = -1;
		// The checks run in turn, and a later match overwrites temp. When start is no later than
		// end, exactly one check applies, and the end day itself still counts as current because
		// the test is inclusive.
		if (nowtime >= start && nowtime <= end)
			temp = 0;
		if (nowtime < start)
			temp = 1;
		if (nowtime > end)
			temp = 2;
		return temp;
	}
}
