/*
 * Shows the type names of a FAQ list as a grid of check boxes in which at most one is checked. The
 * constructor builds one item per FAQ, with the FAQ's index as its id, and marks the item whose
 * index equals tagId. A checked box is drawn in GlobalData's UI colour and an unchecked one in
 * gray, by recolouring a fresh copy of a shape background on each bind. A tap first tells the
 * listener the position, then checks only the tapped item and redraws.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.base.utils.LogUtils;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.userdata.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class CssTextGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<FaqTypeItem> faqs;
    private List<ChoseFaqItem> data;
    private GridViewItemClickListener mListener;

    public CssTextGridViewAdapter(Context context,int tagId,List<FaqTypeItem> faqs,GridViewItemClickListener listener) {
        this.mContext = context;
        this.faqs = faqs;
        // getData reads faqs, so faqs must be assigned first. A tagId outside 0 to size minus one,
        // such as -1, leaves nothing checked.
        getData(tagId);
        this.mListener = listener;
    }

    private void getData(int tagId) {
        List tagData = getTags();
        data = new ArrayList<>();
        for (int i = 0; i<tagData.size();i++){
            // The id is the item's index in faqs, and refreshData compares items by it.
            ChoseFaqItem item = new ChoseFaqItem(i, (String) tagData.get(i));
            if (tagId == i){
                item.checked = true;
            }
            data.add(item);
        }
    }

    private List getTags(){
        // A null or empty faqs gives an empty list, so getCount returns 0.
        if (faqs != null && faqs.size()>0){
            List<String> data = new ArrayList<>();
            for (FaqTypeItem item : faqs){
                data.add(item.type);
            }
            return data;
        }
        return new ArrayList();
    }

    @Override
    public int getCount() {
        return data == null?0:data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.css_gridview_faqtag_item, viewGroup,false);
            vh  = new ViewHolder();
            vh.content = (CheckBox) view.findViewById(R.id.css_item_content);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        final ChoseFaqItem choseItem = data.get(position);

        vh.content.setText(choseItem.name);
        //添加背景
        // mutate: each tag colours its own copy of the shared drawable
        vh.content.setBackground(mContext.getResources().getDrawable(R.drawable.css_qa_type_bg_default).mutate());
        if (choseItem.checked) {
            vh.content.setChecked(true);
            changeBgColor(GlobalData.getUiColor(),GlobalData.getUiColor(),vh.content);
            vh.content.setTextColor(Color.WHITE);
        } else {
            vh.content.setChecked(false);
            changeBgColor(mContext.getResources().getColor(R.color.css_color_text_gray),mContext.getResources().getColor(R.color.css_color_text_gray),vh.content);
            vh.content.setTextColor(Color.WHITE);
        }

        vh.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the checked state changes, and mListener must be
                // non-null.
                mListener.onGridItemClick(position);
                refreshData(choseItem);
            }
        });
        return view;
    }

    private void refreshData(ChoseFaqItem item){
        for (ChoseFaqItem i : data){
            // Ids are distinct indices, so exactly the tapped item ends up checked.
            if(item.id!=i.id){
                i.checked=false;
            }else{
                i.checked=true;
            }
        }
        notifyDataSetChanged();
    }

    /**动态修改背景*/
    private void changeBgColor(int bgColor,int stroke,CheckBox checkBox){
        // The cast needs the background to be a GradientDrawable; the null check covers only a
        // missing background.
        GradientDrawable drawable = (GradientDrawable) checkBox.getBackground();
        if (drawable != null){
            // The border is one pixel wide in the stroke colour.
            drawable.setStroke(1,stroke);
            drawable.setColor(bgColor);
        }else {
            LogUtils.i("no GradientDrawable ");
        }
    }

    private void changeCheckBoxStyle(){ }

    class ViewHolder{
        CheckBox content;
    }

    class ChoseFaqItem{
        int id;
        boolean checked;
        String name;
        ChoseFaqItem(int id,String name){
            this.id = id;
            this.name = name;
        }
    }

    public interface GridViewItemClickListener{
        void onGridItemClick(int position);
    }
}
