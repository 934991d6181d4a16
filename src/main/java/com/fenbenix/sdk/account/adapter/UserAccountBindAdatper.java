/*
 * Shows account binding options in a RecyclerView, one inflated row per UserBindData item. Each
 * row gets its text, status, flag icon and divider lines. A click on a row passes the item and its
 * accountMode to the onItemClick callback inherited from BaseAdapter, if one is set. The rows
 * change only through setDataList, and getItemCount and onBindViewHolder both allow a null list.
 */
package com.fenbenix.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.data.adapter.UserBindData;

import java.util.List;

public class UserAccountBindAdatper extends BaseAdapter<UserAccountBindAdatper.ViewHolder> {

    //绑定方式
    List<UserBindData> dataList;

    public UserAccountBindAdatper(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setDataList(List<UserBindData> dataList) {
        // This compares references, so passing the same list object again after changing its
        // contents does not refresh anything; callers must pass a new list or notify the adapter
        // themselves.
        if (this.dataList != dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position past the end of the current list leaves the holder unbound instead of
        // throwing.
        if (dataList != null && dataList.size() > position) {
            UserBindData userBindData = dataList.get(position);
            holder.bindItemViewData(userBindData, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.aas_item_user_account_bind_view, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        void bindItemViewData(final UserBindData data, int position) {
            // The tag carries the bound item, and the click handler reads it first. It falls back
            // to the captured data only when the tag is not a UserBindData.
            itemView.setTag(data);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        Object target = v.getTag();
                        if (!(target instanceof UserBindData)) {
                            target = data;
                        }
                        onItemClick.onItemClick((UserBindData) target, ((UserBindData) target).accountMode);
                    }
                }
            });
            // The right divider shows only in grid mode and only at even positions. For example,
            // positions 0 and 2 show it and 1 and 3 hide it; outside grid mode it is always
            // hidden.
            boolean isRightline = data.isgrid && position % 2 == 0;
            itemView.findViewById(R.id.aas_guest_bind_item_right_line).setVisibility(isRightline ? View.VISIBLE : View.GONE);
            // Position 0 always gets a top divider, and in grid mode position 1 gets one too. So
            // in a grid, positions 0 and 1 show it and 2 onward hide it.
            boolean isTopline = position == 0 || (data.isgrid && position == 1);
            itemView.findViewById(R.id.aas_guest_bind_item_top_line).setVisibility(isTopline ? View.VISIBLE : View.GONE);
            TextView nameText = itemView.findViewById(R.id.aas_guest_bind_item_text);
            nameText.setText(data.text);
            TextView statusText = itemView.findViewById(R.id.aas_guest_bind_item_status_text);
            statusText.setText(data.status);
            ImageView flagIcon = itemView.findViewById(R.id.aas_account_bind_flag_icon);
            // iconid is used as a drawable resource id.
            flagIcon.setImageResource(data.iconid);
        }
    }
}
