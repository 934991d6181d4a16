/* Stand-in for the engine's network-status helper: the game hands it its activity. */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {

    public static void init(Activity activity) {
    }
}
