/*
 * Placeholder banner for ironsource; its load fails with "no ironsource sdk".
 */
package com.ms.sdk.adapter.banner;

/** The ironsource network's banner; this build carries no ironsource SDK. */
public class IronsourceBannerAdapter extends AbsentNetworkBannerAdapter {

    public IronsourceBannerAdapter() {
        super("ironsource");
    }
}
