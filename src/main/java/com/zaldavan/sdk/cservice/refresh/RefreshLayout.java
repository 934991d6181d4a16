/*
 * Stacks a header above a ListView and turns a downward drag at the top of the list into a
 * refresh. onInterceptTouchEvent takes the gesture when the list cannot scroll further up.
 * onTouchEvent then scrolls the layout by half of each finger step and adds the same amount to
 * pullDownDistance, which goes to the header listener for its height and tip. On release, a
 * distance at or past the threshold starts a refresh and animates the header to its refreshing
 * height; a shorter distance sends the scroll and header back to zero. The owner calls
 * finishRefresh when the work is done, which shows the finished tip and collapses everything 500
 * ms later.
 */
package com.zaldavan.sdk.cservice.refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.core.widget.ListViewCompat;

import com.zaldavan.sdk.R;

/**
 * pulldown refresh layout
 */
public class RefreshLayout extends ViewGroup{
    /**
     * The two-argument constructor converts this value to pixels in place, and HeadManager reads
     * the pixel value.
     */
    public int REFRESH_VIEW_HEIGHT_DP = 50;//dp units
    private final int DRAG_ACTION_NULL = 0;
    private final int DRAG_ACTION_PULL_DOWN = 1;
    private final int DRAG_ACTION_PULL_DOWN_BACK = 2;
    private int dragAction =0;
    private Context mContext;
    private int mTouchSlop;
    private float initialDownY;
    private float initialDownX;
    private ListView listview;
    private int headViewRefreshingHeight;
    /**
     * The release threshold is the refreshing height plus the offset; at density 2 that is 100 +
     * 20 = 120 px.
     */
    private int headViewAccessRefreshDistance;
    /**
     * While this flag is set, move events no longer scroll the layout or change the distance.
     */
    boolean isRefreshing = false;
    private int refreshHeightOffset = 10;//dp units
    private int pullDownDistance;//head visible distance
    private Swipe.OnChangeViewHeight onChangeViewHeight;
    private Swipe.OnChangeViewTip onChangeViewTip;
    private Swipe.OnRefreshListener onRefreshListener;
    private final int ANIMATOR_TIME = 300;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    private DecelerateInterpolator mDecelerateInterpolator;
    private View headView;
    /**
     * The tip constants are string resource ids, which the header passes straight to setText.
     */
    static final int REFRESHING=R.string.css_string_refreshing;
    static final int RELEASE_REFRESH=R.string.css_string_release_to_refresh;
    static final int PULL_DOWN=R.string.css_string_pull_to_refresh;
    static final int REFRESH_FINISH=R.string.css_string_load_completed;

    public RefreshLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The conversion has to happen before addHead, because HeadManager copies this value in
        // its constructor.
        REFRESH_VIEW_HEIGHT_DP = dp2px(mContext, REFRESH_VIEW_HEIGHT_DP);//dp change to px
        refreshHeightOffset=dp2px(mContext,refreshHeightOffset);
        headViewRefreshingHeight = REFRESH_VIEW_HEIGHT_DP;
        headViewAccessRefreshDistance = headViewRefreshingHeight + refreshHeightOffset;
        mDecelerateInterpolator=new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        scroller = new Scroller(context,mDecelerateInterpolator);
        // The header is added during construction, before any children from XML inflation, so it
        // becomes child 0 and the ListView is child 1.
        addHead();
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * add head view
     */
    private void addHead() {
        HeadManager headManager = new HeadManager(mContext, this);
        addView(headManager.getHeadView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measure the head view and the ListView
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout needs both the header and the list; with fewer children nothing is placed.
        if (getChildCount() < 2) {
            return;
        }
        headView = getChildAt(0);
        // The header sits above the top edge at negative y and only becomes visible when the
        // layout is scrolled to a negative scrollY.
        headView.layout(0, -headView.getMeasuredHeight(), headView.getMeasuredWidth(), 0);
        // The second child must be a ListView, or this cast fails.
        listview = (ListView) getChildAt(1);
        listview.layout(0, 0, listview.getMeasuredWidth(), listview.getMeasuredHeight());
    }

    /**
     * Requests from children are dropped, so a child can never stop this layout from intercepting
     * a pull.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // not permit child view call requestDisallowInterceptTouchEvent()
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The reference point resets on every move, so the gesture is taken only when a
                // single move step exceeds the touch slop while the list is at its top.
                float diffY = ev.getRawY() - initialDownY;
                initialDownY = ev.getRawY();
                boolean isTop = !canChildScrollUp();
                if (diffY > mTouchSlop && isTop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean canChildScrollUp() {
        // A direction of -1 asks whether the list can scroll toward its start; false means it is
        // at the top.
        return ListViewCompat.canScrollList(listview , -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int diffy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullDownDistance = 0;
                initialDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                release();
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
        // diffy is the finger movement since the previous event.
        diffy = (int) (event.getRawY() - initialDownY);
        if (!isRefreshing) {
            // The layout scrolls by half the finger movement; a 40 px downward step gives
            // scrollBy(0, -20), which exposes 20 px more of the header.
            scrollBy(0, -diffy / 2);
            // A diffy of 0 takes the pull-back branch and changes the distance by nothing.
            if (diffy > 0) {
                onPullDown(diffy);
            } else {
                onPullDownBack(diffy);
            }
        }
        initialDownY = event.getRawY();
        return super.onTouchEvent(event);
    }

    private void release() {
        // Release only acts after at least one drag step has set dragAction.
        if (dragAction== DRAG_ACTION_PULL_DOWN || dragAction== DRAG_ACTION_PULL_DOWN_BACK) {
            if (pullDownDistance >= headViewAccessRefreshDistance) {
                isRefreshing = true;
                if (onRefreshListener != null) {
                    onRefreshListener.refresh();
                }
                if (onChangeViewTip != null) {
                    onChangeViewTip.changeHeadTips(REFRESHING);
                }
                // The scroll position is left as it is here, and only the header height animates
                // to the refreshing height.
                adjustRefreshPosition();
            } else if (!isRefreshing) {
                // The scroller runs back from the current scrollY to 0, and computeScroll applies
                // each step.
                scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                cancelRefresh();
                invalidate();
            }
        }
    }

    private int getPullDownDistance() {
        return pullDownDistance;
    }

    /**
     * set pull down distance,change head view height
     */
    private void setPullDownDistance(int pullDownDistance) {
        this.pullDownDistance= pullDownDistance;
        if (onChangeViewHeight != null) {
            onChangeViewHeight.changeHeadViewHeight( pullDownDistance);
        }
    }

    /**
     * ObjectAnimator drives pullDownDistance through this property, so each animated value passes
     * through setPullDownDistance and resizes the header.
     */
    private static final Property<RefreshLayout, Integer> PULL_DOWN_DISTANCE = new Property<RefreshLayout, Integer>(Integer.class, "pullDownDistance") {
        @Override
        public Integer get(RefreshLayout layout) {
            return layout.getPullDownDistance();
        }

        @Override
        public void set(RefreshLayout layout, Integer value) {
            layout.setPullDownDistance(value);
        }
    };

    /**
     * pull down then adjust refresh position
     */
    private void adjustRefreshPosition() {
        // The property calls setPullDownDistance, so each animated value also resizes the
        // head.
        ObjectAnimator translationAnim = ObjectAnimator.ofInt(this, PULL_DOWN_DISTANCE, pullDownDistance, headViewRefreshingHeight);
        // If the user released at 130 px, the distance shrinks to the refreshing height, for
        // example 100 px, over 300 ms.
        translationAnim.setDuration(ANIMATOR_TIME);
        translationAnim.start();
    }

    /**
     * cancel refresh
     */
    private void cancelRefresh() {
        // This runs alongside the scroller in release, so the header shrinks to 0 while the scroll
        // returns.
        ObjectAnimator listviewTranslationAnim = ObjectAnimator.ofInt(this, PULL_DOWN_DISTANCE, pullDownDistance, 0);
        listviewTranslationAnim.setDuration(ANIMATOR_TIME);
        listviewTranslationAnim.start();
    }

    /**
     * pull down event
     */
    private void onPullDown(int diffy) {
        dragAction=DRAG_ACTION_PULL_DOWN;
        // The distance grows by half of each step, the same amount the layout scrolls; two 30 px
        // steps add 15 + 15 = 30.
        pullDownDistance += Math.abs(diffy)/2;
        changeTipsRefresh();
        if (onChangeViewHeight != null) {
            onChangeViewHeight.changeHeadViewHeight( pullDownDistance);
        }
    }

    /**
     * pull down back event
     */
    private void onPullDownBack(int diffy) {
        dragAction=DRAG_ACTION_PULL_DOWN_BACK;
        // The distance can go negative, and HeadManager ignores negative heights.
        pullDownDistance -= Math.abs(diffy)/2;
        changeTipsRefresh();
        if (onChangeViewHeight != null) {
            onChangeViewHeight.changeHeadViewHeight( pullDownDistance);
        }
    }

    /**
     * change refresh hint
     */
    private void changeTipsRefresh() {
        // The tip switches to "release" exactly at the threshold used by release, so what the
        // header says matches what lifting the finger will do.
        if (pullDownDistance >= headViewAccessRefreshDistance) {
            if (onChangeViewTip != null) {
                onChangeViewTip.changeHeadTips(RELEASE_REFRESH);
            }
        } else {
            if (onChangeViewTip != null) {
                onChangeViewTip.changeHeadTips(PULL_DOWN);
            }
        }
    }
    Scroller scroller;

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll has finished, which ends the redraw
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    private void stopRefresh() {
        // Collapses the header from its current distance to 0 over 300 ms, while the handler also
        // scrolls the layout back.
        ObjectAnimator listviewTranslationAnim = ObjectAnimator.ofInt(this, PULL_DOWN_DISTANCE, pullDownDistance, 0);
        listviewTranslationAnim.setDuration(ANIMATOR_TIME);
        listviewTranslationAnim.start();
    }

    /**
     * refresh completed
     */
    public void finishRefresh() {
        isRefreshing = false;
        if (onChangeViewTip != null) {
            onChangeViewTip.changeHeadTips(REFRESH_FINISH);
        }
        // The thread only posts a delayed message; the collapse itself runs in the handler.
        new Thread(new Runnable() {
            public void run() {
                // Message 1, delivered after 500 ms, leaves the finished tip visible that long
                // before collapsing.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }).start();
    }

    /**
     * A Handler created without a looper binds to the looper of the thread that constructs this
     * view, so handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                stopRefresh();
                // The header height and the scroll offset return to zero together.
                scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                invalidate();
            }
        }
    };

    protected void setOnChangeViewHeight( Swipe.OnChangeViewHeight onChangeViewHeight) {
        this.onChangeViewHeight = onChangeViewHeight;
    }

    protected void setOnChangeViewTip(Swipe.OnChangeViewTip onChangeViewTip) {
        this.onChangeViewTip = onChangeViewTip;
    }

    public void setOnRefreshListener(Swipe.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * convert dp to px dpValue instance like the width height
     */
    private int dp2px(Context context, float dpValue) {
        // applyDimension multiplies by the screen density and the cast truncates; 50 dp at density
        // 2.75 gives 137.5, stored as 137.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
