/*
 * Full-screen pager for a list of image paths from the intent, with a "current/total" indicator.
 * In select mode the user toggles images into a shared selection list up to maxNum, and the
 * confirm text shows the running count. In view mode the bottom bar and selection controls are
 * hidden. On finish, select mode always returns the selection under result code 18, with
 * "is_confirm" telling whether the confirm button or any other exit closed the screen.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.ImagePagerAdapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;
import com.zaldavan.sdk.cservice.view.CViewPager;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    private RelativeLayout bottomBarRl;
    private CViewPager viewPager;
    private TextView indicatorTv, selectTv, confirmTv;
    private ImageButton backBtn;
    private BitmapDrawable mSelectDrawable, mUnSelectDrawable;
    /**
     * type defaults to 1 when the extra is absent; position is the zero-based starting page.
     */
    private int type, position, maxNum;
    /**
     * selectImages is edited in place by clickSelect and returned from finish.
     */
    private ArrayList<String> mImages, selectImages;
    /**
     * Set only by the confirm button, so a back press returns the selection with false.
     */
    private boolean isConfirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity_preview_image);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            maxNum = bundle.getInt(Constants.KEY_MAX_NUM);
            position = bundle.getInt(Constants.KEY_POSITION);
            mImages = bundle.getStringArrayList(Constants.KEY_ALL_PICS);
            selectImages = bundle.getStringArrayList(Constants.KEY_SELECTED_PICS);
            type = bundle.getInt(Constants.KEY_PREVIEW_TYPE, 1);
        }

        Resources res = getResources();
        Bitmap bmpSelect = BitmapFactory.decodeResource(res, R.drawable.css_pic_checked);
        mSelectDrawable = new BitmapDrawable(res, bmpSelect);
        mSelectDrawable.setBounds(0, 0, bmpSelect.getWidth(), bmpSelect.getHeight());
        Bitmap bmpUnSelect = BitmapFactory.decodeResource(res, R.drawable.css_pic_uncheck);
        mUnSelectDrawable = new BitmapDrawable(res, bmpUnSelect);
        mUnSelectDrawable.setBounds(0, 0, bmpUnSelect.getWidth(), bmpUnSelect.getHeight());

        initView();

    }

    private void initView() {
        selectTv = findViewById(R.id.css_tv_select);
        confirmTv = findViewById(R.id.css_tv_confirm);
        indicatorTv = findViewById(R.id.css_tv_indicator);
        viewPager = findViewById(R.id.css_vp_image);
        bottomBarRl = findViewById(R.id.css_rl_bottom_bar);
        backBtn = findViewById(R.id.css_title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewActivity.this.finish();
            }
        });
        // Modes other than select and view leave the bars at their layout defaults.
        if (type == Constants.PREVIEW_TYPE_SELECT) {
            confirmTv.setVisibility(View.VISIBLE);
            bottomBarRl.setVisibility(View.VISIBLE);
            String confirmStr = getString(R.string.css_string_finish);
            confirmTv.setText(confirmStr + "(" + selectImages.size() + "/" + maxNum + ")");
            selectTv.setVisibility(View.VISIBLE);
        } else if (type == Constants.PREVIEW_TYPE_VIEW) {
            bottomBarRl.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            selectTv.setVisibility(View.GONE);
        }

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == Constants.PREVIEW_TYPE_SELECT) {
                    isConfirm = true;
                    PreviewActivity.this.finish();
                }

            }
        });
        // The indicator is one-based: starting at position 0 of 5 images shows "1/5".
        indicatorTv.setText((position + 1) + "/" + mImages.size());
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSelect();
            }
        });
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(this, mImages);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(position);
        // Called by hand because the page listener is added after setCurrentItem, so no
        // page-selected event reports the first page.
        changeSelect(mImages.get(position));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorTv.setText((position + 1) + "/" + mImages.size());
                changeSelect(mImages.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void changeSelect(String image) {
        // In view mode nothing changes, since the selection views are hidden.
        if (type == Constants.PREVIEW_TYPE_SELECT) {
            selectTv.setSelected(selectImages.contains(image));
            setSelectImageCount(selectImages.size());
        }
    }

    /**
     * 处理底部选择图片数量提示
     * @param count 选择图片数量
     */
    private void setSelectImageCount(int count) {
        // With nothing selected the confirm button is disabled and reads "(0/max)".
        if (count == 0) {
            confirmTv.setEnabled(false);
            String confirmStr = getString(R.string.css_string_finish);
            confirmTv.setText(confirmStr + "(0/" + maxNum + ")");
        } else {
            confirmTv.setEnabled(true);
            // A maxNum of zero or less drops the limit from the label, showing only "(count)".
            if (maxNum > 0) {
                String confirmStr = getString(R.string.css_string_finish);
                confirmTv.setText(confirmStr + "(" + count + "/" + maxNum + ")");
            } else {
                String confirmStr = getString(R.string.css_string_finish);
                confirmTv.setText(confirmStr + "(" + count + ")");
            }
        }
    }

    private void clickSelect() {
        int index = viewPager.getCurrentItem();
        // Guards against a current page index that has no matching image path.
        if (mImages != null && mImages.size() > index) {
            String image = mImages.get(index);
            if (selectImages.contains(image)) {
                selectImages.remove(image);
            } else {
                // With maxNum 3 and three images already chosen, tapping an unselected image only
                // shows a toast, while tapping a selected one still removes it.
                if (selectImages.size() < maxNum) {
                    selectImages.add(image);
                } else {
                    String str = getString(R.string.css_string_chose_at_most);
                    String sheet = getString(R.string.css_string_sheet);
                    ToastUtil.showToastTip(this.getApplicationContext(), str + " " + maxNum + " " + sheet, false);
                }
            }
            // Refreshes the check state and count whether or not the selection changed.
            changeSelect(image);
        }
    }

    @Override
    public void finish() {
        // Overriding finish makes the back button, system back and confirm all deliver the result,
        // so the caller always gets the current selection.
        if (type == Constants.PREVIEW_TYPE_SELECT) {
            Intent intent = new Intent();
            intent.putExtra("is_confirm", isConfirm);
            intent.putExtra(Constants.KEY_SELECTED_PICS, selectImages);
            setResult(18, intent);
        }
        super.finish();
    }
}
