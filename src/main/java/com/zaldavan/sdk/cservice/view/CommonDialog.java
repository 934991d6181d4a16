/*
 * Stores the texts, button color, single-button flag and listener set through chained setters, and
 * applies them to the css_notice_dialog layout only in onCreate, which Dialog runs once when the
 * dialog is first created; values set later do not reach the views. Button taps go to the
 * listener, and show(Activity) shows the dialog only while that activity is not finishing.
 */
package com.zaldavan.sdk.cservice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldavan.sdk.R;

/** A notice dialog: title, message and one or two buttons. */
public class CommonDialog extends Dialog {
    /**
     * Called by the two button click handlers in onCreate; neither handler dismisses the dialog,
     * so an implementation that wants it closed must call dismiss itself.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    private String positive;
    /**
     * Left unset it stays 0, a fully transparent color, and onCreate applies it to the button
     * anyway.
     */
    private int positiveColor;
    private boolean single;
    private OnClickBottomListener listener;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setPositiveColor(int color) {
        this.positiveColor = color;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_notice_dialog);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.css_notice_tv_title)).setText(title);
        ((TextView) findViewById(R.id.css_notice_tv_content)).setText(message);
        TextView positiveBtn = findViewById(R.id.css_notice_btn_positive);
        // A null text keeps whatever text the layout gives the button.
        if (positive != null) positiveBtn.setText(positive);
        positiveBtn.setTextColor(positiveColor);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPositiveClick();
            }
        });
        View negative = findViewById(R.id.css_notice_btn_negtive);
        // In single mode both the negative button and the column_line divider are hidden, so only
        // the positive button remains.
        negative.setVisibility(single ? View.GONE : View.VISIBLE);
        findViewById(R.id.column_line).setVisibility(single ? View.GONE : View.VISIBLE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNegtiveClick();
            }
        });
    }

    public void show(Activity activity) {
        // Showing a window for a finishing activity can fail with a bad window token, so the call
        // is skipped then.
        if (!activity.isFinishing()) show();
    }
}
