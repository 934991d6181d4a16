/*
 * Shows each FAQ type's name as a tab. The tab at selectedId gets the UI color and a visible
 * highlight bar; every other tab is gray with its bar invisible. The caller sets the selection and
 * must then refresh the list for the marks to move.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.userdata.GlobalData;

import java.util.List;

/** The FAQ types as a vertical tab list (landscape); the selected one is marked. */
public class HorizonTabAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<FaqTypeItem> types;
    /**
     * Holds a position, whatever its name says. It starts at 0, so the first tab is marked until
     * another is set.
     */
    private int selectedId;

    public HorizonTabAdapter(Context context, List<FaqTypeItem> types) {
        this.mContext = context;
        this.types = types;
    }

    /**
     * Only stores the position; nothing is redrawn until the owner refreshes the adapter.
     */
    public void setSelectedId(int position) {
        this.selectedId = position;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.css_horizontab_item, parent, false);
        }
        TextView name = view.findViewById(R.id.css_tab_item_name);
        name.setText(types.get(position).type);
        name.setTextColor(position == selectedId ? GlobalData.getUiColor() : mContext.getResources().getColor(R.color.css_color_text_gray));
        // INVISIBLE keeps the bar's space, so tabs keep their size when the selection changes.
        view.findViewById(R.id.css_tab_item_highlight).setVisibility(position == selectedId ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
