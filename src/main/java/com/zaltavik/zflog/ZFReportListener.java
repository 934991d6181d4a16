/*
 * Callback for the log reporter's trace lines.
 */
package com.zaltavik.zflog;

/**
 * Receives the log reporter's trace: a type (send, result, params...) and its text.
 */
public interface ZFReportListener {
    void onReport(String type, String message);
}
