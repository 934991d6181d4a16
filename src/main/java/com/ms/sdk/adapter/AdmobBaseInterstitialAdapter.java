/*
 * Builds the show-time info string for interstitial ads from the Google Mobile Ads SDK. It finds
 * the mediation adapter response that served the ad and packs its details, the response ID, the ad
 * unit ID and, when set, the revenue into one flattened JSON string. It returns an empty string
 * when any of that is missing.
 */
package com.ms.sdk.adapter;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdmobBaseInterstitialAdapter extends MsBaseAdapter<InterstitialAd> {

    /**
     * Paid-event value for the ad; revenue and currency are written into the show info only when
     * this is non-null.
     */
    public AdValue adValue;

    @Override
    public String generateShowInfo(InterstitialAd ad) {

        if(ad.getResponseInfo() != null && ad.getResponseInfo().getResponseId() != null){
            AdapterResponseInfo loadedAdapterResponseInfo = null;
            // Picks the first adapter response whose class name equals the mediation adapter class
            // that served the ad; with no match there is nothing to report.
            for (AdapterResponseInfo adapterResponseInfo : ad.getResponseInfo().getAdapterResponses()) {

                if(ad.getResponseInfo().getMediationAdapterClassName().equals(adapterResponseInfo.getAdapterClassName())){
                    loadedAdapterResponseInfo = adapterResponseInfo;
                    break;
                }

            }

            if (loadedAdapterResponseInfo == null){
                return  "";
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Response ID", ad.getResponseInfo().getResponseId());
                // The adapter response goes in as a string under holder. The replace chain at
                // return then deletes the holder key with its opening brace, every closing brace
                // followed by a quote, all backslashes and all spaces, so the adapter fields end
                // up spliced into the outer object.
                jsonObject.put("holder", loadedAdapterResponseInfo.toString().replace("\n",""));
                if(adValue != null) {
                    jsonObject.put("revenue", adValue.getValueMicros());
                    jsonObject.put("CurrencyCode", adValue.getCurrencyCode());
                }
                jsonObject.put("UnitId", ad.getAdUnitId());
                //返回字符串需要去掉假的Java json对象
                return jsonObject.toString().replace("\"holder\":\"{","").replace("}\"","").replace("\\","").replace(" ","");
            } catch (JSONException e) {
                e.printStackTrace();
                return  "";
            }
        }else {
            return "";
        }

    }


}
