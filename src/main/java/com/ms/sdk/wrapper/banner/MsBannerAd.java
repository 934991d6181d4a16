/*
 * Loads one banner slot from an online config that lists ad networks in priority order, and keeps
 * the best-placed network that has loaded inside a single RelativeLayout. Construction reads the
 * config, or waits for it, and then schedules loadBannerList on a work thread two seconds later.
 * That loop starts each network's adapter at once and uses its list position as its priority. Load
 * callbacks move to the main thread, where addAdView swaps a banner in only if it beats the one
 * shown, and failures go through retryLoad with a back-off per network. A network listener
 * restarts the loop when connectivity returns, and clicks and displays go to BaseTrackingHelper
 * and the caller's listener.
 */
package com.ms.sdk.wrapper.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ms.sdk.MsSDK;
import com.ms.sdk.adapter.banner.BannerAdapter;
import com.ms.sdk.adapter.banner.MsBannerListener;
import com.ms.sdk.adapter.banner.MsBannerLoadCallback;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.common.MsAffInfo;
import com.ms.sdk.factory.banner.MsBannerFactory;
import com.ms.sdk.managerad.config.BannerConfig;
import com.ms.sdk.managerad.config.INetworkListener;
import com.ms.sdk.managerad.config.BannerConfigLoadListener;
import com.ms.sdk.managerad.config.OnlineConfig;
import com.ms.sdk.managerad.settings.GlobalSettings;
import com.ms.sdk.string.AdsStrTable;
import com.ms.sdk.tool.DevicesHelper;
import com.peldetro.channel.Util;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封装banner广告
 *
 */
abstract class MsBannerAd implements INetworkListener {

	/** 联网时机失败重试 */
	private boolean isAddNetworkListener;
	/**
	 * Set when loadBannerList finds no network; onNetworkChanged clears it and reschedules the
	 * load once connectivity is back.
	 */
	private boolean isWaitNetworkAvailable;

	/** 广告位 */
	private String mPlacement;

	/** 上下文 */
	private WeakReference<Context> mContext;
	/** banner配置 */
	private BannerConfig mConfig;
	/** 0-最优先，1第二优先 */
	private int mIndex = 99;
	/**
	 * mIndex starts at 99 so that any config position beats it on the first load; mBannerAdapter
	 * is the adapter whose view currently sits in mParentView.
	 */
	private BannerAdapter mBannerAdapter;// 当前广告
	private RelativeLayout mParentView;
	private boolean isHiden;
	private boolean isDestroied;
	/**
	 * Failure count per config position: retryLoad counts up here, a successful load resets the
	 * position to 0, and destroy clears the map.
	 */
	private SparseIntArray mRetryMap = new SparseIntArray(5);
	/**
	 * Impression data from the last accepted onLoaded; it is URL-encoded into the SHOWOK and CLICK
	 * reports, so it stays empty until a load arrives.
	 */
	private String impressData = ""; // 展示数据

	private MsBannerAdListener mMsBannerAdListener;

	protected MsBannerAd(Activity activity, String placement) {
		if (activity == null) {
			throw new IllegalArgumentException("activity is null");
		}
		this.mContext = new WeakReference<Context>(activity);
		this.mPlacement = placement;
		initBannerAd();
	}

	protected MsBannerAd(Context context, String placement) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		// Any context that is not an Activity is replaced by the SDK's own context before it is
		// held weakly.
		if (!(context instanceof Activity)) {
			context = MsSDK.getContext();
		}
		this.mContext = new WeakReference<Context>(context);
		this.mPlacement = placement;
		initBannerAd();
	}

	public void setHiden(boolean isHiden) {
		this.isHiden = isHiden;
	}

	public void reloead() {
		if(null != mBannerAdapter && !isDestroied)
			mBannerAdapter.reload();
	}

	private void initBannerAd() {
		try {
			// The placement argument is replaced here, so the config key (ad type, "_", default
			// placement), the logs and every tracking report use the default placement.
			mPlacement = AdsStrTable.DEFAULT_PLACEMENT;

			// 获取配置
			mConfig = OnlineConfig.getInstance().getBannerConfig(getAdType() + "_" + mPlacement);
			// Without a config, getBannerView hides the view, and the load waits for the config.
			if (mConfig == null) {
				LogHelper.i("没有配置banner广告 ");
				// Re-enters this method once the config arrives; until then no load is scheduled.
				OnlineConfig.getInstance().addBannerConfigLoadListener(new BannerConfigLoadListener() {
					@Override
					public void onConfigLoaded() {
						initBannerAd();
					}
				});
				return;
			}

			if (mParentView == null) {
				mParentView = new RelativeLayout(mContext.get());
			}

			// 2秒后启动广告加载
			if (!mRunnable.isRunnig()) {
				// Scheduling is skipped while the load loop is already running.
				BaseHelper.runOnWorkThread(mRunnable, 2000);
			}

		} catch (Throwable throwable) {
			LogHelper.cpLogE("横幅广告位" + mPlacement + "初始化发生错误，请稍后重试" + throwable.getMessage());
		}
	}


	/** 设置banner广告Banner事件监听 */
	public void setBannerAdListener(MsBannerAdListener listener) {
		this.mMsBannerAdListener = listener;
	}

	public View getBannerView() {
		if (mParentView == null) {
			mParentView = new RelativeLayout(mContext.get());
		}

		// Off the UI thread the view comes back untouched, so visibility only changes when this is
		// called on the UI thread.
		if (!BaseHelper.isUIThread()) {
			Log.w(GlobalSettings.getAdsTag(), "请在UI线程调用关于banner广告的方法");
			return mParentView;
		}

		try {
			if (mConfig == null) {
				// 没有配置，则隐藏广告View
				mParentView.setVisibility(View.GONE);
				return mParentView;
			}
		} catch (Throwable e) {
		}
		return mParentView;
	}

	@Override
	public void onNetworkChanged(final boolean isAvailable, final boolean isChanged) {
		// Either a wait flagged by loadBannerList or a connectivity change reschedules the loop
		// after 300 ms, removing any pending copy first; the listener is then dropped, and the
		// next offline load registers it again.
		if (isAvailable) {

			if (isWaitNetworkAvailable) {
				isWaitNetworkAvailable = false;

				if (!mRunnable.isRunnig()) {
					BaseHelper.removeOnWorkThread(mRunnable);
					BaseHelper.runOnWorkThread(mRunnable, 300);
				}

			} else if (isChanged) {
				if (!mRunnable.isRunnig()) {
					BaseHelper.removeOnWorkThread(mRunnable);
					BaseHelper.runOnWorkThread(mRunnable, 300);
				}
			}

			isAddNetworkListener = false;
			OnlineConfig.getInstance().removeNetworkChangedListener(MsBannerAd.this);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when the
	 * constructors call initBannerAd.
	 */
	private RunWrapper mRunnable = new RunWrapper("loadBannerList") {
		@Override
		public void run() {
			showLog();

			try {
				loadBannerList();
			} catch (Throwable e) {
			}
		}
	};

	/**
	 * 开始加载Banner广告
	 */
	private void loadBannerList() {
		// Offline: mark the wait and register for network changes only once; onNetworkChanged
		// resumes from here.
		if (!Util.isNetworkAvailable(MsSDK.getContext())) {
			isWaitNetworkAvailable = true;
			if (!isAddNetworkListener) {
				isAddNetworkListener = true;
				OnlineConfig.getInstance().addNetworkChangedListener(MsBannerAd.this);
			}
			return;
		}

		final ArrayList<MsAffInfo> affInfos = mConfig.getAffInfos();
		// All networks start loading at once, and the list position i becomes the priority passed
		// on, with 0 the best.
		for (int i = 0; i < affInfos.size(); i++) {
			final MsAffInfo affInfo = affInfos.get(i);

			final BannerAdapter banner = MsBannerFactory.getInstance(affInfo.mAffName);
			// Networks without an adapter are skipped but keep their position, so later entries
			// keep their indexes.
			if (banner == null) {
				LogHelper.e("MsBannerFactory return null with: " + affInfo.mAffName, null);
				continue;
			}

			banner.setAffInfo(affInfo);
			banner.setBannerType(getAdType());

			banner.setBannerListener(new MsBannerListener() {
				@Override
				public void onClicked() {
					LogHelper.i("MsBannerAd: " + mPlacement + " onClicked "
							+ banner.getAffInfo().mAffName);

					BaseHelper.runOnMainThread(new RunWrapper("banner onClicked") {
						@Override
						public void run() {
							showLog();

							if (mMsBannerAdListener != null) {
								mMsBannerAdListener.onClicked();
							}
						}
					});

					reportAdEvent(BannerActionEnum.CLICK);
				}
			});

			final int index = i;
			loadBanner(index, banner);
		}
	}

	/**
	 * 加载一个Banner
	 */
	private void loadBanner(final int index, final BannerAdapter banner) {
		// Skips adapters that already hold an ad or have a request in flight, so repeated loops
		// and retries do not stack requests.
		if (banner.isValid() || banner.isLoading()) {
			return;
		}

		final MsBannerLoadCallback msBannerLoadCallback = new MsBannerLoadCallback() {
			@Override
			public void onLoaded(final String impressData) {

				try {
					LogHelper.i("MsBannerAd: " + mPlacement + ": onLoaded "
							+ banner.getAffInfo().mAffName);

					// A success clears the failure count, so later failures at this position get
					// the full retry budget again.
					mRetryMap.put(index, 0);

					BaseHelper.runOnMainThread(new RunWrapper("banner onLoaded") {
						@Override
						public void run() {
							showLog();

							// impressData is kept only for a position at least as good as the one
							// shown; addAdView then decides whether to swap the view.
							if (mParentView != null && !isDestroied && index <= mIndex) {
								MsBannerAd.this.impressData = impressData;
							}
							addAdView(index, banner);
						}
					});
				} catch (Throwable e) {
				}
			}

			@Override
			public void onError(String error) {
				try {
					// Facebook errors add a fixed back-off on top of the configured delay, e.g.
					// "No fill" gives 45*60*1000 = 2,700,000 ms; other networks and messages add
					// 0.
					long permitRetry = 0;
					// 不同平台，不同错误回调进行错误重试判定
					if (!TextUtils.isEmpty(error)&& banner.getAffInfo().mAffName.contains("facebook")) {
						// Ad was re-loaded too frequently
						if (error.contains("Ad was re-loaded too frequently")) {
							permitRetry = 35 * 60 * 1000;

							// No fill
						} else if (error.contains("No fill")) {
							permitRetry = 45 * 60 * 1000;

							// Application is blocked
						} else if (error.contains("Application is blocked")) {
							permitRetry = 15 * 60 * 1000;
						}
					}

					retryLoad(index, banner, permitRetry);

				} catch (Throwable e) {
				}
			}
		};

		BaseHelper.runOnMainThread(new RunWrapper("loadBanner") {
			@Override
			public void run() {

				try {
					// A throw from load is handled as a load error, so it takes the same retry
					// path as a reported failure.
					banner.load(msBannerLoadCallback);
				} catch (Throwable e) {
					banner.errorLoading();
					msBannerLoadCallback.onError(e.getMessage());
				}
			}
		});
	}

	private void addAdView(final int index, final BannerAdapter banner) {
		try {
			if (mParentView == null || isDestroied) {
				return;
			}

			// Only a strictly better position replaces the view: if positions 2, 0 and 1 load in
			// that order, 2 is shown, 0 replaces it, and 1 is ignored.
			if (index >= mIndex) {
				return;
			}

			// The old adapter is destroyed before the new one is recorded, so only one adapter
			// owns the view at a time.
			mParentView.removeAllViews();
			if (mBannerAdapter != null) {
				mBannerAdapter.destroy();
			}

			mIndex = index;
			mBannerAdapter = banner;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, DevicesHelper.dp2Px(mContext.get(), 50));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mParentView.addView(banner.getAdView(), params);

			// Visibility and display reports come 3 seconds after the view is attached; each swap
			// schedules its own call.
			BaseHelper.runOnMainThread(new RunWrapper("addAdView") {
				@Override
				public void run() {
					showLog();

					setBannerVisible();
				}
			}, 3000);

		} catch (Throwable e) {
		}
	}

	private void setBannerVisible() {
		LogHelper.i("MsBannerAd: " + mPlacement + ", set banner to visible, isHiden:" + isHiden);

		// A hidden banner still calls onDisplayed and reports SHOW and SHOWOK.
		if (!isHiden) {
			mParentView.setVisibility(View.VISIBLE);
		}

		// 回调
		if (this.mMsBannerAdListener != null) {
			this.mMsBannerAdListener.onDisplayed();
		}
		reportAdEvent(BannerActionEnum.SHOW);
		reportAdEvent(BannerActionEnum.SHOWOK);
	}

	// 事件上报
	@SuppressWarnings("Deprecation")
	private void reportAdEvent(BannerActionEnum type) {

		try {
			HashMap<String, String> params = new HashMap<>();
			// Network info comes from the adapter on screen at report time.
			if (mBannerAdapter != null && mBannerAdapter.getAffInfo() != null
					&& mBannerAdapter.getAffInfo().mAffJson != null) {
				params.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info,
						URLEncoder.encode(mBannerAdapter.getAffInfo().mAffJson,
								BaseStrTable.Base_Param_NAME_UTF8));
			}
			params.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_id, mPlacement);
			params.put(AdsStrTable.ADS_KEY_NAME___cp_ad_id, mPlacement);

			// 显示成功、点击上报时额外上报参数 __s_aff_info，即广告平台返回的广告数据
			switch (type) {
				case SHOW:
					BaseTrackingHelper.build().setKey(AdsStrTable.ADS_KEY_NAME__NEW_BRA_SHOW)
							.addParams(params).log();
					break;

				case SHOWOK:
					params.put("__s_aff_info", URLEncoder.encode(impressData, BaseStrTable.Base_Param_NAME_UTF8));
					BaseTrackingHelper.build().setKey(AdsStrTable.ADS_KEY_NAME__NEW_BRA_SHOWOK)
							.addParams(params).log();
					break;

				case CLICK:
					params.put("__s_aff_info", URLEncoder.encode(impressData, BaseStrTable.Base_Param_NAME_UTF8));
					BaseTrackingHelper.build().setKey(AdsStrTable.ADS_KEY_NAME__NEW_BRA_CLICK)
							.addParams(params).log();
					break;
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * 重试拉取banner广告
	 */
	private void retryLoad(final int index, final BannerAdapter banner, long basicDelay) {
		// If getRetryTimes returns 3, counts 0, 1 and 2 each schedule a retry and the fourth
		// failure stops; each delay is getRetryDelay(count) plus the network back-off.
		final int retryTimes = GlobalSettings.getInstance().getRetryTimes();
		int retryCount = 0;
		if (mRetryMap.indexOfKey(index) >= 0) {
			retryCount = mRetryMap.get(index);
		}

		if (retryCount >= retryTimes) {
			return;
		}

		long retryDelay = GlobalSettings.getInstance().getRetryDelay(retryCount);
		retryCount++;
		mRetryMap.put(index, retryCount);

		BaseHelper.runOnWorkThread(new RunWrapper("retryLoad banner") {
			@Override
			public void run() {
				showLog();

				loadBanner(index, banner);
			}
		}, retryDelay + basicDelay);
	}

	public void destroy() {
		// The flags are set at once so pending callbacks stop adding views, while the view
		// teardown is posted to the main thread.
		setHiden(true);
		isDestroied = true;

		BaseHelper.runOnMainThread(new RunWrapper("banner destroy") {
			@Override
			public void run() {
				showLog();

				if (mBannerAdapter != null) {
					mBannerAdapter.destroy();
					mBannerAdapter = null;
				}
				if (mParentView != null) {
					mParentView.clearAnimation();
					mParentView.setVisibility(View.GONE);
					mParentView.removeAllViews();
					mParentView = null;
					LogHelper.i("MsBannerAd destroy() mParentView call removeAllViews() ");
				}
			}
		});

		// Removes a pending load loop; retries already queued still call loadBanner.
		BaseHelper.removeOnWorkThread(mRunnable);
		mRetryMap.clear();
		LogHelper.i("MsBannerAd destroy() at: " + mPlacement);
	}


	/**
	 * Supplies the type used both in the config key and on each adapter.
	 */
	protected abstract MsAdType getAdType();

	enum BannerActionEnum {
		SHOW, SHOWOK, CLICK
	}
}
