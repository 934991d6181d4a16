/*
 * Takes a FAQ id and name from the intent, fetches that FAQ, and shows its question and answer
 * under a loading overlay. The rating buttons stay hidden until the answer arrives. Once a rating
 * is sent, the buttons hide and a thanks line appears. Network callbacks may arrive off the UI
 * thread, so every view change after a request goes back to it. A failure hides the overlay and
 * shows the error code as a toast.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.FaqDetail;

/**
 * One FAQ's question and answer, rated "solved" or "not solved". Returns 6001 with the rating in
 * KEY_DETIAL_EVALUATE_RESULT once it is sent.
 */
public class FaqDetailActvity extends AbstractBaseActivity {
    /**
     * Read from KEY_RECOMMEND_ID before any request, and used both for the fetch and for the
     * rating.
     */
    private String faqId;
    private String faqName;
    private LinearLayout loadingView;
    private TextView questionText;
    private TextView answerText;
    private TextView hintText;
    private View bottomButtons;

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_faq_detail_actvity;
    }

    @Override
    protected void initExtraData() {
        faqId = getIntent().getStringExtra(Constants.KEY_RECOMMEND_ID);
        faqName = getIntent().getStringExtra(Constants.KEY_RECOMMEND_NAME);
    }

    @Override
    public void initView() {
        super.initView();
        showTitleBack(true);
        // Without a name the title text is hidden rather than shown empty.
        showTitleName(!TextUtils.isEmpty(faqName), faqName);
        loadingView = findViewById(R.id.css_loading_layout);
        questionText = findViewById(R.id.css_recommend_question_en);
        answerText = findViewById(R.id.css_answer);
        hintText = findViewById(R.id.css_hint);
        bottomButtons = findViewById(R.id.css_bottom_btn_ll);
        findViewById(R.id.css_rl_solveqa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate(true);
            }
        });
        findViewById(R.id.css_rl_unsolveqa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate(false);
            }
        });
    }

    @Override
    public void initData() {
        // The overlay stays up until one of the two callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        BusinessRequest.getFaqDetail(this, faqId, new RequestCallback<FaqDetail>() {
            @Override
            public void onSuccess(final FaqDetail detail) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        questionText.setText(detail.question);
                        // Only a format of exactly "HTML" is parsed as markup. Any other value,
                        // null included, is shown as plain text.
                        answerText.setText("HTML".equals(detail.format) ? Html.fromHtml(detail.answer) : detail.answer);
                        // The buttons appear only once there is an answer to rate.
                        bottomButtons.setVisibility(View.VISIBLE);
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
     * help is true for solved and false for not solved. It is sent to the server and, on success,
     * passed back to the caller.
     */
    private void evaluate(final boolean help) {
        loadingView.setVisibility(View.VISIBLE);
        BusinessRequest.evaluateFqa(faqId, help, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        hintText.setText(R.string.css_string_thanks_for_evaluate);
                        bottomButtons.setVisibility(View.GONE);
                        // The result is set but the screen stays open. The caller receives 6001
                        // and the rating only when the user leaves.
                        setResult(6001, new Intent().putExtra(Constants.KEY_DETIAL_EVALUATE_RESULT, help));
                    }
                });
            }

            @Override
            public void onFail(String msg, int code) {
                // On failure the buttons stay visible, so the user can rate again.
                showOnUiThread(R.id.css_loading_layout, false);
                showError(code);
            }
        });
    }
}
