/*
 * Backs a grid of picked picture paths followed by one trailing add cell. Paths enter through
 * addData and are drawn through ImageLoader. Pressing a cell's delete button first reports that
 * path to the optional callback, then removes it and redraws. Tapping the add cell starts
 * SelectPictureActivity for a result, passing the current count, but only while fewer than three
 * paths are held. The adapter never reads that result itself: new paths appear only when they are
 * handed to addData.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.activity.SelectPictureActivity;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.imageloader.ImageLoader;
import com.zaldavan.sdk.cservice.listener.ItemDeleteCallback;

import java.util.ArrayList;

public class AlbumPicAdapter extends BaseAdapter {

    /**
     * Request code given to startActivityForResult, so the host activity's onActivityResult can
     * match the pick result by this value.
     */
    private static final int REQUEST_PICK = 0;

    private Activity mActivity;
    private LayoutInflater layoutInflater;
    /**
     * getSelectPictures returns this same list object, so a caller that changes it changes what
     * the grid shows.
     */
    private ArrayList<String> selectedPictures = new ArrayList<String>();

    private ItemDeleteCallback deleteCallback;

    public AlbumPicAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        this.layoutInflater = LayoutInflater.from(mActivity);
    }

    public void addData(ArrayList<String> data){
        selectedPictures.addAll(data);
    }

    public ArrayList<String> getSelectPictures(){
        return selectedPictures;
    }

    public void clear(){
        selectedPictures.clear();
    }

    @Override
    public int getCount() {
        // Adds one cell for the add button; with two pictures the count is 3, positions 0 and 1
        // are pictures and position 2 is the add cell.
        return selectedPictures.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = layoutInflater.inflate(R.layout.css_grid_addpic_item, null);
        holder.image = (ImageView) convertView.findViewById(R.id.child_iv);
        holder.delete = (Button) convertView.findViewById(R.id.css_delete);
        // The add cell is always the position equal to the list size, one past the last picture.
        if (position == selectedPictures.size()) {
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectClick(); // 添加图片
                }
            });
            holder.image.setImageBitmap(BitmapFactory.decodeResource(
                    mActivity.getResources(), R.drawable.css_icon_add_pic));
            // With three pictures the add cell sits at position 3 and is hidden, matching the
            // limit of three in selectClick.
            if (position == 3) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(selectedPictures.get(position), holder.image);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteCallback != null) {
                        // The path is read before removal, while position still indexes it.
                        deleteCallback.onDeleted(selectedPictures.get(position));
                    }
                    selectedPictures.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public Button delete;
    }

    private void selectClick() {
        Intent intent = new Intent();
        intent.setClass(mActivity, SelectPictureActivity.class);
        // The current count is passed so the picker knows how many are already chosen; the launch
        // happens only below three.
        intent.putExtra(Constants.KEY_SELECTED_PIC_NUM, selectedPictures.size());
        if (selectedPictures.size() < 3) {
            mActivity.startActivityForResult(intent, REQUEST_PICK);
        }
    }

    public void setDeleteCallback(ItemDeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }
}
