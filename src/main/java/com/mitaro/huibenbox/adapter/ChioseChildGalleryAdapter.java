/*
 * Binds BabyBean records as avatar-and-nickname cards for a BaseAdapter widget, and draws the
 * avatar larger at one selected position. The count is the list size plus one, or 1 for a null or
 * empty list; the extra trailing position gets no child data. The caller picks the selected
 * position through setSelectItem. The size change appears only once the widget redraws its rows.
 */
package com.mitaro.huibenbox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.bean.BabyBean;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.ScreenUtils;
import com.mitaro.huibenbox.view.CircleImageView;

import java.util.List;

public class ChioseChildGalleryAdapter extends BaseAdapter{

    private List<BabyBean> list;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Position whose avatar is enlarged. It defaults to 0, so the first card is enlarged until a
     * caller sets another value.
     */
    private int selectItem;

    @Override
    public int getCount() {
        return list != null && list.size()!=0?list.size()+1:1;
    }

    @Override
    public Object getItem(int i) {
        // Wraps the position into the list: with 4 children, position 4 maps to 0.
        return i%list.size();
    }

    public ChioseChildGalleryAdapter (Context context,List<BabyBean> list){
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    public List<BabyBean> getList() {
        return list;
    }

    public void setList(List<BabyBean> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.activity_chiose_child_item, null);
            holder.avatar_iv = view.findViewById(R.id.avatar_iv);
            holder.title_tv = view.findViewById(R.id.title_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Data is bound only for positions below the list size with a non-empty id. The trailing
        // extra position keeps whatever the inflated or recycled view holds, and so does an empty
        // nickname.
        if(getList() != null && i < getList().size()){
            BabyBean bean = getList().get(i);
            if(bean != null && !TextUtils.isEmpty(bean.getId())){
                if(!TextUtils.isEmpty(bean.getBaby_avatar())){
                    ImageLoader.getInstance().displayImage(bean.getBaby_avatar(), holder.avatar_iv, Options.getListOptions());
                }else {
                    holder.avatar_iv.setImageResource(R.mipmap.profileimg);
                }
                if(!TextUtils.isEmpty(bean.getBaby_nickname())){
                    holder.title_tv.setText(getList().get(i).getBaby_nickname());
                }
            }
        }

        // The size is set in both branches because a recycled view keeps its earlier layout
        // params. The selected card gets Dp2Px of 80 and every other card gets 65. For example,
        // with selectItem 2 only position 2 is enlarged.
        if(selectItem == i){
            int width = ScreenUtils.Dp2Px(context,80);
            holder.avatar_iv.setLayoutParams(new LinearLayout.LayoutParams(width,width));
        }else {
            int width = ScreenUtils.Dp2Px(context,65);
            holder.avatar_iv.setLayoutParams(new LinearLayout.LayoutParams(width,width));
        }

        return view;
    }

    private class ViewHolder {
        public CircleImageView avatar_iv;
        public TextView title_tv;
    }


    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
