/*
 * Scrolls a parent view so that a focused text field stays visible when the soft keyboard covers
 * part of the window. After each layout, a global-layout listener compares the visible display
 * frame with the root view's height. A large shrink counts as the keyboard being open and scrolls
 * the focused field into view; otherwise the scroll resets to 0.
 */
package com.zaldavan.sdk.cservice.base.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

public class SoftHideKeyBoardUtil {

    private int usableHeightPrevious;
    private View parent;
    private View content;
    private View contact;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    /**
     * The instance is not returned; the registered listener keeps it reachable, and nothing here
     * removes that listener.
     */
    public static void assistActivity(View activity, EditText content, EditText contact){
        new SoftHideKeyBoardUtil(activity, content, contact);
    }

    private SoftHideKeyBoardUtil(View parent, final EditText content, final EditText contact) {
        this.parent = parent;
        this.content = content;
        this.contact = contact;
        parent.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        parent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // usableHeightPrevious starts at 0, so the first layout always runs the check, and later
        // layouts act only when the visible height changes.
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = parent.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            // More than a quarter hidden counts as keyboard open: with a 2000 px root and 1200 px
            // visible, 800 > 500 triggers scrolling, while 1900 px visible leaves 100 and resets
            // the scroll.
            if (heightDifference > (rootViewHeight / 4)) {
                int location[] = new int[2];
                if(contact.isFocused()){
                    contact.getLocationInWindow(location);
                    // Scrolls just enough to bring the bottom of the field above the keyboard.
                    int dis = location[1]+contact.getHeight() - r.bottom;
                    if(dis > 0){
                        parent.scrollTo(0, dis);
                    }
                }
                if(content.isFocused()){
                    content.getLocationInWindow(location);
                    // Brings only the top third of this field above the frame bottom: top 1100,
                    // height 300 and frame bottom 1150 give 1100 - 1150 + 100 = 50.
                    int dis = location[1] - r.bottom + content.getHeight()/3;
                    if(dis > 0){
                        parent.scrollTo(0, dis);
                    }
                }
            }else{
                parent.scrollTo(0, 0);
            }
            usableHeightPrevious = usableHeightNow;
        }
    }
}
