/*
 * Marker type for pay user layer results, adding nothing to StringResultListener.
 */
package com.zaltavik.analysis.basicdata.payuserlayer;

import analysis.userdata.StringResultListener;

public interface PayUserLayerDataListener extends StringResultListener {

}
