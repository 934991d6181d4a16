/*
 * Lists the user's tickets by title. Tickets whose status equals QA_STATUS_PROCESSED get a message
 * mark. The list can be swapped with setDataList, and a null list shows no rows.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.data.HistoryItem;

import java.util.ArrayList;

/** The user's tickets; a ticket with an unread reply is marked. */
public class HistoryGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<HistoryItem> items;

    public HistoryGridViewAdapter(Context context, ArrayList<HistoryItem> items) {
        this.mContext = context;
        this.items = items;
    }

    /**
     * Replaces the list without notifying; the owning view refreshes only after
     * notifyDataSetChanged.
     */
    public void setDataList(ArrayList<HistoryItem> items) {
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
        // Row ids come from the ticket's own id, not from its position.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused as they are. Both the title and the mark are set again for
        // every row, so nothing from a previous ticket remains.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.css_gridview_history_faq_item, parent, false);
        }
        HistoryItem item = items.get(position);
        ((TextView) view.findViewById(R.id.css_tv_history_content)).setText(item.title);
        // A status of null, or any value other than QA_STATUS_PROCESSED, hides the mark.
        view.findViewById(R.id.css_iv_item_history_msg).setVisibility(
                Constants.QA_STATUS_PROCESSED.equals(item.status) ? View.VISIBLE : View.GONE);
        return view;
    }
}
