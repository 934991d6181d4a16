package com.up.ads.uff3f.uff3f;

import android.content.Context;

/**
 * Resource lookup of the older ad SDK's screens: the id of a resource of the app by type and name.
 */
public class u2c9 {
    public static int ___5(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
