/*
 * Shows the result screen after a feedback submission, built from the "result" JSON extra, and
 * lists the matching FAQs four at a time with a refresh control that pages through them.
 * initExtraData fills faqs and feedbackId, and initData shows the first page. Tapping an entry
 * opens the FAQ detail with the feedback id. A positive evaluation there sends a finish request,
 * hides the loading view, closes the screen and shows a thank-you toast.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.SimpleTextGridViewAdapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.LogUtils;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.FaqItem;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.cservice.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitSuccessActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * All FAQs parsed from the intent; getFaqList hands them out in pages as subList views.
     */
    List<FaqItem> faqs = new ArrayList<>();
    /**
     * Page currently shown; item clicks index into it.
     */
    private List<FaqItem> subList;
    private String feedbackResult;
    private AbsListView relativeFaqsView;
    private LinearLayout LoadingView;
    private LinearLayout refreshRoot;
    private LinearLayout faqRoot;
    private TextView refreshText;
    private TextView submitResult;
    private SimpleTextGridViewAdapter gridViewAdapter;
    /**
     * The "id" of the submitted feedback, sent to the detail screen and to the finish request; it
     * stays "" when parsing fails before it is read.
     */
    private String feedbackId = "";
    /**
     * One-based number of the page getFaqList returns next.
     */
    private int freashNum = 1;


    @Override
    public int getLayoutId() {
        return R.layout.css_activity_submitsuccess;
    }

    @Override
    public void initView() {
        super.initView();
        showTitleClose(true);
        relativeFaqsView = (AbsListView) findViewById(R.id.css_faqs_list);
        LoadingView = (LinearLayout) findViewById(R.id.css_loading_layout);
        relativeFaqsView.setOnItemClickListener(this);
        refreshRoot = findViewById(R.id.css_refreashqa_root);
        // The refresh control starts hidden; initData shows it only when there are more than four
        // FAQs, which is more than one page.
        refreshRoot.setVisibility(View.INVISIBLE);
        refreshRoot.setOnClickListener(this);
        faqRoot = findViewById(R.id.css_recommandqa_root);
        submitResult = (TextView) findViewById(R.id.css_submitsuccess_result);
        submitResult.setTextColor(GlobalData.getUiColor());
        refreshText = (TextView) findViewById(R.id.css_refreashqa_tv);
        refreshText.setTextColor(GlobalData.getUiColor());
    }

    @Override
    public void initData() {
        // With no FAQs the recommended section is hidden and getFaqList is never called.
        if (faqs != null && faqs.size() > 0) {
            faqRoot.setVisibility(View.VISIBLE);
            subList = getFaqList();
            if (subList != null && subList.size() > 0) {
                if (faqs.size() > 4) {
                    refreshRoot.setVisibility(View.VISIBLE);
                }
                gridViewAdapter = new SimpleTextGridViewAdapter(this, subList);
                relativeFaqsView.setAdapter(gridViewAdapter);
            }
        } else {
            faqRoot.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initExtraData() {
        // Cleared first so a repeated call does not duplicate entries.
        faqs.clear();
        Intent intent = getIntent();
        feedbackResult = intent.getStringExtra("result");
        // Parse failures are only logged, so faqs may be empty or keep the entries read before the
        // error.
        try {
            JSONObject jsonResult = new JSONObject(feedbackResult);
            if (jsonResult.has("data")) {
                JSONObject data = jsonResult.getJSONObject("data");
                JSONArray array = data.getJSONArray("matchFaqs");
                feedbackId = data.optString("id");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject faqobj = array.getJSONObject(i);
                    FaqItem faqItem = new FaqItem();
                    faqItem.parseJsonString(faqobj);
                    faqs.add(faqItem);
                }
            } else {
                LogUtils.i("error in json");
            }
        } catch (Exception e) {
            LogUtils.i("error in json " + e.getMessage());
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        goToDetailWithResult(position);
    }

    /**
     * position is within the current page, so the FAQ comes from subList rather than faqs; the
     * answer comes back under 6001.
     */
    private void goToDetailWithResult(int position) {
        Intent intent = new Intent(this, FaqDetailActvity.class);
        intent.putExtra(Constants.KEY_RECOMMEND_ID, subList.get(position).id);
        intent.putExtra(Constants.KEY_RECOMMEND_NAME, subList.get(position).title);
        intent.putExtra(Constants.KEY_QU_ID, feedbackId);
        startActivityForResult(intent, 6001);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.css_refreashqa_root) {
            ImageView imageView = findViewById(R.id.css_refreashfaq_img);
            // Spins the refresh icon once around its centre for 100 ms, then replaces the grid
            // data with the next page.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(100);
            animation.setRepeatCount(0);
            animation.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(animation);
            subList = getFaqList();
            gridViewAdapter.setData(subList);
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the next page of up to four FAQs and advances freashNum, wrapping back to page 1.
     * With 10 FAQs the calls give [0,4), [4,8), [8,10) and then start over. With 8 FAQs the third
     * call finds 8 == (3-1)*4, resets and recurses to return [0,4).
     */
    public List getFaqList() {
        List ret;
        if (faqs.size() >= freashNum * 4) {
            ret = faqs.subList((freashNum - 1) * 4, freashNum * 4);
            freashNum++;
        } else {
            if ((freashNum - 1) * 4 == faqs.size()) {
                freashNum = 1;
                return getFaqList();
            } else {
                ret = faqs.subList((freashNum - 1) * 4, faqs.size());
                freashNum = 1;
            }

        }
        return ret;
    }

    private void commitFinish() {
        showLoading();
        BusinessRequest.fqaFinish(feedbackId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Closing the screen and the toast are posted to the UI thread; hideLoading posts
                // itself, so onFail calls it directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        finish();
                        ToastHelper.showShortToastCenter(getResources().getString(R.string.css_string_thanks_for_evaluate));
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

    /**
     * Posts to the UI thread so request callbacks can call it from any thread.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoadingView.isShown()) {
                    LoadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showLoading() {
        if (!LoadingView.isShown()) {
            LoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A true evaluation result from the detail screen triggers the finish request; every other
        // code is only logged.
        switch (resultCode) {
            case 6001:
                if (data.getBooleanExtra(Constants.KEY_DETIAL_EVALUATE_RESULT, false)) {
                    commitFinish();
                }
                break;
            default:
                LogUtils.w("Unexpected value: " + resultCode, new IllegalStateException("Unexpected value: " + resultCode));
        }
    }
}
