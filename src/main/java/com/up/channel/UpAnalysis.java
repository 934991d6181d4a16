/*
 * Forwards analytics calls (init, event logging, ids and settings) to whichever backing library
 * Util detects. Every method makes the same choice: when Util.analysisSdkExists is true it prefers
 * uff3f over u2c9, and otherwise it uses __, since Util.analysisCoreSdkExists always returns true.
 * Each call repeats at least one class lookup, because Util caches only a positive sdk result and
 * analysisNewExists never caches. The id getters, disableAccessPrivacyInformation and
 * enableDebugMode catch Throwable, while init, count, log and setCustomerId let exceptions
 * through. The initialized flag stops init forwarding again after one call with both keys set.
 */
package com.up.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.up.ads.tool.__.__;
import com.up.ads.tool.__.u2c9;
import com.up.ads.tool.__.uff3f;
import com.up.ads.tool.___2;
import com.peldetro.channel.Util;

import java.util.List;
import java.util.Map;

public class UpAnalysis {

    /**
     * Set only after a call with non-empty appId and appKey, so an earlier call with empty keys
     * does not block a later valid one.
     */
    private static boolean initialized = false;

    /**
     * Acts on whichever library is detected; errors are printed, not rethrown.
     */
    public static void disableAccessPrivacyInformation() {
        try {
            if (Util.analysisSdkExists()) {
                // Probed again even though analysisSdkExists just ran, because that method reports
                // only that one of the two classes loaded, not which one.
                if (Util.analysisNewExists()) {
                    uff3f.___6();
                } else {
                    if (Util.analysisOldExists()) {
                        u2c9.___6();
                    }
                }
            } else if (Util.analysisCoreSdkExists()) {
                __.___6();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static String getCustomerId() {
        String customerId = "";

        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    customerId = uff3f.__();
                } else if (Util.analysisOldExists()) {
                    customerId = u2c9.＿();
                }
            } else if (Util.analysisCoreSdkExists()) {
                customerId = __.__();
            }

            // A null from the backing library becomes "", so the result is never null.
            if (customerId == null) {
                customerId = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return customerId;
    }

    public static String getUserId() {
        String userId = "";

        try {
            if (Util.analysisSdkExists()) {
                // Nested choice: new variant, else old variant, else the empty default; any
                // Throwable also yields "".
                return Util.analysisNewExists() ? uff3f.＿() : (Util.analysisOldExists() ? u2c9.ˉ() : userId);
            }

            return Util.analysisCoreSdkExists() ? __.＿() : userId;
        } catch (Throwable e) {
            return userId;
        }
    }

    public static String getUserId(Context context) {
        // Ignores context and delegates to the no-argument form.
        return getUserId();
    }

    public static String getAId(Context context) {
        String aid = "";

        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    aid = uff3f.＿(context);
                } else if (Util.analysisOldExists()) {
                    aid = u2c9.ˉ(context);
                }
            } else if (Util.analysisCoreSdkExists()) {
                aid = __.＿(context);
            }

            // As in getCustomerId, null becomes "", so the result is never null.
            if (aid == null) {
                aid = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return aid;
    }

    public static String getDId(Context context) {
        String did = "";

        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    did = uff3f.ˉ(context);
                } else if (Util.analysisOldExists()) {
                    did = u2c9.__(context);
                }
            } else if (Util.analysisCoreSdkExists()) {
                did = __.ˉ(context);
            }

            // Same null-to-empty rule as the other id getters.
            if (did == null) {
                did = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return did;
    }

    /**
     * Unlike the other id getters, a null from the backing library is returned as it is.
     */
    public static String getOpenId(Context context) {
        String openId = "";

        try {
            if (Util.analysisSdkExists()) {
                if (Util.analysisNewExists()) {
                    openId = uff3f.___5(context);
                } else if (Util.analysisOldExists()) {
                    openId = u2c9.___5(context);
                }
            } else if (Util.analysisCoreSdkExists()) {
                openId = __.___5(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return openId;
    }

    public static String getProductId(Context context) {
        try {
            if (Util.analysisSdkExists()) {
                // Only the old variant's getter is given the context here.
                return Util.analysisNewExists() ? uff3f.ˉ() : (Util.analysisOldExists() ? u2c9.＿(context) : "");
            } else {
                return Util.analysisCoreSdkExists() ? __.ˉ() : "";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Passing false makes no call at all, so this can switch debug mode on but never off.
     */
    public static void enableDebugMode(boolean enable) {
        try {
            if (enable) {
                if (Util.analysisSdkExists()) {
                    if (Util.analysisNewExists()) {
                        uff3f.___13(true);
                    } else if (Util.analysisOldExists()) {
                        u2c9.___13(true);
                    }
                } else if (Util.analysisCoreSdkExists()) {
                    __.___13(true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context, String appId, String appKey) {
        // Only the application context is passed on, never the given context itself.
        Context appContext = context.getApplicationContext();
        if (Util.analysisSdkExists()) {
            // A repeat call or an empty key returns before any library call or log line in this
            // branch.
            if (initialized || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                return;
            }
            if (Util.analysisNewExists()) {
                uff3f.___8(appContext, appId, appKey);
            } else if (Util.analysisOldExists()) {
                u2c9.___8(appContext, appId, appKey);
            }

            // Set only after the forward returns, so an exception from either library's init
            // propagates and leaves the flag false.
            initialized = true;
            Log.i(___2.___5, com.up.ads.uff3f.__.__.＿ + initialized);
            return;
        }

        // Unlike the branch above, this path logs before and after whether or not init ran, and
        // the second line shows the flag's current value.
        Log.i(___2.___5, com.up.ads.uff3f.__.__.___5);
        if (!initialized && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // The core library takes a fourth argument, com.up.ads.u2c9_.__.___5, which the other
            // variants do not.
            __.___8(appContext, appId, appKey, com.up.ads.u2c9_.__.___5);
            initialized = true;
        }
        Log.i(___2.___5, com.up.ads.uff3f.__.__.ˉ + initialized);
    }

    /**
     * Behaves like log(context, event) except on the core path, where this calls __.＿ while log
     * calls __.___9.
     */
    public static void count(Context context, String event) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                uff3f.___9(event);
            } else if (Util.analysisOldExists()) {
                u2c9.＿(event);
            }
        } else if (Util.analysisCoreSdkExists()) {
            __.＿(event);
        }

    }

    public static void log(Context context, String event) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                uff3f.___9(event);
            } else if (Util.analysisOldExists()) {
                u2c9.＿(event);
            }
        } else if (Util.analysisCoreSdkExists()) {
            __.___9(event);
        }

    }

    /**
     * Forwards a single value. This overload, like the others, catches no exceptions.
     */
    public static void log(Context context, String event, String value) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                uff3f.___10(event, value);
            } else if (Util.analysisOldExists()) {
                u2c9.___10(event, value);
            }
        } else if (Util.analysisCoreSdkExists()) {
            __.___10(event, value);
        }

    }

    /**
     * On all three libraries the list overload goes to ___11 and the map overload to ___12.
     */
    public static void log(Context context, String event, List<Map<String, String>> values) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                uff3f.___11(event, values);
            } else if (Util.analysisOldExists()) {
                u2c9.___11(event, values);
            }
        } else if (Util.analysisCoreSdkExists()) {
            __.___11(event, values);
        }

    }

    public static void log(Context context, String event, Map<String, String> values) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                uff3f.___12(event, values);
            } else if (Util.analysisOldExists()) {
                u2c9.___12(event, values);
            }
        } else if (Util.analysisCoreSdkExists()) {
            __.___12(event, values);
        }

    }

    /**
     * The setter differs by library (uff3f.＿, u2c9.___9, __.ˉ); nothing is stored locally, so
     * getCustomerId asks the library again.
     */
    public static void setCustomerId(String customerId) {
        if (Util.analysisSdkExists()) {
            if (Util.analysisNewExists()) {
                uff3f.＿(customerId);
            } else if (Util.analysisOldExists()) {
                u2c9.___9(customerId);
            }
        } else if (Util.analysisCoreSdkExists()) {
            __.ˉ(customerId);
        }

    }
}
