/*
 * Shows the user's history items in a two-tab list and lets them open one in ChatDetailActivity.
 * The first tab's data loads at start, and each tab selection reloads the list for that tab's
 * position. Both paths go through requestData, which records the requested type and shows the
 * loading layout. Responses are applied on the UI thread: late responses for a tab no longer
 * requested are dropped, and the adapter is built once and then only refilled. When a detail
 * screen returns, the matching item's status is updated in place rather than refetched. The back
 * key is held while a load is showing.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.HistoryGridViewAdapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.HistoryItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AbstractBaseActivity implements TabLayout.BaseOnTabSelectedListener{
    private AbsListView aqsContentView;
    private HistoryGridViewAdapter adapter;
    private LinearLayout loadingRl;
    /**
     * True from showLoading until hideLoading's posted runnable runs; onKeyDown reads it to block
     * the back key.
     */
    private boolean mLoading;
    /**
     * The status type of the latest request; responses for any other type are ignored.
     */
    private int mRequestedType;
    private ArrayList<HistoryItem> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_history;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    public void initView() {
        super.initView();
        showTitleClose(true);

        List<String> tabtitle = new ArrayList<>();
        tabtitle.add(getResources().getString(R.string.css_text_tab_processing));
        tabtitle.add(getResources().getString(R.string.css_text_tab_fixed));
        showTitleTab(true, tabtitle, this);
        aqsContentView = findViewById(R.id.css_history_aqs);
        loadingRl = findViewById(R.id.css_loading_layout);
    }

    @Override
    public void initData() {
        // Position 0 matches the first tab, so the first load agrees with the initially selected
        // tab.
        requestData(0);
    }

    private void requestData(final int statusType) {
        mRequestedType = statusType;
        //显示加载框
        showLoading();
        BusinessRequest.getHistoryList(statusType, new RequestCallback<ArrayList<HistoryItem>>() {
            @Override
            public void onSuccess(final ArrayList<HistoryItem> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale responses: if tab 1 is tapped while the tab 0 request is
                        // pending, mRequestedType becomes 1, so the tab 0 result (statusType 0) is
                        // discarded and the loading layout stays up for tab 1's reply.
                        if (statusType != mRequestedType) {
                            return;
                        }
                        //隐藏加载框
                        hideLoading();
                        // An empty or null result only adds a toast; it still replaces historyList
                        // below, so the previous tab's items are cleared.
                        if (result == null || result.isEmpty()) {
                            ToastUtil.showToastTip(HistoryActivity.this.getApplicationContext(), R.string.css_string_history_empty, false);
                        }
                        historyList = result;
                        // The adapter and its click listener are set up on the first successful
                        // response only; later responses hand the new list to the same adapter.
                        if (adapter == null) {
                            adapter = new HistoryGridViewAdapter(HistoryActivity.this, historyList);
                            aqsContentView.setAdapter(adapter);
                            aqsContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    goHistoryDetail(position);
                                }
                            });
                        } else {
                            adapter.setDataList(historyList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg, int code) {
                HistoryActivity.this.hideLoading();
                HistoryActivity.this.showError(code);
            }
        });
    }

    private void goHistoryDetail(int position) {
        // The position comes from the adapter's click, so it indexes the list last handed to that
        // adapter.
        HistoryItem item = historyList.get(position);
        if (item != null) {
            Intent intent = new Intent(this, ChatDetailActivity.class);
            intent.putExtra(Constants.KEY_DETAIL_ID, item.id);
            // The unread flag is true only when the status equals QA_STATUS_PROCESSED.
            intent.putExtra(Constants.KEY_IS_UNREAD, item.status.equals(Constants.QA_STATUS_PROCESSED));
            startActivityForResult(intent, 17);
        }
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        mLoading = true;
        loadingRl.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载框
     */
    private void hideLoading() {
        // Posted with runOnUiThread so it can be called from the request callbacks; on the UI
        // thread it runs at once.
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
        // Consuming the back key while loading keeps the user on this screen until the request
        // completes.
        if (mLoading && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 17 with extras is handled; the request code is not checked.
        if (resultCode == 17 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                long orderId = extras.getLong(Constants.KEY_ORDER_ID);
                int changeType = extras.getInt(Constants.KEY_ORDER_CHANGE_TYPE);

                //更新历史记录数据状态
                if (historyList == null || historyList.isEmpty()) {
                    return;
                }
                // Linear scan by id that stops at the first match; a change type other than the
                // two known ones leaves the status as is but still refreshes the adapter.
                for (HistoryItem item : historyList) {
                    if (item.id != orderId) continue;

                    if (changeType == Constants.ORDER_CHANGE_TO_READED) {
                        item.status = Constants.QA_STATUS_PROCESSED_READ;
                    } else if (changeType == Constants.ORDER_CHANGE_TO_CLOSED) {
                        item.status = Constants.QA_STATUS_CLOSED;
                    }
                    adapter.setDataList(historyList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position doubles as the status type sent to the server, so tab order must match the
        // type values.
        requestData(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
