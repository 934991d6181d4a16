package com.zaltavik.analysis.basicdata.conversion;

import analysis.userdata.StringResultListener;

/**
 * 监听转化参数
 */
public interface AFConversionDataResultListener extends StringResultListener {
}
