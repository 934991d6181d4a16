/*
 * Short waiting screen that asks whether a new reply exists and then opens FaqActivity, passing
 * the answer as an "act_from" extra. A 2000 ms timeout on the handler races the reply callback; a
 * timeout or a failed request counts as no reply. Whichever comes first launches the FAQ screen,
 * clears the handler and finishes this screen.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.listener.CSSExistNewReplyCallback;

public class LoadingActivity extends AppCompatActivity {
    private CSSExistNewReplyCallback mCSSExistNewReplyCallback;
    private Handler mHandler = new Handler();
    private Runnable timeOutTask;
    /**
     * Timeout in milliseconds; after it the FAQ screen opens as if there were no reply.
     */
    private final long timeOutLimit = 2000;
    private Bundle mExtInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity_loading);
        if (getIntent() != null) {
            mExtInfo = getIntent().getExtras();
        }
        timeOutTask = new Runnable() {
            @Override
            public void run() {
                goToFaqActivity(false);
            }
        };
        mHandler.postDelayed(timeOutTask, timeOutLimit);
        mCSSExistNewReplyCallback = new CSSExistNewReplyCallback() {
            @Override
            public void hasNewReplySuccess(boolean hasMsg) {
                goToFaqActivity(hasMsg);
            }

            @Override
            public void hasNewReplyFail(String msg) {
                goToFaqActivity(false);
            }
        };
        BusinessRequest.getExistNewReplyInner(mCSSExistNewReplyCallback);
    }

    /**
     * Clears the pending timeout so it cannot fire a second launch after finish.
     */
    private void releaseHandler() {
        mCSSExistNewReplyCallback = null;
        mHandler.removeCallbacks(timeOutTask);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reached by whichever of the timeout and the callback comes first; the later one finds the
     * screen finishing and does nothing, since the callback cannot be unregistered from the request.
     */
    private void goToFaqActivity(boolean hasreply) {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, FaqActivity.class);
        if (mExtInfo != null) {
            // With a "type" extra only "act_from" is passed: a reply gives act_from_hasreply, no
            // reply with type "FAQLIST" gives act_from_none, and any other type gives
            // act_from_noreply. Without a "type" key, every incoming extra is copied and
            // "act_from" is added. With no extras at all, no "act_from" is sent.
            if (mExtInfo.containsKey("type")) {
                String actFrom = hasreply ? "act_from_hasreply" : "act_from_noreply";
                if (!hasreply) {
                    actFrom = mExtInfo.getString("type").equals("FAQLIST") ? "act_from_none" : "act_from_noreply";
                }
                intent.putExtra("act_from", actFrom);
            } else {
                intent.putExtras(mExtInfo);
                String actFrom = hasreply ? "act_from_hasreply" : "act_from_noreply";
                intent.putExtra("act_from", actFrom);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        releaseHandler();
        finish();
    }
}
