/*
 * Stand-in for Unity's game activity: it holds the game's UnityPlayer, where the SDKs' Unity
 * proxies find UnitySendMessage, and becomes UnityPlayer.currentActivity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No view is added; Unity's activity shows the player as its content.
        mUnityPlayer = new UnityPlayer();
        UnityPlayer.currentActivity = this;
    }
}
