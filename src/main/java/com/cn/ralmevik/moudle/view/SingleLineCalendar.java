/*
 * Shows one week per page in a horizontally swiping strip, with seven tappable day cells running
 * from Monday to Sunday. Each constructor builds a ViewPager whose adapter offers 10000 pages and
 * opens on page 5000, which stands for the current week. When a page is built, the adapter asks
 * getNowWeek for that week's seven yyyy-MM-dd strings, writes them into the cells and stores the
 * list as each cell's tag. A tap goes to onClick, which takes the cell's string from that tag and
 * passes it to OnItemNubClick.
 */
package com.cn.ralmevik.moudle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.ralmevik.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class SingleLineCalendar extends LinearLayout implements View.OnClickListener,ItemNubClick {
    public Context context;
    public ViewPager viewPager;
    /**
     * Every page build overwrites this, so it only tracks the most recently built page.
     */
    private List<String> listdatas;

    public SingleLineCalendar(Context context) {
        super(context);
        this.context = context;
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new MPageAdapter());
        // Starting at 5000, the midpoint of getCount, leaves about 5000 weeks of room to swipe in
        // each direction, and getNowWeek treats 5000 as the current week.
        viewPager.setCurrentItem(5000);
        addView(viewPager);
    }
    public SingleLineCalendar(Context context, AttributeSet attrs){
        super(context, attrs,0);
        this.context = context;
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new MPageAdapter());
        viewPager.setCurrentItem(5000);
        addView(viewPager);
    }
    public SingleLineCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new MPageAdapter());
        viewPager.setCurrentItem(5000);
        addView(viewPager);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    class MPageAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return 10000;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view =LayoutInflater.from(context).inflate(R.layout.item_calendar,null);
            Holder holer= new Holder(view);
            // The week is worked out from the current time whenever a page is built, so position
            // 5000 maps to the week that contains the build moment.
            Date d = new Date();
            listdatas = getNowWeek(d, position);
            List<TextView> listTv = new ArrayList<>();
            listTv.add(holer.tv_num1);
            listTv.add(holer.tv_num2);
            listTv.add(holer.tv_num3);
            listTv.add(holer.tv_num4);
            listTv.add(holer.tv_num5);
            listTv.add(holer.tv_num6);
            listTv.add(holer.tv_num7);
            holer.tv_num1.setText(listdatas.get(0));
            holer.tv_num2.setText(listdatas.get(1));
            holer.tv_num3.setText(listdatas.get(2));
            holer.tv_num4.setText(listdatas.get(3));
            holer.tv_num5.setText(listdatas.get(4));
            holer.tv_num6.setText(listdatas.get(5));
            holer.tv_num7.setText(listdatas.get(6));
            for (int i=0;i<7;i++){
                listTv.get(i).setOnClickListener(SingleLineCalendar.this);
                // Each cell carries the whole week list, so onClick knows which page the tap came
                // from without relying on the shared field.
                listTv.get(i).setTag(listdatas);
            }
            container.addView(view);
            return view;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged
            // instead of keeping the existing views.
            return POSITION_NONE;
        }
    }


    @Override
    public void onClick(View v) {
        // The dates of the page the tapped cell is on; listdatas holds the last page built.
        List<String> listdatas = (List<String>) v.getTag();
        // The cell id fixes the index, from textView_num1 as Monday (0) through textView_num7 as
        // Sunday (6); any other id is ignored.
        switch (v.getId()) {
            case R.id.textView_num1:
                OnItemNubClick(listdatas.get(0));
                break;
            case R.id.textView_num2:
                OnItemNubClick(listdatas.get(1));
                break;
            case R.id.textView_num3:
                OnItemNubClick(listdatas.get(2));
                break;
            case R.id.textView_num4:
                OnItemNubClick(listdatas.get(3));
                break;
            case R.id.textView_num5:
                OnItemNubClick(listdatas.get(4));
                break;
            case R.id.textView_num6:
                OnItemNubClick(listdatas.get(5));
                break;
            case R.id.textView_num7:
                OnItemNubClick(listdatas.get(6));
                break;
        }
    }

    @Override
    public void OnItemNubClick(String strdata) {

    }

    class Holder extends ViewHolder {
        @ViewId(R.id.textView_num1)
        TextView tv_num1;
        @ViewId(R.id.textView_num2)
        TextView tv_num2;
        @ViewId(R.id.textView_num3)
        TextView tv_num3;
        @ViewId(R.id.textView_num4)
        TextView tv_num4;
        @ViewId(R.id.textView_num5)
        TextView tv_num5;
        @ViewId(R.id.textView_num6)
        TextView tv_num6;
        @ViewId(R.id.textView_num7)
        TextView tv_num7;
        public Holder(View view) {
            super(view);
        }
    }


    /**
     * Returns the Monday-to-Sunday week lying (position - 5000) weeks from the week of nowtime, as
     * seven yyyy-MM-dd strings.
     */
    public List<String> getNowWeek(Date nowtime, int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowtime);
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);//获得当前日期是一个星期的第几天
        // DAY_OF_WEEK numbers run from Sunday as 1 to Saturday as 7, whatever the first day of the
        // week is set to, so Sunday is first stepped back to Saturday. Without this, 2 - 1 would
        // move a Sunday forward to the next Monday.
        if (Calendar.SUNDAY == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        System.out.println("要计算日期为:" + sdf.format(cal.getTime())); //输出要计算日期
        cal.setFirstDayOfWeek(Calendar.MONDAY);//设置一个星期的第一天
        int day = cal.get(Calendar.DAY_OF_WEEK);//获得当前日期是一个星期的第几天
        // MONDAY is 2, so this adds 2 - day: a Wednesday (4) moves back 2 days and a Saturday (7)
        // moves back 5, landing on Monday.
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);//根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        // Both branches add (position - 5000) * 7 days, so position 4998 moves back 14 days and
        // position 5001 moves forward 7.
        if (position >= 5000) {
            cal.add(Calendar.DATE, (position - 5000) * 7);
        } else {
            cal.add(Calendar.DATE, (5000 - position) * -7);
        }

        List<String> list = new ArrayList<>();
        // The first entry is the Monday itself, and each later one advances one day, ending on
        // Sunday.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                list.add(sdf.format(cal.getTime()));
            } else {
                cal.add(Calendar.DATE, +1);
                list.add(sdf.format(cal.getTime()));
            }
        }
        return list;
    }
}
