/*
 * Stand-in for the Cocos2d-x engine's game activity: no renderer, only the members this project
 * calls. The "GL thread" is one worker thread on which the engine (and so Lua) runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    protected static Context sContext;
    private static final ExecutorService GL_THREAD =
            Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Tasks run in order on one plain worker thread named GLThread, with no renderer or frame
     * loop, unlike the engine, which queues them onto its GL surface view's render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
