/*
 * A base for the SDK's list adapters: it holds one LayoutInflater for subclasses, and a click
 * listener that is given the row's data and type.
 */
package com.fenbenix.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows report clicks with their data and type.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClick {
        void onItemClick(Object data, int type);
    }

    private final LayoutInflater inflater;
    /**
     * Stays null until setOnItemClick is called; a later call replaces the earlier listener.
     */
    protected OnItemClick onItemClick;

    public BaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
