/*
 * Rewarded-video adapter that passes loading and showing to one shared load manager, keyed by the
 * placement's affiliate key. newInstance stores that manager in a static field, so it is the way
 * to create adapters before load, isReady or show use sManager. load checks its inputs and then,
 * on a worker thread, marks the load start, asks the manager to load and registers this adapter
 * under the placement's primary key. show only proceeds when the manager reports the key as valid.
 */
package com.ms.sdk.adapter.video;

import android.text.TextUtils;

import com.ms.sdk.adapter.AdmobBaseRewardAdapter;
import com.ms.sdk.adapter.callback.LoadCallback;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.manager.AdmobRWDAdLoadManager;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.tool.LogHelper;

public class AdmobRewardVideoAdapter extends AdmobBaseRewardAdapter {

    /**
     * Shared by all instances; each newInstance call overwrites it with the value returned by
     * AdmobRWDAdLoadManager.getInstance().
     */
    private static volatile AdmobRWDAdLoadManager sManager;

    public static AdmobRewardVideoAdapter newInstance() {
        sManager = AdmobRWDAdLoadManager.getInstance();
        return new AdmobRewardVideoAdapter();
    }

    @Override
    public MsAdType getAdType() {
        return MsAdType.REWARDVIDEO;
    }

    @Override
    public void load(LoadCallback<String> callback) {
        // Missing placement info, a null callback, or an empty key or name each return without
        // calling the callback; only the empty key or name case logs a warning.
        if (mAffInfo == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(mAffInfo.mAffKey) || TextUtils.isEmpty(mAffInfo.mAffName)) {
            LogHelper.w(getAdType()+" has error,no affname or affkey");
            return;
        }
        BaseHelper.runOnWorkThread(new RunWrapper("admob-rwd-load") {

            @Override
            public void run() {
                showLog();
                try {
                    loadStart();
                    sManager.load(mAffInfo.mAffKey, callback);
                    // Registration happens after the load request, so if load throws, the adapter
                    // is not registered and the error goes to the callback with the primary key.
                    sManager.addAdapter(mAffInfo.getPrimaryKey(), AdmobRewardVideoAdapter.this);
                } catch (Exception e) {
                    callback.onError(mAffInfo.getPrimaryKey(), getAdType()+"RewardVideoAdapter failed with error: " + e.getMessage());
                }

            }
        });
    }


    @Override
    public boolean isReady() {
        return sManager.isValidate(mAffInfo.mAffKey);
    }

    @Override
    public void show() {
        if (isReady()) {
            // didShown runs before the manager's show call; when the key has no valid ad, neither
            // runs.
            didShown();
            sManager.show(mAffInfo.mAffKey, mMsBaseAdListener);
        }
    }

    @Override
    public void destroy() {
        // Only calls resetShown; nothing is removed from the shared manager.
        resetShown();
    }


    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

}
