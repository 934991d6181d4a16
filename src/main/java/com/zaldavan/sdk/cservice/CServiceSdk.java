/*
 * The customer-service SDK's public static entry points. initSdk stores the context and key in
 * GlobalData and then chains two requests: the UI config first, then the FAQ type list only after
 * that succeeds. The callback therefore hears success once both results are stored, or failure
 * from whichever step fails first. The screen methods start LoadingActivity with extras that say
 * what to show, and submitCustomQuestion sends a ticket directly through BusinessRequest.
 * GlobalData is the shared state that later requests read.
 */
package com.zaldavan.sdk.cservice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zaldavan.sdk.cservice.activity.LoadingActivity;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.data.ProductUIConfigEntity;
import com.zaldavan.sdk.cservice.listener.CSSExistNewReplyCallback;
import com.zaldavan.sdk.cservice.userdata.GlobalData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The customer-service SDK's entry points for the game.
 */
public class CServiceSdk {

    /**
     * Loads the product's UI config and its FAQ types for the given key; the callback is told on
     * the request thread.
     */
    public static void initSdk(Activity activity, String key, final InitCallback callback) {
        GlobalData.init(activity, key);
        BusinessRequest.getProductUIConfig(new RequestCallback<ProductUIConfigEntity>() {
            @Override
            public void onSuccess(ProductUIConfigEntity config) {
                // The config is saved before the FAQ request, so it stays set even if that second
                // request fails.
                GlobalData.setUiConfig(config);
                BusinessRequest.getFaqTypeList(new RequestCallback<List<FaqTypeItem>>() {
                    @Override
                    public void onSuccess(List<FaqTypeItem> types) {
                        GlobalData.setTypeItems(types);
                        // onInitSuccess runs only after both results are stored.
                        callback.onInitSuccess();
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        // The int code from either request is dropped; only the message reaches
                        // the callback.
                        callback.onInitFailed(msg);
                    }
                });
            }

            @Override
            public void onFail(String msg, int code) {
                callback.onInitFailed(msg);
            }
        });
    }

    /** 帮助中心：FAQ, or the ticket history when a reply waits. */
    public static void feedback(Activity activity) {
        open(activity, "FAQLIST");
    }

    /** 问题反馈：the feedback form, or the ticket history when a reply waits. */
    public static void showQuestion(Activity activity) {
        open(activity, "QUESTION");
    }

    /** The feedback form, with the product the question is about sent along as custom params. */
    public static void showQuestionWithParameter(Activity activity, String questionDesc, String productID, String productName) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        // The account id and scene are sent empty; only the custom params carry data.
        intent.putExtra(Constants.FeedBack_GameAccountId, "");
        intent.putExtra(Constants.FeedBack_Scene, "");
        intent.putExtra(Constants.FeedBack_CustomParams, productParams(questionDesc, productID, productName));
        activity.startActivity(intent);
    }

    private static void open(Activity activity, String type) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    private static String productParams(String questionDesc, String productID, String productName) {
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null product id leaves out
            // "productId". Otherwise the result looks like
            // {"questionDesc":"late","productId":"p1","productName":"Gold"}.
            params.put("questionDesc", questionDesc).put("productId", productID).put("productName", productName);
        } catch (Exception e) {
            // keys are plain strings
        }
        return params.toString();
    }

    /**
     * Opens a ticket without any screen: the question is its text, the tags its type, the contact
     * details and extra its custom params.
     */
    public static void submitCustomQuestion(Activity activity, String question, String contactName, String contactYou,
                                            String contactPhone, List tags, String extra, final RequestCallback callback) {
        JSONObject custom = new JSONObject();
        try {
            // Null contact fields are left out of the JSON in the same way, because put with null
            // removes the key.
            custom.put("contactName", contactName).put("contact", contactYou).put("contactPhone", contactPhone)
                    .put("extra", extra);
        } catch (Exception e) {
            // keys are plain strings
        }
        // Tags are joined with commas in list order through each element's toString, so [bug, pay]
        // gives "bug,pay". A null list gives an empty type.
        String type = tags == null ? "" : TextUtils.join(",", tags);
        BusinessRequest.feedBackCustom(activity, 0, type, "", "", custom.toString(), question, null, null, callback);
    }

    /** Extras sent with every later request; null is ignored. */
    public static void addExtraMsg(Map<String, String> extras) {
        GlobalData.addCpInfo(extras);
    }

    /** Asks the server whether a ticket has a new reply; at most once a minute, see BusinessRequest. */
    public static void setNewReplayCallback(CSSExistNewReplyCallback callback) {
        BusinessRequest.getExistNewReply(callback);
    }
}
