/*
 * Exposes a view's width as a get/set pair: the setter writes the layout width and asks for a
 * relayout, while the getter returns the width from the last layout pass.
 */
package com.zaldavan.sdk.cservice.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewWidthWrapper {
    private View view;

    public ViewWidthWrapper(View view) {
        this.view = view;
    }

    public void setWidth(int width) {
        // The view must already have layout params, since lp is used without a check.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        // setLayoutParams requests a new layout, which is what makes the new width take effect.
        view.setLayoutParams(lp);
        view.invalidate();
    }

    public int getWidth() {
        return view.getWidth();
    }
}
