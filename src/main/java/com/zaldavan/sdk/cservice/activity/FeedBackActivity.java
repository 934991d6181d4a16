/*
 * Runs the customer-service feedback form on top of the shared picture-upload base. The base
 * onCreate builds the layout and picture grid. Then optional extras are read and the question
 * types are requested, and the view is wired only once a non-empty type list arrives. Submitting
 * checks the text and the loading flag, then sends the text, selected type and upload names to
 * either a plain or a custom endpoint, depending on whether any extra is present. A reply whose
 * message is "SUCCESS" opens the success screen, clears the form and finishes. Deleting a
 * thumbnail moves its upload name from picNames into cancelPics.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.CssTextGridViewAdapter;
import com.zaldavan.sdk.cservice.adapter.GridImageAdapter;
import com.zaldavan.sdk.cservice.adapter.RecommendQaAapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.FaqItem;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.cservice.view.CssRoundBtn;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.json.JSONObject;

public class FeedBackActivity extends FeedBaseActivity implements RecommendQaAapter.RecommendQAItemClickListener,
        CssTextGridViewAdapter.GridViewItemClickListener,
        GridImageAdapter.picDeleteListener{
    /**
     * Read from preferences in initView, defaulting to true when the key was never stored.
     */
    private boolean hasShow;
    private RelativeLayout titleTvRoot;// rl_titile_text
    private RecommendQaAapter recommendQaAapter;

    private List<FaqItem> faqList;
    private List<FaqTypeItem> typeItems;// submit_faq_type
    private GridView mGridView;// faqtag_gridView
    private CssTextGridViewAdapter mGridAdapter;
    private CssRoundBtn feedbackBtn;
    private LinearLayout subLoadingView;
    private LinearLayout rootLl;
    private RelativeLayout contentRoot;
    public boolean mSubLoading;
    /**
     * Id of the chosen question type, kept as a string. It is set to the first type's id on load
     * and replaced by grid clicks. At submit it is parsed with Integer.parseInt, so it must hold a
     * numeric string or the submit throws NumberFormatException.
     */
    private String selectedQaType = "0";// 提问可能涉及问题type
    /**
     * Set to false once the storage guide snackbar has been shown.
     */
    private boolean hasDenyWriteSD = true;// 存储权限拒绝statu

    /**
     * These start empty, but addFeedBackInfo may replace them with null when a key is absent. The
     * TextUtils.isEmpty checks in feedBack treat null and "" alike.
     */
    private String mGameAccountId = "";
    private String mScene = "";
    private String mCustomParams = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setImportantForAutofill exists only from API 26, hence the version check. It is applied
        // to the decor view so that every descendant input, including the feedback text box, is
        // excluded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 禁用自动填充
            getWindow().getDecorView()
                    .setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // The base onCreate must run first: it sets the layout and finds loadingLl, which
        // showLoading in initData touches, and it creates mSelectedPicsAdapter, which initView
        // uses.
        super.onCreate(savedInstanceState);
        addFeedBackInfo();
        initData();
    }

    /**
     * Bundle.getString returns null for a missing key, so a bundle holding only some of the keys
     * leaves the others null, not "".
     */
    private void addFeedBackInfo() {
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGameAccountId = bundle.getString(Constants.FeedBack_GameAccountId);
            mScene = bundle.getString(Constants.FeedBack_Scene);
            mCustomParams = bundle.getString(Constants.FeedBack_CustomParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 获取问题类型
    private void initData() {
        // Sets mLoading, so the back key is swallowed until the type request returns.
        showLoading();// 先加载问题类型，成功后再初始化界面。
        BusinessRequest.getSubmitFaqTypeList(new RequestCallback<List<FaqTypeItem>>() {
            @Override
            public void onSuccess(List<FaqTypeItem> result) {
                hideLoading();
                typeItems = result;
                // A null or empty list falls to the error branch, so initView never runs and the
                // submit button is never given its click listener.
                if (typeItems != null && typeItems.size() > 0) {
                    // The first type is preselected, so a user who never taps the grid still
                    // submits a valid type id.
                    selectedQaType = result.get(0).getId();
                    // initView touches views, so it is posted to the UI thread. hideLoading
                    // already posts itself, so it can be called directly here.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            initView();
                        }

                    });
                } else {
                    showError(getResources().getString(R.string.css_string_system_error));
                }
            }

            @Override
            public void onFail(String msg, int code) {
                hideLoading();
                showError(msg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_feed_back;
    }

    /**
     * Wires the form once typeItems is known. It sets up the type grid, the title bar, the submit
     * button tinted with the UI colour, the stored hasShow flag, and this activity as the delete
     * listener of the base picture adapter.
     */
    private void initView() {
        mGridView = (GridView) findViewById(R.id.css_faqtag_gridView);
        feedbackBtn = (CssRoundBtn) findViewById(R.id.css_btn_submit_qa);
        // Passing this as the listener routes grid taps to onGridItemClick with the tapped
        // position.
        mGridAdapter = new CssTextGridViewAdapter(this, 0, typeItems, this);
        mGridView.setAdapter(mGridAdapter);
        hideTitleBack();
        showTitleName(R.string.css_text_submit_qa);
        showTitleClose();
        subLoadingView = (LinearLayout) findViewById(R.id.listview_loading);
        rootLl = (LinearLayout) findViewById(R.id.css_feedback_root);
        feedbackBtn.changeBgColor(GlobalData.getUiColor(), GlobalData.getUiColor());
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }

        });
        recommendQaAapter = new RecommendQaAapter(this, this);
        // Called before spHelper is read on the next line.
        checkSpHelper();
        hasShow = spHelper.getBooleanWithDefault(Constants.RECOMMENDED_QA_SHOW, true);
        // Registers deleted() so that removing a thumbnail also updates picNames and cancelPics.
        mSelectedPicsAdapter.setPicDeleteListener(this);
        contentRoot = findViewById(R.id.css_feedback_et_root);
        contentRoot.setBackgroundColor(GlobalData.getUiAlphaColor());
    }

    private void showGuideViewWithOpenBtn() {
        View contentView = findViewById(android.R.id.content);
    }

    /**
     * Shows the storage-permission guide as a long snackbar over the content view and records that
     * it was shown in hasDenyWriteSD.
     */
    private void showGuideView() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                getResources().getString(R.string.css_storage_first_deny_guide), Snackbar.LENGTH_LONG);
        hasDenyWriteSD = false;
        snackbar.show();
    }

    private void hideTitleBack() {
        findViewById(R.id.css_title_back).setVisibility(View.GONE);
    }

    /**
     * Makes the title container visible and fills its text view from the given string resource.
     */
    private void showTitleName(int resId) {
        titleTvRoot = (RelativeLayout) findViewById(R.id.rl_titile_text);
        titleTvRoot.setVisibility(View.VISIBLE);
        TextView titleTvView = (TextView) findViewById(R.id.css_title_tv);
        titleTvView.setText(getResources().getString(resId));
    }

    /**
     * The close button simply finishes this activity.
     */
    private void showTitleClose() {
        View choseGame = findViewById(R.id.css_title_close);
        choseGame.setVisibility(View.VISIBLE);
        choseGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    /**
     * The empty check runs first so the user gets its toast even during loading. The mLoading
     * guard then blocks a second submit while one is in flight, because showLoading sets the flag
     * before the request starts.
     */
    private void feedBack() {
        if (isContentEmpty()) {
            return;
        }
        if (mLoading) {
            return;
        }
        showLoading();
        // 没有自定义参数时走普通反馈接口
        if (TextUtils.isEmpty(mGameAccountId) && TextUtils.isEmpty(mScene) && TextUtils.isEmpty(mCustomParams)) {
            BusinessRequest.feedBack(this, "", picNames, videoNames, cancelPics,
                    Integer.parseInt(selectedQaType), selectedQaType,
                    etFeedbackContent.getText().toString().trim(), new RequestCallback<String>() {
                        @Override
                        public void onSuccess(final String result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    try {
                                        // Success needs the reply JSON's message field to equal
                                        // "SUCCESS" exactly. optString returns "" for a missing
                                        // field, which leads to showError(0), while unparsable
                                        // text throws JSONException and its message is shown.
                                        if (new JSONObject(result).optString("message").equals("SUCCESS")) {
                                            Intent intent = new Intent(FeedBackActivity.this, SubmitSuccessActivity.class);
                                            intent.putExtra("result", result);
                                            startActivity(intent);
                                            // Clears the text and all three name lists before
                                            // finishing, so the shared lists do not carry over.
                                            clearData();
                                            finish();
                                        } else {
                                            showError(0);
                                        }
                                    } catch (Exception e) {
                                        showError(e.getMessage());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String msg, int code) {
                            hideLoading();
                            // The error shown is chosen by the numeric code; msg is not used.
                            showError(code);
                        }
                    });
        } else {
            // customFeedback
            BusinessRequest.feedBackCustom(this,
                    Integer.parseInt(selectedQaType), selectedQaType, mGameAccountId, mScene, mCustomParams,
                    etFeedbackContent.getText().toString().trim(), picNames, cancelPics,
                    new RequestCallback<String>() {
                        @Override
                        public void onSuccess(final String result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    try {
                                        if (new JSONObject(result).optString("message").equals("SUCCESS")) {
                                            Intent intent = new Intent(FeedBackActivity.this, SubmitSuccessActivity.class);
                                            intent.putExtra("result", result);
                                            startActivity(intent);
                                            clearData();
                                            finish();
                                        } else {
                                            showError(0);
                                        }
                                    } catch (Exception e) {
                                        showError(e.getMessage());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String msg, int code) {
                            hideLoading();
                            showError(code);
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the global sensor-landscape flag is set, landscape sensor orientation is requested
        // again as the screen closes, and the content view's padding is reset to zero.
        if (GlobalData.getIsSensorLand()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
    }

    /**
     * These only toggle mSubLoading; they change no views.
     */
    public void showSubLoading() {
        mSubLoading = true;
    }

    public void hideSubLoading() {
        mSubLoading = false;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Opens the FAQ detail screen for the tapped recommended item, passing its id under
     * KEY_RECOMMEND_ID.
     */
    @Override
    public void onItemClick(int position, FaqItem faqItem) {
        Intent intent = new Intent(this, FaqDetailActvity.class);
        intent.putExtra(Constants.KEY_RECOMMEND_ID, faqItem.id);
        startActivity(intent);
    }

    /**
     * id is the grid position, used as an index into typeItems in the same order the adapter
     * received them.
     */
    @Override
    public void onGridItemClick(int id) {
        selectedQaType = typeItems.get(id).getId();
    }


    @Override
    public void deleted(int postion) {
        // The removed picture is recorded in cancelPics before it is taken out of picNames, so the
        // server can be told about it. A thumbnail whose upload failed has no name to cancel.
        if (postion >= picNames.size()) {
            return;
        }
        cancelPics.add(picNames.get(postion));
        // remove(Object) takes out the first element equal to the one at this position.
        if ((picNames.contains(picNames.get(postion)))) picNames.remove(picNames.get(postion));
    }
}
