/*
 * Marker type for ad user layer results, adding nothing to StringResultListener.
 */
package com.zaltavik.analysis.basicdata.useradlayer;

import analysis.userdata.StringResultListener;

public interface UserAdLayerDataListener extends StringResultListener {
}
