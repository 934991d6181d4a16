/*
 * Stand-in for the ads SDK's config server (service.adconfig.example): POST /init/2 (the AdMob
 * mediation) answers status 200 and an AdMob config for the rewarded-video, interstitial and
 * banner units; any other mediation path gets status 404. A test (or the start command)
 * calls answerStatus to make it answer an error, e.g. 403 for a rejected app.
 */
package local.server;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ms.sdk.string.AdsStrTable;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdConfigBackend {
    public static final String HOST = "service.adconfig.example";
    public static final String REWARDED_UNIT = "ca-app-pub-0000000000000000/1000000001";
    public static final String INTERSTITIAL_UNIT = "ca-app-pub-0000000000000000/1000000002";
    public static final String BANNER_UNIT = "ca-app-pub-0000000000000000/1000000003";
    private static volatile int status = 200;
    /** The parameters of each config request. */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    /** The status the next answers carry (200 answers the config). */
    public static void answerStatus(int code) {
        status = code;
    }

    public static void register() throws IOException {
        LocalServer.serve(HOST, exchange -> {
            requests.add(LocalServer.params(exchange, LocalServer.body(exchange)));
            JSONObject answer = new JSONObject();
            try {
                boolean admob = LocalServer.path(exchange).equals("/init/2");
                answer.put(AdsStrTable.ADS_CFG_KEY_NAME_status, admob ? status : 404);
                if (admob && status == 200) {
                    answer.put(AdsStrTable.ADS_CFG_KEY_NAME_data, new JSONObject()
                            .put(AdsStrTable.ADS_CFG_KEY_NAME_log_level, 1)
                            .put(AdsStrTable.ADS_CFG_KEY_NAME_ver, "1")
                            .put(AdsStrTable.ADS_CFG_KEY_NAME_retry_times, new JSONObject().put(AdsStrTable.ADS_CFG_KEY_NAME_times, 2)
                                    .put(AdsStrTable.ADS_CFG_KEY_NAME_limit, new JSONArray().put(15).put(30)))
                            .put(AdsStrTable.ADS_CFG_KEY_NAME_ads_config, new JSONObject()
                                    .put(AdsStrTable.ADS_CFG_KEY_NAME_rewarded_video, units(REWARDED_UNIT))
                                    .put(AdsStrTable.ADS_MAP_KEY_NAME_interstitial, units(INTERSTITIAL_UNIT))
                                    .put(AdsStrTable.ADS_CFG_KEY_NAME_banner, units(BANNER_UNIT))));
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            LocalServer.reply(exchange, 200, answer.toString());
        });
    }

    private static JSONObject units(String unit) throws Exception {
        return new JSONObject().put(AdsStrTable.ADS_CFG_KEY_NAME_affs, new JSONArray().put(new JSONObject().put(AdsStrTable.ADS_CFG_KEY_NAME_aff_name, "admob")
                .put(AdsStrTable.ADS_CFG_KEY_NAME_aff_key, unit).put(AdsStrTable.ADS_CFG_KEY_NAME_aff_params, "")));
    }
}
