/*
 * Same two-layout list adapter as AdapterListView, for a HodometerDetails host: the row whose
 * Username equals the logged-in user's real name gets editable fields and all others get read-only
 * text. The context is cast to HodometerDetails for its width field and to Hodometer when an edit
 * is sent. Unlike AdapterListView, the edit listeners do not store the new text in the item, and
 * the own-name cell has no click handler.
 */
package com.cn.ralmevik.moudle.hodometer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.ralmevik.R;
import com.cn.ralmevik.frame.UitlTools;

import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class DetailsAdapterListView extends BaseAdapter {
    public Context context;
    /**
     * Caller's list, not a copy; changes to it show after the caller calls notifyDataSetChanged.
     */
    public List<BeanHodometerObj> list;
    /**
     * Logged-in real name read once in the constructor; any item whose display name equals it
     * counts as the own row, so two users with that same name would both be editable.
     */
    private String realName;

    public DetailsAdapterListView(Context context, List<BeanHodometerObj> list) {
        this.context = context;
        this.list = list;
        realName=UitlTools.getUserDataAll(context).getRealName();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View view1;
        final BeanHodometerObj obj = list.get(position);
        // The current user's own row is editable
        if (obj.getUsername().equals(realName)) {
            view1 = LayoutInflater.from(context).inflate(R.layout.item_hodometer_toplistview, null);
            Holder holder = new Holder(view1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((((HodometerDetails) context).width - UitlTools.dp2px(context, 3.0F)) / 4, ((HodometerDetails) context).width / 8);
            params.gravity = Gravity.CENTER;

            holder.tv_topname.setText("我自己");
            holder.et_topam.setText(obj.getAmDowork());
            holder.et_topam.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The item keeps its loaded value here, so each later loss of focus with the
                    // same edited text passes the check and sends that text again.
                    if (!b && !((EditText) view).getText().toString().equals(obj.getAmDowork())) {
                        ((Hodometer) context).requestCreaData("1", ((EditText) view).getText().toString());
                    }
                }
            });
            holder.et_toppm.setText(obj.getPmDowork());
            holder.et_toppm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b && !((EditText) view).getText().toString().equals(obj.getPmDowork())) {
                        ((Hodometer) context).requestCreaData("2", ((EditText) view).getText().toString());
                    }
                }
            });
            holder.et_topnight.setText(obj.getNightDowork());
            holder.et_topnight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b && !((EditText) view).getText().toString().equals(obj.getNightDowork())) {
                        ((Hodometer) context).requestCreaData("3", ((EditText) view).getText().toString());
                    }
                }
            });
        } else {
            view1 = LayoutInflater.from(context).inflate(R.layout.item_hodometer_listview, null);
            Holder holder = new Holder(view1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((((HodometerDetails) context).width - UitlTools.dp2px(context, 3.0F)) / 4, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Row height is the host width divided by 8 in integer math, so 1001 gives 125 px with
            // the remainder dropped.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((HodometerDetails) context).width / 8);
            holder.layout.setLayoutParams(params1);
            holder.tv_name.setText(obj.getUsername());
            holder.tv_am.setText(obj.getAmDowork());
            holder.tv_pm.setText(obj.getPmDowork());
            holder.tv_night.setText(obj.getNightDowork());
        }
        return view1;
    }

    /**
     * Same field set as AdapterListView's holder; each branch of getView reads only the fields of
     * the layout it inflated.
     */
    class Holder extends ViewHolder {
        @ViewId(R.id.item_textView_name)
        TextView tv_name;
        @ViewId(R.id.item_textView_am)
        TextView tv_am;
        @ViewId(R.id.item_textView_pm)
        TextView tv_pm;
        @ViewId(R.id.item_textView_night)
        TextView tv_night;
        @ViewId(R.id.item_hodometer_layout)
        LinearLayout layout;
        @ViewId(R.id.itemtop_textView_name)
        TextView tv_topname;
        @ViewId(R.id.itemtop_editText_am)
        EditText et_topam;
        @ViewId(R.id.itemtop_editText_pm)
        EditText et_toppm;
        @ViewId(R.id.itemtop_editText_night)
        EditText et_topnight;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
