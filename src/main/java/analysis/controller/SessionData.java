/*
 * Public mutable holder for the session state that AnalysisController fills and reads: ids,
 * channel, network type, last session time, privacy flag and the remote config map.
 */
package analysis.controller;

import java.util.Map;

public class SessionData {

    public String appKey;
    public String channel;
    public String customerId;
    public String userId;
    public int networkType;
    public long lastSessionTime;
    public boolean accessPrivacyDisabled;

    /**
     * 在线参数
     */
    public Map<String, Object> remoteConfig;
    public Map<String, String> extraMap;
    public Map<String, String> attributes;
    public String sessionValue;
    public int versionCode;
}
