/*
 * Gives the SDK's screens a shared title bar: the back, close, name, search, tab, system-message
 * and service parts are each shown or hidden by one method. Subclasses supply the layout and data
 * steps that onCreate runs. Their layout must hold every title-bar id used here, because each show
 * method looks its view up by id and uses it directly. Methods that may run on a background
 * thread, such as the reply marks, change visibility through showOnUiThread.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * A screen with the common title bar (css_common_title_layout). Order on create: initExtraData,
 * the layout, initView, initData. The title methods may be called from any thread.
 */
public abstract class AbstractBaseActivity extends BaseActivity {

    public interface TitlePopListWindowListener {
        void onClick();
    }

    /**
     * Called from onCreate before any view exists, so it must not depend on views. Intent extras
     * are already read by then.
     */
    public abstract int getLayoutId();

    public abstract void initData();

    protected void initExtraData() {
    }

    /**
     * Subclasses that override this should call super so the title bar takes the configured UI
     * color. It runs after setContentView, so findViewById works here.
     */
    public void initView() {
        findViewById(R.id.css_title_rl).setBackgroundColor(GlobalData.getUiColor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences helper is made before any subclass step, so initExtraData, initView and
        // initData may all use spHelper.
        checkSpHelper();
        // Extras are read before the layout is set, so getLayoutId and initView may depend on
        // them.
        initExtraData();
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /**
     * The handler only finishes this activity. It is attached whether the button is shown or
     * hidden.
     */
    public void showTitleBack(boolean show) {
        View back = findViewById(R.id.css_title_back);
        back.setVisibility(show ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showTitleClose(boolean show) {
        View close = findViewById(R.id.css_title_close);
        close.setVisibility(show ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The name is set even when show is false.
     */
    public void showTitleName(boolean show, String name) {
        findViewById(R.id.rl_titile_text).setVisibility(show ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.css_title_tv)).setText(name);
    }

    /**
     * Returns the search view so the caller can attach its own handling; nothing is attached here.
     */
    public View showTitleShortSearch(boolean show) {
        View search = findViewById(R.id.rl_title_shortsearch);
        search.setVisibility(show ? View.VISIBLE : View.GONE);
        return search;
    }

    /**
     * Each call replaces the previous listener, and passing null removes it.
     */
    public void showTitleSystemMsg(boolean show, View.OnClickListener listener) {
        View msg = findViewById(R.id.css_title_system_msg);
        msg.setVisibility(show ? View.VISIBLE : View.GONE);
        msg.setOnClickListener(listener);
    }

    /**
     * The reply marks may be toggled from a network callback, so their visibility change goes
     * through the UI thread.
     */
    public void showTitleSystemMsgReply(final boolean show) {
        showOnUiThread(R.id.css_title_system_msg_reply, show);
    }

    public void showTitleServiceReply(final boolean show) {
        showOnUiThread(R.id.css_title_service_reply, show);
    }

    /** The service (ticket history) button, with its new-reply mark. */
    public void showTitleService(final boolean show, boolean hasReply, final TitlePopListWindowListener listener) {
        // The click handler is set on the calling thread, while the visibility change goes to the
        // UI thread. The listener must not be null, because a click calls it directly.
        findViewById(R.id.css_title_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        showOnUiThread(R.id.css_title_service, show);
        showTitleServiceReply(hasReply);
    }

    /**
     * Tabs are appended in list order to any the layout already holds, and the listener is added
     * next to earlier ones. titles must not be null.
     */
    public void showTitleTab(boolean show, List<String> titles, TabLayout.BaseOnTabSelectedListener listener) {
        findViewById(R.id.rl_titile_tab).setVisibility(show ? View.VISIBLE : View.GONE);
        TabLayout tabs = findViewById(R.id.css_title_tab_layout);
        tabs.setSelectedTabIndicatorColor(GlobalData.getUiColor());
        for (String title : titles) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(listener);
    }

    /**
     * With no focused view there is no window token to hide the keyboard from, so nothing happens.
     */
    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Called on the UI thread, runOnUiThread applies the change at once. From any other thread it
     * is posted and lands later.
     */
    protected void showOnUiThread(final int id, final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
