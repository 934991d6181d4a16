/*
 * Shows one support question's conversation and lets the user act on it according to its status.
 * onCreate reads the question id from the intent and loads the detail. On success, `question` is
 * stored, the chat list adapter is built and updateBottomBar relabels the two bottom buttons. Each
 * click handler then dispatches on `question.status` and `question.evaluated` to one of three
 * requests: append, mark solved or rate satisfaction. Each request updates `question` locally and
 * redraws the bar, without reloading. The shared `loading` flag rejects a new request while one is
 * pending. closedFlag and feedbackFlag decide what finish() reports back to the caller.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.a.DetailAdapter;
import com.zaldavan.sdk.cservice.b.ServiceConstants;
import com.zaldavan.sdk.cservice.c.ResponseCallback;
import com.zaldavan.sdk.cservice.c.ServiceApi;
import com.zaldavan.sdk.cservice.d.AppendRecord;
import com.zaldavan.sdk.cservice.d.ChatMessage;
import com.zaldavan.sdk.cservice.d.QuestionDetail;

import java.util.ArrayList;

/**
 * The text input, chat messages, image and file URIs, type view, loading flag and overlay helpers
 * used here are not declared in this class and come from the BaseLayoutActivity side of the
 * hierarchy.
 */
public class DetailActivity extends BaseLayoutActivity {

    /**
     * Read once from the launching intent, and 0 when the extra is absent. It is sent with every
     * request and echoed back in the result intent.
     */
    private long questionId;

    private boolean fromNotification;
    /**
     * closedFlag is set only after a successful mark-solved request. feedbackFlag is set only when
     * a detail loads on a screen opened from a notification. Either one makes finish() return a
     * result to the caller.
     */
    private boolean closedFlag = false;
    private boolean feedbackFlag = false;
    private boolean appendShown = false;

    private TextView hintText;
    private LinearLayout bottomBar;
    private TextView leftText;
    private TextView rightText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private RelativeLayout leftButton;
    private RelativeLayout rightButton;
    private ImageView appendCloseButton;
    private TextView feedbackAppendText;
    private LinearLayout detailContainer;
    private ListView chatListView;
    private DetailAdapter chatAdapter;
    private RelativeLayout appendQuestionLayout;
    /**
     * Null until the detail request succeeds. The click handlers and updateBottomBar dereference
     * it, and changes made after a request succeeds are applied only to this copy.
     */
    private QuestionDetail question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The long id is only converted to a string at the request sites.
        questionId = getIntent().getLongExtra(ServiceConstants.EXTRA_QUESTION_ID, 0);
        fromNotification = getIntent().getBooleanExtra(ServiceConstants.EXTRA_FROM_NOTIFICATION, false);
        initView();
        // initView must run first, because the load callback writes into the views it looks up.
        loadQuestion();
    }

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_detail;
    }

    private void initView() {
        // The detail screen shows no title text.
        titleText.setVisibility(View.GONE);
        appendCloseButton = (ImageView) findViewById(R.id.css_append_close);
        feedbackAppendText = (TextView) findViewById(R.id.css_feedback_append);
        detailContainer = (LinearLayout) findViewById(R.id.css_detail_container);
        bottomBar = (LinearLayout) findViewById(R.id.css_question_detail_bottom_ll);
        hintText = (TextView) findViewById(R.id.css_question_detail_hint);
        leftButton = (RelativeLayout) findViewById(R.id.css_question_detail_left_btn);
        leftIcon = (ImageView) findViewById(R.id.css_bottom_left_btn_iv);
        leftText = (TextView) findViewById(R.id.css_bottom_left_btn_tv);
        appendQuestionLayout = (RelativeLayout) findViewById(R.id.append_question_rl);
        // The append panel starts hidden, so onKeyDown passes the back key on until the user opens
        // the panel.
        appendQuestionLayout.setVisibility(View.GONE);
        rightButton = (RelativeLayout) findViewById(R.id.css_question_detail_right_btn);
        rightIcon = (ImageView) findViewById(R.id.css_bottom_right_btn_iv);
        rightText = (TextView) findViewById(R.id.css_bottom_right_btn_tv);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button's role depends on status. It opens the append panel for a
                // replied question, or submits a "not satisfied" rating for an unrated solved or
                // closed one.
                showAppendLayout();
            }
        });
        chatListView = (ListView) findViewById(R.id.css_question_chat_listview);
        appendCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAppendLayout();
            }
        });
        feedbackAppendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAppend();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button marks the question solved, rates it satisfied, or starts new
                // feedback, depending on status.
                onRightButtonClick();
            }
        });
    }

    private void submitAppend() {
        // Two pending-request checks are made: the base class's isLoading() and the shared loading
        // field. Either one being true drops the tap.
        if (isLoading()) {
            return;
        }
        if (loading) {
            return;
        }
        showLoading();
        // The text is captured as a final local so the callback can place it into the appended
        // record after the request returns.
        final String content = inputText.getText().toString().trim();
        // The question id goes as a string, together with the base class's pending chat messages,
        // image URIs, file URIs and the tag of the selected type view.
        ServiceApi.appendQuestion(this, String.valueOf(questionId), chatMessages, imageUris, fileUris, typeView.getTag(), "", content,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String msgStr) {
                        DetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // A local record mirrors what was sent, so the list shows the new
                                // append immediately without refetching. The reply stays empty
                                // because nothing has answered it yet.
                                AppendRecord record = new AppendRecord();
                                record.reply = "";
                                record.content = content;
                                // The paths are copied into a new list from each chat message's
                                // content, so the record does not share the chatMessages list that
                                // clearAppendInput runs after.
                                ArrayList<String> imagePaths = new ArrayList<String>();
                                for (ChatMessage cm : chatMessages) {
                                    imagePaths.add(cm.getContent());
                                }
                                record.imagePaths = imagePaths;
                                // The panel is closed before the record is added, so addAppend's
                                // scroll targets the list once the panel is gone.
                                hideAppendLayout();
                                addAppend(record);
                                clearAppendInput();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        DetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showError(code);
                            }
                        });
                    }
                });
    }

    private void hideAppendLayout() {
        // The slide-out animation starts and visibility is set to GONE at once; the animation
        // plays on the view as it hides.
        hideAppendLayoutAnimated();
        appendQuestionLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.css_exit_top_to_bottom));
        appendQuestionLayout.setVisibility(View.GONE);
    }

    private void showAppendLayout() {
        // The panel opens only for a replied or appended question that has not been rated. An
        // unrated solved or closed question reuses this button as a "not satisfied" vote. Any
        // other combination does nothing.
        if ((question.status.equals(ServiceConstants.STATUS_REPLIED) || question.status
                .equals(ServiceConstants.STATUS_APPENDED)) && !question.evaluated) {
            appendQuestionLayout.setVisibility(View.VISIBLE);
            appendQuestionLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.css_enter_bottom_to_up));
            if (!appendShown) {
                appendShown = true;
            }
        } else if ((question.status.equals(ServiceConstants.STATUS_SOLVED) || question.status
                .equals(ServiceConstants.STATUS_CLOSED)) && !question.evaluated) {
            submitSatisfaction(false);
        }
    }

    private void submitSatisfaction(boolean satisfied) {
        // Only the loading field is checked here, unlike submitAppend.
        if (loading) {
            return;
        }
        showLoading();
        ServiceApi.submitSatisfaction(String.valueOf(questionId), satisfied, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A rated question is treated as solved locally. updateBottomBar then
                        // hides the left button and turns the right one into "new feedback".
                        question.status = ServiceConstants.STATUS_SOLVED;
                        question.evaluated = true;
                        updateBottomBar(question.status);
                    }
                });
            }

            @Override
            public void onFailure(String msg, int code) {
                DetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showError(code);
                    }
                });
            }
        });
    }

    private void markSolved() {
        if (loading) {
            return;
        }
        showLoading();
        // Marking solved leaves evaluated untouched. The redraw therefore shows the two
        // satisfaction buttons next.
        ServiceApi.markSolved(String.valueOf(questionId), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // This flag makes finish() report RESULT_TYPE_SOLVED to the caller.
                        closedFlag = true;
                        question.status = ServiceConstants.STATUS_SOLVED;
                        updateBottomBar(question.status);
                    }
                });
            }

            @Override
            public void onFailure(String msg, int code) {
                DetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showError(code);
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes an open append panel, without the exit animation, and the event is
        // consumed so the activity stays. Otherwise default handling applies.
        if (appendQuestionLayout.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            appendQuestionLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onRightButtonClick() {
        // Trace by status. Replied or appended goes to markSolved. Solved or closed and unrated
        // goes to a "satisfied" vote. Already rated finishes this screen and opens
        // FeedBackActivity. The variable name reflects none of these.
        boolean needSubmitSatisfaction = question.status.equals(ServiceConstants.STATUS_REPLIED)
                || question.status.equals(ServiceConstants.STATUS_APPENDED);
        if (needSubmitSatisfaction) {
            markSolved();
        } else {
            if (!question.evaluated) {
                submitSatisfaction(true);
            } else {
                finish();
                startActivity(new Intent(DetailActivity.this, FeedBackActivity.class));
            }
        }
    }

    private void updateBottomBar(String status) {
        // Submitted, pending and processing hide the bar entirely. A status matching no branch
        // leaves the bar as it was.
        if (status.equals(ServiceConstants.STATUS_SUBMITTED) || status.equals(ServiceConstants.STATUS_PENDING)
                || status.equals(ServiceConstants.STATUS_PROCESSING)) {
            bottomBar.setVisibility(View.GONE);
        } else if (status.equals(ServiceConstants.STATUS_REPLIED) || status.equals(ServiceConstants.STATUS_APPENDED)) {
            bottomBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            // Each label and icon change goes through setBottomButton; the boolean picks the left
            // (true) or right (false) button.
            setBottomButton(true, R.drawable.css_sent_question_blue, R.string.css_string_append_question);
            rightButton.setVisibility(View.VISIBLE);
            setBottomButton(false, R.drawable.css_btn_check, R.string.css_string_question_solved_text);
        } else if (status.equals(ServiceConstants.STATUS_SOLVED) || status.equals(ServiceConstants.STATUS_CLOSED)) {
            // When unrated, the left button becomes "not satisfied" and the right one "satisfied".
            // This matches the showAppendLayout and onRightButtonClick branches for solved and
            // closed.
            if (!question.evaluated) {
                bottomBar.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.css_string_wait_comment_hint);
                rightButton.setVisibility(View.VISIBLE);
                setBottomButton(true, R.drawable.css_face_unhappy, R.string.css_string_satisfy_no);
                leftButton.setVisibility(View.VISIBLE);
                setBottomButton(false, R.drawable.css_face_happy, R.string.css_string_satisfy_yes);
            } else {
                // When rated, only the right button remains, as "new feedback". Its click finishes
                // this screen.
                bottomBar.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.css_string_question_solved_hint);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                setBottomButton(false, R.drawable.css_sent_question_white, R.string.css_string_feedback_new);
            }
        }
    }

    private void setBottomButton(boolean left, int iconId, int textId) {
        // Each call re-shows the icon for the side it sets. The posted check below may hide both
        // icons again after layout.
        final String text = getString(textId);
        if (left) {
            leftText.setText(text);
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageDrawable(getResources().getDrawable(iconId));
        } else {
            rightText.setText(text);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageDrawable(getResources().getDrawable(iconId));
        }
        // Hide both icons once either label wraps onto a second line
        rightText.post(new Runnable() {
            @Override
            public void run() {
                // Line counts are only known once the text has been laid out, so this check is
                // posted instead of run inline.
                int rLines = rightText.getLineCount();
                int lLines = leftText.getLineCount();
                if (rLines > 1 || lLines > 1) {
                    rightIcon.setVisibility(View.GONE);
                    leftIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addAppend(AppendRecord record) {
        // The append is added to the loaded question's list and the same adapter is given the
        // detail again. It is not recreated.
        question.appendRecords.add(record);
        chatAdapter.setDetail(question);
        chatAdapter.notifyDataSetChanged();
        // The scroll goes through the handler, so it runs after the data-change notification
        // rather than inside it.
        handler.sendEmptyMessage(1);
    }

    // Scrolls the chat list to its last entry
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled. Both the initial load and each append send it.
            if (msg.what == 1) {
                if (chatAdapter.getCount() > 0)
                    chatListView.setSelection(chatAdapter.getCount());
                onDetailUpdated();
            }
        }
    };

    private void loadQuestion() {
        if (loading) {
            return;
        }
        showLoading();
        ServiceApi.getQuestionDetail(questionId, new ResponseCallback<QuestionDetail>() {
            @Override
            public void onSuccess(QuestionDetail detail) {
                // The detail arrives on the callback's thread, so onDetailLoaded moves all view
                // work onto the UI thread.
                onDetailLoaded(detail);
            }

            @Override
            public void onFailure(String msg, int code) {
                DetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showError(code);
                    }
                });
            }

            public void onDetailLoaded(final QuestionDetail detail) {
                DetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        detailContainer.setVisibility(View.VISIBLE);
                        // From here on the click handlers can dereference question.
                        question = detail;
                        // The type view is looked up from the question's type. submitAppend later
                        // sends its tag with every append.
                        typeView = getTypeView(question.type);
                        if (fromNotification) {
                            // A notification-opened screen reports RESULT_TYPE_READ once the
                            // detail has been shown.
                            feedbackFlag = true;
                        }
                        updateBottomBar(question.status);
                        // The adapter is created per successful load, and addAppend reuses it.
                        chatAdapter = new DetailAdapter(DetailActivity.this, question);
                        chatListView.setAdapter(chatAdapter);
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        // No result is set unless the question was solved or a notification-opened detail was
        // shown.
        if (closedFlag || feedbackFlag) {
            Intent i = new Intent();
            if (feedbackFlag) {
                i.putExtra(ServiceConstants.EXTRA_RESULT_TYPE, ServiceConstants.RESULT_TYPE_READ);
            }
            if (closedFlag) {
                // Both flags write the same extra, so the solved value is put last and overrides
                // read. For example, a notification-opened question marked solved returns
                // RESULT_TYPE_SOLVED.
                i.putExtra(ServiceConstants.EXTRA_RESULT_TYPE, ServiceConstants.RESULT_TYPE_SOLVED);
            }
            i.putExtra(ServiceConstants.EXTRA_RESULT_QUESTION_ID, questionId);
            // The caller receives result code 17 along with the question id.
            setResult(17, i);
        }
        super.finish();
    }

}
