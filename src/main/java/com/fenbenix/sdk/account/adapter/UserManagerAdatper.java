/*
 * Backs the user management screen with a RecyclerView of UserOperationData rows, using the same
 * binding scheme as the account-bind list. Each row shows a text and an icon with grid-aware
 * divider lines. A click passes the item and its type to the inherited onItemClick callback. The
 * rows are replaced only through setDataList, and getDataList hands back the held list reference.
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
import com.fenbenix.sdk.account.data.adapter.UserOperationData;

import java.util.List;

/**
 * 用户管理界面条目的适配器
 */
public class UserManagerAdatper extends BaseAdapter<UserManagerAdatper.ViewHolder> {


    /**
     * This stays null until setDataList is called, and every reader checks for null.
     */
    List<UserOperationData> dataList;

    public UserManagerAdatper(Context context) {
        super(context);
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it are not seen by the
     * adapter until it is notified.
     */
    public List<UserOperationData> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setDataList(List<UserOperationData> dataList) {
        // A refresh happens only when a different list object is passed; refilling the same list
        // needs a separate notify call.
        if (this.dataList != dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An out-of-range position is skipped silently and the row stays as it was.
        if (dataList != null && dataList.size() > position) {
            UserOperationData data = dataList.get(position);
            holder.bindItemViewData(data, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.aas_item_user_manager_view, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        void bindItemViewData(final UserOperationData data, int position) {
            // The click handler trusts the tag when it holds a UserOperationData, and otherwise
            // uses the data captured at bind time.
            itemView.setTag(data);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        Object target = v.getTag();
                        if (!(target instanceof UserOperationData)) {
                            target = data;
                        }
                        // The item's type is passed on so the callback can branch without
                        // inspecting the item further.
                        onItemClick.onItemClick((UserOperationData) target, ((UserOperationData) target).type);
                    }
                }
            });
            // In grid mode, even positions such as 0 and 2 show the right divider and odd ones
            // hide it. Without grid mode no row shows it.
            boolean isRightline = data.isgrid && position % 2 == 0;
            itemView.findViewById(R.id.aas_guest_bind_item_right_line).setVisibility(isRightline ? View.VISIBLE : View.GONE);
            // The top divider shows at position 0, and in grid mode also at position 1; every
            // later position hides it.
            boolean isTopline = position == 0 || (data.isgrid && position == 1);
            itemView.findViewById(R.id.aas_guest_bind_item_top_line).setVisibility(isTopline ? View.VISIBLE : View.GONE);
            TextView nameText = itemView.findViewById(R.id.aas_user_manager_item_text);
            nameText.setText(data.text);
            ImageView flagIcon = itemView.findViewById(R.id.aas_user_manager_item_icon);
            flagIcon.setImageResource(data.iconid);
        }
    }
}
