/*
 * Static entry points for log reports. Every overload fills the missing server with an empty
 * string and the missing extras with null, then passes everything to one call that queues the
 * report with LogReporter.
 */
package com.zaltavik.zflog;

import java.util.HashMap;

import app.report.LogReporter;

/**
 * Log reports (status, category, label, optional server and extra dimensions), queued by the
 * LogReporter.
 */
public class ZFLogReport {

    public static void logReport(String status, String category, String label) {
        // Defaults: server "" and no extra dimensions.
        logReportWithServerAndExtraMap(status, category, label, "", null);
    }

    public static void logReportWithExtraMap(String status, String category, String label, HashMap<String, String> extra) {
        logReportWithServerAndExtraMap(status, category, label, "", extra);
    }

    public static void logReportWithServer(String status, String category, String label, String server) {
        logReportWithServerAndExtraMap(status, category, label, server, null);
    }

    public static void logReportWithServerAndExtraMap(String status, String category, String label, String server,
                                                      HashMap<String, String> extra) {
        // enqueueReport takes the server before the label; keep this order when changing the call.
        LogReporter.getInstance().enqueueReport(status, category, server, label, extra);
    }
}
