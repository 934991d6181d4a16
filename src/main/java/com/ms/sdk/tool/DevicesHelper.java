/*
 * Converts a dp value to pixels for the given context by passing both to Utils.toPixelUnits.
 */
package com.ms.sdk.tool;

import android.content.Context;

import com.ms.sdk.helper.Utils;

public class DevicesHelper {

    public static int dp2Px(Context context, int dp) {
        return Utils.toPixelUnits(context, dp);
    }
}
