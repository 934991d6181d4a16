/*
 * Shows Unity-driven banner ads in two floating window panels, one at the top and one at the
 * bottom of the game activity, each a FrameLayout added through the WindowManager on first use.
 * showBanner finds or creates a wrapper per placement id, makes sure the panel exists, and either
 * inserts an ad view that is already displayed or unhides the panel and waits for the wrapper's
 * onDisplayed callback, which innerCallback turns into an addAdView call. Each panel's tag holds
 * the placement id it currently serves, and the show, hide, remove and display paths all compare
 * against it. The hidden flags, pending-relayout flags and the static focus flag are shared
 * between these calls; relayouts run delayed on the main thread, are skipped while the app is
 * unfocused, and are replayed by onApplicationFocus(true). Outcomes reach Unity as
 * polyProxyCallback messages, and setGameActivity must run first because nearly every method
 * returns early without an activity.
 */
package com.ms.sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ms.sdk.tool.AdEventHelper;
import com.ms.sdk.tool.DebugReport;
import com.ms.sdk.wrapper.banner.MsBannerAdListener;
import com.ms.sdk.wrapper.banner.MsBannerWrapper;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.ms.sdk.string.AdsStrTable.Function_Banner_BOTTOMVIEW_HIDDEN;
import static com.ms.sdk.string.AdsStrTable.Function_Banner_BOTTOMVIEW__WILL_HIDE;
import static com.ms.sdk.string.AdsStrTable.Function_Banner_DidClick;
import static com.ms.sdk.string.AdsStrTable.Function_Banner_DidRemove;
import static com.ms.sdk.string.AdsStrTable.Function_Banner_DidShow;
import static com.ms.sdk.string.AdsStrTable.Function_Banner_TOPVIEW_HIDDEN;
import static com.ms.sdk.string.AdsStrTable.Function_Banner_TOPVIEW_WILL_HIDE;
import static com.ms.sdk.string.AdsStrTable.UNITY_Banner_BOTTOMSHOW_LOG;
import static com.ms.sdk.string.AdsStrTable.UNITY_Banner_CLICK_LOG;
import static com.ms.sdk.string.AdsStrTable.UNITY_Banner_REMOVE_FAIL_LOG;
import static com.ms.sdk.string.AdsStrTable.UNITY_Banner_REMOVE_SUCCESS_LOG;
import static com.ms.sdk.string.AdsStrTable.UNITY_Banner_SHOW_LOG;
import static com.ms.sdk.string.AdsStrTable.UNITY_Banner_TOPSHOW_LOG;

/**
 * 封装原生 banner 广告逻辑
 */
public class MsSDKUnityBannerImpl {
    /**
     * Layout type codes compared by showBanner, hideBanner and the display callback, and stored in
     * each wrapper's type; any other value matches no branch.
     */
    protected static final int Banner_Layout_Top = 0;
    protected static final int Banner_Layout_Bottom = 1;
    /**
     * Static and written only by onApplicationFocus; the delayed relayout runnables skip their
     * work while it is false and leave their pending flag set so focus regain can replay them.
     */
    protected static boolean isAppFocus;

    /**
     * Wrappers keyed by placement id, created in showBanner and removed only in removeBanner;
     * existWrapperByPlaceid checks this map, so display events for a removed id are dropped.
     */
    private final Map<String, UpInnerBannerWrapper> mWrappers = new ConcurrentHashMap<>(2);
    /**
     * The queued bottom relayout retry, kept so tryToDelayUpdateBottomViewLayout can cancel it
     * before queueing a new one, leaving at most one pending.
     */
    private RunWrapper mDelayRunner;
    /**
     * Retry counter for bottom relayout; it is reset to 0 only when a retry is requested while the
     * app is unfocused.
     */
    private int mDelayRunnerCount;
    /**
     * Top and bottom panel windows; null until createFrameView's UI runnable runs, and set back to
     * null by removeAdViewFrom so the next show builds a fresh panel.
     */
    private FrameLayout topFrameLayout;
    private FrameLayout bottomFrameLayout;
    /**
     * Weak reference, so the activity can be collected; every method re-reads it and returns early
     * once it is gone.
     */
    private WeakReference<Activity> mGameActivity;
    private MsPolyProxyCallback polyProxyCallback;
    /**
     * Window y offset in pixels for the top panel; set by setTopBannerTopPadding, then replaced by
     * updateTopViewLayout with the notch height in portrait or 0 in landscape.
     */
    private int mTopPadding;
    /**
     * True after hide or remove and false after show; onBannerDisplayed and onApplicationFocus
     * read these flags to keep a hidden panel from reappearing.
     */
    private boolean isHideTopBanner;
    private boolean isHideBottomBanner;
    /**
     * Set when a delayed relayout is scheduled and cleared when it runs while focused; a run while
     * unfocused leaves it true so onApplicationFocus(true) reschedules it.
     */
    private boolean isUpdatingBottomBannerLayout, isUpdatingTopBannerLayout;

    /**
     * The previous reference is cleared before being replaced; wrappers that already exist were
     * constructed with whichever activity was current at the time.
     */
    protected void setGameActivity(Activity activity) {
        if (mGameActivity != null) {
            mGameActivity.clear();
        }
        mGameActivity = new WeakReference<>(activity);
    }

    protected void setPolyProxyCallback(MsPolyProxyCallback proxyCallback) {
        this.polyProxyCallback = proxyCallback;
    }

    /**
     * 设置顶部 banner 的 top 边距, 仅对指定机型生效.
     *
     * @param topPadding top 边距
     */
    protected void setTopBannerTopPadding(int topPadding) {
        // An unchanged value returns before logging.
        if (mTopPadding == topPadding) {
            return;
        }
        // The value is stored only for one exact device, brand and model combination; on every
        // other device mTopPadding keeps its old value.
        if (Build.DEVICE.equals("HWEML") && Build.BRAND.equals("HUAWEI") && Build.MODEL.equals("EML-AL00")) {
            mTopPadding = topPadding;
        }
        MsPolyProxy.unityLogi("banner ====>", "mTopPadding:" + mTopPadding);
    }

    /**
     * Unity entry point for showing placement cpPlaceId in the top (0) or bottom (1) panel;
     * nothing happens and no message is sent when there is no live activity.
     */
    protected void showBanner(String cpPlaceId, int type) {
        MsPolyProxy.unityLogi( "banner ====>","call showBanner(" + type + ") ");
        if (mGameActivity == null || mGameActivity.get() == null) {
            return;
        }
        UpInnerBannerWrapper bannerWrapper = null;
        if (mWrappers.containsKey(cpPlaceId)) {
            bannerWrapper = mWrappers.get(cpPlaceId);
        }
        // A new wrapper fixes its type at creation, so a later call with the same id but another
        // type still uses the original type in the display branch below, while createFrameView and
        // the tag lookup use the new argument.
        if (bannerWrapper == null) {
            bannerWrapper = new UpInnerBannerWrapper(mGameActivity.get(), cpPlaceId);
            bannerWrapper.cpPlaceId = cpPlaceId;
            bannerWrapper.type = type;
            bannerWrapper.callback = innerCallback;
            mWrappers.put(cpPlaceId, bannerWrapper);
        }

        // createFrameView posts panel creation to the UI thread, which runs at once only when
        // already on it; called from another thread, the panel field can still be null below,
        // leaving tagId null.
        createFrameView(type, cpPlaceId);

        Object tagId = null;
        if (type == Banner_Layout_Top && null != topFrameLayout) {
            tagId = topFrameLayout.getTag();
        } else if (type == Banner_Layout_Bottom && null != bottomFrameLayout) {
            tagId = bottomFrameLayout.getTag();
        }

        // Placement switch: the panel still serves another id and this wrapper has no pending
        // view, so the panel is retagged to this id and loadedView is set only if the wrapper
        // already owns a view. Example: the top panel tagged "A", then showBanner("B", 0) after B
        // loaded earlier, retags to "B" and adds B's view right away.
        if (tagId instanceof String && !((String) tagId).equals(cpPlaceId) && !bannerWrapper.loadedView) {
            // 这里切到其它场景. 需要更新tag, 并且loadedView = true. 通过自动加载纠正正常显示.
            if (type == Banner_Layout_Top) {
                topFrameLayout.setTag(cpPlaceId);
            } else {
                bottomFrameLayout.setTag(cpPlaceId);
            }

            bannerWrapper.loadedView = bannerWrapper.getBannerView() != null;
        }

        // 存在 view 则直接展示广告,并更新显示位置
        if (bannerWrapper.loadedView) {
            // The pending view is consumed here so onBannerDisplayed will not add it a second
            // time; a later onDisplayed sets it again.
            bannerWrapper.loadedView = false; // 消费一次即置 false.
            if (bannerWrapper.type == Banner_Layout_Top) {
                isHideTopBanner = false;
                addAdView(topFrameLayout, bannerWrapper.getBannerView(), Banner_Layout_Top, cpPlaceId);
                // The relayout runs delayed (200 ms top, 300 ms bottom), after addAdView's UI
                // runnable has added the view, so measured sizes are available.
                updateWindowViewToTop(topFrameLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            } else if (bannerWrapper.type == Banner_Layout_Bottom) {
                isHideBottomBanner = false;
                addAdView(bottomFrameLayout, bannerWrapper.getBannerView(), Banner_Layout_Bottom, cpPlaceId);
                updateWindowViewToBottom(bottomFrameLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            // 不需要再调用展示逻辑.
        } else {
            // show banner 不存在 view 直接依赖自动加载.
            showBanner(type, true);
        }
    }

    /**
     * 程序在前后台播放事件响应.
     *
     * @param appFocus true-从后台放到前台, false-从前台放到后台
     */
    protected void onApplicationFocus(boolean appFocus) {
        // Only regaining focus triggers work: replay of deferred relayouts, then re-enforcing any
        // hide Unity requested while the app was in the background.
        isAppFocus = appFocus;
        if (appFocus) {
            // A relayout deferred while unfocused is replayed only if its panel still exists and
            // is not meant to be hidden; the flag is cleared either way.
            if (isUpdatingBottomBannerLayout) {
                isUpdatingBottomBannerLayout = false;
                if (bottomFrameLayout != null && !isHideBottomBanner) {
                    updateWindowViewToBottom(bottomFrameLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
            if (isUpdatingTopBannerLayout) {
                isUpdatingTopBannerLayout = false;
                if (topFrameLayout != null && !isHideTopBanner) {
                    updateWindowViewToTop(topFrameLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
            MsPolyProxy.unityLogi("banner ====>", "topFrameLayout    is hide:" + isHideTopBanner + ", visibility: " + (topFrameLayout == null ? -10000 : topFrameLayout.getVisibility()));
            MsPolyProxy.unityLogi("banner ====>", "bottomFrameLayout is hide:" + isHideBottomBanner + ", visibility: " + (bottomFrameLayout == null ? -10000 : bottomFrameLayout.getVisibility()));
            // Unity asked for the top panel to stay hidden, so anything that became visible again
            // while backgrounded is hidden now.
            if (isHideTopBanner && topFrameLayout != null) {
                boolean visible = isVisibleOf(topFrameLayout);
                MsPolyProxy.unityLogi("banner ====>", "topFrameLayout visible: " + visible + ", SDK_INT: " + android.os.Build.VERSION.SDK_INT);
                // On API 26 and above the hide runs only when isVisibleOf finds something visible,
                // and a panel with children is first set VISIBLE; below 26 the visibility result
                // is passed as the immediate flag, so an invisible panel with nothing visible only
                // gets its hidden flag set.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (visible) {
                        if (topFrameLayout.getChildCount() > 0 && topFrameLayout.getVisibility() != View.VISIBLE) {
                            topFrameLayout.setVisibility(View.VISIBLE);
                        }
                        hideBanner(Banner_Layout_Top, true);
                    }
                } else {
                    hideBanner(Banner_Layout_Top, visible);
                }
            }
            if (isHideBottomBanner && bottomFrameLayout != null) {
                boolean visible = isVisibleOf(bottomFrameLayout);
                MsPolyProxy.unityLogi("banner ====>", "bottomFrameLayout visible: " + visible + ", SDK_INT: " + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= 26) {
                    if (visible) {
                        if (bottomFrameLayout.getChildCount() > 0 && bottomFrameLayout.getVisibility() != View.VISIBLE) {
                            bottomFrameLayout.setVisibility(View.VISIBLE);
                        }
                        hideBanner(Banner_Layout_Bottom, true);
                    }
                } else {
                    hideBanner(Banner_Layout_Bottom, visible);
                }
            }
        }
    }

    /**
     * view 递归遍历检测的是否真正的可见
     *
     * @param viewGroup
     * @return
     */
    private boolean isVisibleOf(ViewGroup viewGroup) {
        // Returns true if the group itself is VISIBLE, or if any descendant is, recursing into
        // child groups that are not visible themselves. Example: a GONE panel holding a VISIBLE ad
        // view yields true, because the view's own visibility is inspected.
        if (viewGroup == null) return false;
        if (viewGroup.getVisibility() == View.VISIBLE) {
            MsPolyProxy.unityLogi( "banner ====>","viewGroup isvisible ");
            return true;
        }
        int childCount = viewGroup.getChildCount();
        MsPolyProxy.unityLogi("banner ====>", "viewGroup child size " + childCount);
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                MsPolyProxy.unityLogi("banner ====>", "viewGroup child at " + i + " " + child.getClass().getSimpleName() + "] is visible");
                return true;
            }
            if (child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) child;
                int childCount2 = childGroup.getChildCount();
                MsPolyProxy.unityLogi("banner ====>", "viewGroup child2 size " + childCount2);
                if (childCount2 > 0) {
                    final boolean viewVisible = isVisibleOf(childGroup);
                    if (viewVisible) return true;
                }
            }
        }
        return false;
    }

    /**
     * show banner, 如果已有广告view则直接展现.
     *
     * @param layoutType Top or Bottom
     * @param force      true强制更新, 否则已显示时不做任何处理
     */
    private void showBanner(final int layoutType, final boolean force) {
        // Clears the hidden flag for the layout type and unhides the panel when it is not VISIBLE
        // or force is true.
        boolean needShowView = false;
        if (layoutType == Banner_Layout_Top && topFrameLayout != null) {
            isHideTopBanner = false;
            needShowView = topFrameLayout.getVisibility() == View.VISIBLE;
            MsPolyProxy.unityLogi("banner ====>", "show top Banner, view is shown: " + needShowView + ", force: " + force);
            if (!needShowView || force) {
                showBannerView(topFrameLayout);
            }
        } else if (layoutType == Banner_Layout_Bottom && bottomFrameLayout != null) {
            isHideBottomBanner = false;
            needShowView = bottomFrameLayout.getVisibility() == View.VISIBLE;
            MsPolyProxy.unityLogi("banner ====>", "show bottom Banner, view is shown: " + needShowView + ", force: " + force);
            if (!needShowView || force) {
                showBannerView(bottomFrameLayout);
            }
        } else {
            // Without a panel only the hidden flag is cleared, so a display event arriving after
            // the panel exists is not blocked by an old hide.
            if (layoutType == Banner_Layout_Bottom) {
                isHideBottomBanner = false;
            } else if (layoutType == Banner_Layout_Top) {
                isHideTopBanner = false;
            }
            MsPolyProxy.unityLogi("banner ====>", "showBanner do nothing, maybe the parent view is null.");
        }
    }

    /**
     * 隐藏banner, 默认 force=true
     *
     * @param layoutType Top or Bottom
     */
    protected void hideBanner(final int layoutType) {
        // Unity entry point; always forces the hide even when the panel is already not visible.
        MsPolyProxy.unityLogi("banner ====>", "call hideBanner(" + layoutType + ") ");
        hideBanner(layoutType, true);
    }


    /**
     * 隐藏banner
     *
     * @param layoutType  Top or Bottom
     * @param immediately 是否强制隐藏, 即使 view 当前不可见
     */
    private void hideBanner(final int layoutType, final boolean immediately) {
        // The hidden flag is set before anything else, so a display callback racing this call is
        // already blocked.
        if (layoutType == Banner_Layout_Top && topFrameLayout != null) {
            isHideTopBanner = true;
            final boolean needToHide = topFrameLayout.getVisibility() == View.VISIBLE;
            if (needToHide || immediately) {
                hideBannerView(topFrameLayout, immediately);
            }
        } else if (layoutType == Banner_Layout_Bottom && bottomFrameLayout != null) {
            isHideBottomBanner = true;
            final boolean needToHide = bottomFrameLayout.getVisibility() == View.VISIBLE;
            if (needToHide || immediately) {
                hideBannerView(bottomFrameLayout, immediately);
            }
        } else {
            // No panel exists yet: only the flag is set, and Unity receives the "will hide"
            // message instead of the hidden message that hideBannerView sends.
            if (layoutType == Banner_Layout_Bottom) {
                isHideBottomBanner = true;
                if (polyProxyCallback != null) {
                    polyProxyCallback.invokeUnitySendMessage(Function_Banner_BOTTOMVIEW__WILL_HIDE, "BottomBanner will be invisible", "");
                }
            } else if (layoutType == Banner_Layout_Top) {
                isHideTopBanner = true;
                if (polyProxyCallback != null) {
                    polyProxyCallback.invokeUnitySendMessage(Function_Banner_TOPVIEW_WILL_HIDE, "TopBanner will be invisible", "");
                }
            }
        }
    }

    /**
     * 移除 Banner
     */
    protected void removeBanner(final String cpPlaceId) {
        if (null == mWrappers) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(Function_Banner_DidRemove, UNITY_Banner_REMOVE_FAIL_LOG + cpPlaceId, cpPlaceId);
            }
            return;
        }

        // The removal runs on the main thread via BaseHelper; the entry leaves the map before
        // destroy, so later events for this id fail existWrapperByPlaceid.
        BaseHelper.runOnMainThread(new RunWrapper("removeBanner") {
            @Override
            public void run() {
                showLog();
                UpInnerBannerWrapper bannerWrapper = null;
                final boolean needRemoveBanner = mWrappers.containsKey(cpPlaceId);
                if (needRemoveBanner) {
                    bannerWrapper = mWrappers.remove(cpPlaceId);
                    MsPolyProxy.unityLogi("banner ====>", "did removeBanner :" + (bannerWrapper != null));
                }
                if (null != bannerWrapper) {
                    // After destroy the panel matching the wrapper's type is emptied and detached
                    // from the window, and its hidden flag is set; Unity gets
                    // Function_Banner_DidRemove on success and on failure, told apart by the log
                    // prefix.
                    bannerWrapper.destroy();
                    if (bannerWrapper.type == Banner_Layout_Top) {
                        isHideTopBanner = true;
                        removeAdViewFrom(topFrameLayout);
                    } else if (bannerWrapper.type == Banner_Layout_Bottom) {
                        isHideBottomBanner = true;
                        removeAdViewFrom(bottomFrameLayout);
                    }

                    if (polyProxyCallback != null) {
                        polyProxyCallback.invokeUnitySendMessage(Function_Banner_DidRemove, UNITY_Banner_REMOVE_SUCCESS_LOG + cpPlaceId, cpPlaceId);
                    }
                    if (DebugReport.isEnableDebugReport()) {
                        AdEventHelper.logPluginBannerRemoved(cpPlaceId, null, "removeBanner() success");
                    }
                } else {
                    // 销毁失败的处理逻辑.
                    if (polyProxyCallback != null) {
                        polyProxyCallback.invokeUnitySendMessage(Function_Banner_DidRemove, UNITY_Banner_REMOVE_FAIL_LOG + cpPlaceId, cpPlaceId);
                    }
                    if (DebugReport.isEnableDebugReport()) {
                        AdEventHelper.logPluginBannerRemoved(cpPlaceId, null, "removeBanner() fail, bannerWrapper is null.");
                    }
                }
            }
        });

    }

    /**
     * 销毁 frameLayout view
     */
    private void removeAdViewFrom(final ViewGroup groupView) {
        if (null == groupView || null == mGameActivity || null == mGameActivity.get()) {
            return;
        }
        final Activity gameActivity = mGameActivity.get();
        if (null == gameActivity) {
            return;
        }

        // On the UI thread: children removed, background cleared on API 16 and above, window
        // removed, then the matching field nulled so createFrameView builds a new panel; if
        // removeView throws, the field keeps the detached panel.
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MsPolyProxy.unityLogi("banner ====>", "removeAdViewFrom getChildCount:" + groupView.getChildCount());
                    groupView.clearAnimation();
                    if (android.os.Build.VERSION.SDK_INT > 15) {
                        groupView.setBackground(null);
                    }
                    groupView.removeAllViews();
                    groupView.requestLayout();
                    WindowManager windowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(groupView);
                    //只有置为 null 下次才会重新创建.
                    if (groupView == bottomFrameLayout) {
                        bottomFrameLayout = null;
                    } else if (groupView == topFrameLayout) {
                        topFrameLayout = null;
                    }
                    MsPolyProxy.unityLogi("banner ====>", "removeAdViewFrom did setVisibility(GONE) ");

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏某个 view, 这里不进行destroy 移除.
     *
     * @param view      target view
     * @param immediate boolean
     */
    private void hideBannerView(final ViewGroup view, final boolean immediate) {
        if (null == mGameActivity || null == mGameActivity.get()) {
            return;
        }

        // 隐藏不移除, 标记 hiden 并重新加载
        Object tagId = view.getTag();
        // The wrapper serving this panel's tag is marked hidden and reloaded; a later display from
        // that reload meets the hidden flag in onBannerDisplayed and is not added.
        if (tagId instanceof String) {
            String cpId = (String) tagId;
            UpInnerBannerWrapper bannerWrapper = mWrappers.get(cpId);
            if (null != bannerWrapper) {
                bannerWrapper.setHiden(true);
                bannerWrapper.reloead();
            }
        }

        final Activity gameActivity = mGameActivity.get();
        if (view != null && gameActivity != null) {
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs when the panel is VISIBLE or the hide is forced: the first child goes
                    // GONE at once and the panel itself 50 ms later through a main-thread
                    // runnable.
                    final boolean needHideView = view.getVisibility() == View.VISIBLE;
                    if (needHideView || immediate) {
                        view.clearAnimation();
                        if (view.getChildCount() > 0) {
                            View childView = view.getChildAt(0);
                            if (childView.getVisibility() == View.VISIBLE) {
                                childView.clearAnimation();
                                childView.setVisibility(View.GONE);
                            }
                        }
                        view.requestLayout();
                        BaseHelper.runOnMainThread(new RunWrapper("hideBannerView") {
                            @Override
                            public void run() {
                                showLog();
                                view.setVisibility(View.GONE);
                            }
                        }, 50L);
                        MsPolyProxy.unityLogi("banner ====>", "hideBannerView() did set view GONE, force: " + immediate);
                        // 隐藏成功callback
                        if (polyProxyCallback != null) {
                            // The hidden message is sent immediately, before the delayed GONE, and
                            // is chosen by identity with topFrameLayout; any other panel reports
                            // as bottom.
                            if (view == topFrameLayout) {
                                polyProxyCallback.invokeUnitySendMessage(Function_Banner_TOPVIEW_HIDDEN, UNITY_Banner_TOPSHOW_LOG, "");
                            } else {
                                polyProxyCallback.invokeUnitySendMessage(Function_Banner_BOTTOMVIEW_HIDDEN, UNITY_Banner_BOTTOMSHOW_LOG, "");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示 Banner 的 view 操作
     * showBannerView
     *
     * @param view target view
     */
    private void showBannerView(final ViewGroup view) {
        if (null == mGameActivity || null == mGameActivity.get()) {
            return;
        }
        // Clears the hidden mark on the wrapper that the panel's tag points to.
        Object tagId = view.getTag();
        if (tagId instanceof String) {
            String cpId = (String) tagId;
            UpInnerBannerWrapper bannerWrapper = mWrappers.get(cpId);
            if (null != bannerWrapper) {
                bannerWrapper.setHiden(false);
            }
        }
        final Activity gameActivity = mGameActivity.get();
        if (view != null && mGameActivity != null) {
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only an INVISIBLE or GONE panel is changed: the panel and its first child
                    // become VISIBLE, undoing hideBannerView, which hides that child too.
                    if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
                        view.setVisibility(View.VISIBLE);
                        if (view.getChildCount() > 0) {
                            View childAt = view.getChildAt(0);
                            childAt.setVisibility(View.VISIBLE);
                        }
                        MsPolyProxy.unityLogi( "banner ====>","showBannerView is call invisible:" + view.getVisibility());
                    }
                }
            });
        }
    }

    /**
     * 添加到某个 view 下面
     *
     * @param groupView {@link FrameLayout}
     * @param adView    {@link View}
     * @param type      {@link int}
     * @param cpId      {@link String  cpPlaceId广告位ID}
     */
    private void addAdView(final ViewGroup groupView, final View adView, final int type, final String cpId) {
        if (null == mGameActivity || null == mGameActivity.get()) {
            return;
        }
        // 同一个广告位且 view 已添加则不再处理
        if (null != adView && null != groupView && groupView.getTag() instanceof String) {
            String topCpId = (String) groupView.getTag();
            if (null == cpId || topCpId.equals(cpId)) {
                int count = groupView.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (groupView.getChildAt(i) == adView)
                        return;
                }
            }
        }
        final Activity gameActivity = mGameActivity.get();
        if (null == groupView || null == adView || null == mGameActivity) {
            return;
        }
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On the UI thread the panel is retagged, emptied so it holds one ad view at
                    // most, made visible, and given the view centred at wrap-content size; addView
                    // throws if the view still has another parent, and that is caught and printed.
                    groupView.setTag(cpId);
                    groupView.removeAllViews();
                    if (groupView.getVisibility() == View.INVISIBLE || groupView.getVisibility() == View.GONE) {
                        groupView.setVisibility(View.VISIBLE);
                    }
                    groupView.addView(adView, lp);
                    groupView.requestLayout();
                    groupView.postInvalidate();
                    MsPolyProxy.unityLogi("banner ====>", "addAdView into groupView type:" + type);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 创建相应 view 对象
     *
     * @param type 创建顶部或者底部 view
     */
    private void createFrameView(final int type, final String cpId) {
        if (null == mGameActivity || null == mGameActivity.get()) {
            return;
        }
        final Activity gameActivity = mGameActivity.get();
        if (type == Banner_Layout_Top) {
            // An existing panel is reused as is, so its tag is not updated here.
            if (topFrameLayout != null) {
                return;
            }
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is assigned before addToWindow; a failed attach nulls it, and the
                    // return inside finally then skips the rest.
                    topFrameLayout = new FrameLayout(gameActivity);
                    try {
                        addToWindow(topFrameLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        topFrameLayout.setTag(cpId);
                    } catch (Throwable e) {
                        topFrameLayout = null;
                        e.printStackTrace();
                    } finally {
                        if (topFrameLayout == null) {
                            return;
                        }
                        // A new panel starts GONE; addAdView or showBannerView makes it VISIBLE
                        // later.
                        topFrameLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else if (type == Banner_Layout_Bottom) {
            if (bottomFrameLayout != null) {
                return;
            }
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomFrameLayout = new FrameLayout(gameActivity);
                    try {
                        addToWindow(bottomFrameLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        bottomFrameLayout.setTag(cpId);
                    } catch (Throwable e) {
                        MsPolyProxy.unityLogi("banner ====>", "addAdView bottomview Throwable ："+e);
                        bottomFrameLayout = null;
                        e.printStackTrace();
                    } finally {
                        if (bottomFrameLayout == null) {
                            return;
                        }
                        bottomFrameLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * addToWindow just only call in main thread.
     *
     * @param view top or bottom
     */
    private void addToWindow(View view, int gravity) {
        if (null == mGameActivity || null == mGameActivity.get()) {
            return;
        }
        final Activity gameActivity = mGameActivity.get();
        if (null == gameActivity) {
            return;
        }
        WindowManager windowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
        // WindowManager.addView runs on the calling thread, so callers must already be on the main
        // thread, as createFrameView's runnable is.
        windowManager.addView(view, createWindowParams(gravity));
    }

    private WindowManager.LayoutParams createWindowParams(int gravity) {
        // Wrap-content translucent panel attached above the activity's window; NOT_FOCUSABLE keeps
        // key input with the game, NOT_TOUCH_MODAL sends touches outside the panel to windows
        // behind it, LAYOUT_IN_SCREEN positions it against the whole screen. x and y stay 0, so
        // only the gravity places it until updateViewLayout changes them.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = gravity;
        return windowParams;
    }

    /**
     * 检测是否是全屏
     *
     * @return boolean
     */
    private boolean isFullScreen(Activity activity) {
        int WDFLAG = activity.getWindow().getAttributes().flags;
        int FULLSCREEN_FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        return ((WDFLAG & FULLSCREEN_FLAG) == FULLSCREEN_FLAG);
    }

    /**
     * 当前屏幕的物理分辨率
     *
     * @return Point
     */
    private Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        // API 17 and above read the full display size including system bars; API 14 to 16 call the
        // raw size getters by reflection; on failure or older releases the point stays (0, 0).
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealSize(point);
        } else if (android.os.Build.VERSION.SDK_INT >= 14) {
            try {
                point.x = (Integer) Display.class.getMethod("getRawWidth").invoke(defaultDisplay);
                point.y = (Integer) Display.class.getMethod("getRawHeight").invoke(defaultDisplay);
            } catch (Throwable ignored) {
            }
        }
        return point;
    }

    /**
     * 获取底部虚拟导航栏的高度
     *
     * @param context {@link Context}
     * @return navBarHeight 虚拟导航栏的高度
     */
    private int getNavBarHeight(Context context) {
        int keyId = 0;
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        //是否存在 menu
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        //是否存在 back
        if (!hasMenuKey && !hasBackKey) {//不存在
            Resources resources = context.getResources();
            int orientation = resources.getConfiguration().orientation;
            boolean okTablet = isTablet(context);
            if (okTablet) {
                // Tablets use the landscape height resource in landscape, while phones read the
                // navigation bar width resource in landscape.
                keyId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                //获取高度
                keyId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }
            if (keyId > 0) {
                return resources.getDimensionPixelSize(keyId);
            }
        }
        return 0;

    }

    private boolean isTablet(Context context) {
        // True for LARGE and XLARGE screen size classes, which compare above the smaller size
        // values.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * updateWindowViewToTop
     *
     * @param view    {@link View} 更新处理的目标view
     * @param gravity {@link int} window gravity
     */
    private void updateWindowViewToTop(final View view, final int gravity) {
        // The flag is set before scheduling so that a run skipped while unfocused leaves it for
        // onApplicationFocus; exceptions in the delayed run are swallowed.
        isUpdatingTopBannerLayout = true;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAppFocus) {
                        isUpdatingTopBannerLayout = false;
                        updateTopViewLayout(view);
                    }
                } catch (Throwable throwable) {
                }
            }
        }, 200L);
    }

    /**
     * updateWindowViewToBottom
     *
     * @param view    {@link View} 更新处理的目标view
     * @param gravity {@link int} window gravity
     */
    private void updateWindowViewToBottom(final View view, final int gravity) {
        // Same scheme as the top variant with a 300 ms delay on the main thread via BaseHelper;
        // exceptions thrown by the relayout are swallowed.
        isUpdatingBottomBannerLayout = true;
        BaseHelper.runOnMainThread(new RunWrapper("updateWindowViewToBottom") {
            @Override
            public void run() {
                showLog();
                try {
                    if (isAppFocus) {
                        isUpdatingBottomBannerLayout = false;
                        updateBottomViewLayout(view);
                    }
                } catch (Throwable throwable) {
                }
            }
        }, 300L);
    }

    /**
     * 更新 top 位置横幅的宽度和顶部偏移
     *
     * @param view 广告位view
     */
    private void updateTopViewLayout(final View view) {
        if (null == mGameActivity || null == mGameActivity.get()) {
            return;
        }
        final Activity activity = mGameActivity.get();
        if (null == activity) {
            return;
        }
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = getRealScreenSize(activity);
        final int orientation = activity.getResources().getConfiguration().orientation;
        final boolean isPortraitMode = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait uses the notch height from MsBangsHelper, computing it only once; landscape
        // resets the padding to 0.
        if (isPortraitMode) {
            if (!MsBangsHelper.isCheckedBangs()) {
                final boolean hasBangs = MsBangsHelper.hasBangsInStatusBar(activity);
                MsPolyProxy.unityLogi("banner ====>", "updateTopViewLayout hasBangsInStatusBar: " + hasBangs + ", height: " + MsBangsHelper.getBangsHeight());
            }
            mTopPadding = MsBangsHelper.getBangsHeight();
        } else if (mTopPadding != 0) {
            mTopPadding = 0;
        }
        final boolean hasTopPadding = mTopPadding != 0;
        MsPolyProxy.unityLogi("banner ====>", "updateTopViewLayout mTopPadding: " + mTopPadding + ", y: " + screenSize.y);
        //当前容器比屏幕还宽, 或者需要顶部偏移时手动更新
        if (view.getWidth() > screenSize.x || hasTopPadding) {
            WindowManager.LayoutParams windowParams = createWindowParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            windowParams.width = screenSize.x;
            if (hasTopPadding) {
                windowParams.y = mTopPadding;
            }

            try {
                windowManager.updateViewLayout(view, windowParams);
                MsPolyProxy.unityLogi("banner ====>", "updateTopViewLayout ok, topPaddingChanged: " + hasTopPadding);

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // The debug report uses the panel tag as the placement id and records the panel's
        // on-screen position.
        if (DebugReport.isEnableDebugReport()) {
            String errorMessage;
            Object tagId = view.getTag();
            if (tagId instanceof String) {
                errorMessage = (String) tagId;
            } else {
                errorMessage = null;
            }
            int[] spositation = new int[2];
            view.getLocationOnScreen(spositation);
            AdEventHelper.logPluginBannerShow(errorMessage, null, "updateTopViewLayout(),left: " + spositation[0] + ", top: " + spositation[1]);
        }

        MsPolyProxy.unityLogi("banner ====>", "updateTopViewLayout, screen:" + screenSize.x + ", view wd: " + view.getWidth());
    }


    /**
     * 尝试延迟 bottom 广告位的适配.
     * 当次的updateBottomViewLayout 因屏幕方向不一致失败时, 会进入该方法重复尝试, 最多 mDelayRunnerCount 超过 30 次后放弃
     *
     * @param view 广告view
     */
    private void tryToDelayUpdateBottomViewLayout(final View view) {
        // Unfocused: the relayout is left for onApplicationFocus and the retry counter resets to
        // 0.
        if (!isAppFocus) {
            // 后台, 等回到前台后再更新.
            isUpdatingBottomBannerLayout = true;
            mDelayRunnerCount = 0;
            return;
        }
        // Counting from 0, this allows 31 retries at 600 ms intervals before giving up.
        if (mDelayRunnerCount > 30) {
            // 超过重试次数, 不再尝试.
            return;
        }
        mDelayRunnerCount++;
        // Any queued retry is cancelled first, so only the newest one runs.
        if (mDelayRunner != null) {
            BaseHelper.removeOnMainThread(mDelayRunner);
            mDelayRunner = null;
        }
        mDelayRunner = new RunWrapper("mDelayRunner") {
            @Override
            public void run() {
                showLog();
                try {
                    mDelayRunner = null;
                    updateBottomViewLayout(view);
                } catch (Throwable throwable) {
                }
            }
        };
        BaseHelper.runOnMainThread(mDelayRunner, 600L);
    }

    private void updateBottomViewLayout(final View view) {
        if (null == mGameActivity || null == mGameActivity.get()) {
            return;
        }
        final Activity activity = mGameActivity.get();
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = getRealScreenSize(activity);
        // 屏幕宽高与 Activity 方向不一致时, 延迟重试
        if (MsBaseProxy.sActivityOrentation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize.x > screenSize.y) {
                tryToDelayUpdateBottomViewLayout(view);
                MsPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, Screen is not portrait.");
                return;
            }
        } else if (MsBaseProxy.sActivityOrentation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenSize.x < screenSize.y) {
                tryToDelayUpdateBottomViewLayout(view);
                MsPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, Screen is not landscape.");
                return;
            }
        }

        // 虚拟导航栏高度
        int navHt = getNavBarHeight(activity);
        if (navHt >= 0) {
            // The params use TOP gravity, so y is measured from the top edge, and screen height
            // minus view height puts the panel flush with the bottom.
            WindowManager.LayoutParams windowParams = createWindowParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            int viewHt = view.getHeight();
            // Falls back to the measured height; if that is still 0 the view has not been laid
            // out, so the method returns without scheduling a retry.
            if (viewHt == 0) {
                viewHt = view.getMeasuredHeight();
            }

            if (viewHt == 0) {
                MsPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, params.y:" + windowParams.y + ", view ht is 0");
                MsPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, wd:" + screenSize.x + ",view wd: " + view.getWidth());
                return;
            }

            // Example: a 2340 px tall screen and a 150 px view give y = 2190.
            int windowY = screenSize.y - viewHt;
            windowParams.y = windowY;
            if (view.getWidth() > screenSize.x) {
                //当前容器大小比屏幕还大
                windowParams.width = screenSize.x;
            }
            //获取view在屏幕中的坐标
            int[] spositation = new int[2];
            view.getLocationOnScreen(spositation);
            boolean needUpdateView = false;
            try {
                MsPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, spositation[0]:" + spositation[0] + ", spositation[1]: " + spositation[1]);

                int px = 0;
                // The expected left edge of a centred panel; subtraction binds before the shift,
                // so it equals (screen width - view width) / 2. Example: 1080 and 720 give 180; if
                // the view's actual left differs, x is set to 0, which centres the panel under
                // CENTER_HORIZONTAL.
                if (view.getWidth() > 0 && screenSize.x > view.getWidth()) {
                    px = screenSize.x - view.getWidth() >> 1;
                    if (px != spositation[0]) {
                        // 修正显示位置的偏移量, 根据宽度
                        needUpdateView = true;
                        spositation[0] = px;
                        // CENTER_HORIZONTAL 下 x 是相对中心的偏移, 0 即居中
                        windowParams.x = 0;
                    }
                }
                // With the horizontal position correct, the window is updated only when its top
                // differs from the target y, so a panel already in place is left alone.
                if (needUpdateView) {
                    windowManager.updateViewLayout(view, windowParams);
                } else {
                    if (windowParams.y != spositation[1]) {
                        windowManager.updateViewLayout(view, windowParams);
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        MsPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, screenHt:" + screenSize.y + ", navht: " + navHt);
        // The debug report records the screen height and the panel's actual top after the update.
        if (DebugReport.isEnableDebugReport()) {
            String errorMessage;
            Object tagId = view.getTag();
            if (tagId instanceof String) {
                errorMessage = (String) tagId;
            } else {
                errorMessage = null;
            }
            int[] spositation = new int[2];
            view.getLocationOnScreen(spositation);

            AdEventHelper.logPluginBannerShow(errorMessage, null, "updateBottomViewLayout(),screenHeight: " + screenSize.y + ", top: " + spositation[1]);

        }
    }

    /**
     * 内部状态维护的展现回调逻辑
     */
    private UpInnerBannerWrapper.InnerCallback innerCallback = new UpInnerBannerWrapper.InnerCallback() {
        // Bridges wrapper events to panel state: clicks are forwarded to Unity, and displays are
        // added to a panel only when its hidden flag and tag allow it.
        @Override
        public void onBannerClick(UpInnerBannerWrapper wrapper) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(Function_Banner_DidClick, UNITY_Banner_CLICK_LOG + wrapper.cpPlaceId, wrapper.cpPlaceId);
            }
        }

        @Override
        public boolean existWrapperByPlaceid(String cpPlaceId) {
            // 广告位 ID 不存在, 或者被删除了. 回调 show 就是不对的
            boolean exist = mWrappers != null && cpPlaceId != null && mWrappers.get(cpPlaceId) != null;
            MsPolyProxy.unityLogi( "banner ====>","exist cpPlaceId:" + cpPlaceId + ",exist: " + exist);
            return exist;
        }

        @Override
        public void onBannerDisplayed(final UpInnerBannerWrapper wrapper) {
            // Acts only on a pending view; every early return below leaves loadedView true, so a
            // later showBanner for this id can add the view at once.
            if (wrapper.loadedView) {
                if (wrapper.type == Banner_Layout_Top && topFrameLayout != null) {
                    // While hidden, the view is not added, and anything the panel shows is hidden
                    // again so a reload cannot make it reappear.
                    if (isHideTopBanner) {
                        // 检测 topFrameLayout 上的可见性
                        if (isVisibleOf(topFrameLayout)) {
                            hideBanner(Banner_Layout_Top, true);
                        }
                        MsPolyProxy.unityLogi("banner ====>", "top banner is hidden, don't to show it, cpid:" + wrapper.cpPlaceId);
                        return;
                    }
                    Object tagObject = topFrameLayout.getTag();
                    if (tagObject == null || !(tagObject instanceof String)) {
                        MsPolyProxy.unityLogi("banner ====>", "onBannerDisplayed not exist tag value at cpid:" + wrapper.cpPlaceId);
                        return;
                    }
                    // The panel currently serves another placement, so this view waits until
                    // showBanner retags the panel to this id.
                    if (!tagObject.equals(wrapper.cpPlaceId)) {
                        MsPolyProxy.unityLogi("banner ====>", "onBannerDisplayed don't addAdView tagid" + tagObject + " unequals  cpid:" + wrapper.cpPlaceId);
                        return;
                    }
                    wrapper.loadedView = false;
                    addAdView(topFrameLayout, wrapper.getBannerView(), Banner_Layout_Top, wrapper.cpPlaceId);
                    updateWindowViewToTop(topFrameLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                } else if (wrapper.type == Banner_Layout_Bottom && bottomFrameLayout != null) {
                    if (isHideBottomBanner) {
                        // 检测 bottomFrameLayout 上的可见性
                        boolean needHideBanner = isVisibleOf(bottomFrameLayout);
                        if (needHideBanner) {
                            hideBanner(Banner_Layout_Bottom, true);
                        }
                        MsPolyProxy.unityLogi("banner ====>", "bottom banner is hidden, don't to show it, cpid:" + wrapper.cpPlaceId);
                        return;
                    }
                    Object tagObject = bottomFrameLayout.getTag();
                    if (tagObject == null || !(tagObject instanceof String)) {
                        MsPolyProxy.unityLogi("banner ====>", "onBannerDisplayed not exist tag value at cpid:" + wrapper.cpPlaceId);
                        return;
                    }
                    if (!tagObject.equals(wrapper.cpPlaceId)) {
                        MsPolyProxy.unityLogi("banner ====>", "onBannerDisplayed don't addAdView tagid" + tagObject + " unequals  cpid:" + wrapper.cpPlaceId);
                        return;
                    }
                    wrapper.loadedView = false;
                    addAdView(bottomFrameLayout, wrapper.getBannerView(), Banner_Layout_Bottom, wrapper.cpPlaceId);
                    updateWindowViewToBottom(bottomFrameLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                // Function_Banner_DidShow is sent only when the view was consumed above; if the
                // panel of this type does not exist, loadedView stays true and no message goes
                // out.
                if (polyProxyCallback != null && !wrapper.loadedView) {
                    // 仅当消费一次后回调
                    polyProxyCallback.invokeUnitySendMessage(Function_Banner_DidShow, UNITY_Banner_SHOW_LOG + wrapper.cpPlaceId, wrapper.cpPlaceId);
                }
            }
        }
    };

    /**
     * MsBannerWrapper
     */
    private static class UpInnerBannerWrapper extends MsBannerWrapper implements MsBannerAdListener {
        /**
         * cpPlaceId and type are assigned by showBanner after construction, and type never changes
         * afterwards.
         */
        String cpPlaceId;
        int type;
        /**
         * True from onDisplayed until showBanner or onBannerDisplayed consumes the view.
         */
        boolean loadedView;
        InnerCallback callback;

        /**
         * @param mGameActivity Context
         * @param placementId   String
         */
        public UpInnerBannerWrapper(Activity mGameActivity, String placementId) {
            super(mGameActivity, placementId);
            // The wrapper listens to its own ad events; callback is still null at this point until
            // showBanner assigns it.
            setBannerAdListener(this);
        }


        @Override
        public void onDisplayed() {
            // Set before the callback check, so a display arriving before the callback is
            // attached, or for a removed id, still leaves the view pending.
            loadedView = true;
            if (callback != null && callback.existWrapperByPlaceid(cpPlaceId)) {
                callback.onBannerDisplayed(this);
            }
        }

        @Override
        public void onClicked() {
            if (callback != null) {
                callback.onBannerClick(this);
            }
        }

        /**
         * Implemented only by innerCallback; existWrapperByPlaceid gates onBannerDisplayed, while
         * onBannerClick is forwarded without that check.
         */
        protected interface InnerCallback {
            void onBannerClick(UpInnerBannerWrapper wrapper);

            void onBannerDisplayed(UpInnerBannerWrapper wrapper);

            boolean existWrapperByPlaceid(String cpPlaceId);
        }
    }


}
