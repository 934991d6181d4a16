/*
 * Shows remembered user names in a list where each row has a delete icon. Deleting a row removes
 * the name from the list the adapter was built with and from LoginUserManager's stored history.
 * When that empties the list, the optional UserHistoryListener is told, and the view is then
 * refreshed. The adapter keeps the caller's list reference, so the caller sees every removal.
 */
package com.fenbenix.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.listener.UserHistoryListener;

import java.util.List;

public class AccountHistoryAdapter extends ArrayAdapter<String> {


    private Context activity;
    private int layoutId;
    private List<String> list;
    private UserHistoryListener listener;

    public AccountHistoryAdapter(@NonNull Context ctx, int layoutId, @NonNull List<String> list,UserHistoryListener listener) {
        super(ctx, layoutId, list);
        this.layoutId = layoutId;
        this.activity=ctx;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count is read from the same list the delete handler edits, so a removed name drops
        // out at the next notifyDataSetChanged.
        return list.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled row is rebound on every call, and its
        // click listener is replaced so it never deletes a name it showed earlier.
        if (convertView == null) {//转化view
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        }
        String userName = getItem(position);
        TextView name = convertView.findViewById(R.id.tv_name);
        name.setText(userName);
        ImageView delete = convertView.findViewById(R.id.aas_history_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is removed by value, so if the list has duplicate names only the first
                // equal entry goes.
                list.remove(userName);
                LoginUserManager.deleteUserFromHistory(userName);
                // The listener is called only when the last name has just been removed, and before
                // the list is redrawn.
                if(list.isEmpty() && listener!=null){
                    listener.onHistoryCleared();
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


}
