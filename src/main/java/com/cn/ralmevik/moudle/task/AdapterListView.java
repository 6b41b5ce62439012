/*
 * Shows a list of TaskObj items as rows, each with a status icon, the task title and its cut-off
 * time. The adapter keeps the caller's list by reference rather than copying it. getView reuses a
 * recycled row together with the Holder stored in that row's tag, and inflates a new row only when
 * none is passed in.
 */
package com.cn.ralmevik.moudle.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.moudle.commonbean.TaskObj;

import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * listviewAdapter
 *
 */
public class AdapterListView extends BaseAdapter {
	private Context context;
	private List<TaskObj> list;

	public AdapterListView(Context context,List<TaskObj> listdata) {
		this.context = context;
		this.list = listdata;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position, so an id belongs to a slot in the list rather than
		// to a particular task.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		// A row is inflated and its Holder built only when no recycled view is supplied. The
		// Holder is kept in the view's tag, so later calls for the same row skip the view lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_frag_task_listview, null);
			holder = new Holder(view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		TaskObj obj = list.get(position);
		// Only status "2" gets icon_status_over; every other value falls through to
		// icon_status_ing.
		if(obj.getStatus().equals("2")) {
			holder.img_status.setImageResource(R.drawable.icon_status_over);
		}else {
			holder.img_status.setImageResource(R.drawable.icon_status_ing);
		}

		holder.tv_theme.setText(obj.getTitle());
		holder.tv_cutofftime.setText(obj.getCutOffTime());

		return view;
	}

	class Holder extends ViewHolder{
		@ViewId(R.id.item_frag_task_img_status) ImageView img_status;
		@ViewId(R.id.item_frag_task_tv_theme) TextView tv_theme;
		@ViewId(R.id.item_frag_task_tv_cutofftime) TextView tv_cutofftime;

		public Holder( View view) {
			super(view);
		}
	}


}
