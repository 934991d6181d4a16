/*
 * Shows one support ticket's conversation and lets the user add follow-up messages, attach up to
 * three images, mark the ticket solved or rate it. requestData loads an OrderDetail into detail,
 * which drives the bottom buttons through dealBottomRl and feeds a fresh ChatAdapter; leftClick
 * and rightClick read detail.status, so they depend on a completed load. Picked images go through
 * upload, which fills picNames and videoNames and then calls feedBackWithPic, while typed text
 * goes through feedBackWithString, which also carries any uploaded names and appends the message
 * to the list locally. Network callbacks post view work with runOnUiThread. On finish the activity
 * reports a closed or read change back to its caller.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.ChatAdapter;
import com.zaldavan.sdk.cservice.base.CSSErrors;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.GetFilePathFromUri;
import com.zaldavan.sdk.cservice.base.utils.LogUtils;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.Chat;
import com.zaldavan.sdk.cservice.data.OrderDetail;
import com.zaldavan.sdk.cservice.data.Picture;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.cservice.utils.ToastHelper;
import com.zaldavan.sdk.cservice.view.CssRoundBtn;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.LocalMediaLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 **/
public class ChatDetailActivity extends AbstractBaseActivity {
    private TextView sendAppendQaBtn;
    private ListView chatListview = null;
    private ChatAdapter chatAdapter;
    private EditText appendQaContent;
    private ImageView addPicsBtn;

    private LinearLayout loadingView;
    private RelativeLayout chatContainerLl;

    private boolean isShowAppenedQa = false;

    private RelativeLayout appendQuestionRl;

    private LinearLayout bottomLl;
    private CssRoundBtn leftBtnRoot;
    private CssRoundBtn rightBtnRoot;
    private TextView bottomHintTv;

    /**
     * Falls back to 0 when the intent has no id; it is sent to every request as a string or long.
     */
    private long orderId = 0;
    private boolean isUnread;

    /**
     * Set only after a successful solve in commitFinish; finish reads it to report the ticket as
     * closed.
     */
    private boolean hasClosed;
    private boolean hasChecked;
    /**
     * Set on the first successful load when the screen was opened for an unread ticket, so finish
     * can report it as read.
     */
    private boolean hasReaded;
    /**
     * Null until the first getDetail succeeds; replaced on every reload and mutated in place by
     * evaluate, commitFinish and appendQuestion.
     */
    private OrderDetail detail;

    // 图片选择的结果
    private List<LocalMedia> selectedPics = new ArrayList<>();
    /**
     * Copied from detail.type on each load and passed as the question type in both feedback
     * requests.
     */
    private String selectedQaType;

    // 图片上传后服务器返回的名字
    private List<Picture> picNames = new ArrayList<>();
    /**
     * Filled from the upload response alongside picNames; cleared together with it in clearData.
     */
    private List<Picture> videoNames = new ArrayList<>();

    private ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia;//相册
    /**
     * Text typed before opening the gallery, sent as the message body of the picture feedback and
     * reset to an empty string right after that request is dispatched.
     */
    private String tempContent = "";


    @Override
    protected void initExtraData() {
        // 获取前面页面传过来的参数
        orderId = getIntent().getLongExtra(Constants.KEY_DETAIL_ID, 0);
        isUnread = getIntent().getBooleanExtra(Constants.KEY_IS_UNREAD, false);

    }

    /**
     * Runs from handler message 1 after each load or local append; clearing the name lists here
     * keeps an already sent upload from riding along with the next message.
     */
    private void clearData() {
        appendQaContent.setText("");
        picNames.clear();
        videoNames.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_chatdetail;
    }

    @Override
    public void initView() {
        super.initView();
        loadingView = findViewById(R.id.css_loading_layout);
        chatContainerLl = findViewById(R.id.css_detail_container);
        bottomLl = findViewById(R.id.css_question_detail_bottom_ll);
        bottomHintTv = findViewById(R.id.css_question_detail_hint);
        leftBtnRoot = findViewById(R.id.css_question_detail_left_btn);
        appendQuestionRl = findViewById(R.id.append_question_rl);
        // The follow-up panel starts hidden and is only shown by showAppenQuestView.
        appendQuestionRl.setVisibility(View.GONE);
        appendQuestionRl.setBackgroundColor(GlobalData.getUiColor());
        rightBtnRoot = findViewById(R.id.css_question_detail_right_btn);
        leftBtnRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
        chatListview = findViewById(R.id.css_question_chat_listview);

        rightBtnRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });

        leftBtnRoot.setAlertIconVisible(View.GONE);
        rightBtnRoot.setAlertIconVisible(View.GONE);
        addPicsBtn = findViewById(R.id.css_detail_add_pics);
        addPicsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存已输入的文字，随图片一起发送
                if (!TextUtils.isEmpty(appendQaContent.getText().toString().trim())) {
                    tempContent = appendQaContent.getText().toString().trim();
                }
                openGallery();
            }
        });
        // The add-pictures listener above only reads this field on click, so assigning it after
        // the listener is attached is enough.
        appendQaContent = findViewById(R.id.css_detial_appendqa_content);

        sendAppendQaBtn = findViewById(R.id.css_detail_appendqa_send);
        sendAppendQaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBackWithString();
            }
        });
        // 在标题栏显示返回键
        showTitleBack(true);

        // AndroidX needs this launcher registered before the activity is started; the contract
        // caps the selection at 3 items and hands back an empty list when the user cancels.
        pickMultipleMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(3), uris -> {
            if (!uris.isEmpty()) {
                ArrayList<String> paths = new ArrayList<>();
                List<LocalMedia> localMedias = new ArrayList<>();
                for (Uri uri : uris) {
                    Log.d("===PhotoPicker", "Number of items selected: " + uri);
                    // The shared Constants.uri is overwritten per item, so after the loop it holds
                    // the last picked uri.
                    Constants.uri = uri;
                    // Converts each content uri into a file path, because uploadPics takes paths
                    // rather than uris.
                    String path = GetFilePathFromUri.uriToFileApiQ(this, uri);
                    paths.add(path);
                    localMedias.add(new LocalMediaLoader(this, new PictureSelectionConfig()).loadAllMedia(this, path, PictureMimeType.ofImage()));
                }
                // Upload starts before selectedPics is replaced, and the new batch replaces any
                // earlier selection rather than adding to it.
                upload(paths);
                selectedPics = localMedias;
            } else {
                Log.d("===PhotoPicker", "No media selected");
            }
        });
    }


    @Override
    public void initData() {
        requestData();
    }


    /**
     * Blank or whitespace-only input returns without a request or loading overlay.
     */
    private void feedBackWithString() {
        if (TextUtils.isEmpty(appendQaContent.getText().toString().trim())) {
            return;
        }
        showLoading();
        final String content = appendQaContent.getText().toString().trim();
        BusinessRequest.feedBack(ChatDetailActivity.this, String.valueOf(orderId),
                picNames, videoNames, new ArrayList<>(), -1, selectedQaType
                , content, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The sent message is added to the list locally from the trimmed
                                // text and the uploaded picture names instead of reloading the
                                // whole conversation.
                                Chat chat = new Chat();
                                chat.send = "ask";
                                chat.original = content;
                                selectedPics.clear();
                                ArrayList<String> onlyPicNames = new ArrayList<>();
                                for (Picture picture : picNames) {
                                    onlyPicNames.add(picture.getPicName());
                                }
                                chat.pics = onlyPicNames;

                                // closeAppend and appendQuestion run after the list is built;
                                // appendQuestion's handler message then empties the input and the
                                // name lists.
                                closeAppend();
                                appendQuestion(chat);
                                checkSpHelper();
                            }
                        });
                    }

                    @Override
                    public void onFail(String reason, int rc) {
                        hideLoading();
                        showError(rc);
                    }
                });

    }

    /**
     * 问答带图片
     */
    private void feedBackWithPic() {
        // Called only from upload's success path, so picNames and videoNames already hold this
        // batch's server names.
        BusinessRequest.feedBack(this,
                String.valueOf(orderId), picNames, videoNames, new ArrayList<>(), -1, selectedQaType
                , !tempContent.equals("") ? tempContent : "", new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedPics.clear();
                                checkSpHelper();
                                closeAppend();
                                // Reloads the conversation from the server; the reload's handler
                                // message also clears the input and the uploaded names.
                                requestData();
                            }
                        });
                    }

                    @Override
                    public void onFail(String reason, int rc) {
                        hideLoading();
                        showError(rc);
                    }
                });
        // The message body was already passed into the request above, so resetting here cannot
        // change what is sent.
        tempContent = "";
    }

    /**
     * Plays the exit animation and hides the panel at once, then brings the bottom action bar
     * back.
     */
    private void closeAppend() {
        hideSoftKeyboard();
        appendQuestionRl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.css_exit_top_to_bottom));
        appendQuestionRl.setVisibility(View.GONE);
        bottomLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitleBack(boolean pressable) {
        // The back arrow first closes an open follow-up panel; only a second press finishes the
        // activity. isShown is true only when the panel and all its ancestors are visible.
        View titleBar = this.findViewById(R.id.css_title_back);
        titleBar.setVisibility(pressable ? View.VISIBLE : View.GONE);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appendQuestionRl.isShown()) {
                    closeAppend();
                    return;
                }
                finish();
            }
        });
    }

    /**
     * 左边按钮（追问/差评）
     */
    private void leftClick() {
        // The left button has two roles. On a closed order (by the user or on timeout) that has not
        // been evaluated it sends a bad rating; in every other state it opens the follow-up panel.
        if ((detail.status.equals(Constants.QA_STATUS_CLOSED) || detail.status.equals(Constants.QA_STATUS_CLOSED_TIMEOUT))
                && !detail.evaluated) {
            evaluate(false);
        } else {
            showAppenQuestView();
        }
    }

    /**
     * 追问
     */
    private void showAppenQuestView() {
        // The bottom bar is left as is; closeAppend is what makes it visible again.
        appendQuestionRl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.css_enter_bottom_to_up));
        appendQuestionRl.setVisibility(View.VISIBLE);
        isShowAppenedQa = true;
        if (!hasChecked) {
            hasChecked = true;
        }
    }

    /**
     * 评价
     */
    private void evaluate(final boolean good) {
        // A successful rating marks detail as closed and evaluated, so dealBottomRl hides the
        // bottom bar before the activity finishes; hasClosed is not set here.
        showLoading();
        BusinessRequest.evaluateWorkOrder(String.valueOf(orderId), good, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        detail.status = Constants.QA_STATUS_CLOSED;
                        detail.evaluated = true;
                        dealBottomRl(detail.status);
                        ToastHelper.showShortToastCenter(getResources().getString(R.string.css_string_thanks_for_evaluate));
                        finish();
                    }
                });
            }

            @Override
            public void onFail(String reason, int rc) {
                hideLoading();
                showError(rc);
            }
        });
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Posts to the UI thread, so request callbacks can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 解决
     */
    private void commitFinish() {
        // On success the ticket becomes closed but not evaluated, so dealBottomRl switches the
        // buttons to the rating pair and hasClosed makes finish report the change.
        showLoading();
        BusinessRequest.fqaFinish(String.valueOf(orderId), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        hasClosed = true;
                        detail.status = Constants.QA_STATUS_CLOSED;
                        detail.evaluated = false;
                        dealBottomRl(detail.status);
                    }
                });
            }

            @Override
            public void onFail(String msg, int rc) {
                hideLoading();
                showError(rc);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the follow-up panel is visible hides it without the exit animation and
        // consumes the key; otherwise normal back handling runs.
        if (appendQuestionRl.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            appendQuestionRl.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 右边按钮（解决/点赞）
     */
    private void rightClick() {
        // && binds tighter than ||, so this solves the ticket when it is still open or already
        // evaluated, and sends a good rating only for a closed or timed-out ticket that is not yet
        // rated. For example, status CLOSED with evaluated false takes the evaluate(true) branch.
        if (!detail.status.equals(Constants.QA_STATUS_CLOSED) &&
                !detail.status.equals(Constants.QA_STATUS_CLOSED_TIMEOUT) || detail.evaluated) {
            commitFinish();
        } else {
            evaluate(true);
        }
    }

    /**
     * 处理底部相关显示
     */
    private void dealBottomRl(String status) {
        // Waiting, waiting-append, processing, processed and processed-read show the follow-up and
        // solved buttons; closed or timed-out tickets show the rating pair or no bar; any other
        // status leaves the views unchanged.
        if (status.equals(Constants.QA_STATUS_WAITING) || status.equals(Constants.QA_STATUS_WAITING_APPEND)
                || status.equals(Constants.QA_STATUS_PROCESSING) || status.equals(Constants.QA_STATUS_PROCESSED) ||
                status.equals(Constants.QA_STATUS_PROCESSED_READ)) {
            bottomLl.setVisibility(View.VISIBLE);
            bottomHintTv.setVisibility(View.GONE);
            leftBtnRoot.setVisibility(View.VISIBLE);
            setDrawable(true, R.drawable.css_icon_edit_white,
                    Color.WHITE, GlobalData.getUiColor(), GlobalData.getUiColor(), R.string.css_string_append_question);
            rightBtnRoot.setVisibility(View.VISIBLE);
            setDrawable(false, R.drawable.css_icon_success,
                    GlobalData.getUiColor(), Color.WHITE, GlobalData.getUiColor(), R.string.css_string_question_solved_text);
        } else if (status.equals(Constants.QA_STATUS_CLOSED) || status.equals(Constants.QA_STATUS_CLOSED_TIMEOUT)) {
            // A rated closed ticket has nothing left to do, so the whole bar is hidden.
            if (detail.evaluated) {
                bottomLl.setVisibility(View.GONE);
            } else {
                leftBtnRoot.setVisibility(View.VISIBLE);
                rightBtnRoot.setVisibility(View.VISIBLE);
                bottomLl.setVisibility(View.VISIBLE);
                bottomHintTv.setVisibility(View.VISIBLE);
                bottomHintTv.setText(R.string.css_string_wait_comment_hint);
                bottomHintTv.setTextColor(GlobalData.getUiColor());
                setDrawable(true, R.drawable.css_icon_bad,
                        GlobalData.getUiColor(), Color.WHITE, GlobalData.getUiColor(), R.string.css_string_satisfy_no);
                setDrawable(false, R.drawable.css_icon_good,
                        Color.WHITE, GlobalData.getUiColor(), GlobalData.getUiColor(), R.string.css_string_satisfy_yes);
            }
        }
    }

    /**
     * 针对底部的button的图标和文字展示
     *
     * @param isLeft       是否是左按钮
     * @param icon         图标
     * @param textColor    文字颜色
     * @param backgroundId 背景颜色
     * @param strokeColor  边框颜色
     * @param btnTextId    文字
     */
    private void setDrawable(boolean isLeft, final int icon, final int textColor, final int backgroundId,
                             final int strokeColor, final int btnTextId) {
        // Only the icon and text are applied to the chosen button; the colour arguments are not
        // used in this method.
        String btnText = getString(btnTextId);

        if (isLeft) {
            leftBtnRoot.setText(btnText);
            leftBtnRoot.setImgVisible(View.VISIBLE);
            leftBtnRoot.changeImg(getResources().getDrawable(icon));
        } else {
            rightBtnRoot.setText(btnText);
            rightBtnRoot.setImgVisible(View.VISIBLE);
            rightBtnRoot.changeImg(getResources().getDrawable(icon));
        }
    }

    // 追问
    private void appendQuestion(Chat chat) {
        // Appends to the loaded detail, so this needs a prior successful requestData; the adapter
        // is rebound and refreshed before the scroll message is sent.
        detail.chats.add(chat);
        chatAdapter.bindData(detail);
        chatAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(1);
    }

    // 滚动到列表底部并清空输入
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (chatAdapter.getCount() > 0) {
                    // Selecting the position equal to the count aims past the last row, scrolling
                    // the list to its bottom; an empty list is left alone.
                    chatListview.setSelection(chatAdapter.getCount());
                }
                clearData();
            }
        }
    };

    /**
     * 请求问答详情，包括chatlist
     */
    private void requestData() {
        // Each successful load builds a new ChatAdapter from the returned detail instead of
        // updating the old one.
        showLoading();
        BusinessRequest.getDetail(orderId, new RequestCallback<OrderDetail>() {
            @Override
            public void onSuccess(final OrderDetail data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatContainerLl.setVisibility(View.VISIBLE);
                        hideLoading();
                        detail = data;
                        selectedQaType = detail.type;

                        // Only the first load matters here, since hasReaded is never cleared.
                        if (isUnread) {
                            hasReaded = true;
                        }

                        dealBottomRl(detail.status);

                        chatAdapter = new ChatAdapter(ChatDetailActivity.this, detail);
                        chatListview.setAdapter(chatAdapter);

                        handler.sendEmptyMessage(1);
                    }
                });
            }

            @Override
            public void onFail(final String msg, int rc) {
                hideLoading();
                showError(rc);
            }
        });
    }


    @Override
    public void finish() {
        // If both flags are set, the closed change type is written second and replaces the read
        // one under the same key. With neither flag set, no result is set at all.
        if (hasClosed || hasReaded) {
            Intent intent = new Intent();
            if (hasReaded) {
                intent.putExtra(Constants.KEY_ORDER_CHANGE_TYPE, Constants.ORDER_CHANGE_TO_READED);
            }

            if (hasClosed) {
                intent.putExtra(Constants.KEY_ORDER_CHANGE_TYPE, Constants.ORDER_CHANGE_TO_CLOSED);
            }

            intent.putExtra(Constants.KEY_ORDER_ID, orderId);
            // Result code 17 with the order id lets the caller update the matching entry in its
            // list.
            setResult(17, intent);
        }
        super.finish();
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Restricts the system picker to images; the limit of three comes from the registered
        // contract.
        pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }


    /**
     * Names from the response are appended to picNames and videoNames, not replacing them, so they
     * build up until clearData runs. On success the loading overlay stays up until
     * feedBackWithPic's request finishes.
     */
    public void upload(final ArrayList<String> uploadPics) {
        LogUtils.i("pics is " + uploadPics.toString());
        showLoading();
        BusinessRequest.uploadPics(uploadPics, new RequestCallback<Map<String, List<Picture>>>() {
            @Override
            public void onSuccess(Map<String, List<Picture>> picNameMap) {
                // Either key may be absent from the response, in which case that list is left
                // unchanged.
                if (picNameMap.containsKey(Constants.JSON_PICNAME)) {
                    picNames.addAll(picNameMap.get(Constants.JSON_PICNAME));
                }
                if (picNameMap.containsKey(Constants.JSON_VIDEONAME)) {
                    videoNames.addAll(picNameMap.get(Constants.JSON_VIDEONAME));
                }
                // The joined names are only written to the log.
                StringBuffer names = new StringBuffer();
                for (Picture pic : picNames) {
                    names.append(pic.getPicName() + "\n");
                }
                for (Picture video : videoNames) {
                    names.append(video.getPicName() + "\n");
                }

                LogUtils.i("uploadPics result: " + names.toString());

                feedBackWithPic();
            }

            @Override
            public void onFail(String msg, final int rc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastTip(getApplicationContext(),
                                CSSErrors.getErrorMessage(rc), false);
                        hideLoading();
                    }
                });
            }
        });
    }


    /**
     * 点击编辑框外部收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on to normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 返回true，代表需要隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when an EditText has focus and the touch falls outside its on-screen
        // bounds. With the box at (0, 1500) sized 1080 by 120, the bottom is 1620, so a touch at y
        // 1000 hides the keyboard. The comparisons are strict, so a touch exactly on an edge
        // counts as outside.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // Focus is removed from the input box even when the token is null and the keyboard is not
        // hidden.
        appendQaContent.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
