/*
 * Creates and caches one request strategy per ad type and upper placement, so repeated config
 * updates for a placement reuse the same strategy and its loaded state. resetConfigItemAndLoadAd
 * gets or creates the strategy, passes it the config and starts a load.
 */
package com.ms.sdk.managerad.strategy;

import android.content.Context;

import com.ms.sdk.managerad.config.ConfigItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestStrategyFactory {
    public enum Type {
        Parallel;
    }

    /**
     * Keyed by "adType_upPlacement"; for example, type 1 with placement "home" gives "1_home".
     */
    private static volatile Map<String, RequestStrategy> sCache = new ConcurrentHashMap<>();

    private static RequestStrategy getAndCreateRequestStrategy(ConfigItem config) {
        String key = getCacheKey(config);
        if (!sCache.containsKey(key)) {
            RequestStrategy que = RequestStrategyFactory.create(config.getRequestStrategy(), config);
            sCache.put(key, que);
        }

        return sCache.get(key);
    }

    public static RequestStrategy getCreatedRequestStrategy(ConfigItem item) {
        String key = getCacheKey(item);
        return sCache.get(key);
    }

    public static void resetConfigItemAndLoadAd(ConfigItem configItem, Context context) {
        RequestStrategy strategy = getAndCreateRequestStrategy(configItem);
        strategy.setConfigItem(configItem);
        strategy.load(context);
    }


    /**
     * Only the Parallel type maps to a strategy; any other type returns null.
     */
    private static RequestStrategy create(Type type, ConfigItem configItem) {
        if (type == Type.Parallel) {
            return new ParallelRequestStrategy(configItem);
        }

        return null;
    }

    private static String getCacheKey(ConfigItem config) {
        StringBuilder sb = new StringBuilder();
        sb.append(config.getAdType());
        sb.append("_");
        sb.append(config.getUpPlacement());
        return sb.toString();
    }



}
