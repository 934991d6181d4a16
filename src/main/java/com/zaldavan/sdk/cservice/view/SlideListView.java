/*
 * A ListView that tracks each touch against the row under it, so SlideItem rows can be swiped open
 * and shut and plain taps are reported through its own click listener. ACTION_DOWN records the
 * start point and the row hit. ACTION_MOVE sorts the gesture into horizontal or vertical once it
 * passes small thresholds. ACTION_UP either finishes a swipe or reports a tap. The tracked row and
 * its position are kept between gestures, so a new touch on an open row resumes its swipe and a
 * touch anywhere else closes it first.
 */
package com.zaldavan.sdk.cservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SlideListView extends ListView {
    private static final int TOUCH_STATE_NONE = 0;  //没有滑动
    private static final int TOUCH_STATE_X = 1;  //水平滑动状态
    private static final int TOUCH_STATE_Y = 2;  //竖直滑动状态

    private static final int MAX_X = 3; //判定为水平滑动的最小距离
    private static final int MAX_Y = 5; //判定为竖直滑动的最小距离

    private int mTouchPosition; //滑动位置，用于返回item
    private float mDownX;   //点击View时x轴的位置
    private float mDownY;    //点击view时y轴的位置
    private int mTouchState; //滑动的状态
    /**
     * Cleared when the down event resumes or closes an open row, so the up that follows is not
     * reported as a tap.
     */
    private boolean itemClick = true;
    /**
     * The row being swiped or left open, kept after the gesture ends so the next down can tell
     * whether it lands on that open row.
     */
    private SlideItem mTouchView = null;
    private SlideListView.OnItemClickListener itemClickListener;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideListView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no row being tracked, a cancel goes straight to normal ListView handling; other
        // events still update the gesture state so a tap on a plain row is reported.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL && mTouchView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                itemClick = true;
                // The previous gesture's row is kept so the new down can be matched against it.
                int oldPos = mTouchPosition;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                // pointToPosition gives -1 when no row lies under the point; that value is later
                // read as "no row" by the tap check.
                mTouchPosition = this.pointToPosition((int) ev.getX(), (int) ev.getY());
                // A down on the same row that is still open continues that swipe, and returning
                // true keeps the ListView from starting a press or scroll.
                if (mTouchPosition == oldPos && (mTouchView != null && mTouchView.isOpen())) {
                    mTouchState = TOUCH_STATE_X;
                    mTouchView.onSwipe(ev);
                    itemClick = false;
                    return true;
                }

                // getChildAt takes an index among visible children, so the adapter position is
                // shifted by the first visible one; position 12 with first visible 10 gives child
                // 2.
                View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
                // Touching any other row while one is open only closes the open row and drops
                // tracking; the gesture is not treated as a tap.
                if (mTouchView != null && mTouchView.isOpen()) {
                    mTouchView.smoothCloseMenu();
                    mTouchView = null;
                    itemClick = false;
                    return super.onTouchEvent(ev); //关闭已打开的菜单
                }
                if (view instanceof SlideItem) {
                    mTouchView = (SlideItem) view;
                } else {
                    mTouchView = null;
                }
                if (mTouchView != null) {
                    // The row gets the down event too, so it can take its own starting point for
                    // the swipe.
                    mTouchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs((ev.getY() - mDownY));
                float dx = Math.abs((ev.getX() - mDownX));
                // Once the gesture is horizontal, moves go only to the row, and returning true
                // stops the list from scrolling with them.
                if (mTouchState == TOUCH_STATE_X && mTouchView != null) {
                    if (mTouchView != null) {
                        mTouchView.onSwipe(ev);
                    }
                    return true;
                } else if (mTouchState == TOUCH_STATE_NONE) {
                    // Vertical is tested first, so dx=4, dy=6 becomes vertical and dx=4, dy=2
                    // becomes horizontal; once chosen, the state holds until the next down.
                    if (Math.abs(dy) > MAX_Y) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (dx > MAX_X) {
                        mTouchState = TOUCH_STATE_X;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_X) {
                    if (mTouchView != null) {
                        mTouchView.onSwipe(ev);
                        // A swipe that ended with the row closed drops tracking, so the next down
                        // starts fresh.
                        if (!mTouchView.isOpen()) {
                            mTouchPosition = -1;
                            mTouchView = null;
                        }
                    }
                    // The up is passed on to the ListView as a cancel, so it drops its pressed
                    // state instead of treating the finished swipe as a click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (mTouchState == TOUCH_STATE_NONE) {
                    //处理屏幕点击效果
                    if (itemClick && itemClickListener != null) {
                        // Taps report the adapter position taken at the down event, and only when
                        // that down hit a row.
                        if (mTouchPosition > -1) {
                            itemClickListener.clicked(mTouchPosition);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void clicked(int position);
    }
}
