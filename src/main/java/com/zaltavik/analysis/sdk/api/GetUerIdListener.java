package com.zaltavik.analysis.sdk.api;

import analysis.userdata.StringResultListener;

/**
 * Receives the user id that the collector issues (onSuccess), or why it could not be had.
 */
public interface GetUerIdListener extends StringResultListener {
}
