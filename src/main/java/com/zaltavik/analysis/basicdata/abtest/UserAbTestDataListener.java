/*
 * Marker interface adding nothing to StringResultListener's callbacks.
 */
package com.zaltavik.analysis.basicdata.abtest;

import analysis.userdata.StringResultListener;

public interface UserAbTestDataListener extends StringResultListener {
}
