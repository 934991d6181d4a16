/*
 * Holds fixed endpoint addresses and builds others through route, which a system property can
 * point at another server. Each getter passes a hard-coded address to route, while the public
 * constants are used as written and are not passed through route here.
 */
package tracking.sdk.core.network.upload;

public class UrlProvider {

    public static final String ACCOUNT_TRACE_URL = "https://accountkit.collector.example/v1.0/account/trace";
    public static final String CONF_URL = "https://i.collector.example/tracking_sdk_conf.lua";
    public static final String CONF_BACKUP_URL = "http://ecs-hk-01.collector.example:99/tracking_sdk_conf.lua";
    // 测试环境
    public static final String LOG_TEST_URL = "https://sta-test.collector.example/log";
    public static final String LOG_URL = "https://c-sta.collector.example/log";
    public static final String INSTALL_REPORT_KEY = "SHARE_HANCE_KEY_INSTALL_REPORT";

    /**
     * This getter passes a bare host, the one case where route first appends a slash.
     */
    public static String getAbTestUrl() {
        return route("https://ab-test.collector.example");
    }

    public static String getLogUrl() {
        // Routes the same address as LOG_URL, so both are equal when sdk.server is unset.
        return route("https://c-sta.collector.example/log");
    }

    public static String getSecureFeaturesUrl() {
        return route("https://feature-data.collector.example/pub/secureFetchFeatures");
    }

    public static String getAfIdUrl() {
        return route("https://a-sta.collector.example/user/afId");
    }

    public static String getUbtFeaturesUrl() {
        return route("https://feature-data.collector.example/pub/fetchUbtFeatures");
    }

    public static String getUserRegisterUrl() {
        return route("https://a-sta.collector.example/userRegister");
    }

    public static String getConfUrl() {
        return route("https://i.collector.example/tracking_sdk_conf.lua");
    }

    public static String getFirebaseIdUrl() {
        return route("https://a-sta.collector.example/user/firebaseId");
    }

    public static final String GOOGLE_DIRECT_URL = "https://ssl08.collector.example/p/ggdirect";

    public static final String INSTALL_URL = "https://stat.collector.example/install";

    /**
     * With the setting sdk.server present (a local server), https://HOST/PATH goes to
     * SETTING/HOST/PATH instead.
     */
    public static String route(String url) {
        String server = System.getProperty("sdk.server");
        // a bare host means its root path
        return server == null ? url : url.replaceFirst("^https?://([^/]+)$", "$0/").replaceFirst("^https?://", server + "/");
    }
}
