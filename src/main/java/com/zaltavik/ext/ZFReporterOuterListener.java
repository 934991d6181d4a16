/*
 * Callback for whether a log report was accepted.
 */
package com.zaltavik.ext;

/**
 * Told whether the report server took a log report.
 */
public interface ZFReporterOuterListener {
    void onSuccess();

    void onFail(String message);
}
