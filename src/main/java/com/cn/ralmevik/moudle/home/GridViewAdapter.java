/*
 * Supplies the home grid's cells from a list of HomeBean items, each an icon and a name. A row is
 * inflated only when no recycled view is given, with its Holder kept in the view's tag. On every
 * call getView sizes the cell and its centred image from the host Home activity's width field,
 * then binds the item's icon and text.
 */
package com.cn.ralmevik.moudle.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.UitlTools;

import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class GridViewAdapter extends BaseAdapter
{


	private List<HomeBean> list;
	private Context context;




	/**
	 * The context must be a Home activity, because getView casts it to read width.
	 */
	public GridViewAdapter(Context context, List<HomeBean> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_togridview, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HomeBean hb = list.get(position);

		// Cell height is a third of the width less 16 dp: a width of 1080 with dp2px(16) returning
		// 48 gives 312 px.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, ((Home) context).width/3 - UitlTools.dp2px(context, 16));
		holder.layout.setLayoutParams(params);

		// The image is half the cell height wide and 8 dp less tall: 312 px cells with dp2px(8)
		// returning 24 give 156 by 132 px.
		RelativeLayout.LayoutParams img_lp = new RelativeLayout.LayoutParams(
				(((Home) context).width/3 - UitlTools.dp2px(context, 16))/2,
				(((Home) context).width/3 - UitlTools.dp2px(context, 16))/2- UitlTools.dp2px(context, 8));

		img_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		img_lp.addRule(RelativeLayout.CENTER_VERTICAL);

		holder.img.setLayoutParams(img_lp);

		holder.img.setImageResource(hb.getResid());
		holder.tv_name.setText(hb.getName());

		return convertView;
	}
	static class Holder extends ViewHolder {

		@ViewId(R.id.item_home_togridview_img)
		private  ImageView img;
		@ViewId(R.id.tem_home_togridview_tv)
		private  TextView  tv_name;
		@ViewId(R.id.layout_item_home)
		private  RelativeLayout layout;

		public Holder(View view)
		{
			super(view);
		}
	}
}
