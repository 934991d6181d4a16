/*
 * Lists system messages fetched from the server and opens each one in a detail or web screen.
 * requestData shows a loading overlay, and the success callback fills the list on the UI thread.
 * It creates the adapter on the first load and only swaps its data afterwards. While a load runs,
 * the back key is swallowed. A detail screen that answers with result code 19 reports a message id
 * and read state, which updates that entry's status in the list.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.SystemMsgListAdapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.SystemMsgDetailEntity;
import com.zaldavan.sdk.cservice.data.SystemMsgEntity;

import java.util.ArrayList;

/**
 * 系统消息
 */
public class SystemMsgActivity extends AbstractBaseActivity {

    private AbsListView aqsContentView;
    private LinearLayout loadingRl;
    private ArrayList<SystemMsgEntity> msgList;
    private SystemMsgListAdapter adapter;
    /**
     * True from showLoading until the posted hideLoading runs; onKeyDown reads it.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_history;
    }

    @Override
    public void initView() {
        super.initView();
        showTitleClose(false);
        showTitleBack(true);
        showTitleName(true, getResources().getString(R.string.css_text_system_message));
        aqsContentView = findViewById(R.id.css_history_aqs);
        loadingRl = findViewById(R.id.css_loading_layout);
    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        showLoading();
        BusinessRequest.getSystemMsgList(new RequestCallback<ArrayList<SystemMsgEntity>>() {

            @Override
            public void onSuccess(final ArrayList<SystemMsgEntity> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null or empty result shows a toast but still replaces msgList, so the
                        // list is cleared.
                        if (result == null || result.isEmpty()) {
                            ToastUtil.showToastTip(getApplicationContext(), R.string.css_string_history_empty, false);
                        }
                        msgList = result;
                        // The first successful load creates the adapter and item listener; later
                        // loads only swap the data.
                        if (adapter == null) {
                            adapter = new SystemMsgListAdapter(SystemMsgActivity.this, msgList);
                            aqsContentView.setAdapter(adapter);
                            aqsContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    goMsgDetail(position);
                                }
                            });
                        } else {
                            adapter.setDataList(msgList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                hideLoading();
                showError(errorCode);
            }
        });
    }

    private void goMsgDetail(int position) {
        // position indexes msgList as set by the last successful load.
        SystemMsgEntity msg = msgList.get(position);
        if (msg == null) {
            showError(getResources().getString(R.string.css_string_system_error));
            return;
        }
        Intent intent;
        // TEXT messages open the native detail screen with id and title; any other type opens the
        // web screen with only the id. Both use request code 19.
        if (msg.type == SystemMsgDetailEntity.SystemMsgType.TEXT) {
            intent = new Intent(this, SystemMsgDetailActvity.class);
            intent.putExtra(Constants.KEY_DETAIL_ID, msg.id);
            intent.putExtra(Constants.KEY_DETAIL_NAME, msg.title);
        } else {
            intent = new Intent(this, CssWebExplorerActivity.class);
            intent.putExtra(Constants.KEY_DETAIL_ID, msg.id);
        }
        startActivityForResult(intent, 19);
    }

    private void showLoading() {
        mLoading = true;
        loadingRl.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                loadingRl.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while a request is running, so the screen cannot be left mid-load.
        if (mLoading && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Matches on result code 19, the same number goMsgDetail uses as its request code.
        if (resultCode == 19) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String id = bundle.getString(Constants.KEY_ORDER_ID);
                    String type = bundle.getString(Constants.KEY_ORDER_CHANGE_TYPE);
                    if (msgList != null && !msgList.isEmpty()) {
                        for (SystemMsgEntity orderData : msgList) {
                            // Updates only the first entry whose id equals the returned
                            // KEY_ORDER_ID. A type equal to SYSTEM_MSG_READED marks it read; any
                            // other type, including null, marks it unread.
                            if (orderData != null && orderData.id.equals(id)) {
                                if (type != null && type.equals(Constants.SYSTEM_MSG_READED)) {
                                    orderData.status = Constants.SYSTEM_MSG_READED;
                                } else {
                                    orderData.status = Constants.SYSTEM_MSG_UNREAD;
                                }
                                adapter.setDataList(msgList);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initExtraData() {

    }
}
