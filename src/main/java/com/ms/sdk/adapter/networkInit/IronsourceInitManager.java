/*
 * Placeholder init for ironsource, shared through a static instance made when the class loads. Its
 * init fails with "no ironsource sdk".
 */
package com.ms.sdk.adapter.networkInit;

/** The ironsource mediation's init; this build carries no ironsource SDK. */
public class IronsourceInitManager extends AbsentNetworkInitManager {
    private static final IronsourceInitManager INSTANCE = new IronsourceInitManager();

    public static IronsourceInitManager getInstance() {
        return INSTANCE;
    }

    public IronsourceInitManager() {
        super("ironsource");
    }
}
