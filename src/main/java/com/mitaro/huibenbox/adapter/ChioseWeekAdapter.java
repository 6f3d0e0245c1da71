/*
 * Feeds an endlessly scrolling widget with week picture tiles. When the list is non-empty the
 * count is Integer.MAX_VALUE, and each position picks one of twelve images from its position
 * modulo 12. The WeekBean list decides only whether tiles appear and the modulus in getItem; the
 * pictures never read its contents.
 */
package com.mitaro.huibenbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.WeekBean;
import com.mitaro.huibenbox.util.ScreenUtils;

import java.util.List;

public class ChioseWeekAdapter extends BaseAdapter{

    private List<WeekBean> list;
    private LayoutInflater layoutInflater;
    private Context context;

    @Override
    public int getCount() {
        // Integer.MAX_VALUE positions let the user scroll a very long way without reaching an end;
        // an empty list yields no tiles at all.
        return list.size()>0?Integer.MAX_VALUE:0;
    }

    @Override
    public Object getItem(int i) {
        // Returns an index into the list: with 7 beans, position 15 maps to 1.
        return i%list.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // New tiles are inflated once and cache their ImageView in the tag; recycled tiles reuse
        // it and only get a new image.
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(context,R.layout.activity_chiose_week_item,null);
            holder.title_icon_iv = view.findViewById(R.id.title_icon_iv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Position 25 gives type 1, and positions 0, 12 and 24 all give type 0. Because positions
        // are non-negative, type always lies in 0..11.
        int type = i%12;

        setImageView(type,holder.title_icon_iv);
        return view;
    }

    public ChioseWeekAdapter(Context context, List<WeekBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<WeekBean> getList() {
        return list;
    }

    public void setList(List<WeekBean> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private int getScreenWidth() {
        return ScreenUtils.getScreenWidth(context) - ScreenUtils.Dp2Px(context, 0);
    }

    /**
     * Type 0 maps to week12 and types 1 through 11 to the image with the same number. Counting
     * from position 0, the tiles run week12, week1, ..., week11 and then repeat. A type outside
     * 0..11 leaves the image unchanged.
     */
    public void setImageView(int type ,ImageView imageView){
        switch (type){
            case 0:
                imageView.setImageResource(R.mipmap.week12);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.week1);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.week2);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.week3);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.week4);
                break;
            case 5:
                imageView.setImageResource(R.mipmap.week5);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.week6);
                break;
            case 7:
                imageView.setImageResource(R.mipmap.week7);
                break;
            case 8:
                imageView.setImageResource(R.mipmap.week8);
                break;
            case 9:
                imageView.setImageResource(R.mipmap.week9);
                break;
            case 10:
                imageView.setImageResource(R.mipmap.week10);
                break;
            case 11:
                imageView.setImageResource(R.mipmap.week11);
                break;

        }
    }

    private class ViewHolder {
        public ImageView title_icon_iv;
    }
}
