/*
 * Drives the install referrer client through reflection, with no compile-time dependency. It
 * builds the client with newBuilder(context).build(), creates a dynamic Proxy for the client's
 * InstallReferrerStateListener interface, and starts the connection. When setup finishes with code
 * 0, the proxy reads the referrer string, stores it, closes the connection, sets the
 * install-report flag and sends the install report. Any failure before the callback is only
 * logged.
 */
package com.statistics.channel;

import android.content.Context;

import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import analysis.controller.AnalysisController;
import app.config.ConfigManager;
import app.strings.StringTable;
import tracking.sdk.core.network.upload.UrlProvider;

/**
 * Reads the install referrer through the app's install referrer client (found by reflection, as
 * the caller checks for it), keeps it and sends the install report.
 */
public class InstallReferrerHelper {

    public static void sendReferrer() {
        try {
            Context context = AnalysisController.getInstance().getContext();
            Class<?> clientClass = Class.forName(StringTable.REFERRER_CLIENT_CLASS);
            Object builder = clientClass.getMethod("newBuilder", Context.class).invoke(null, context);
            final Object client = builder.getClass().getMethod("build").invoke(builder);
            // The listener interface is looked up in the client class's own package, so the
            // StringTable constant only has to name the client.
            Class<?> listenerClass = Class.forName(clientClass.getPackage().getName() + ".InstallReferrerStateListener");
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Any other listener method, and any nonzero code, falls through and
                            // returns null, so nothing is stored and no report is sent.
                            if (method.getName().equals("onInstallReferrerSetupFinished") && (Integer) args[0] == 0) {
                                Object details = client.getClass().getMethod("getInstallReferrer").invoke(client);
                                String referrer = (String) details.getClass().getMethod("getInstallReferrer").invoke(details);
                                // A null referrer is stored as an empty string, so the preference
                                // always holds a string.
                                SharedPrefsHelper.putString(StringTable.PREF_REFERRER, referrer == null ? "" : referrer);
                                client.getClass().getMethod("endConnection").invoke(client);
                                // The flag is set before sendInstall runs.
                                SharedPrefsHelper.putBoolean(UrlProvider.INSTALL_REPORT_KEY, true);
                                ConfigManager.sendInstall();
                            }
                            return null;
                        }
                    });
            // The listener is called later, so an exception thrown inside invoke is not caught by
            // this try.
            clientClass.getMethod("startConnection", listenerClass).invoke(client, listener);
        } catch (Throwable e) {
            AlyLog.logError("install referrer: " + e);
        }
    }
}
