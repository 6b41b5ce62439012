/*
 * Adapts a list of users for StickyListHeadersListView: each row shows a real name, and each
 * header shows the department of the user at the same index. getHeaderId turns the department id
 * into a long, and adjacent rows with equal ids share one header. Row and header views reuse
 * convertView and keep an easyadapter ViewHolder in the view tag.
 */
package com.cn.ralmevik.moudle.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.moudle.commonbean.UserInfoObj;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * 选择人员的adapter：人员按部门分组，部门名作为悬停的头部
 * 列表要先按部门id排好序（ChoiceActivity里用UitlTools.Sort），同一部门的人才会在一起
 */
public class ChoiceAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context context;
	private List<UserInfoObj> list;
	private LayoutInflater inflater;

	public ChoiceAdapter(Context context, List<UserInfoObj> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks for an item, view or header id.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the row's layout params
			// without adding the view; the list adds it itself.
			convertView = inflater.inflate(R.layout.item_choice_content_view, parent, false);
			holder = new ContentHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContentHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).getRealName());
		return convertView;
	}

	/** 部门头部 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choice_header_view, parent, false);
			holder = new HeaderHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		String name = list.get(position).getDepartmentName();
		// A null or empty department name shows a fixed placeholder instead of a blank header.
		holder.tv_departmentName.setText(name == null || name.equals("") ? "未分部门" : name);
		return convertView;
	}

	/** 同一部门id的人头部id相同 */
	@Override
	public long getHeaderId(int position) {
		String departmentId = list.get(position).getDepartmentId();
		if (departmentId == null) {
			// Users with no department id all get header id 0, the same id as a department whose
			// id is "0".
			return 0;
		}
		try {
			// Numeric ids map straight to header ids, e.g. "12" gives 12.
			return Long.parseLong(departmentId);
		} catch (NumberFormatException e) {
			// Non-numeric text, or digits beyond the long range, falls back to the string hash, so
			// equal ids still share a header.
			return departmentId.hashCode();
		}
	}

	class ContentHolder extends ViewHolder {
		@ViewId(R.id.item_choice_content_name)
		TextView tv_name;

		public ContentHolder(View view) {
			super(view);
		}
	}

	class HeaderHolder extends ViewHolder {
		@ViewId(R.id.item_choice_header_departmentname)
		TextView tv_departmentName;

		public HeaderHolder(View view) {
			super(view);
		}
	}
}
