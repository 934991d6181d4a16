/*
 * Builds and drives the pull-to-refresh header for RefreshLayout. The constructor registers this
 * object as the layout's height and tip listener, and getHeadView inflates the header fully
 * collapsed. After that, the layout calls changeHeadViewHeight on every drag step and
 * changeHeadTips on every state change. The outer header view follows the drag distance, while its
 * single inner child is either zero or the fixed refresh height. Tip values are string resource
 * ids that serve both as the text shown and as the state key, and the last refresh time is read
 * and saved through Swipe.
 */
package com.zaldavan.sdk.cservice.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.sdk.R;

/**
 * The head manager
 */
class HeadManager implements Swipe.OnChangeViewHeight, Swipe.OnChangeViewTip {
    private int currentHeadTips = 0;
    private Context mContext;
    private ViewGroup headView;// head view
    private ViewGroup.LayoutParams headViewLayoutParams;//head layout params
    private View headChildView;// head child view
    private ViewGroup.LayoutParams headChildViewLayoutParams;//head child view layout params
    private int refreshViewHeight;//head refresh view height
    private TextView tvHeadTip;//head tip text view
    private ImageView ivHeadArrow;//pullDown up arrows or pullDown down arrows icon
    private ImageView ivHeadRefresh;//refresh icon
    private TextView tvRefreshTime;//refresh time
    private int tempHeight;//temp head child view height

    HeadManager(Context context, RefreshLayout refreshLayout) {
        mContext = context;
        if (refreshLayout != null) {
            // RefreshLayout's two-argument constructor converts REFRESH_VIEW_HEIGHT_DP to pixels
            // before it creates this object, so this value is already in pixels.
            this.refreshViewHeight = refreshLayout.REFRESH_VIEW_HEIGHT_DP;
            refreshLayout.setOnChangeViewTip(this);
            refreshLayout.setOnChangeViewHeight(this);
        }
    }

    /**
     * get head view
     */
    public View getHeadView() {
        headView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.css_refresh_head, null, false);
        headChildView = headView.getChildAt(0);
        headChildViewLayoutParams = headChildView.getLayoutParams();
        // Both the child and the outer view start at height 0, so nothing shows until the first
        // drag.
        headChildViewLayoutParams.height = 0;
        headChildView.setLayoutParams(headChildViewLayoutParams);

        headViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
        headView.setLayoutParams(headViewLayoutParams);

        tvHeadTip = (TextView) headView.findViewById(R.id.css_tv_head_tip);
        ivHeadArrow = (ImageView) headView.findViewById(R.id.css_iv_head_arrow);
        // A linear interpolator keeps the arrow and spinner turning at a constant speed.
        ivHeadArrow.animate().setInterpolator(new LinearInterpolator());

        ivHeadRefresh = (ImageView) headView.findViewById(R.id.css_iv_head_refresh);
        ivHeadRefresh.animate().setInterpolator(new LinearInterpolator());
        tvRefreshTime = (TextView) headView.findViewById(R.id.css_tv_refresh_time);
        // The time label is shown only when Swipe has a stored time; otherwise it stays hidden
        // until the first REFRESH_FINISH makes it visible.
        if (!TextUtils.isEmpty(Swipe.getLastRefreshTime(mContext))) {
            String lastUpdateTimeLabel = mContext.getString(R.string.css_string_last_update_time);
            String lastRefreshTime=Swipe.getLastRefreshTime(mContext);
            tvRefreshTime.setText(lastUpdateTimeLabel + lastRefreshTime);
        } else {
            tvRefreshTime.setVisibility(View.GONE);
        }
        return headView;
    }

    /**
     * set head view
     */
    public void setHeadView(ViewGroup headView) {
        this.headView = headView;
        // A custom header with exactly one child is handled like the default one, with the child
        // collapsed and the outer height 0; any other header keeps an outer height of 1 px.
        if (headView.getChildCount() == 1) {
            headChildView = headView.getChildAt(0);
            headChildViewLayoutParams = headChildView.getLayoutParams();
            headChildViewLayoutParams.height = 0;
            headChildView.setLayoutParams(headChildViewLayoutParams);
            headViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
        } else {
            headViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        }
        headView.setLayoutParams(headViewLayoutParams);
    }

    /**
     * update head view height
     */
    @Override
    public void changeHeadViewHeight(int headViewHeight) {
        if (headView != null) {
            // Negative distances, which happen when the user pushes back past zero, are ignored,
            // so the previous height stays.
            if (headViewHeight >= 0) {
                // A header without a tracked child never drops below 1 px, which matches the 1 px
                // that setHeadView gives such headers.
                if (headChildView == null && headViewHeight == 0) {
                    headViewHeight = 1;
                }
                headViewLayoutParams.height = headViewHeight;
                headView.setLayoutParams(headViewLayoutParams);
            }
        }
        if (headChildView != null) {
            if (headViewHeight >= 0) {
                // The child height has only two values: 0 when the distance is 0, and the full
                // refreshViewHeight otherwise. For example, a distance of 30 px gives the child
                // the whole refresh height.
                headChildViewLayoutParams.height = headViewHeight == 0 ? 0 : refreshViewHeight;
                // tempHeight remembers the last height applied, so setLayoutParams and the
                // relayout it triggers run only when the child height actually changes.
                if (tempHeight != headChildViewLayoutParams.height) {
                    headChildView.setLayoutParams(headChildViewLayoutParams);
                    tempHeight = headChildViewLayoutParams.height;
                }
            }
        }
    }

    /**
     * update head tip
     */
    @Override
    public void changeHeadTips(int tips) {
        // A repeated tip is ignored, so each move event does not restart the arrow or spinner
        // animations.
        if (currentHeadTips != tips) {
            currentHeadTips = tips;
            if (tvHeadTip != null) {
                // setText(int) resolves tips as a string resource id.
                tvHeadTip.setText(tips);
            }
            if (ivHeadArrow != null && ivHeadRefresh != null) {
                if (tips == RefreshLayout.PULL_DOWN) {//pullDown
                    ivHeadArrow.setVisibility(View.VISIBLE);
                    ivHeadRefresh.setVisibility(View.GONE);
                    // The arrow rests at 0 degrees while pulling and flips to 180 once the pull
                    // passes the release threshold.
                    ivHeadArrow.animate().rotation(0);
                } else if (tips == RefreshLayout.RELEASE_REFRESH) {//release_refresh
                    ivHeadArrow.setVisibility(View.VISIBLE);
                    ivHeadRefresh.setVisibility(View.GONE);
                    ivHeadArrow.animate().rotation(180);
                } else if (tips == RefreshLayout.REFRESHING) {//refreshing
                    ivHeadArrow.setVisibility(View.GONE);
                    ivHeadRefresh.setVisibility(View.VISIBLE);
                    ivHeadArrow.animate().rotation(0);
                    // The spinner is set to 600 full turns, and its duration of rotation * 1000 /
                    // 360 = 600000 ms gives one turn per second.
                    int rotation = 600 * 360;
                    ivHeadRefresh.animate().rotation(rotation).setDuration(rotation * 1000 / 360);
                } else if (tips == RefreshLayout.REFRESH_FINISH) {//refresh_finish
                    // saveLastRefreshTime returns the time string, which is shown right away under
                    // the last-update label.
                    String lastRefreshTime= Swipe.saveLastRefreshTime(mContext);
                    if (tvRefreshTime.getVisibility() != View.VISIBLE) {
                        tvRefreshTime.setVisibility(View.VISIBLE);
                    }
                    String lastUpdateTimeLabel = mContext.getString(R.string.css_string_last_update_time);
                    tvRefreshTime.setText(lastUpdateTimeLabel + lastRefreshTime);
                    // Cancelling leaves the spinner at whatever angle it had reached.
                    ivHeadRefresh.animate().cancel();
                } else {
                    // Any other tip value stops the arrow animation and hides the spinner.
                    ivHeadArrow.animate().cancel();
                    ivHeadRefresh.setVisibility(View.GONE);
                }
            }
        }
    }
}
