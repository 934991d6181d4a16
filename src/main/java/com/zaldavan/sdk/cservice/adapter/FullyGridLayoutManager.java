/*
 * A GridLayoutManager with only the four-argument constructor, which passes the span count,
 * orientation and reverse order straight to the parent.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** The picked-picture grid's layout. */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
