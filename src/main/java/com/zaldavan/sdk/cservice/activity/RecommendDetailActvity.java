/*
 * Shows one recommended question and answer by its id and collects a single helpful or unhelpful
 * vote. onCreate reads the id, wires the views and starts loadDetail. The loaded detail fills only
 * the Chinese question and answer views, and the English views are always hidden. The `loading`
 * flag, set by showLoading and cleared by hideLoading's posted runnable, makes a second load or
 * vote a no-op while one is in flight. A successful vote hides the buttons, so it cannot be
 * repeated.
 */
package com.zaldavan.sdk.cservice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.b.ServiceConstants;
import com.zaldavan.sdk.cservice.c.ResponseCallback;
import com.zaldavan.sdk.cservice.c.ServiceApi;
import com.zaldavan.sdk.cservice.d.RecommendDetail;

public class RecommendDetailActvity extends BaseActivity {

    /**
     * Taken from the intent's string extra, so it is null when the extra is missing. It is passed
     * to both requests.
     */
    private String recommendId;
    private LinearLayout loadingLayout;
    /**
     * Set synchronously by showLoading, but cleared only when hideLoading's posted runnable runs.
     * A tap arriving between a response and that runnable is therefore still rejected.
     */
    private boolean loading;

    private RecommendDetail recommendDetail;

    private TextView titleText;
    private RelativeLayout titleBack;
    private TextView questionZhText;
    private TextView questionEnText;
    private TextView answerZhText;
    private TextView answerEnText;
    private TextView hintText;
    private LinearLayout bottomButtons;
    private RelativeLayout unhappyButton;
    private RelativeLayout happyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity_recommend_detail_actvity);
        // setContentView has to come before initView, which looks up views in this layout.
        recommendId = getIntent().getStringExtra(ServiceConstants.EXTRA_RECOMMEND_ID);
        initView();
        loadDetail();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.css_title_tv);
        // The title bar is reused with its text hidden. Only the back control is active.
        titleText.setVisibility(View.GONE);
        titleBack = (RelativeLayout) findViewById(R.id.css_title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendDetailActvity.this.finish();
            }
        });
        questionZhText = (TextView) findViewById(R.id.css_question_zh_tv);
        questionEnText = (TextView) findViewById(R.id.css_question_en_tv);
        answerZhText = (TextView) findViewById(R.id.css_answer_zh_tv);
        answerEnText = (TextView) findViewById(R.id.css_answer_en_tv);
        unhappyButton = (RelativeLayout) findViewById(R.id.css_unhappy);
        hintText = (TextView) findViewById(R.id.css_hint);
        bottomButtons = (LinearLayout) findViewById(R.id.css_bottom_btn_ll);
        unhappyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation(false);
            }
        });
        happyButton = (RelativeLayout) findViewById(R.id.css_happy);
        happyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation(true);
            }
        });
        loadingLayout = (LinearLayout) findViewById(R.id.css_loading_layout);
    }

    private void showLoading() {
        // The flag is raised before the request starts, so a second tap in the same frame is
        // already ignored.
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Request callbacks call this off the UI thread, so the change is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A repeated hide is harmless, because the early return skips work when nothing is
                // showing.
                if (!loading) {
                    return;
                }
                loading = false;
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void submitEvaluation(boolean like) {
        // Both vote buttons share this guard, so only one vote request can be pending.
        if (loading) {
            return;
        }
        showLoading();
        ServiceApi.submitEvaluation(recommendId, like, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String resp) {
                RecommendDetailActvity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // On success the hint thanks the user and the button row is removed, which
                        // prevents a second vote.
                        hintText.setText(R.string.css_string_thanks_for_evaluate);
                        bottomButtons.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(String msg, int code) {
                // On failure the overlay is cleared and the error code shown. The buttons stay, so
                // the user can vote again.
                hideLoading();
                showError(code);
            }
        });
    }

    private void loadDetail() {
        if (loading) {
            return;
        }
        showLoading();
        ServiceApi.getRecommendDetail(this, recommendId, new ResponseCallback<RecommendDetail>() {
            @Override
            public void onSuccess(RecommendDetail result) {
                onDetailLoaded(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                hideLoading();
                showError(code);
            }

            // The detail is delivered on the callback's thread and applied on the UI thread.
            public void onDetailLoaded(final RecommendDetail detail) {
                RecommendDetailActvity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        recommendDetail = detail;
                        // The English question and answer views are hidden whatever the response
                        // contains.
                        answerEnText.setVisibility(View.GONE);
                        questionEnText.setVisibility(View.GONE);
                        // An empty or null Chinese question hides its view instead of showing a
                        // blank line. The answer below follows the same rule.
                        if (!TextUtils.isEmpty(recommendDetail.questionZh)) {
                            questionZhText.setText(recommendDetail.questionZh);
                            questionZhText.setVisibility(View.VISIBLE);
                        } else {
                            questionZhText.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(recommendDetail.answerZh)) {
                            answerZhText.setText(recommendDetail.answerZh);
                            answerZhText.setVisibility(View.VISIBLE);
                        } else {
                            answerZhText.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
    }
}
