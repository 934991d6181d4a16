/*
 * A bar-sized view for the status bar area, coloured by platform version and always measured to
 * the height DeviceInfoHelper reports, whatever the parent asks for. It starts GONE, so it takes
 * no space until a caller makes it visible.
 */
package com.zaldavan.sdk.cservice.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.base.utils.DeviceInfoHelper;

public class StatusBarView extends View {
    /**
     * Kept so onMeasure can look up the status bar height.
     */
    private Context context;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //5.0之前使用黑色背景
            setBackgroundColor(context.getResources().getColor(R.color.css_color_black_1));
        } else {
            //5.0及以上设置与标题栏同色
            setBackgroundColor(context.getResources().getColor(R.color.css_color_title_bg));
        }
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec, while the height is forced EXACTLY to the status
        // bar height.
        super.onMeasure(widthMeasureSpec, MeasureSpec
                .makeMeasureSpec(DeviceInfoHelper.getStatusBarHeight(context), MeasureSpec.EXACTLY));
    }
}
