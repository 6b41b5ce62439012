/*
 * Shows the tasks the current user created, split into four pages inside a ViewPager: today,
 * later, completed and overdue. Each page has its own ListView and matches a clickable tab header
 * with a title and a count. A blue cursor image slides under the selected tab. The hosting Task
 * activity passes the task list to setData, which sorts it into four lists and posts a message so
 * that a Handler rebuilds the adapters and counts. Tapping a row opens TaskDetails, and
 * long-pressing a row asks to confirm deleting it through the activity.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.UitlTools;
import com.cn.ralmevik.moudle.commonbean.TaskObj;
import com.cn.ralmevik.moudle.dialog.DialogTwoBtn;
import com.cn.ralmevik.moudle.dialog.OnDialogClick;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCreateFragment extends Fragment {
	private AdapterListView adapterNow;
	private AdapterListView adapterOver;
	private AdapterListView adapterOverdue;
	private AdapterListView adapterLater;
	private DialogTwoBtn dialog;
	private ListView LisViewNow;
	private ListView LisViewOver;
	private ListView LisViewOverdue;
	private ListView LisViewLater;
	private List<TaskObj> listDatas, listNowDatas,listOverdueDatas,listLaterDatas,listOverDatas;
	/**
	 * The host activity, cast in onActivityCreated. It supplies the delete and query requests and
	 * the refresh flags shared with the sibling task screens.
	 */
	private Task context;
	private ImageView imageView;// 动画图片
	/**
	 * Left margin in pixels that centres the cursor bitmap inside one quarter of the screen width.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the page the cursor sits under now. onPageSelected uses it as the start point of
	 * the next slide animation.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private List<TextView> mListTextViews = new ArrayList<TextView>();
	private List<TextView> mListTextViewNums = new ArrayList<TextView>();
	private LayoutInflater inflater;
	private LinearLayout layout_Today, layout_Later, layout_Over,
			layout_Overdue;
	private TextView textViewToday, textViewLater, textViewOver, textViewOverdue,
	textViewTodayNum, textViewOverdueNum, textViewOverNum, textViewLaterNum;
	private View view;
	private ViewPager pager = null;
	private PagerTabStrip tabStrip = null;
	/**
	 * Page views in index order 0 today, 1 later, 2 completed, 3 overdue. Tab click indexes and
	 * the title and count lists rely on this same order.
	 */
	private ArrayList<View> viewContainter = new ArrayList<View>();
	private List<View> views;// Tab页面列表

	/**
	 * onCreateView must already have inflated view, because every findViewById here reads from it.
	 * Each list gets one tap listener and one long-press listener, and they differ only in which
	 * list they index.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = (Task) getActivity();
		pager = (ViewPager) view.findViewById(R.id.fragment_duty_viewPager);
		inflater = LayoutInflater.from(context);
		initView();
		initTextView();
		InitImageView();
		pager.setAdapter(new TPagerAdapter());
		pager.setOnPageChangeListener(new TOnPageChangeListener());
		pager.setCurrentItem(0);
		// The listener is set without notifying the current page, so the first tab is coloured
		// directly.
		changeColor(0);
		LisViewNow.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				// Details receive a one-element list under "listone" rather than a bare TaskObj.
				// The row position indexes listNowDatas, so this list must still be the one the
				// adapter was built from.
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listNowDatas.get(arg2));
				b.putSerializable("listone", (Serializable) listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
			}
		});
		LisViewNow.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Copied into a final local so the dialog callback, which runs later, can read the
				// position.
				final int taskid = arg2;
				dialog = new DialogTwoBtn(context, new OnDialogClick() {

					@Override
					public void right(View butt) {
						context.requestDeleteTask(listNowDatas.get(taskid).getId());
						// After asking to delete, a fresh query of the created tasks is requested.
						// Its result comes back through setData and rebuilds all four pages.
						context.requestqueryTaskByMyCreate();

						// Marks the other task screens as stale so their own onResume checks
						// reload them.
						context.isCanRefreshDuty =true;
						context.isCanRefreshRelevant=true;
						context.isCanRefreshReportter =true;
						dialog.dismiss();
					}

					@Override
					public void left(View butt) {
						dialog.dismiss();
					}
				});
				dialog.setDialogTitle("确认删除此任务");
				dialog.show();
				// Returning true consumes the long press, so no tap click fires after the dialog
				// opens.
				return true;
			}

		});
		LisViewOver.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listOverDatas.get(arg2));
				b.putSerializable("listone", (Serializable) listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
			}
		});
		LisViewOver.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				final int taskid = arg2;
				dialog = new DialogTwoBtn(context, new OnDialogClick() {
					@Override
					public void right(View butt) {
						context.requestDeleteTask(listOverDatas.get(taskid).getId());
						context.requestqueryTaskByMyCreate();

						context.isCanRefreshDuty =true;
						context.isCanRefreshRelevant=true;
						context.isCanRefreshReportter =true;
						dialog.dismiss();
					}

					@Override
					public void left(View butt) {
						dialog.dismiss();
					}
				});
				dialog.setDialogTitle("确认删除此任务");
				dialog.show();
				return true;
			}
		});
		LisViewLater.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listLaterDatas.get(arg2));
				b.putSerializable("listone", (Serializable) listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
			}
		});
		LisViewLater.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				final int taskid = arg2;
				dialog = new DialogTwoBtn(context, new OnDialogClick() {
					@Override
					public void right(View butt) {
						context.requestDeleteTask(listLaterDatas.get(taskid).getId());
						context.requestqueryTaskByMyCreate();
						context.isCanRefreshDuty =true;
						context.isCanRefreshRelevant=true;
						context.isCanRefreshReportter =true;
						dialog.dismiss();
					}

					@Override
					public void left(View butt) {
						dialog.dismiss();
					}
				});
				dialog.setDialogTitle("确认删除此任务");
				dialog.show();
				return true;
			}
		});
		LisViewOverdue.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				List<TaskObj> listone = new ArrayList<TaskObj>();
				listone.add(listOverdueDatas.get(arg2));
				b.putSerializable("listone", (Serializable) listone);
				i.putExtras(b);
				i.setClass(context, TaskDetails.class);
				startActivity(i);
			}
		});
		LisViewOverdue.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				final int taskid = arg2;
				dialog = new DialogTwoBtn(context, new OnDialogClick() {
					@Override
					public void right(View butt) {
						context.requestDeleteTask(listOverdueDatas.get(taskid).getId());
						context.requestqueryTaskByMyCreate();
						context.isCanRefreshDuty =true;
						context.isCanRefreshRelevant=true;
						context.isCanRefreshReportter =true;
						dialog.dismiss();
					}

					@Override
					public void left(View butt) {
						dialog.dismiss();
					}
				});
				dialog.setDialogTitle("确认删除此任务");
				dialog.show();
				return true;
			}
		});
	}

	/**
	 * Inflates the same row-list layout four times, giving each page its own ListView. The add
	 * order must stay in step with the tab indexes 0 to 3.
	 */
	private void initView() {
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

	/**
	 * Serves the four pre-built page views without re-inflating them. Pages the pager drops are
	 * only detached and can be re-attached later with their adapters intact.
	 */
	class TPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return viewContainter.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		/**
		 * Removes the stored instance for that position. This works because instantiateItem
		 * returns that same object, and isViewFromObject compares by identity.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(viewContainter.get(position));

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewContainter.get(position));
			return viewContainter.get(position);
		}

		/**
		 * The base PagerAdapter reports POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds
		 * a page. New data reaches the pages only through fresh list adapters.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	/**
	 * Links each tab header to its page index and records the title and count views in the same
	 * order, 0 today to 3 overdue, for changeColor.
	 */
	public void initTextView() {
		layout_Today = (LinearLayout) view.findViewById(R.id.layout_today);
		layout_Later = (LinearLayout) view.findViewById(R.id.layout_later);
		layout_Over = (LinearLayout) view.findViewById(R.id.layout_over);
		layout_Overdue = (LinearLayout) view.findViewById(R.id.layout_overdue);
		textViewToday = (TextView) view.findViewById(R.id.textView_today);
		textViewLater = (TextView) view.findViewById(R.id.textView_later);
		textViewOver = (TextView) view.findViewById(R.id.textView_over);
		textViewOverdue = (TextView) view.findViewById(R.id.textView_overdue);
		textViewTodayNum =(TextView) view.findViewById(R.id.textView_today_number);
		textViewLaterNum =(TextView) view.findViewById(R.id.textView_later_number);
		textViewOverNum =(TextView) view.findViewById(R.id.textView_over_number);
		textViewOverdueNum =(TextView) view.findViewById(R.id.textView_overdue_number);
		// 绑定事件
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
	 * Paints the selected tab's title and count dark blue and every other tab gray. It expects
	 * both lists to hold the same number of views.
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

	/**
	 * Only the bitmap's width is needed here, to size the cursor's offset.
	 */
	private void InitImageView() {
		imageView = (ImageView) view.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_line_dblue).getWidth();// 获取图片宽度
		int screenW = UitlTools.getScreenWidth(context);// 获取分辨率宽度
		// Example: a 1080 px screen and a 60 px bitmap give a quarter of 270 and an offset of (270
		// - 60) / 2 = 105.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Tab header click: selecting the page fires onPageSelected, which recolours the tabs and
	 * moves the cursor.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}

	}

	class TOnPageChangeListener implements OnPageChangeListener {

		/**
		 * The stride between tabs is one quarter width: 105 * 2 + 60 = 270. Because this is read
		 * when the listener is created, InitImageView must run first, or offset and bmpW are still
		 * zero.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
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
			// Slides from the old tab to the new one. Going from page 0 to page 2 with a 270
			// stride translates x from 0 to 540.
			Animation animation = new TranslateAnimation(one * currIndex,
					one * arg0, 0, 0);
			// Updated only after the animation is built, because the start point needs the old
			// index.
			currIndex = arg0;
			// Without fill-after, the cursor would snap back to its start position when the 100 ms
			// animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(100);
			imageView.startAnimation(animation);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated and the init methods look up the tab headers,
		// cursor and pager in it.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_duty,
				null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A reload is requested only when the activity has flagged this screen as stale. The flag
		// is cleared at once, so returning to the screen again does not query twice.
		if (context.isCanRefreshMyCreate){
			context.requestqueryTaskByMyCreate();
			context.isCanRefreshMyCreate=false;
		}

	}

	/**
	 * A null list is ignored and the current pages stay as they are. Otherwise a private copy is
	 * split into the four lists, and the UI update is posted to the main thread looper the Handler
	 * was created on.
	 */
	public void setData(List<TaskObj> list) {
		if (list != null) {
			listDatas = new ArrayList<TaskObj>();
			listDatas.addAll(list);
			ChangData(listDatas);// 处理数据
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * Message 0 rebuilds all four adapters from the lists ChangData filled, and shows each list's
	 * size in its tab count. The list views come from initView, so this needs onActivityCreated to
	 * have run.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					adapterNow = new AdapterListView(context, listNowDatas);
					LisViewNow.setAdapter(adapterNow);
					textViewTodayNum.setText(listNowDatas.size()+"");
					adapterOver= new AdapterListView(context, listOverDatas);
					LisViewOver.setAdapter(adapterOver);
					textViewOverNum.setText(listOverDatas.size()+"");
					adapterOverdue= new AdapterListView(context, listOverdueDatas);
					LisViewOverdue.setAdapter(adapterOverdue);
					textViewOverdueNum.setText(listOverdueDatas.size()+"");
					adapterLater= new AdapterListView(context, listLaterDatas);
					LisViewLater.setAdapter(adapterLater);
					textViewLaterNum.setText(listLaterDatas.size()+"");
					break;
			}
		};
	};




	/**
	 * Every call replaces all four lists, so an empty or null input leaves every page empty rather
	 * than keeping old rows.
	 */
	public void ChangData(List<TaskObj> list) {
		listOverDatas = new ArrayList<TaskObj>();
		listNowDatas = new ArrayList<TaskObj>();
		listLaterDatas = new ArrayList<TaskObj>();
		listOverdueDatas = new ArrayList<TaskObj>();
		if (list == null || list.size() == 0) {

		} else {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				TaskObj task = list.get(i);
				// Status "1" tasks are placed by date range: 0 goes to today, 1 to later and 2 to
				// overdue. Any other result, such as -1, places the task in no list.
				if (task.getStatus().equals("1")) {
					if (chuckData(task.getCreateTime(), task.getCutOffTime()) == 0)
						listNowDatas.add(task);
					if (chuckData(task.getCreateTime(), task.getCutOffTime()) == 1)
						listLaterDatas.add(task);
					if (chuckData(task.getCreateTime(), task.getCutOffTime()) == 2)
						listOverdueDatas.add(task);
				}
				// Status "2" tasks are completed and are listed no matter their dates. A task with
				// any other status appears on no page.
				if (task.getStatus().equals("2")) {// 已完成
					listOverDatas.add(task);
				}
			}

		}
	}

	/**
	 * Classifies today's date against a task's start and end dates, compared by calendar day only.
	 */
	public int chuckData(String starttime, String endtime) {
		Date date = new Date();// 获得当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		int nowtime = Integer.parseInt(sdf.format(date));
		// Removing the dashes from a "yyyy-MM-dd" string leaves an eight-digit yyyyMMdd number, so
		// numeric order matches date order. A value that doesn't parse throws
		// NumberFormatException.
		int start = Integer.parseInt(starttime.replaceAll("-", ""));
		int end = Integer.parseInt(endtime.replaceAll("-", ""));
		// Later checks override earlier ones. If the start date is after the end date, today can
		// match both "before start" and "after end", and the last check, overdue, wins. If neither
		// check matches, -1 stays.
		int temp = -1;
		if (nowtime >= start && nowtime <= end)
			temp = 0;
		if (nowtime < start)
			temp = 1;
		if (nowtime > end)
			temp = 2;
		return temp;
	}
}
