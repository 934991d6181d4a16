/*
 * Shows the help-center home screen: question categories as tabs, the question list for the
 * selected category, and entry points for feedback, service history and system messages. initView
 * detects the orientation from the inflated layout and sets up the buttons. initData reads the
 * categories from GlobalData, requests the first category's questions and the system notices, and
 * may forward straight to feedback or history based on an "act_from" intent extra. onResume
 * refreshes the record, reply and system-message badges each time the screen returns. Request
 * callbacks OR their bit into netReqStatus, and notices that have not been acknowledged are shown
 * as dialogs one after another.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.HorizonTabAdapter;
import com.zaldavan.sdk.cservice.adapter.SimpleTextGridViewAdapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.LogUtils;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.constant.SubmitEntryModelEnum;
import com.zaldavan.sdk.cservice.data.FaqItem;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.data.SystemMsgEntity;
import com.zaldavan.sdk.cservice.data.SystemNoticeItem;
import com.zaldavan.sdk.cservice.listener.CSSExistNewReplyCallback;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.cservice.view.CommonDialog;
import com.zaldavan.sdk.cservice.view.CssRoundBtn;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaqActivity extends AbstractBaseActivity {

    /**
     * Each request ORs its own bit into netReqStatus. The values 1, 2 and 4 are distinct powers of
     * two, so they combine without collision, and TAG_ALL_REQ_DONE equals 7.
     */
    private static final int TAG_REQ_FAQLIST = 1;/** 仅FAQ 请求状态 */
    private static final int TAG_REQ_SYSTEM_NOTICE = 1<<1;/** 通知请求状态 */
    private static final int TAG_REQ_SERVICE_HISTORY = 1<<2;/** 有无服务记录 请求状态 */
    private static final int TAG_ALL_REQ_DONE = TAG_REQ_FAQLIST | TAG_REQ_SYSTEM_NOTICE | TAG_REQ_SERVICE_HISTORY;/** 所有请求 请求状态 */
    /**
     * Replaced by each successful requestFaq. The click listeners index it by list position, so it
     * must stay the adapter's data source, including the two blank items appended at the end.
     */
    private List<FaqItem> faqs = new ArrayList<>();/** 问题列表数据集 */
    List<FaqTypeItem> faqTypeItems;/** 分类列表数据集 */
    private TextView nodataView;/** 无数据显示视图 */
    private CssRoundBtn qaSubmitBtn;/** 反馈按钮 */
    private CssRoundBtn qaHistoryBtn;/** 历史按钮 */
    private LinearLayout loadingView;/** 加载中视图 */
    private TabLayout mTab;/** 竖屏tab栏 */
    private AbsListView tabsContentView;/** 问题展示试图 */
    private ListView verticalTabs;/** 横屏Tab栏*/
    private HorizonTabAdapter horizonTabAdapter;/** 横屏适配器*/
    private SimpleTextGridViewAdapter contentViewAdapter;/** 问题列表适配器 */
    /**
     * Keyed by notice id, so a repeated id replaces the earlier dialog. LinkedHashMap keeps
     * insertion order, which showNoticeDialog relies on to pick the last entry.
     */
    private Map<String, CommonDialog> noticeDialogs = new LinkedHashMap<>();/** 通知列表数据集 */
    /**
     * The notice dialog currently on screen and its id, both set by showNoticeDialog.
     * DialogBtnListener dismisses this dialog.
     */
    CommonDialog targetDialog = null;/** 弹出框 */
    String targetId = "";/** 弹出框ID */
    /**
     * Holds the last hasReply value reported by getNewReply.
     */
    private boolean newSevicesReply;
    private Handler delayShowQaBtnHandler = new Handler();/** 延时反馈按钮显示的handler */
    /**
     * Non-null only after showWeakStyle has run, and onDestroy uses that to decide whether to
     * cancel the delayed show.
     */
    private Runnable delayShowQaBtnRunnable = null;
    private boolean mIsLand = false;/** 是否为横屏标识 */
    /**
     * Bits are only ever ORed in here, so once all three are set, every later checkReqStatus call
     * hides the loading view.
     */
    private int netReqStatus;

    /**
     * 获取布局 id
     */
    @Override
    public int getLayoutId() {
        return R.layout.css_activity_faq;
    }


    /**
     * 初始化页面
     */
    @Override
    public void initView() {
        super.initView();
        verticalTabs = (ListView) findViewById(R.id.css_horizontab);/** 横屏 的id*/
        mTab = (TabLayout) findViewById(R.id.css_tabs);/** 竖屏 的 id*/
        // Orientation is inferred from whether the landscape-only list view exists in the inflated
        // layout. mIsLand then picks which tab setup initData runs.
        mIsLand = verticalTabs != null; /** verticalTabs 的对象不为空 就是 横屏*/
        if (!mIsLand) {
            mTab = (TabLayout) findViewById(R.id.css_tabs);/** 竖屏 tablayout*/
            mTab.setSelectedTabIndicatorColor(GlobalData.getUiColor());/** 竖屏被选中的项 的 指示器的颜色 设置*/
            mTab.setTabTextColors(getResources().getColor(R.color.css_color_text_gray), GlobalData.getUiColor());/** 设置 竖屏tab 的文本颜色 */
        }
        initCommonView();/** 初始化通用布局*/
    }

    /**
     * 初始化 通用组件
     */
    private void initCommonView() {
        qaSubmitBtn = (CssRoundBtn) findViewById(R.id.css_btn_submit_qa);/** 反馈 按钮的 绑定id */
        qaHistoryBtn = (CssRoundBtn) findViewById(R.id.css_faq_rightbtn);/** 帮助中心 按钮的 绑定 id*/
        // If the submit model is neither NORMAL nor WEAK, neither style runs, so the buttons keep
        // their layout defaults and get no click listeners.
        if (GlobalData.getSubmitModel() == SubmitEntryModelEnum.NORMAL) {/** 得到 正常状态下 反馈入口 模式 为了 正常 按钮的显示*/
            showNormalStyle();
        } else if (GlobalData.getSubmitModel() == SubmitEntryModelEnum.WEAK) {/** 得到 弱化状态下 反馈入口 模式 为了 弱化 按钮的显示 */
            showWeakStyle();
        }
        // The cast assumes showTitleShortSearch returns the search bar layout. Tapping it opens
        // the search screen.
        LinearLayout shortSearchLayout = (LinearLayout) showTitleShortSearch(true);/** 标题搜索栏 的布局*/
        showTitleBack(true);/** 返回按钮*/
        tabsContentView = (AbsListView) findViewById(R.id.css_faqs_list);/** 找到问题列表 的id 赋值给 问题内容显示区域 */
        loadingView = (LinearLayout) findViewById(R.id.css_loading_layout);/** 找到 加载中提示界面 id*/
        nodataView = (TextView) findViewById(R.id.css_recommedfaq_nodata);/** 找到空白显示界面 id*/
        shortSearchLayout.setOnClickListener(new View.OnClickListener() { /** 进入问题检索界面 */
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaqActivity.this,FaqSearchActivity.class);
                startActivity(intent);
            }
        });
        tabsContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() { /** 点击问题进入问题详情界面*/
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 尾部的空 item 没有 id，不响应点击
                if (TextUtils.isEmpty(faqs.get(position).id)) {
                    return;
                }
                goToFaqDetail(position);
            }
        });
    }

    /**
     * 初始化普通样式
     */
    private void showNormalStyle() {
        qaSubmitBtn.setVisibility(View.VISIBLE);/** 显示反馈按钮*/
        qaSubmitBtn.setAlertIconVisible(View.GONE);/** 设置提示 */
        qaHistoryBtn.setVisibility(View.GONE); /** 隐藏帮助中心*/
        showTitleSystemMsg(true, new View.OnClickListener() {/** 显示系统信息按钮 以及跳转 系统信息界面*/
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaqActivity.this, SystemMsgActivity.class));
            }
        });
        qaSubmitBtn.setOnClickListener(new View.OnClickListener() {/** 设置反馈按钮的点击事件 */
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaqActivity.this, FeedBackActivity.class));

            }
        });

        qaHistoryBtn.setOnClickListener(new View.OnClickListener() {/** 跳转帮助中心*/
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaqActivity.this, HistoryActivity.class));
            }
        });
    }

    /**
     * 初始化弱样式
     */
    private void showWeakStyle() {
        qaSubmitBtn.setVisibility(View.GONE);/**隐藏反馈按钮*/
        qaSubmitBtn.setAlertIconVisible(View.GONE);/** 设置气泡提示 */
        delayShowQaBtnRunnable = new Runnable() {/** 进入弱化状态 延时后动画弹出反馈按钮*/
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qaSubmitBtn.startAnimation(AnimationUtils.loadAnimation(FaqActivity.this, R.anim.css_enter_bottom_to_up));
                        qaSubmitBtn.setVisibility(View.VISIBLE);
                    }

                });
            }
        };

        // The configured delay is in seconds and is converted to milliseconds, so a value of 3
        // posts the runnable after 3000 ms.
        delayShowQaBtnHandler.postDelayed(delayShowQaBtnRunnable, GlobalData.getShowDelayTime() * 1000);

        qaHistoryBtn.setVisibility(View.GONE);/** 隐藏帮助中心 按钮*/
        showTitleSystemMsg(true, new View.OnClickListener() {/** 显示系统消息按钮 */
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaqActivity.this, SystemMsgActivity.class));
            }
        });

        qaSubmitBtn.setOnClickListener(new View.OnClickListener() {/** 跳转反馈界面 */
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaqActivity.this, FeedBackActivity.class));
            }
        });
    }

    /**
     * 重写Activity的 Resume方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        // All three run on every resume, so the badges update after the user comes back from the
        // history, feedback or message screens.
        requestRecord(); /** 根据是否是有历史记录设置服务按钮 */
        getNewReply();/** 获取未读消息状态 根据是否是有未读消息设置 帮助中心 按钮的显示状态 */
        getSystemMsg();/** 获取系统消息状态 根据是否的有未读消息设置 系统消息按钮显示状态*/
    }

    /**
     * 重写Activity的 销毁方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != delayShowQaBtnRunnable) {
            delayShowQaBtnHandler.removeCallbacks(delayShowQaBtnRunnable);
            // removeCallbacksAndMessages(null) also drops any other pending posts on this handler.
            // This stops the button animation from firing after the activity is destroyed.
            delayShowQaBtnHandler.removeCallbacksAndMessages(null);/** 移除延时任务*/
        }
    }

    /**
     * 获取系统消息的方法，设置 系统消息按钮是否有小红点标志
     */

    private void getSystemMsg() {
        BusinessRequest.getSystemMsgList(new RequestCallback<ArrayList<SystemMsgEntity>>() {
            @Override
            public void onSuccess(ArrayList<SystemMsgEntity> results) {
                // A null or empty list leaves the red-dot badge as it was.
                if (results == null || results.size() <= 0) {
                    return;
                }
                /** showTitleSystemMsgReply 系统消息按钮 右上角是否有 标志 设置*/
                boolean hasReply = false;
                for (SystemMsgEntity entity : results) {
                    // A single unread entry is enough to show the badge. entity.status is
                    // dereferenced, so each entity needs a status.
                    if (entity.status.equals(Constants.SYSTEM_MSG_UNREAD)) {
                        hasReply = true;
                        break;
                    }
                }
                if (hasReply) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTitleSystemMsgReply(true);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTitleSystemMsgReply(false);
                        }
                    });
                }

            }

            @Override
            public void onFail(String tip, int code) {

            }
        });
    }

    /**
     * 获取未读消息的方法 是否有新的消息反馈
     */
    private void getNewReply() {
        // On failure nothing changes, and the previous badge state stays.
        BusinessRequest.getExistNewReplyInner(new CSSExistNewReplyCallback() {
            @Override
            public void hasNewReplySuccess(boolean hasReply) {
                newSevicesReply = hasReply;
                showTitleServiceReply(hasReply);
            }

            @Override
            public void hasNewReplyFail(String errorString) {
            }
        });
    }

    /**
     * 初始化的数据 获取传过来的用户数据
     */
    @Override
    public void initData() {
        this.faqTypeItems = GlobalData.getTypeItems();/** 获取数据试图中分类列表数据 */
        // Without categories, error code -100 is shown and the method returns before any request
        // or intent forwarding. The loading view is never shown in that case.
        if (null == faqTypeItems || faqTypeItems.size() <= 0) {
            showError(-100);
            return;
        }
        if (mIsLand) {/** 是否是横屏的布局*/
            initDatainLand();/** 加载横屏布局数据*/
        } else {
            initDatainPort();/** 加载竖屏布局数据*/
        }
        showLoadingView(); /** 显示加载中布局*/

        // Index 0 matches the default selection in both the portrait tabs and the landscape list.
        requestFaq(0);/** 请求第一个分类的问题列表*/
        requestSystemNotice();/** 请求通知数据*/
        /** 获取上一个活动传递过来的Intent*/
        if(getIntent()!=null){
            // "act_from_noreply" opens feedback and passes along the original extras.
            // "act_from_hasreply" opens history without extras, and any other value stays on this
            // screen.
            String s = getIntent().getStringExtra("act_from");/** 启动来源*/
            /** 根据元素的类别跳转相应的界面*/
            Bundle bundle = getIntent().getExtras();
            if("act_from_noreply".equals(s)){/** 完全没有反馈消息 直接跳转到 反馈界面*/
                Intent intent1 = new Intent(this, FeedBackActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(bundle!=null) {
                    intent1.putExtras(bundle);
                }
                startActivity(intent1);
            }  else if("act_from_hasreply".equals(s)){  /** 有已发送反馈或者未处理的反馈消息*/
                Intent intent1 =new Intent(this , HistoryActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        }

    }

    /**
     * 请求系统通知的方法
     */
    private void requestSystemNotice() {
        // On success the loading view is hidden directly rather than through checkReqStatus. On
        // failure the bit is set and checkReqStatus decides.
        BusinessRequest.getSystemNoticeList(new RequestCallback<ArrayList<SystemNoticeItem>>() {
            @Override
            public void onSuccess(final ArrayList<SystemNoticeItem> results) {
                // On success the loading view is hidden directly, even if the other bits are still
                // unset.
                netReqStatus = netReqStatus | TAG_REQ_SYSTEM_NOTICE;
                hideLoadingView();
                if (results == null || results.size() <= 0) {
                    return;
                }
                /** 请求成功 将通知的内容显示出来*/
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (SystemNoticeItem m : results) {
                            // a notice the user has acknowledged is not shown again
                            if (spHelper.getBooleanWithDefault(m.id, false)) {
                                continue;
                            }
                            final CommonDialog dialog = new CommonDialog(FaqActivity.this);
                            dialog.setMessage(m.content).setTitle(m.title)
                                    .setSingle(true).setPositive(getResources().getString(R.string.css_string_got_it))
                                    .setPositiveColor(GlobalData.getUiColor());
                            // Dialogs are only built and queued here; showNoticeDialog decides
                            // which one appears.
                            noticeDialogs.put(m.id, dialog);
                        }
                        if (noticeDialogs.size() > 0) {
                            showNoticeDialog();
                        }
                    }
                });
            }

            @Override
            public void onFail(String tip, int code) {
                netReqStatus = netReqStatus | TAG_REQ_SYSTEM_NOTICE;
                checkReqStatus();
                LogUtils.i("requestSystemNotice onFail is " + tip);
            }
        });
    }


    /**
     * 判断有无联系反馈的记录 并设置 "服务"的显示状态
     */
    private void requestRecord() {
        BusinessRequest.getExistRecord(new RequestCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                // The bit is set and checked before the result is read. A false result leaves the
                // service entry hidden.
                netReqStatus = netReqStatus | TAG_REQ_SERVICE_HISTORY;
                checkReqStatus();
                if (!result) {
                    return;
                }
                // Shows the service entry in the title bar, and tapping it opens the history
                // screen.
                showTitleService(true, false, new TitlePopListWindowListener() {

                    @Override
                    public void onClick() {
                        startActivity(new Intent(FaqActivity.this, HistoryActivity.class));
                    }
                });

            }

            @Override
            public void onFail(String tip, int code) {
                netReqStatus = netReqStatus | TAG_REQ_SERVICE_HISTORY;
                checkReqStatus();
            }
        });
    }


    //所有请求都完成后，再hideloading
    private void checkReqStatus() {
        // For example, FAQ success (1) plus notice failure (2) gives 3, not 7, so the loading view
        // stays until the record callback adds 4.
        if (netReqStatus == TAG_ALL_REQ_DONE) {
            hideLoadingView();
        } else {
            LogUtils.i("dont hide loading ,netReqStatus : " + netReqStatus);
        }

    }


    /**
     * 显示通知弹框方法，取通知列表中最后一项
     */
    private void showNoticeDialog() {

        // The loop leaves the last entry in targetId and targetDialog, so the most recently added
        // notice shows first. Because each acknowledgement removes that entry, notices appear in
        // reverse order of arrival.
        for (Map.Entry<String, CommonDialog> m : noticeDialogs.entrySet()) {
            targetId = m.getKey();
            targetDialog = m.getValue();
        }
        // Guards the case where no dialog has ever been assigned.
        if (targetDialog == null) {
            return;
        }
        targetDialog.setOnClickBottomListener(new DialogBtnListener(targetId));
        targetDialog.show(this);
    }

    /**
     * Its own targetId field shadows the activity's field, so the id stays tied to the dialog this
     * listener was attached to. targetDialog, however, is still read from the activity.
     */
    class DialogBtnListener implements CommonDialog.OnClickBottomListener {

        private String targetId;

        public DialogBtnListener(String id) {
            targetId = id;
        }

        @Override
        public void onPositiveClick() {
            // Persisting the flag makes later loads skip this notice. Removing it from the map
            // lets the next-to-last dialog become the one shown next.
            spHelper.putBoolean(targetId, true);
            noticeDialogs.remove(targetId);
            targetDialog.dismiss();
            if (noticeDialogs.size() == 0) {
                return;
            }
            showNoticeDialog();

        }

        /**
         * The dialogs are built with setSingle(true), so only the positive button is acted on.
         */
        @Override
        public void onNegtiveClick() {

        }

    }


    @Override
    protected void initExtraData() {
    }

    /**
     * 竖屏 显示数据
     */
    private void initDatainPort() {
        if (null != mTab) {/** 竖屏 的 tablayout*/
            initTabLayout();
        }
        // Registers the same item click behaviour already set in initCommonView, replacing that
        // listener.
        initFaqList();
    }

    /**
     * 问题列表 项 的点击事件
     */
    private void initFaqList() {
        tabsContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { /** 问题项 点击事件 */
                // 尾部的空 item 没有 id，不响应点击
                if (TextUtils.isEmpty(faqs.get(position).id)) {/** 问题项的ID 为空 返回 */
                    return;
                }
                goToFaqDetail(position);/** 跳转问题的详情页面*/
            }
        });
    }

    /**
     * 初始化 分类项 加载数据
     */
    private void initTabLayout() {
        // Tabs are added in faqTypeItems order, so tab.getPosition() can index faqTypeItems in
        // requestFaq.
        List<String> tabStr = new ArrayList<>();
        for (FaqTypeItem faqTypeItem : faqTypeItems) {
            tabStr.add(faqTypeItem.type);
        }
        for (String str : tabStr) {
            mTab.addTab(mTab.newTab().setText(str));
        }
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // notifyDataSetChanged runs on the current adapter before the new response
                // arrives. On success, requestFaq installs a fresh adapter.
                requestFaq(tab.getPosition());
                if (null != contentViewAdapter) {
                    contentViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 横屏 显示数据
     */
    private void initDatainLand() {
        horizonTabAdapter = new HorizonTabAdapter(this, faqTypeItems);/** 横屏适配器 */
        verticalTabs.setAdapter(horizonTabAdapter);/** 横屏适配器 加载数据 */
        // The first row is selected to match the initial requestFaq(0).
        verticalTabs.setSelection(0);/** 横屏 默认选中第一项 */
        verticalTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is told the selected row so it can redraw it, and then the questions
                // for that category are fetched.
                horizonTabAdapter.setSelectedId(position);/** 设置选中id*/
                horizonTabAdapter.notifyDataSetChanged();/** 通知加载数据 变化*/
                requestFaq(position);/** 请求问题*/
            }
        });
    }


    /**
     * 跳转问题详情页面
     */
    private void goToFaqDetail(int position) {
        Intent intent = new Intent(this, FaqDetailActvity.class);
        intent.putExtra(Constants.KEY_RECOMMEND_ID, faqs.get(position).id);/** 当前问题信息的唯一标识ID*/
        intent.putExtra(Constants.KEY_RECOMMEND_NAME, faqs.get(position).title);/** 当前问题信息的名字*/
        startActivity(intent);
    }

    /**
     * 请求问题列表数据
     */
    private void requestFaq(final int position) {
        hideNodataView();/** 隐藏空白 界面*/
        showLoadingView();/** 显示加载中界面*/
        // position must be a valid index into faqTypeItems. The list and the no-data view are
        // reset before each fetch.
        BusinessRequest.getFaqList(faqTypeItems.get(position).getId(), new RequestCallback<List<FaqItem>>() {
            @Override
            public void onSuccess(List<FaqItem> results) {
                // Every FAQ response sets this bit, including those from later category switches.
                netReqStatus = netReqStatus | TAG_REQ_FAQLIST;
                // faqs is replaced on the callback thread. A null result hides the list on the UI
                // thread.
                faqs = results;
                checkReqStatus();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // An empty result only hides the list. The no-data view is shown only on
                        // failure.
                        if (faqs == null || faqs.size() <= 0) {
                            tabsContentView.setVisibility(View.GONE);
                            return;
                        }
                        tabsContentView.setVisibility(View.VISIBLE);
                        // 在列表尾部添加两个空的 item（title 为 null）
                        faqs.add(new FaqItem());
                        faqs.add(new FaqItem());
                        //faqs中是相应的标题，将内容放到适配器中并设置成列表的数据源
                        contentViewAdapter = new SimpleTextGridViewAdapter(FaqActivity.this, faqs);
                        tabsContentView.setAdapter(contentViewAdapter);

                    }
                });
            }

            @Override
            public void onFail(String tip, int code) {
                netReqStatus = netReqStatus | TAG_REQ_FAQLIST;
                checkReqStatus();
                showNodataView();
            }
        });
    }

    /**
     * 显示加载中界面
     */
    private void showLoadingView() {
        // Called without runOnUiThread, so callers must already be on the UI thread, as initData
        // and the tab listeners are.
        if (!loadingView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);/** 显示加载中视图*/
        }
    }

    /**
     * 隐藏加载中界面
     */
    private void hideLoadingView() {
        // Posted to the UI thread because request callbacks call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView.isShown()) {
                    loadingView.setVisibility(View.GONE);/** 隐藏加载中视图*/
                }
            }
        });
    }

    private void showNodataView() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // isShown also reflects ancestor visibility, so the view is set visible whenever
                // it is not actually on screen.
                if (!nodataView.isShown()) {
                    nodataView.setVisibility(View.VISIBLE);/** 显示空界面*/
                }
            }
        });
    }

    private void hideNodataView() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Posted to the UI thread like the other visibility helpers, because requestFaq
                // calls it before each fetch.
                if (nodataView.isShown()) {
                    nodataView.setVisibility(View.GONE);/** 隐藏空界面*/
                }
            }
        });
    }

}
