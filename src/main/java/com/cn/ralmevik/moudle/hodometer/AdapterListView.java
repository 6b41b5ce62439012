/*
 * Backs a list view of per-user am, pm and night entries held in BeanHodometerObj items, inside a
 * Hodometer activity: the context is cast to Hodometer for its width field, its listQuery and its
 * requestCreaData method. getView picks one of two row layouts. The row whose useid equals the
 * logged-in user's id gets editable fields whose changes go to requestCreaData and back into the
 * item. Every other row gets read-only text. The adapter keeps the caller's list, so getCount and
 * getView always read its current contents.
 */
package com.cn.ralmevik.moudle.hodometer;

import android.content.Context;
import android.content.Intent;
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

public class AdapterListView extends BaseAdapter {
    public Context context;
    /**
     * Caller's list, not a copy; after changing it the caller should call notifyDataSetChanged so
     * the list view asks for rows again.
     */
    public List<BeanHodometerObj> list;
    /**
     * Logged-in user's id, read once in the constructor; a later change of user is only seen by a
     * newly built adapter.
     */
    private String id;

    public AdapterListView(Context context, List<BeanHodometerObj> list) {
        this.context = context;
        this.list = list;
        id=UitlTools.getUserDataAll(context).getId();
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
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View view1;
        // Final so the focus listeners below can capture it and write edits back into this same
        // item.
        final BeanHodometerObj obj = list.get(position);
        // The current user's own row is editable
        if (obj.getUseid().equals(id)){
            view1=LayoutInflater.from(context).inflate(R.layout.item_hodometer_toplistview, null);
            Holder holder = new Holder(view1);
            // Cell height is one eighth of the host width, e.g. 1080 gives 135 px; name and night
            // share one params object with weight 1.2 and centre gravity, am and pm share weight
            // 1.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((Hodometer) context).width/8);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,((Hodometer) context).width/8);
            params.weight = 1.2f;
            params2.weight =  1;
            params.gravity = Gravity.CENTER;
            holder.tv_topname.setLayoutParams(params);
            holder.et_topam.setLayoutParams(params2);
            holder.et_toppm.setLayoutParams(params2);
            holder.et_topnight.setLayoutParams(params);
            // The tap opens HodometerDetails with the name and id of the first entry in the host's
            // listQuery rather than of obj, so listQuery must hold at least one item when tapped.
            holder.tv_topname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("name", ((Hodometer)context).listQuery.get(0).getRealName());
                    intent.putExtra("id",((Hodometer)context).listQuery.get(0).getUserId());
                    intent.setClass(context, HodometerDetails.class);
                    context.startActivity(intent);
                }
            });
            // The own row shows a fixed self label in place of the stored username.
            holder.tv_topname.setText("我自己");
            holder.et_topam.setText(obj.getAmDowork());
            // Sends only when focus is lost and the text differs from the value last loaded or sent;
            // "1", "2" and "3" mark am, pm and night.
            holder.et_topam.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b&&!((EditText)view).getText().toString().equals(obj.getAmDowork())){
                        ((Hodometer)context).requestCreaData("1",((EditText)view).getText().toString());
                        // Writing back into the shared item means a later getView for this row
                        // shows the edited text instead of the loaded one.
                        obj.setAmDowork(((EditText)view).getText().toString());
                    }
                }
            });
            holder.et_toppm.setText(obj.getPmDowork());
            holder.et_toppm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b&&!((EditText)view).getText().toString().equals(obj.getPmDowork())){
                        ((Hodometer)context).requestCreaData("2",((EditText)view).getText().toString());
                        obj.setPmDowork(((EditText)view).getText().toString());
                    }
                }
            });
            holder.et_topnight.setText(obj.getNightDowork());
            holder.et_topnight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b&&!((EditText)view).getText().toString().equals(obj.getNightDowork())){
                        ((Hodometer)context).requestCreaData("3",((EditText)view).getText().toString());
                        obj.setNightDowork(((EditText)view).getText().toString());
                    }
                }
            });
        }else{
            view1=LayoutInflater.from(context).inflate(R.layout.item_hodometer_listview, null);
            Holder holder = new Holder(view1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((((Hodometer)context).width-UitlTools.dp2px(context,3.0F))/4,  LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Only the row container is resized, to the same width / 8 height as the editable
            // row's cells, so both kinds of row line up.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((Hodometer)context).width / 8);
            holder.layout.setLayoutParams(params1);
            holder.tv_name.setText(obj.getUsername());
            holder.tv_am.setText(obj.getAmDowork());
            holder.tv_pm.setText(obj.getPmDowork());
            holder.tv_night.setText(obj.getNightDowork());
        }
        return view1;
    }
    /**
     * One holder type serves both layouts; each branch of getView touches only the fields whose
     * ids belong to the layout it inflated, item_ ids for read-only rows and itemtop_ ids for the
     * own row.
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
