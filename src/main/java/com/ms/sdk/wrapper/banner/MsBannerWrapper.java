/*
 * Concrete banner slot that runs MsBannerAd's config lookup, load, retry and reporting logic with
 * the BANNER ad type.
 */
package com.ms.sdk.wrapper.banner;

import android.app.Activity;
import android.content.Context;

import com.ms.sdk.adapter.common.MsAdType;

public class MsBannerWrapper extends MsBannerAd {

	/**
	 * 初始化banner广告Banner
	 *
	 */
	public MsBannerWrapper(Activity activity, String placementId) {
		super(activity, placementId);
	}

	/**
	 * The parent constructor swaps a non-Activity context for the SDK context.
	 */
	@Deprecated
	public MsBannerWrapper(Context context, String placementId) {
		super(context, placementId);
	}

	@Override
	public MsAdType getAdType() {
		return MsAdType.BANNER;
	}
}
