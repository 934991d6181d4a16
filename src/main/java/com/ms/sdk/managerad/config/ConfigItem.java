/*
 * Base for per-ad-type configuration, holding the list of MsAffInfo entries and an up-placement
 * string. Subclasses fix the ad type and the request strategy.
 */
package com.ms.sdk.managerad.config;

import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.common.MsAffInfo;
import com.ms.sdk.managerad.strategy.RequestStrategyFactory;

import java.util.ArrayList;

public abstract class ConfigItem {

    /**
     * Starts as an empty list, but setAffInfos stores whatever list it receives, null included.
     */
    private ArrayList<MsAffInfo> mAffInfos = new ArrayList<>();
    /**
     * Stays null until setUpPlacement is called.
     */
    private String mUpPlacement;

    public abstract RequestStrategyFactory.Type getRequestStrategy();

    public abstract MsAdType getAdType();

    public ArrayList<MsAffInfo> getAffInfos() {
        return mAffInfos;
    }

    public void setAffInfos(ArrayList<MsAffInfo> affInfos) {
        mAffInfos = affInfos;
    }

    public String getUpPlacement() {
        return mUpPlacement;
    }

    public void setUpPlacement(String upPlacement) {
        mUpPlacement = upPlacement;
    }

    @Override
    public String toString() {
        return "ConfigItem{" +
                "mAffInfos=" + mAffInfos +
                ", mUpPlacement='" + mUpPlacement + '\'' +
                '}';
    }
}
