package analysis.userdata;

/**
 * 回调
 */
public interface PosterCallback {
    /**
     * 成功请求的回调
     *
     * @param responseBody 响应内容
     * @param responseCode HTTP响应码
     */
    void onSuccess(String responseBody, int responseCode);
    /**
     * code is -400 for an empty URL, 10004 when offline, otherwise the HTTP code or 0.
     */
    void onError(String msg, int code);
}
