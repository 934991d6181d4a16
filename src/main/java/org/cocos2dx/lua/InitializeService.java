/*
 * Runs SDKUtil.initAdSdk once on the IntentService worker thread, after a start through start().
 * On Android 8.0 and later it is launched as a foreground service, so onCreate posts a
 * low-priority notification with startForeground before any work runs. onHandleIntent arms a
 * 30-second timer on the main-thread Handler that calls stopSelf, then runs the init. The timer is
 * removed when init returns and again in onDestroy.
 */
package org.cocos2dx.lua;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class InitializeService extends IntentService {
    private static final String TAG = "ht sdk:";

    private static final String ACTION_INIT_WHEN_APP_CREATE = "org.cocos2dx.lua.InitializeService";

    private static final long TIMEOUT_MS = 30_000L;      // 30 秒

    private Handler mHandler;
    private Runnable mTimeoutRunnable;

    public InitializeService(){
        super("InitializeService");
    }

    /* ---------- 生命周期 ---------- */
    @Override
    public void onCreate() {
        super.onCreate();

        /* 主线程 Handler，用来挂超时 Runnable */
        mHandler = new Handler(Looper.getMainLooper());
        // Built in onCreate because onHandleIntent posts it; the same instance is passed to every
        // removeCallbacks so removal matches what was posted.
        mTimeoutRunnable = () -> stopSelf();

        /* 8.0+ 进入前台 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String chanId = "init_channel";
            NotificationManager nm = getSystemService(NotificationManager.class);
            NotificationChannel ch = new NotificationChannel(
                    chanId, "Initialization", NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(ch);

            Notification oneNoti = new Notification.Builder(this, chanId)
                    .setContentTitle("App is initializing")
                    .setSmallIcon(android.R.drawable.ic_menu_sort_by_size)
                    .setColor(Color.TRANSPARENT)  // 颜色设为透明
                    .setPriority(Notification.PRIORITY_MIN)  // 最低优先级
                    .build();
            // Needed soon after startForegroundService on 8.0 and later, or the system raises an
            // error for the app; the id must be non-zero.
            startForeground(1, oneNoti);
        }
    }


    public static void start(Context ctx) {
        Intent i = new Intent(ctx, InitializeService.class);
        i.setAction(ACTION_INIT_WHEN_APP_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ctx.startForegroundService(i);
        else
            ctx.startService(i);
    }

    /* ---------- 初始化工作 ---------- */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or one without this action does nothing and leaves no timeout posted.
        if (intent == null || !ACTION_INIT_WHEN_APP_CREATE.equals(intent.getAction()))
            return;

        /* 先挂超时，防止卡住太久 */
        mHandler.postDelayed(mTimeoutRunnable, TIMEOUT_MS);

        performInit();
    }

    /** 初始化广告 SDK，完成后停止服务 */
    private void performInit() {
        SDKUtil.initAdSdk();
        // Cancelled before stopSelf so a finished init is not followed by a second stop 30 s
        // later.
        mHandler.removeCallbacks(mTimeoutRunnable);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Also cleared here so a pending timeout never outlives the service when it stops by
        // another path.
        mHandler.removeCallbacks(mTimeoutRunnable);
        super.onDestroy();
    }
}
