/*
 * Posts a user's login details (type, open id, token, plus device and app fields) to a login
 * endpoint and reports each outcome as an analytics event. The public login methods post a small
 * Runnable to the controller's Handler, and that Runnable calls performLogin or
 * performExtendedLogin. Those methods reuse or replace the pending LoginTask for the login type,
 * build its parameters and hand it to processLogin. processLogin passes each task through ordered
 * gates: it waits for a user id, then for the network, then checks the retry budget, and finally
 * sends the POST. LoginTask callbacks (user id arrived, network back, HTTP response) re-enter
 * processLogin or call execute again. The loginTasks map is state shared by the Handler-driven
 * calls and these callbacks.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltavik.account.ALYLogin;
import com.zaltavik.analysis.sdk.api.ALYSDKApi;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.RequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import tracking.sdk.core.network.connectivity.BatchManager;
import tracking.sdk.core.network.connectivity.LifecycleAware;
import analysis.controller.AnalysisController;
import analysis.userdata.BaseHttpRequest;
import analysis.userdata.PosterCallback;
import app.strings.StringTable;
import tracking.sdk.core.network.upload.UrlProvider;

public class LoginManager {

    /**
     * Pending login tasks, keyed by login type.
     */
    private Map<String, LoginTask> loginTasks;
    private static LoginManager sInstance;

    /**
     * @return Returns the instance of this singleton.
     */
    public static LoginManager getInstance() {
        // The instance is created lazily on the first call. The second null check runs under the
        // class lock, so a thread that waited on the lock reuses the instance the first thread
        // created.
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * This runs on the controller Handler thread through the task runnables. An existing task for
     * this type is tried again first. The call ends there only when processLogin reports that it
     * requested a user id or sent a request; otherwise the old task stops listening and is
     * replaced by one built from the new arguments.
     */
    final void performLogin(final String type, final String openId, final String token) {
        Context context = AnalysisController.getInstance().getContext();
        // Without a context neither the base request parameters nor the package name can be read,
        // so nothing is queued.
        if (context == null) {
            AlyLog.logError("The  TASDK is not inited, the context can't be null,please init again.");
            return;
        }
        if (loginTasks != null) {
            LoginTask loginTask = loginTasks.get(type);
            if (loginTask != null) {
                boolean running = processLogin(loginTask);
                if (running) {
                    return;
                }
                BatchManager.getInstance().removeListener(loginTask);
            }
        }
        HashMap<String, String> params = buildLoginParams(type, openId, token, context);
        // The constructor already registers for network callbacks and runs processLogin once. The
        // map entry is added only afterwards, and processLogin is then called again on the stored
        // task.
        LoginTask loginTask = new LoginTask(params, type);
        if (null == loginTasks) {
            loginTasks = new ConcurrentHashMap<>();
        }
        // put replaces any earlier task for the same type, so the map tracks at most one task per
        // type.
        loginTasks.put(type, loginTask);
        processLogin(loginTask);
    }


    final void performExtendedLogin(final String type, final String token,
                                           final String extInfo, final String openId, final Map<String, String> extras) {
        Context context = AnalysisController.getInstance().getContext();
        if (context == null) {
            AlyLog.logError("The  TASDK is not inited, the context can't be null,please init again.");
            return;
        }
        if (loginTasks != null) {
            LoginTask loginTask = loginTasks.get(type);
            if (loginTask != null) {
                boolean running = processLogin(loginTask);
                if (running) {
                    return;
                }
                BatchManager.getInstance().removeListener(loginTask);
            }
        }
        HashMap<String, String> params = buildLoginParams(type, openId, token, context);
        // A null or empty extInfo is sent as an empty string, so the ext info key is always
        // present on this path.
        String extraInfo = TextUtils.isEmpty(extInfo) ? "" : extInfo;
        params.put(StringTable.KEY_EXT_INFO, extraInfo);
        // Extras are put after the built fields, so an extra that has the same key as a built
        // field overrides it. Entries with a null or empty key are skipped. Example: {"": "a",
        // "level": "3"} adds only level=3.
        if (extras != null && !extras.isEmpty()) {
            Iterator iterator = extras.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                params.put(key, (String) entry.getValue());
            }
        }
        LoginTask loginTask = new LoginTask(params, type);
        if (null == loginTasks) {
            loginTasks = new ConcurrentHashMap<>();
        }
        loginTasks.put(type, loginTask);
        processLogin(loginTask);
    }


    public void commonLogin(final String type, final String token, final String openId) {
        // Only this entry point validates its type. Most of the others use a fixed type constant,
        // and extendedLogin passes its type through unchecked.
        if (TextUtils.isEmpty(type)) {
            AlyLog.logInfo("commonLogin(), type can't be null and empty.");
            return;
        }
        // Each public entry point posts its work to the controller Handler. When there is no
        // Handler, the request is dropped without a log.
        Handler mHandler = AnalysisController.getInstance().getHandler();
        if (mHandler == null) {
            return;
        }
        mHandler.post(new CommonLoginTask(this, type, openId, token));
    }


    public void facebookLogin(final String token, final String extInfo, final String openId) {
        Handler mHandler = AnalysisController.getInstance().getHandler();
        if (mHandler == null) {
            return;
        }
        mHandler.post(new FacebookLoginTask(this, openId, token));
    }

    public void guestLogin(final String token) {
        Handler mHandler = AnalysisController.getInstance().getHandler();
        if (mHandler == null) {
            return;
        }
        mHandler.post(new GuestLoginTask(this, token));
    }

    public void portalLogin(final String token, final String openId) {
        Handler mHandler = AnalysisController.getInstance().getHandler();
        if (mHandler == null) {
            return;
        }
        mHandler.post(new PortalLoginTask( this, openId, token));
    }


    public void thirdPartyLogin(final String token, final String openId) {
        Handler mHandler = AnalysisController.getInstance().getHandler();
        if (mHandler == null) {
            return;
        }
        mHandler.post(new ThirdPartyLoginTask(this, openId, token));
    }

    public void extendedLogin(final String type, final String token, final String extInfo,
                              final String openId, final Map<String, String> extras) {
        Handler mHandler = AnalysisController.getInstance().getHandler();
        if (mHandler == null) {
            return;
        }
        mHandler.post(new ExtendedLoginTask( this, type, token, extInfo, openId, extras));
    }

    /**
     * Sends the extra info as URL-encoded JSON in a single "extInfo" parameter.
     */
    @Deprecated
    private void loginWithExtInfo(final String type, final String openId, final String token, Map<String, String> extInfo) {
        Context context = AnalysisController.getInstance().getContext();
        if (context == null) {
            AlyLog.logError("The  TASDK is not inited, the context can't be null,please init again.");
            return;
        }
        if (loginTasks != null) {
            LoginTask loginTask = loginTasks.get(type);
            if (loginTask != null) {
                boolean running = processLogin(loginTask);
                if (running) {
                    return;
                }
                BatchManager.getInstance().removeListener(loginTask);
            }
        }
        HashMap<String, String> params = buildLoginParams(type, openId, token, context);

        // A null or empty map adds no ext info. Otherwise the whole map becomes one JSON object
        // string, URL-encoded as UTF-8, under the literal key extInfo rather than
        // StringTable.KEY_EXT_INFO.
        if (extInfo != null && extInfo.size() > 0) {
            JSONObject jsonObject = new JSONObject(extInfo);
            try {
                params.put("extInfo", URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        LoginTask loginTask = new LoginTask(params, type);
        if (null == loginTasks) {
            loginTasks = new ConcurrentHashMap<>();
        }
        loginTasks.put(type, loginTask);
        processLogin(loginTask);

    }

    private HashMap<String, String> buildLoginParams(String type, String openId, String token, Context context) {
        // The shared request parameters are copied into a fresh map, so the login-specific puts
        // below never alter the map RequestUtils returned. These later puts win over any base
        // entries with the same name.
        HashMap<String, String> params = new HashMap<>(RequestUtils.getRequestParams(context));
        params.put(StringTable.KEY_PACKAGE_NAME, context.getPackageName());
        params.put(StringTable.KEY_TOKEN, token);
        params.put(StringTable.KEY_TYPE, type);
        params.put(StringTable.KEY_OPEN_ID, openId);
        params.put(StringTable.KEY_PLATFORM, StringTable.PLATFORM_ANDROID);
        // The app id slot holds the session user id. When it is null or empty, processLogin waits
        // for a user id before sending.
        params.put(StringTable.KEY_APP_ID, AnalysisController.getInstance().getSessionData().userId);
        params.put(StringTable.KEY_SDK_VERSION, ALYSDKConstant.SDK_VERSION);
        params.put(StringTable.KEY_VERSION_CODE, "" + DeviceInfo.getVersionCode(context));
        params.put(StringTable.KEY_GEO, "0.0");
        return params;
    }


    /**
     * Returns true only when it has started something for the task: a user id request or an HTTP
     * send. It returns false for a null or running task, for no network and for spent retries.
     * performLogin reads false as a signal to replace the task.
     */
    private boolean processLogin(LoginTask loginTask) {
        if (loginTask == null) {
            return false;
        }
        if (loginTask.isRunning()) {
            return false;
        }
        // The user id check comes before the network check, so a task can wait for a user id while
        // offline. onSuccess(String) re-enters here once the id arrives.
        if (!loginTask.hasUserId()) {
            loginTask.requestUserId();
            return true;
        }

        boolean netOk = AnalysisController.getInstance().isNetworkConnected();
        if (!netOk) {
            return false;
        }
        // shouldRetry sends a failure event each time it allows an attempt after the first. When the
        // retries are used up, the task is dropped and a final failure is reported.
        if (!loginTask.shouldRetry()) {
            loginTasks.remove(loginTask.key);
            BatchManager.getInstance().removeListener(loginTask);

            reportLoginResult(loginTask.key, false);
            return false;
        }
        // Because sent is set before execute, each later shouldRetry that allows an attempt
        // reports a failed login, while the first send reports none.
        loginTask.sent = true;
        loginTask.execute();
        return true;
    }

    /**
     * Sends one login request and retries it on network or user id changes.
     */
    private class LoginTask extends BaseHttpRequest implements LifecycleAware, GetUerIdListener, PosterCallback {


        /**
         * The same map is returned by getParams as the POST parameters, so the user id written by
         * onSuccess(String) goes out with the request.
         */
        Map<String, String> params;
        /**
         * This is the login type. It serves as the loginTasks key, as the login type in result
         * events and as the first argument to the login listener.
         */
        String key;
        // set once the first request goes out; only the attempts after it are retries
        boolean sent;

        /**
         * The task registers for network changes and sets itself as its own response callback
         * before its first processLogin. A send started here therefore already reports to
         * onSuccess or onError.
         */
        LoginTask(Map params, String key) {
            this.params = params;
            this.key = key;
            BatchManager.getInstance().addListener(this);
            setCallback(this);
            LoginManager.this.processLogin(this);
        }

        @Override
        public void onNetworkChanged(boolean isAvailable, boolean isWifi) {
            // Losing the network is ignored, and the task waits for the next available notice.
            if (isAvailable) {
                if (ALYSDKConstant.sDebugLog) {
                    AlyLog.logInfo("LoginAccount after network ok, try do again!");
                }
                LoginManager.this.processLogin(this);
            }
        }

        @Override
        public String getCustomHeaderValue() {
            Context context = AnalysisController.getInstance().getContext();
            return DeviceInfo.getDeviceId(context);
        }

        /**
         * @return whether the user id parameter is present and not empty
         */
        boolean hasUserId() {
            boolean hasUserId;
            // The user id is read from the KEY_APP_ID entry, which onSuccess(String) overwrites.
            if (params != null && params.containsKey(StringTable.KEY_APP_ID)) {
                String userId = params.get(StringTable.KEY_APP_ID);
                hasUserId = !TextUtils.isEmpty(userId);
            } else {
                hasUserId = false;
            }
            return hasUserId;
        }

        /**
         * This only registers the listener. processLogin resumes in onSuccess(String) once the
         * user id arrives.
         */
        void requestUserId() {
            ALYSDKApi.registGetUserIdListener(this);
        }

        @Override
        public void onFail(String error) {
            // This only logs. The listener is not unregistered here, and the task does not move on
            // until onSuccess(String) runs.
            AlyLog.logInfo(" getuser fail :" + error);
        }

        @Override
        public void onSuccess(String userId) {
            if (params != null) {
                params.put(StringTable.KEY_APP_ID, userId);
                ALYSDKApi.unregistGetUserIdListener(this);
                if (ALYSDKConstant.sVerboseLog) {
                    AlyLog.logInfo("LoginAccount after userid ok, try do again!");
                }

                LoginManager.this.processLogin(this);
            }
        }


        @Override
        public boolean shouldRetry() {
            // Example: with the network up, retry counts 0 to 4 allow another attempt and a count
            // of 5 stops. With no network the result is false whatever the count.
            boolean retry = getRetryCount() < 5 && AnalysisController.getInstance().isNetworkConnected();
            // every retry is reported as a failed login attempt
            if (retry && sent) {
                LoginManager.this.reportLoginResult(key, false);
            }
            return retry;
        }

        @Override
        public boolean allowsNullParams() {
            return false;
        }

        @Override
        public boolean isPostRequest() {
            return true;
        }

        @Override
        public boolean acceptsEmptyResponse() {
            return false;
        }

        @Override
        public Map getParams() {
            return params;
        }

        @Override
        public String getUrl() {
            return UrlProvider.route("https://login.example/v1.0/account/trace");
        }

        /**
         * This only informs the login listener. The method itself neither retries nor emits a
         * login result event.
         */
        @Override
        public void onError(String error, int statusCode) {
            if (ALYLogin.getLoginListener() != null) {
                ALYLogin.getLoginListener().onFail(key, error);
            }
        }

        @Override
        public void onSuccess(String response, int statusCode) {
            if (ALYSDKConstant.sVerboseLog) {
                AlyLog.logInfo("LoginAccount onHttpRequestCompleted: " + response);
            }
            // The task leaves the map as soon as any response arrives. A new login call for this
            // type then builds a fresh task, even while this one is still retrying.
            loginTasks.remove(key);
            // Empty, "null" or error-prefixed bodies are sent again at once when shouldRetry
            // allows. Otherwise they fall through to parsing, where anything other than code 200
            // with the success message counts as a failure.
            if (TextUtils.isEmpty(response) || response.startsWith(StringTable.PREFIX_ERROR_ONE) || response.startsWith(StringTable.PREFIX_ERROR_TWO) || "null".equals(response)) {
                if (shouldRetry()) {
                    execute();
                    return;
                }
            }

            boolean success = false;
            try {
                JSONObject rsData = new JSONObject(response);
                int code = rsData.optInt(StringTable.KEY_CODE);

                // Success needs both code 200 and a message equal to MESSAGE_SUCCESS. Code 200
                // with any other message is a failure that does not call onFail.
                if (code == 200) {
                    String result = rsData.optString("message");
                    if (result != null && result.equals(StringTable.MESSAGE_SUCCESS)) {
                        success = true;
                        if (ALYLogin.getLoginListener() != null) {
                            ALYLogin.getLoginListener().onSuccess(key);
                        }
                    }
                } else {
                    if (ALYLogin.getLoginListener() != null) {
                        ALYLogin.getLoginListener().onFail(key, "" + code + ":" + response);
                    }

                }
            } catch (Exception e) {
                // JSON parse errors, such as one from an empty body, land here and are passed to
                // onFail with the exception message.
                e.printStackTrace();
                if (ALYLogin.getLoginListener() != null) {
                    ALYLogin.getLoginListener().onFail(key, e.getMessage());
                }
            }
            // The final result is reported as it came: "1" on success, "0" once retries are spent.
            if (!success && shouldRetry()) {
                execute();
            } else {
                BatchManager.getInstance().removeListener(this);
                reportLoginResult(key, success);
            }
        }
    }

    /**
     * Logs one EVENT_LOGIN analytics event with the login type and "1" or "0". Allowed retries and
     * final outcomes all go through here, so one login can produce several "0" events before its
     * final result.
     */
    private void reportLoginResult(String key, boolean success) {
        String name = StringTable.EVENT_LOGIN;
        HashMap<String, String> params = new HashMap<>(2);
        params.put(StringTable.KEY_LOGIN_TYPE, key);
        params.put(StringTable.KEY_LOGIN_SUCCESS, success ? "1" : "0");
        ALYSDKApi.logEventWithMap(name, params);
    }


}
