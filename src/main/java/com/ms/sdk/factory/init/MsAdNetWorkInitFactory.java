/*
 * Maps a network name to that network's init manager from getInstance. It gives null for unknown
 * names, and also when the network's availability check fails.
 */
package com.ms.sdk.factory.init;

import com.ms.sdk.adapter.networkInit.AdmobInitManager;
import com.ms.sdk.adapter.networkInit.IronsourceInitManager;
import com.ms.sdk.adapter.networkInit.MaxInitManager;
import com.ms.sdk.adapter.networkInit.MsAdInitManager;
import com.ms.sdk.helper.AdUnionCheckHelper;

public class MsAdNetWorkInitFactory {
    public static MsAdInitManager getInstance(String network) {
        // m stays null when no branch matches, so an unrecognized name such as "unity" returns
        // null; a null name throws on equals.
        MsAdInitManager m = null;
        if (network.equals("admob")) {
            m =  AdUnionCheckHelper.hasAdmobMediation() ? AdmobInitManager.getInstance() : null;
        } else if (network.equals("max")) {
            m = AdUnionCheckHelper.hasMax() ? MaxInitManager.getInstance() : null;
        }else if (network.equals("ironsource")) {
            m =  AdUnionCheckHelper.hasIronSrcMediation() ? IronsourceInitManager.getInstance() : null;
        }
        return m;
    }
}
