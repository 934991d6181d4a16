/*
 * Reuses the parent's FAQ rows and adds a click on each row that reports the position and the
 * FaqItem to the listener. It starts with an empty list, so rows appear only after setData and a
 * refresh.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavan.sdk.cservice.data.FaqItem;

import java.util.ArrayList;

/** Recommended FAQs; a tap tells the listener. */
public class RecommendQaAapter extends SimpleTextGridViewAdapter {
    public interface RecommendQAItemClickListener {
        void onItemClick(int position, FaqItem faqItem);
    }

    private final RecommendQAItemClickListener listener;

    public RecommendQaAapter(Context context, RecommendQAItemClickListener listener) {
        super(context, new ArrayList<FaqItem>());
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        // A new handler is set on every bind, so a recycled row reports its current position, not
        // the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, (FaqItem) getItem(position));
            }
        });
        return view;
    }
}
