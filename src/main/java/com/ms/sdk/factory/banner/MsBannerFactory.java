/*
 * Creates a new banner adapter for a network name. It returns null when the name is not "admob",
 * "max" or "ironsource", or when that network's availability check fails, so callers must handle
 * null.
 */
package com.ms.sdk.factory.banner;

import com.ms.sdk.adapter.banner.AdmobBannerAdapter;
import com.ms.sdk.adapter.banner.BannerAdapter;
import com.ms.sdk.adapter.banner.IronsourceBannerAdapter;
import com.ms.sdk.adapter.banner.MaxBannerAdapter;
import com.ms.sdk.helper.AdUnionCheckHelper;

public class MsBannerFactory {
        public static BannerAdapter getInstance(String network) {
            // A null network name throws here, because equals is called on it.
            if (network.equals("admob") && AdUnionCheckHelper.hasAdmobMediation()) {
                return new AdmobBannerAdapter();
            } else if (network.equals("max") && AdUnionCheckHelper.hasMax()) {
                return new MaxBannerAdapter();
            } else if (network.equals("ironsource") && AdUnionCheckHelper.hasIronsource()) {
                return new IronsourceBannerAdapter();
            }
            return null;
        }


}
