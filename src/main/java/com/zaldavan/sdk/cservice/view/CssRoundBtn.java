/*
 * A rounded, horizontally laid out button built in code: an optional icon, a label and an optional
 * alert mark, drawn over one GradientDrawable with rounded corners. The constructor adds the three
 * children in that order, so they show left to right as icon, label, alert. It takes the label
 * from the layout's android:text. The setters change one child each, and changeBgColor recolours
 * the one shared background.
 */
package com.zaldavan.sdk.cservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A rounded button: an optional icon, its text (android:text) and an alert mark.
 */
public class CssRoundBtn extends LinearLayout {
    private final ImageView img;
    private final TextView text;
    private final ImageView alert;
    /**
     * The one drawable the view uses as its background; changeBgColor edits it in place, so a new
     * colour shows without setting the background again.
     */
    private final GradientDrawable background = new GradientDrawable();

    public CssRoundBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        img = new ImageView(context);
        img.setVisibility(GONE);
        text = new TextView(context);
        text.setTextColor(0xffffffff);
        alert = new ImageView(context);
        alert.setVisibility(GONE);
        addView(img);
        addView(text);
        addView(alert);
        // Reads only android:text from the XML attributes; the TypedArray has to be recycled once
        // the value is taken.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text.setText(a.getText(0));
        a.recycle();
        // 20 dp turned into pixels, so the rounding looks the same at every density: at density
        // 2.0 the radius is 40 px.
        background.setCornerRadius(20 * getResources().getDisplayMetrics().density);
        setBackground(background);
        // The fill and the stroke start with the same colour, so at first the border does not show
        // apart from the fill.
        changeBgColor(0xff2d8cf0, 0xff2d8cf0);
    }

    public void setText(String content) {
        text.setText(content);
    }

    public void setImgVisible(int visibility) {
        img.setVisibility(visibility);
    }

    public void changeImg(Drawable drawable) {
        img.setImageDrawable(drawable);
    }

    public void setAlertIconVisible(int visibility) {
        alert.setVisibility(visibility);
    }

    /**
     * The stroke is 2 pixels wide, not 2 dp, so it looks thinner on dense screens; pass the same
     * colour twice for a button with no visible border.
     */
    public void changeBgColor(int bgColor, int strokeColor) {
        background.setColor(bgColor);
        background.setStroke(2, strokeColor);
    }
}
