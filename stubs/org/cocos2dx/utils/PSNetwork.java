/* Stand-in for the engine's network-status helper: it keeps the activity it is given. */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {
    static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }
}
