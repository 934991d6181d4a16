/*
 * Marker type for DL layer results, adding nothing to StringResultListener.
 */
package com.zaltavik.analysis.basicdata.userdllayer;

import analysis.userdata.StringResultListener;

public interface UserDlLayerDataListener extends StringResultListener {
}
