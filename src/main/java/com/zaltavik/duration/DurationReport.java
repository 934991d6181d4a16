package com.zaltavik.duration;

/**
 * Static facade that sends all lifecycle calls to one shared executor-based duration reporter.
 */
public class DurationReport {

    private static AbsDuration absDuration = null;

    static {
        // Created at class load, so setParams can be called before any resume.
        absDuration = new DurationSEServiceImpl();
    }

    /**
     * 初始化统计工具
     *
     * @param serverName
     * @param serverZone
     * @param uId
     * @param ggid
     */
    @Deprecated
    public static void initReport(String serverName, String serverZone, String uId, String ggid) {
        // Same effect as setParam; kept for older callers.
        absDuration.setParams(serverName, serverZone, uId, ggid);
    }

    /**
     * 暂停时调用
     */
    public static void onAppPause() {
        absDuration.onPause();
    }

    /**
     * 恢复时调用
     */
    public static void onAppResume() {
        absDuration.onResume();
    }

    /**
     * 设置参数
     * @param serverName
     * @param serverZone
     * @param uId
     * @param ggId
     */
    public static void setParam(String serverName, String serverZone, String uId, String ggId){
        absDuration.setParams(serverName, serverZone, uId, ggId);
    }

}
