/*
 * Restarts a stopped install task when connectivity returns. ConfigManager creates one instance
 * statically, and sendInstall registers it with BatchManager as a listener.
 */
package app.config;

import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;

import tracking.sdk.core.network.connectivity.LifecycleAware;
import analysis.controller.AnalysisController;

/**
 * 用来监听网络是否已连接
 */
class NetworkReconnectListener implements LifecycleAware {
    @Override
    public void onNetworkChanged(boolean connected, boolean willSend) {
        if (connected) {
            // 开始获取Refferer
            boolean isOver = ConfigManager.installTask != null && !ConfigManager.installTask.isRunning();
            if (isOver && !TextUtils.isEmpty(AnalysisController.getInstance().getSessionData().appKey)) {
                if (ALYSDKConstant.sDebugLog) {
                    AlyLog.debug("===> Reffer GetterTask will restart after network ok.");
                }
                ConfigManager.installTask.restart();
            }
        }
    }
}
