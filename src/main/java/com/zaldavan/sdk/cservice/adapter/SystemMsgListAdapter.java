package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.data.SystemMsgEntity;

import java.util.ArrayList;

/** System messages; an unread one is marked. */
public class SystemMsgListAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<SystemMsgEntity> items;

    public SystemMsgListAdapter(Context context, ArrayList<SystemMsgEntity> items) {
        this.mContext = context;
        this.items = items;
    }

    public void setDataList(ArrayList<SystemMsgEntity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.css_gridview_history_faq_item, parent, false);
        }
        SystemMsgEntity item = items.get(position);
        ((TextView) view.findViewById(R.id.css_tv_history_content)).setText(item.title);
        view.findViewById(R.id.css_iv_item_history_msg).setVisibility(
                Constants.SYSTEM_MSG_UNREAD.equals(item.status) ? View.VISIBLE : View.GONE);
        return view;
    }
}
