/*
 * Sends customer-service requests to the server as HTTP POSTs and hands the parsed results to
 * callbacks. Each public method builds its URL from a URLConstant endpoint plus the shared query
 * string from getCommonValue, posts it through HttpRequest, then reads a JSON envelope with code,
 * success, message and data. It calls onSuccess only when code is 200, and most methods also
 * require success to be true. Transport failures pass the HTTP layer's message and code straight
 * through, while exceptions during parsing become onFail, mostly with code -100. The new-reply
 * check shares a static callback list and a one-minute throttle across calls.
 */
package com.zaldavan.sdk.cservice.business;

import android.content.Context;
import android.text.TextUtils;

import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.CpLog;
import com.zaldavan.sdk.cservice.base.utils.DeviceInfoHelper;
import com.zaldavan.sdk.cservice.base.utils.LogUtils;
import com.zaldavan.sdk.cservice.data.FaqDetail;
import com.zaldavan.sdk.cservice.data.FaqItem;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.data.HistoryItem;
import com.zaldavan.sdk.cservice.data.OrderDetail;
import com.zaldavan.sdk.cservice.data.Picture;
import com.zaldavan.sdk.cservice.data.ProductUIConfigEntity;
import com.zaldavan.sdk.cservice.data.SystemMsgDetailEntity;
import com.zaldavan.sdk.cservice.data.SystemMsgEntity;
import com.zaldavan.sdk.cservice.data.SystemNoticeItem;
import com.zaldavan.sdk.cservice.listener.CSSExistNewReplyCallback;
import com.zaldavan.sdk.cservice.request.HttpCallback;
import com.zaldavan.sdk.cservice.request.HttpRequest;
import com.zaldavan.sdk.cservice.request.URLConstant;
import com.zaldavan.sdk.cservice.userdata.AASHelper;
import com.zaldavan.sdk.cservice.userdata.GlobalData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member but one private method is static, so the class is used without an instance;
 * requests are asynchronous and results arrive only through the callbacks passed in.
 */
public class BusinessRequest {
    /**
     * Holds 0 until getExistNewReply first sends a request, then the System.currentTimeMillis
     * value of the last request it actually sent; the 60-second throttle compares against it.
     */
    private static AtomicLong existIsCalledLastTime = new AtomicLong(0);
    /**
     * Callbacks passed to getExistNewReply and not yet answered. Each one receives the next result,
     * whichever call started the request, and is then removed.
     */
    private static List<CSSExistNewReplyCallback> newReplyCallBacks = new CopyOnWriteArrayList<>();

    /**
     * Asks whether the user has any record. The answer is true only when the envelope has code
     * 200, success true and data.existRecord equal to "Y"; any other value, including a missing
     * field that optString turns into an empty string, gives false.
     */
    public static void getExistRecord(final RequestCallback<Boolean> requestCallback) {
        String url = URLConstant.existRecord() + "?" + getCommonValue();
        LogUtils.i("getExistRecord url is " + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("getExistRecord result is " + result);
                try {
                    // Every field is read before the code is checked, so a response lacking code,
                    // success, message or data throws and is reported through the catch rather
                    // than with the server's own code.
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    JSONObject data = resultObj.getJSONObject("data");
                    String existRecord = data.optString("existRecord");
                    if (code == 200 && success) {
                        if (existRecord.equals("Y")) {
                            requestCallback.onSuccess(true);
                        } else {
                            requestCallback.onSuccess(false);
                        }
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getFaqDetail has error :" + t.getMessage(), t);
                    // Unlike most methods here, a parse error is reported with code 0 instead of
                    // -100.
                    requestCallback.onFail(t.getMessage(), 0);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    public static void getSystemMsgDetail(String messageId, final RequestCallback<SystemMsgDetailEntity> requestCallback) {
        // The message id is appended exactly as given, without URL encoding, ahead of the common
        // parameters.
        String url = URLConstant.getSystemMsgDetail() + "?message_id=" + messageId + "&" + getCommonValue();
        LogUtils.i("getSystemMsgDetail : " + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    // The entity is built from data.message before the code check, so a failure
                    // response without that object ends in the catch branch with -100 instead of
                    // the server's code.
                    JSONObject data = resultObj.getJSONObject("data").getJSONObject("message");
                    SystemMsgDetailEntity faqDetail = new SystemMsgDetailEntity();
                    faqDetail.parseJsonString(data);
                    if (code == 200 && success) {
                        requestCallback.onSuccess(faqDetail);
                    } else {
                        // The server's message is never read in this method, so a failure carries
                        // an empty string.
                        requestCallback.onFail("", code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getSystemMsgDetail has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * Fetches the question types offered when submitting, from a different endpoint than
     * getFaqTypeList; unlike that method, an empty list is still delivered as success.
     */
    public static void getSubmitFaqTypeList(final RequestCallback<List<FaqTypeItem>> requestCallback) {
        String url = URLConstant.getSubmitTypeList() + "?" + getCommonValue();
        LogUtils.i("getSubmitFaqTypeList url is " + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("getSubmitFaqTypeList result is " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    List<FaqTypeItem> items = new ArrayList<>();
                    // A missing data key leaves the list empty, so a 200 response without data
                    // yields an empty success; a data object without a types array throws and
                    // falls into the catch.
                    if (resultObj.has("data")) {
                        JSONArray data = resultObj.getJSONObject("data").getJSONArray("types");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject taskinfo = data.getJSONObject(i);
                            FaqTypeItem item = new FaqTypeItem();
                            item.parseJsonString(taskinfo);
                            items.add(item);
                        }
                    }
                    if (code == 200 && success) {
                        requestCallback.onSuccess(items);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getSubmitFaqTypeList has error :" + t.getMessage(), t);

                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                LogUtils.i("faqTypelist onResponedFail is " + code + " error " + e.getMessage());
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * Lists system notices from data.notices, one SystemNoticeItem per array element, kept in
     * server order.
     */
    public static void getSystemNoticeList(final RequestCallback<ArrayList<SystemNoticeItem>> requestCallback) {
        String url = URLConstant.noticeList() + "?" + getCommonValue();
        LogUtils.i("getSystemNoticeList : " + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("getSystemNoticeList result is " + result);
                try {
                    JSONObject rObj = new JSONObject(result);
                    int code = rObj.getInt("code");
                    boolean success = rObj.getBoolean("success");
                    String msg = rObj.getString("message");
                    // This array is read even for failure responses; if it is absent the parse
                    // throws and the server's code is replaced by -100.
                    JSONArray dataArray = rObj.getJSONObject("data").getJSONArray("notices");

                    ArrayList<SystemNoticeItem> noticeItems = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject itemJson = dataArray.getJSONObject(i);
                        SystemNoticeItem item = new SystemNoticeItem();
                        item.parseJsonString(itemJson);
                        noticeItems.add(item);
                    }
                    if (code == 200 && success) {
                        requestCallback.onSuccess(noticeItems);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getSystemNoticeList has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 获取产品UI配置
     *
     * @param requestCallback
     */
    public static void getProductUIConfig(final RequestCallback<ProductUIConfigEntity> requestCallback) {
        // Here data is parsed only inside the success branch, so a failure response without data
        // still reports the server's message and code.
        String url = URLConstant.getProductUIConfig() + "?" + getCommonValue();
        LogUtils.i("getProductUIConfig : " + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    if (code == 200 && success) {
                        ProductUIConfigEntity entity = new ProductUIConfigEntity();
                        entity.parseJsonString(resultObj.getJSONObject("data"));
                        requestCallback.onSuccess(entity);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getProductUIConfig has error :" + t.getMessage(), t);

                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 获取系统消息列表
     *
     * @param requestCallback
     */
    public static void getSystemMsgList(final RequestCallback<ArrayList<SystemMsgEntity>> requestCallback) {
        // Same shape as getSystemNoticeList but reads data.messages into SystemMsgEntity objects.
        String url = URLConstant.systemMsgList() + "?" + getCommonValue();
        LogUtils.i("getSystemMsgList : " + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("getSystemMsgList result is " + result);
                try {
                    JSONObject rObj = new JSONObject(result);
                    int code = rObj.getInt("code");
                    boolean success = rObj.getBoolean("success");
                    String msg = rObj.getString("message");
                    // As with notices, this array must exist whatever the code, or the failure is
                    // reported as -100.
                    JSONArray dataArray = rObj.getJSONObject("data").getJSONArray("messages");

                    ArrayList<SystemMsgEntity> systemMsgList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject msgJson = dataArray.getJSONObject(i);
                        SystemMsgEntity item = new SystemMsgEntity();
                        item.parseJsonString(msgJson);
                        systemMsgList.add(item);
                    }
                    if (code == 200 && success) {
                        requestCallback.onSuccess(systemMsgList);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getSystemMsgList has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    public static void getHistoryList(int statusType, final RequestCallback<ArrayList<HistoryItem>> requestCallback) {
        // statusType is passed through as status_type after the common parameters; the list comes
        // from data.questions, which must be present even on failure.
        String url = URLConstant.getFqaHistory() + "?" + getCommonValue() + "&status_type=" + statusType;
        LogUtils.i("getHistoryList" + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject rObj = new JSONObject(result);
                    int code = rObj.getInt("code");
                    boolean success = rObj.getBoolean("success");
                    String msg = rObj.getString("message");
                    JSONArray dataArray = rObj.getJSONObject("data").getJSONArray("questions");

                    ArrayList<HistoryItem> noticeItems = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject itemJson = dataArray.getJSONObject(i);
                        HistoryItem item = new HistoryItem();
                        item.parseJsonString(itemJson);
                        noticeItems.add(item);
                    }
                    if (code == 200 && success) {
                        requestCallback.onSuccess(noticeItems);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getHistoryList has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    public static void getDetail(long qid, final RequestCallback<OrderDetail> requestCallback) {
        // The question id is sent as questionId; the whole data object is parsed into an
        // OrderDetail before the code is checked, so a missing data object reports -100.
        String url = URLConstant.getOderDetail() + "?" + getCommonValue() + "&questionId=" + qid;
        LogUtils.i("getDetail url : " + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("getDetail onResponseSuccess : " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    JSONObject data = resultObj.getJSONObject("data");
                    OrderDetail orderDetail = new OrderDetail();
                    orderDetail.parseJsonString(data);
                    if (code == 200 && success) {
                        requestCallback.onSuccess(orderDetail);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getDetail has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                LogUtils.i("getDetail onResponedFail : code " + code + " msg " + e.getMessage());
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 游戏CP提交问题接口
     *
     * @param context
     * @param typeid     问题类型ID,可使用"问题类型列表",留空使用其他类型
     * @param type       问题类型:问题类型ID为空,自定义其他类型
     * @param accid      app内账号
     * @param sceneid    业务场景id 开发者可以自定义多个业务id来进行管理
     * @param custom     玩家自定义参数
     * @param content    反馈详细内容
     * @param picList    图片名称列表
     * @param cancelPics 取消的图片名称列表
     */
    public static void feedBackCustom(Context context, final int typeid, final String type, final String accid,
                                      final String sceneid, final String custom,
                                      final String content, final List<Picture> picList,
                                      final List<Picture> cancelPics, final RequestCallback<String> requestCallback) {
        // The numeric type id is always sent, whatever its value; only the free-text type is
        // optional and is URL-encoded when present.
        String url = URLConstant.feedbackNew() + "?" + getCommonValue() + "&accept_media=Y&type_id=" + typeid;

        if (!TextUtils.isEmpty(type)) {
            try {
                String utf8type = URLEncoder.encode(type, "UTF-8");
                url += "&type=" + utf8type;
            } catch (Exception e) {

            }
        }
        // Device memory, network and CPU fields go into the URL, while the feedback fields
        // collected below travel in the POST body map.
        url = addDeviceInfoInUrl(context, url);

        Map<String, String> fdBackValueMap = new HashMap<String, String>();
        fdBackValueMap.put("scene", sceneid);
        // Spaces in the model name become "-", so a model reported as "Pixel 7" is sent as
        // "Pixel-7".
        String devinfo = DeviceInfoHelper.getBuildModel().replace(" ", "-");
        fdBackValueMap.put("device_model", devinfo);
        try {
            // Only content is URL-encoded inside the body; if encoding throws, the content key is
            // left out of the map entirely.
            fdBackValueMap.put("content", URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty account id is sent as an empty string, so the key is always present in
        // the body.
        if (TextUtils.isEmpty(accid)) {
            fdBackValueMap.put("game_account_id", "");
        } else {
            fdBackValueMap.put("game_account_id", accid);
        }
        fdBackValueMap.put("custom_params", custom);
        // Picture lists are optional: a null or empty list omits its key, which also keeps
        // list2String from ever seeing an empty list.
        if (picList != null && !picList.isEmpty()) {
            fdBackValueMap.put("pics", list2String(picList));
        }
        if (cancelPics != null && !cancelPics.isEmpty()) {
            fdBackValueMap.put("cancelPics", list2String(cancelPics));
        }

        LogUtils.i("feedBackCustom request url is " + url);

        HttpRequest.requestHttpByPost(url, fdBackValueMap, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("feedBackCustom onResponseSuccess result is " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // Only code is read here; the success flag is ignored, unlike the list and
                    // detail requests.
                    int code = resultObj.getInt("code");
                    // On success the raw response body is passed through; any other code fails
                    // with the server's message.
                    if (code == 200) {
                        requestCallback.onSuccess(result);
                    } else if (code == 403) {
                        // A 403 is reported with a fixed message, dropping whatever message the
                        // server returned.
                        requestCallback.onFail("feedback error ", 403);
                    } else {
                        requestCallback.onFail(resultObj.optString("message"), code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("feedBack has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                LogUtils.i("feedBack onResponedFail code: " + code + " msg :" + e.getMessage());
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 反馈、提交接口
     *
     * @param context
     * @param questionId 工单编号
     * @param pics       图片名称
     * @param videos     视频名称
     * @param afterPics  取消的图片名称
     * @param typeid     反馈类型
     * @param type       问题类型
     * @param content    反馈内容
     */

    public static void feedBack(Context context, String questionId, List<Picture> pics, List<Picture> videos, final List<Picture> afterPics, int typeid, String type, String content, final RequestCallback<String> requestCallback) {
        // Unlike feedBackCustom, every field is put in the URL and the body is null. A typeid of
        // -1 is sent as an empty "type_id=". The type is UTF-8 encoded. The device
        // model has its spaces replaced by "-" so the query stays in one piece.
        String url = URLConstant.feedbackNew() + "?" + getCommonValue() + "&accept_media=Y"
                + "&type_id=" + (typeid == -1 ? "" : typeid)
                + "&device_model=" + DeviceInfoHelper.getBuildModel().replace(" ", "-");
        // The type goes through String.valueOf, so a null type is sent as the text "null" rather
        // than throwing. If encoding the content throws after the type was added, content is left
        // off the URL.
        try {
            url += "&type=" + URLEncoder.encode(String.valueOf(type), "UTF-8");
            String utf8content = URLEncoder.encode(content, "UTF-8");
            url += "&content=" + utf8content;
        } catch (Exception e) {

        }
        // questionId is optional and added without encoding; when it is null or empty the key is
        // not sent at all.
        if (!TextUtils.isEmpty(questionId)) {
            url += "&questionId=" + questionId;
        }
        // pics, videos and afterPics must not be null, since isEmpty is called on each without a
        // check; empty lists are skipped, which keeps list2String from receiving an empty list.
        if (!pics.isEmpty()) {
            url = url + "&pics=" + list2String(pics);
        }
        if (!videos.isEmpty()) {
            url = url + "&videos=" + list2String(videos);
        }
        if (!afterPics.isEmpty()) {
            url = url + "&cancelPics=" + list2String(afterPics);
        }

        // Device info is added last, so the URL ends with memory, memory_used, net_type and
        // cpu_model.
        url = addDeviceInfoInUrl(context, url);

        LogUtils.i("feedBack request url is " + url);

        // The body is null, so the server receives every field through the query string.
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("feedBack onResponseSuccess result is " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    if (code == 200) {
                        requestCallback.onSuccess(result);
                    } else if (code == 403) {
                        requestCallback.onFail("feedback error ", 403);
                    } else {
                        requestCallback.onFail(resultObj.optString("message"), code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("feedBack has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                LogUtils.i("feedBack onResponedFail code: " + code + " msg :" + e.getMessage());
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * Puts one entry into the map, replacing any earlier value under the same key.
     */
    private static void addMediaInfo(HashMap<String, String> params, String key, String value) {
        params.put(key, value);
    }

    /**
     * Appends total memory, available memory, network type and CPU model to a URL that already has
     * a query string, so each pair starts with "&". Only the CPU model is URL-encoded; if that
     * encoding throws, cpu_model is omitted and the other three remain.
     */
    private static String addDeviceInfoInUrl(Context context, String url) {
        url += "&memory=" + DeviceInfoHelper.getTotalMemory(context);
        url += "&memory_used=" + DeviceInfoHelper.getAvailMemory(context);
        url += "&net_type=" + DeviceInfoHelper.getNetWorkType(context);
        try {
            url += "&cpu_model=" + URLEncoder.encode(DeviceInfoHelper.getCpuInfo(), "UTF-8");
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 将List转换成String类型
     * <p>
     * 例:["aaa","bbb","ccc"]->"aaa,bbb,ccc"
     *
     * @param list
     * @return
     */
    private static String list2String(List<Picture> list) {
        // Joins the picName of each item with commas, so names "a.png" and "b.png" give
        // "a.png,b.png". The list must be non-empty, because the last character is dropped to
        // remove the trailing comma, and for an empty list substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder();
        for (Picture item : list) {
            sb.append(item.getPicName());
            sb.append(",");
        }
        String str = sb.toString();
        return str.substring(0, str.length() - 1);
    }

    /**
     * 删除工单接口
     *
     * @param questionid
     * @param requestCallback
     */
    public static void delete(String questionid, final RequestCallback<String> requestCallback) {
        // Deletes by question id; the callback receives only the fixed strings "success" or
        // "fail", never the server's message.
        String url = URLConstant.deleteWorkOrder() + "?" + getCommonValue() + "&questionId=" + questionid;
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);

                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");

                    if (code == 200 && success) {
                        requestCallback.onSuccess("success");
                    } else {
                        requestCallback.onFail("fail", code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("delete has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 完成接口
     *
     * @param questionid
     * @param requestCallback
     */
    public static void fqaFinish(String questionid, final RequestCallback<String> requestCallback) {
        // Marks the question finished and reports the same fixed "success" or "fail" strings as
        // delete.
        String url = URLConstant.feedbackFinish() + "?" + getCommonValue() + "&questionId=" + questionid;
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    if (code == 200 && success) {
                        requestCallback.onSuccess("success");
                    } else {
                        requestCallback.onFail("fail", code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("fqaFinish has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 评价工单接口
     *
     * @param questionid ：工单ID
     * @param satisfied  ：满意与否
     * @param requestCallback
     */
    public static void evaluateWorkOrder(String questionid, boolean satisfied, final RequestCallback<String> requestCallback) {
        // Satisfaction is sent as lowercase "y" or "n".
        String satisfea = satisfied ? "y" : "n";
        String url = URLConstant.evaluate() + "?" + getCommonValue() + "&questionId=" + questionid + "&satisfied=" + satisfea;
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
                    @Override
                    public void onResponseSuccess(String result) {
                        try {
                            JSONObject resultObj = new JSONObject(result);

                            int code = resultObj.getInt("code");
                            boolean success = resultObj.getBoolean("success");

                            if (code == 200 && success) {
                                requestCallback.onSuccess("success");
                            } else {
                                requestCallback.onFail("fail", code);
                            }
                        } catch (Throwable t) {
                            LogUtils.w("evaluateWorkOrder has error :" + t.getMessage(), t);
                            requestCallback.onFail(t.getMessage(), -100);
                        }
                    }

                    @Override
                    public void onResponedFail(Throwable e, int code) {
                        requestCallback.onFail(e.getMessage(), code);
                    }
                }

        );
    }

    public static void uploadPics(final List<String> files, final RequestCallback<Map<String, List<Picture>>> requestCallback) {
        // The upload URL carries no common query string; only gameGuestId and token are passed to
        // requestUploadByPost, alongside the file paths.
        String url = URLConstant.uploadPic();
        LogUtils.i("uploadPics " + " url is " + url);
        Map<String, String> params = new HashMap<>();
        params.put("gameGuestId", GlobalData.getAasGgid());
        params.put("token", GlobalData.getAlyToken());
        HttpRequest.requestUploadByPost(url, params, files, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    JSONObject data = resultObj.getJSONObject("data");
                    JSONArray picname = null;
                    JSONArray videoname = null;
                    List<Picture> piclist = new ArrayList<Picture>();
                    List<Picture> videolist = new ArrayList<Picture>();
                    // Each returned picture name is paired with the local path at the same index
                    // in files, so names must come back in upload order. More names than files
                    // makes files.get throw, and the whole upload is then reported as -100.
                    if (data.has(Constants.JSON_PICNAME)) {
                        picname = data.getJSONArray(Constants.JSON_PICNAME);
                        piclist = new ArrayList<Picture>();
                        for (int i = 0; i < picname.length(); i++) {
                            Picture pic = new Picture();
                            pic.setPicName(picname.get(i).toString());
                            pic.setUrl(files.get(i));
                            piclist.add(pic);
                        }
                    }
                    List<String> urls = new ArrayList<String>();
                    // Returned picture URLs are not put into the result; when the key is present
                    // they replace the static Constants.picUrls list for other code to read.
                    if (data.has(Constants.JSON_PICURL)) {
                        picname = data.getJSONArray(Constants.JSON_PICURL);

                        for (int i = 0; i < picname.length(); i++) {
                            urls.add(picname.getString(i));
                        }
                        Constants.picUrls = urls;
                    }
                    // Video names are also paired with files starting from index 0, the same
                    // positions the picture names use.
                    if (data.has(Constants.JSON_VIDEONAME)) {
                        videoname = data.getJSONArray(Constants.JSON_VIDEONAME);
                        videolist = new ArrayList<Picture>();
                        for (int i = 0; i < videoname.length(); i++) {
                            Picture pic = new Picture();
                            pic.setPicName(videoname.get(i).toString());
                            pic.setUrl(files.get(i));
                            videolist.add(pic);
                        }
                    }
                    // A key is added only for a non-empty list, so a successful response with
                    // neither name array delivers an empty map.
                    Map<String, List<Picture>> map = new HashMap<>();
                    if (!videolist.isEmpty()) {
                        map.put(Constants.JSON_VIDEONAME, videolist);
                    }
                    if (!piclist.isEmpty()) {
                        map.put(Constants.JSON_PICNAME, piclist);
                    }
                    // The map is built before the check but delivered only on code 200 with
                    // success; otherwise the fixed string "fail" is reported.
                    if (code == 200 && success) {
                        requestCallback.onSuccess(map);
                    } else {
                        requestCallback.onFail("fail", code);
                    }
                    LogUtils.i(" uploadPics onResponseSuccess: result" + result);
                } catch (Throwable t) {
                    LogUtils.i(" uploadPics onResponseSuccess: error " + t.getMessage());
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }


    /**
     * 获取问题列表
     *
     * @param typeid          问题类型ID,可使用"问题类型列表",留空使用其他类型
     * @param requestCallback
     */
    public static void getFaqList(String typeid, final RequestCallback<List<FaqItem>> requestCallback) {
        // typeid is appended without encoding, and support_html=Y is always sent.
        String url = URLConstant.getFaqList() + "?" + getCommonValue() + "&type_id=" + typeid + "&support_html=" + "Y";
        LogUtils.i("faqlist url is " + url);

        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("faqlist result is " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    List<FaqItem> items = new ArrayList<>();
                    if (resultObj.has("data")) {
                        JSONArray data = resultObj.getJSONObject("data").getJSONArray("questions");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject taskinfo = data.getJSONObject(i);
                            FaqItem item = new FaqItem();
                            item.parseJsonString(taskinfo);
                            items.add(item);
                        }
                    }
                    if (code == 200 && success) {
                        requestCallback.onSuccess(items);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getFaqList has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                LogUtils.i("faqlist onResponedFail is " + code + " error " + e.getMessage());
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 获取问题类型
     *
     * @param requestCallback
     */
    public static void getFaqTypeList(final RequestCallback<List<FaqTypeItem>> requestCallback) {
        // Fetches FAQ categories; unlike getSubmitFaqTypeList, a successful response with no types
        // is turned into a failure.
        String url = URLConstant.getTypeList() + "?" + getCommonValue();
        LogUtils.i("faqTypelist url is " + url);

        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("faqTypelist resutl is " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    if (code == 200 && success) {
                        List<FaqTypeItem> items = new ArrayList<>();
                        if (resultObj.has("data")) {
                            JSONArray data = resultObj.getJSONObject("data").getJSONArray("types");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject taskinfo = data.getJSONObject(i);
                                FaqTypeItem item = new FaqTypeItem();
                                item.parseJsonString(taskinfo);
                                items.add(item);
                            }
                        }
                        // An empty type list on a 200 response is reported as a failure with code
                        // -1 and a fixed message pointing to FAQ setup in the service backend.
                        if (items.size() > 0) {
                            requestCallback.onSuccess(items);
                        } else {
                            requestCallback.onFail("请在客服后台配置faq 请参考：http://docs.example/sdk/#/cssdk/other/preparation", -1);
                        }
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getFaqList has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                LogUtils.i("faqTypelist onResponedFail is " + code + " error " + e.getMessage());
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 搜索问题 Faq
     *
     * @param content
     * @param requestCallback
     */
    public static void getFaqMatchList(String content, final RequestCallback<List<FaqItem>> requestCallback) {
        String url = "";
        try {
            // URLEncoder.encode throws only for an unsupported charset, and UTF-8 is required on
            // every Java platform; were it to throw, url would stay an empty string.
            String utf8content = URLEncoder.encode(content, "utf-8");
            url = URLConstant.getFaqMatch() + "?" + getCommonValue() + "&content=" + utf8content;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.i("getFaqMatchList url is " + url);
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    LogUtils.i("getFaqMatchList onResponseSuccess result is " + result);
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    List<FaqItem> items = new ArrayList<>();
                    if (resultObj.has("data")) {
                        // Search results come from data.faqs, not data.questions as in getFaqList.
                        JSONArray data = resultObj.getJSONObject("data").getJSONArray("faqs");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject taskinfo = data.getJSONObject(i);
                            FaqItem item = new FaqItem();
                            item.parseJsonString(taskinfo);
                            items.add(item);
                        }
                    }

                    if (code == 200 && success) {
                        requestCallback.onSuccess(items);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable e) {
                    LogUtils.i("getFaqMatchList onResponseSuccess has error  is " + e.getMessage());
                    requestCallback.onFail(e.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                LogUtils.i("getFaqMatchList onResponedFail  " + e.getMessage() + " code " + code);
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 获取问题详情
     *
     * @param faqId           FAQID
     * @param requestCallback
     */
    public static void getFaqDetail(final Context context, String faqId, final RequestCallback<FaqDetail> requestCallback) {
        String url = URLConstant.getFaqDetail();
        url += "?" + getCommonValue();
        // faqId is appended without encoding.
        url += "&faqId=" + faqId;
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("faqdetail result is " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    JSONObject data = resultObj.getJSONObject("data");
                    FaqDetail faqDetail = new FaqDetail();
                    // The context is needed by FaqDetail while parsing; parsing happens before the
                    // code check, so a failure response without data ends in the catch with -100.
                    faqDetail.parseJsonString(context, data);
                    if (code == 200 && success) {
                        requestCallback.onSuccess(faqDetail);
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getFaqDetail has error :" + t.getMessage(), t);

                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    /**
     * 是否有新的回复消息
     *
     * @param callback
     */
    public synchronized static void getExistNewReply(final CSSExistNewReplyCallback callback) {
        // The contains check keeps a callback from being added twice, so a repeated caller is
        // notified once per result. notifyNewReplayCallback removes each callback it answers.
        if (!newReplyCallBacks.contains(callback)) {
            newReplyCallBacks.add(callback);
        }
        // The method is synchronized, so registering and checking the timestamp happen together
        // across threads. The throttle runs after registration, so a call made within 60 seconds
        // of the last sent request sends nothing but still gets the next result delivered. For
        // example, a call at 0 s sends, a call at 30 s only registers and waits, and a call at 70
        // s sends again and resets the timestamp.
        if (existIsCalledLastTime.get() == 0) {
            existIsCalledLastTime.set(System.currentTimeMillis());
        } else {
            if (System.currentTimeMillis() - existIsCalledLastTime.get() < 60 * 1000) {
                CpLog.e("call getExistNewReply limited in 1 min");
                return;
            } else {
                existIsCalledLastTime.set(System.currentTimeMillis());
            }
        }
        String url = URLConstant.existNewReply() + "?" + getCommonValue();
        LogUtils.i("getExistNewReply url is " + url);

        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("getExistNewReply result is " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    JSONObject data = resultObj.getJSONObject("data");
                    String existNewReply = data.optString("existNewReply");
                    if (code == 200 && success) {
                        // On success the raw existNewReply string is passed on, so only "Y" or "N"
                        // become a boolean; any other value, including an empty one, reaches the
                        // callbacks as a failure carrying that text.
                        notifyNewReplayCallback(existNewReply);
                    } else {
                        // A failure is folded into a text such as "error code 500", which
                        // notifyNewReplayCallback reports as a failure because it is neither "Y"
                        // nor "N".
                        notifyNewReplayCallback(msg + " code " + code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getFaqDetail has error :" + t.getMessage(), t);
                    notifyNewReplayCallback(t.getMessage());
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                notifyNewReplayCallback(e.getMessage() + " code :" + code);
            }
        });
    }

    /**
     * Sends the same request without the throttle or the shared list; only the given callback gets
     * the result, and a null callback simply receives nothing.
     */
    public static void getExistNewReplyInner(final CSSExistNewReplyCallback callback) {
        String url = URLConstant.existNewReply() + "?" + getCommonValue();
        LogUtils.i("getExistNewReply url is " + url);

        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                LogUtils.i("getExistNewReply result is " + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");
                    JSONObject data = resultObj.getJSONObject("data");
                    String existNewReply = data.optString("existNewReply");
                    if (callback == null) return;
                    if (code == 200 && success) {
                        // A 200 response whose existNewReply is neither "Y" nor "N" calls neither
                        // method on the callback.
                        if (existNewReply.equals("Y")) {
                            callback.hasNewReplySuccess(true);
                        } else if (existNewReply.equals("N")) {
                            callback.hasNewReplySuccess(false);
                        }
                    } else {
                        callback.hasNewReplyFail(msg + " code " + code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("getFaqDetail has error :" + t.getMessage(), t);
                    if (callback == null) return;
                    callback.hasNewReplyFail(t.getMessage());
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                if (callback == null) return;
                callback.hasNewReplyFail(e.getMessage() + " code :" + code);
            }
        });
    }

    /**
     * Sends one result to every registered callback and unregisters it, so each is answered once.
     * The list is a CopyOnWriteArrayList, so a callback registered while this loop runs does not
     * break the iteration. "Y" and "N" map to true and false; any other string is reported as a
     * failure.
     */
    private static void notifyNewReplayCallback(String msg) {
        // Returns at once when no callbacks are waiting, so a result arriving after all of them
        // were answered is dropped.
        if (newReplyCallBacks.size() <= 0) return;
        for (CSSExistNewReplyCallback callback : newReplyCallBacks) {
            // The callback is removed before it is called, so one that registers again from inside
            // its handler is kept for a later result and not answered twice in this loop.
            newReplyCallBacks.remove(callback);
            if (msg.equals("Y")) {
                callback.hasNewReplySuccess(true);
            } else if (msg.equals("N")) {
                callback.hasNewReplySuccess(false);
            } else {
                callback.hasNewReplyFail(msg);
            }
        }
    }

    /**
     * 评价FAQ接口
     *
     * @param faqId           FaqID
     * @param help            ：是否解决问题
     * @param requestCallback
     */
    public static void evaluateFqa(String faqId, boolean help, final RequestCallback<String> requestCallback) {
        // The help flag is sent as "y" or "n"; unlike delete, a failure carries the server's
        // message.
        final String helpStr = help ? "y" : "n";
        String url = URLConstant.evaluateFaq() + "?" + getCommonValue() + "&faqId=" + faqId + "&help=" + helpStr;
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    boolean success = resultObj.getBoolean("success");
                    String msg = resultObj.getString("message");

                    if (code == 200 && success) {
                        requestCallback.onSuccess("success");
                    } else {
                        requestCallback.onFail(msg, code);
                    }
                } catch (Throwable t) {
                    LogUtils.w("evaluateFqa has error :" + t.getMessage(), t);
                    requestCallback.onFail(t.getMessage(), -100);
                }
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                requestCallback.onFail(e.getMessage(), code);
            }
        });
    }

    private void getDevicesInfo(Context context) {
        DeviceInfoHelper.getTotalMemory(context);
        DeviceInfoHelper.getAvailMemory(context);
        DeviceInfoHelper.getNetWorkType(context);
        DeviceInfoHelper.getCpuInfo();
    }


    /**
     * Builds the query string used by every request here except uploadPics. AASHelper.freshGgid is
     * called before the guest id is read, and a null guest id is sent as an empty value. No value
     * is URL-encoded here.
     */
    private static String getCommonValue() {
        Map<String, String> commMap = new HashMap<>();

        AASHelper.freshGgid();
        if (GlobalData.getAasGgid() == null) {
            commMap.put("gameGuestId", "");
        } else {
            commMap.put("gameGuestId", GlobalData.getAasGgid());
        }
        commMap.put("token", GlobalData.getAlyToken());
        commMap.put("platform", Constants.PLATFORM_ANDROID);
        commMap.put("pdtid", GlobalData.getProductId());
        commMap.put("product_version", DeviceInfoHelper.getAppVersion(GlobalData.getContext()));
        commMap.put("product_versionName", DeviceInfoHelper.getAppVersionName(GlobalData.getContext()));
        commMap.put("system_version", DeviceInfoHelper.getSystemVersion());
        commMap.put("sdk_version", "2.1.2.4");
        //标记语言类型
        if (GlobalData.getContext() != null && GlobalData.getContext().getResources().getConfiguration().locale != null) {
            commMap.put("language", GlobalData.getContext().getResources().getConfiguration().locale.getLanguage());
        }
        String cpUrlStr = "";
        // Extra parameters from GlobalData.getCpInfo are appended after the common ones with a
        // joining "&"; if that map is empty, only the "&" is added.
        if (GlobalData.getCpInfo() != null) {
            cpUrlStr = "&" + map2Url(GlobalData.getCpInfo());
        }
        return map2Url(commMap) + cpUrlStr;
    }

    /**
     * Joins entries as key=value pairs separated by "&", so a map of a=1 and b=2 gives "a=1&b=2"
     * or "b=2&a=1", since HashMap order is unspecified. Values are concatenated as they are, so a
     * null value appears as the text "null", and a null or empty map yields "".
     */
    private static String map2Url(Map<String, String> maps) {
        if (maps == null || maps.size() <= 0) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            stringBuilder.append(entry.getKey() + "=" + entry.getValue());
            stringBuilder.append("&");
        }
        String data = stringBuilder.toString();
        data = data.substring(0, data.length() - 1);
        return data;
    }

}
