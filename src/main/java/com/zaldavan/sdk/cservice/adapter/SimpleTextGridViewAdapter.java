/*
 * Shows each FAQ as one text row, with the text taken from the item's getFaqTypeByLanguage for
 * this context. A null list gives no rows. setData swaps the list without telling the view to
 * redraw.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.data.FaqItem;

import java.util.List;

/** FAQ questions, one a row, in the device's language. */
public class SimpleTextGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private List<FaqItem> faqs;

    public SimpleTextGridViewAdapter(Context context, List<FaqItem> faqs) {
        this.mContext = context;
        this.faqs = faqs;
    }

    public void setData(List<FaqItem> faqs) {
        this.faqs = faqs;
    }

    @Override
    public int getCount() {
        return faqs == null ? 0 : faqs.size();
    }

    @Override
    public Object getItem(int position) {
        return faqs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused; only its text is set again.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.css_simple_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.css_simplelist_tv)).setText(faqs.get(position).getFaqTypeByLanguage(mContext));
        return view;
    }
}
