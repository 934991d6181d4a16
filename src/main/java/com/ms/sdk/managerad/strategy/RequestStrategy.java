package com.ms.sdk.managerad.strategy;

import android.content.Context;

import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.managerad.config.ConfigItem;

import java.util.HashSet;

/**
 * One instance serves one ad-type/placement pair. setConfigItem must be called before
 * getReadyAffNames().
 */
public interface RequestStrategy<T extends MsBaseAdapter> {
    /**
     * 设置联盟数据源
     * @param configItem
     */
    void setConfigItem(ConfigItem configItem);

    /**
     * 获取已经加载成功的联盟
     * @return
     */
    HashSet getReadyAffNames();

    /**
     * 尝试加载广告
     * @param context
     */
    void load(Context context);

    /**
     * 预加载广告
     * @param context
     */
    void preload(Context context);


    /**
     * 查询加载成功的目标对象
     * @param context
     * @param placement
     * @param preload 是否同时触发后续加载
     * @return
     */
    T peek(Context context, String placement, boolean preload);


    /**
     * Called once an adapter has been shown, so it is no longer offered by peek().
     */
    void doAfterAdapterShowed(T adapter);

}
