/*
 * Shows the picked media as thumbnails with a delete mark and, while fewer than selectMax are
 * picked, one more add cell at the end. The adapter works on the list passed to setList itself, so
 * a delete removes the item from the caller's list, calls the RecyclerView notify methods and then
 * tells the picDeleteListener the removed index. A tap on the add cell goes to the listener given
 * to the constructor, and a tap on a thumbnail goes to the OnItemClickListener with the holder's
 * current position.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.imageloader.ImageLoader;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked pictures as thumbnails with a delete mark, followed by an add cell while fewer than
 * selectMax are picked.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface picDeleteListener {
        void deleted(int position);
    }

    private final LayoutInflater inflater;
    private final onAddPicClickListener addPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The default cap is nine; once the list holds this many, getItemCount drops the add cell.
     */
    private int selectMax = 9;
    private OnItemClickListener itemClickListener;
    private picDeleteListener deleteListener;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the given list object itself without copying it, so later deletes change the caller's
     * list and getData returns that same object.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setPicDeleteListener(picDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * The add cell sits just past the last picture: with three pictures it is position 3.
     */
    private boolean isAddCell(int position) {
        return position == list.size();
    }

    @Override
    public int getItemCount() {
        // Counts one extra cell for adding while below the cap: with selectMax 9, three pictures
        // give 4 cells and nine pictures give 9.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (isAddCell(position)) {
            holder.image.setImageResource(R.drawable.css_icon_add_pic);
            // INVISIBLE rather than GONE, so the delete mark still takes its space and the add
            // cell lays out like a picture cell.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        ImageLoader.getInstance().load(list.get(position).getPath(), holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, because earlier deletes shift the items after
                // them; NO_POSITION means the holder is already leaving the grid.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                list.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, list.size());
                // a full list had no add cell: it comes back at the end
                if (list.size() == selectMax - 1) notifyItemInserted(list.size());
                // The listener gets the index the item had before it was removed.
                if (deleteListener != null) deleteListener.deleted(index);
            }
        });
        // Set again on every bind, which replaces the add-cell listener that a recycled holder may
        // still carry.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            delete = view.findViewById(R.id.iv_del);
        }
    }
}
