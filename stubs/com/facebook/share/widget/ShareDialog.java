/*
 * Stand-in for Facebook's share dialog: no Facebook app or server. show() answers on the UI
 * thread, as the share screen would: an error for content with nothing to post, else a post or a
 * cancel, as the test or the run chooses with answerWith("success" or "cancel"; success at first).
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static boolean sCancel;
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static void answerWith(String answer) {
        sCancel = "cancel".equals(answer);
    }

    /**
     * Always true here; the real check depends on the device and the content type.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    /**
     * The manager is ignored: show calls the callback directly, where the real dialog's result
     * comes through the manager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content) {
        final FacebookCallback<Sharer.Result> answer = callback;
        final boolean cancel = sCancel;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!content.isComplete()) {
                    answer.onError(new FacebookException("nothing to share"));
                } else if (cancel) {
                    answer.onCancel();
                } else {
                    answer.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}
