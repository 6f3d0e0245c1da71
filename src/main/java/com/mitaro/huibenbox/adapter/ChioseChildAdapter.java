/*
 * Binds a list of BabyBean records to a FancyCoverFlow as fixed-size cards showing each child's
 * avatar and nickname. The count is one more than the list size, or 1 for a null or empty list, so
 * the flow always has at least one card. Positions at or past the list size get a card with no
 * child data bound.
 */
package com.mitaro.huibenbox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.bean.BabyBean;
import com.mitaro.huibenbox.fancycoverflow.FancyCoverFlow;
import com.mitaro.huibenbox.fancycoverflow.FancyCoverFlowAdapter;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.view.CircleImageView;

import java.util.List;

public class ChioseChildAdapter extends FancyCoverFlowAdapter {

    private List<BabyBean> list;
    private LayoutInflater layoutInflater;
    private Context context;

    @Override
    public int getCount() {
        // For example, 3 children give 4 positions: 0..2 show children and position 3 gets nothing
        // bound.
        return list != null&&list.size()!=0?list.size()+1:1;
    }

    @Override
    public Object getItem(int i) {
        // Wraps the position into the list, so with 3 children position 3 maps to 0.
        return i%list.size();
    }

    public ChioseChildAdapter(Context context, List<BabyBean> list){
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
    public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {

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

        // Only positions inside the list with a non-empty bean id get data; other cards keep what
        // they were inflated or recycled with.
        if(getList() != null && i < getList().size()){
            BabyBean bean = getList().get(i);
            if(bean != null && !TextUtils.isEmpty(bean.getId())){
                // An empty avatar URL falls back to the bundled profile image, so a reused card
                // drops the previous child's photo.
                if(!TextUtils.isEmpty(bean.getBaby_avatar())){
                    ImageLoader.getInstance().displayImage(bean.getBaby_avatar(), holder.avatar_iv, Options.getListOptions());
                }else {
                    holder.avatar_iv.setImageResource(R.mipmap.profileimg);
                }
                // An empty nickname leaves the text as it was, so a recycled card can keep an
                // earlier name.
                if(!TextUtils.isEmpty(bean.getBaby_nickname())){
                    holder.title_tv.setText(getList().get(i).getBaby_nickname());
                }
            }
        }


        // Set on every call, so new and recycled cards alike get the same 240 by 240 size.
        view.setLayoutParams(new FancyCoverFlow.LayoutParams(240,240));

        return view;
    }


    private class ViewHolder {
        public CircleImageView avatar_iv;
        public TextView title_tv;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

}
