package com.zaldavan.sdk.cservice.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToastTip(Context context, int resId, boolean isLong) {
        showToastTip(context, context.getString(resId), isLong);
    }

    public static void showToastTip(Context context, String text, boolean isLong) {
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
