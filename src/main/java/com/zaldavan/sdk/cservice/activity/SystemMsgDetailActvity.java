/*
 * Fetches a system message by the KEY_DETAIL_ID extra, hides the loading overlay and passes the
 * entity to showMessage. Subclasses override showMessage to render the message another way. Only a
 * successful fetch sets the result that tells the caller the message was read; a failed fetch sets
 * no result.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.SystemMsgDetailEntity;

/**
 * A text system message. Once shown it is read: returns 19 with its id and SYSTEM_MSG_READED, both
 * as strings.
 */
public class SystemMsgDetailActvity extends AbstractBaseActivity {
    /**
     * Protected so subclasses can reach the id. The same id goes back to the caller in the result.
     */
    protected String messageId;
    private LinearLayout loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_system_msg_detail_actvity;
    }

    @Override
    protected void initExtraData() {
        messageId = getIntent().getStringExtra(Constants.KEY_DETAIL_ID);
    }

    @Override
    public void initView() {
        super.initView();
        showTitleBack(true);
        // The heading comes from the intent; a subclass's showMessage may replace it.
        showTitleName(true, getIntent().getStringExtra(Constants.KEY_DETAIL_NAME));
        loadingView = findViewById(R.id.css_loading_layout);
    }

    @Override
    public void initData() {
        loadingView.setVisibility(View.VISIBLE);
        BusinessRequest.getSystemMsgDetail(messageId, new RequestCallback<SystemMsgDetailEntity>() {
            @Override
            public void onSuccess(final SystemMsgDetailEntity detail) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // The message is rendered before setResult, so it counts as read only once
                        // it has been shown.
                        showMessage(detail);
                        setResult(19, new Intent().putExtra(Constants.KEY_ORDER_ID, messageId)
                                .putExtra(Constants.KEY_ORDER_CHANGE_TYPE, Constants.SYSTEM_MSG_READED));
                    }
                });
            }

            @Override
            public void onFail(String msg, int code) {
                showOnUiThread(R.id.css_loading_layout, false);
                showError(code);
            }
        });
    }

    /**
     * Default rendering: the start time and the content as plain text. The layout must contain
     * both views.
     */
    protected void showMessage(SystemMsgDetailEntity detail) {
        ((TextView) findViewById(R.id.css_time)).setText(detail.startTime);
        ((TextView) findViewById(R.id.css_answer)).setText(detail.content);
    }
}
