/*
 * Lazy singleton whose init hands configuration setup to OnlineConfig.
 */
package com.ms.sdk.managerad.config;

import java.util.List;

public class MsConfigManager {

    private MsConfigManager() {}
    /**
     * The holder class is loaded on the first getInstance call, so the instance is built then,
     * once.
     */
    private static class SingletonHolder {
        private static final MsConfigManager sInstance = new MsConfigManager();
    }
    public static MsConfigManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public void init() {
        OnlineConfig.getInstance().initConfig();
    }

    interface MsBidAdapterInitCallback {
        void onAllAadapterInitCompleted(List<String> bidList);
    }
}
