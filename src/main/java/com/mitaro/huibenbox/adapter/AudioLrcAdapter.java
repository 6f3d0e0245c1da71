/*
 * Feeds a list widget with one text row per LrcEntry and highlights the row at one chosen index.
 * Callers swap the list or the index through the setters. Rows show the change only when the
 * widget redraws them, for example after notifyDataSetChanged.
 */
package com.mitaro.huibenbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.bean.LrcEntry;

import java.util.List;

public class AudioLrcAdapter extends BaseAdapter{


    private List<LrcEntry> listsrc;
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until a caller
     * sets another value; a value outside 0..getCount()-1 highlights no row.
     */
    private int select;

    public List<LrcEntry> getListsrc() {
        return listsrc;
    }

    public void setListsrc(List<LrcEntry> listsrc) {
        this.listsrc = listsrc;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public AudioLrcAdapter(Context context, List<LrcEntry> list) {
        this.listsrc = list;
        this.context = context;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public int getCount() {
        return listsrc.size();
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (null == view) {
            holder = new Holder();
            view = View.inflate(context, R.layout.adapter_aduio_lrc,
                    null);
            holder.textView = (TextView) view
                    .findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(listsrc.get(position).getText());
        // The color is set in both branches because a recycled row may still carry the white
        // highlight from the position it showed before.
        if (position == select){
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.black));
        }
        return view;
    }

    private class Holder {
        private TextView textView;
    }


}
