/*
 * Provides the shared base for feedback screens: a text box with hint, a loading overlay, and a
 * picture grid backed by the system photo picker. onCreate sets the subclass layout, finds the
 * shared views, builds a four-column thumbnail grid and registers a picker limited to three
 * images. Each pick resolves file paths, uploads them, and the upload callback refills picNames
 * and videoNames with the server's names. The mLoading flag both swallows the back key and lets
 * subclasses refuse a second submit. Subclasses supply getLayoutId and read etFeedbackContent and
 * the name lists when submitting.
 */
package com.zaldavan.sdk.cservice.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.FullyGridLayoutManager;
import com.zaldavan.sdk.cservice.adapter.GridImageAdapter;
import com.zaldavan.sdk.cservice.base.CSSErrors;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.GetFilePathFromUri;
import com.zaldavan.sdk.cservice.base.utils.LogUtils;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.Picture;
import com.zaldavan.sdk.cservice.glide.GlideEngine;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.cservice.view.CustomEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FeedBaseActivity extends BaseActivity {
    private static final String TAG = "===css_picture";
    public TextView titleTv;
    public CustomEditText etFeedbackContent;
    private TextView etNumHint;
    public boolean mLoading;//loading status
    private LinearLayout loadingLl;// short loading
    public TextView loadingTv;// show loading
    protected GridImageAdapter mSelectedPicsAdapter;//add picture recyclerView adapter
    private RecyclerView picRecyView;// image content
    /**
     * Caps the adapter at three items, matching the limit of three passed separately to the picker
     * contract.
     */
    private int maxSelectNum = 3;
    /**
     * Server-side names of uploaded images, refilled on every successful upload and sent with the
     * feedback.
     */
    protected List<Picture> picNames = new ArrayList<>();
    protected List<Picture> videoNames = new ArrayList<>();
    /**
     * Names the user removed after uploading. They accumulate across deletions until clearData.
     */
    protected List<Picture> cancelPics= new ArrayList<>();
    private ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views in this layout, so a subclass must return a real layout id for
        // onCreate to get past initView.
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        // initView must come first because initPicUploadContent uses picRecyView, which it finds.
        initView();
        initPicUploadContent(savedInstanceState);
        // Activity-result launchers must be registered before the activity is started, so the
        // launcher is created here and only launched later from the add-picture tile.
        pickMultipleMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(3), list ->{
                    if (!list.isEmpty()) {
                        ArrayList<String> picPaths = new ArrayList<>();
                        List<LocalMedia> mSelected = new ArrayList<>();
                        for (Uri uri : list) {
                            // Overwritten for every Uri, so after the loop it holds the last
                            // picked one.
                            Constants.uri = uri;
                            // The returned string is used as a file path both for the upload and
                            // for loading the thumbnail entry.
                            String str = GetFilePathFromUri.uriToFileApiQ(this, uri);
                            picPaths.add(str);
                            LocalMedia loadAllMedia = new LocalMediaLoader(this, new PictureSelectionConfig()).loadAllMedia(this, str, PictureMimeType.ofImage());
                            mSelected.add(loadAllMedia);
                        }
                        // Each pick uploads the whole new selection. Names from an earlier upload
                        // are dropped first, and on success upload refills picNames and videoNames.
                        picNames.clear();
                        videoNames.clear();
                        upload(picPaths);
                        // From Android Q up, thumbnails come straight from the pick. Below Q they
                        // are rebuilt in upload's success callback from Constants.picUrls.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            mSelectedPicsAdapter.setList(mSelected);
                            mSelectedPicsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.d("===PhotoPicker", "No media selected");
                    }
                }
        );
    }


    private void initView() {
        RelativeLayout titleRl = (RelativeLayout) findViewById(R.id.css_title_rl);
        titleRl.setBackgroundColor(GlobalData.getUiColor());
        titleTv = (TextView) findViewById(R.id.css_title_tv);
        etFeedbackContent = (CustomEditText) findViewById(R.id.css_et_feedback_content);
        etNumHint = (TextView) findViewById(R.id.css_et_num);
        loadingLl = (LinearLayout) findViewById(R.id.css_loading_layout);
        loadingTv = (TextView) findViewById(R.id.css_loading_tv);
        picRecyView = (RecyclerView) findViewById(R.id.css_pic_recycler);
        findViewById(R.id.css_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a four-column grid with 8dp spacing. It restores the thumbnails saved under
     * "selectorList", the same key onSaveInstanceState writes.
     */
    private void initPicUploadContent(Bundle savedInstanceState) {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        picRecyView.setLayoutManager(manager);
        int spacingInPixels = ScreenUtils.dip2px(this, 8);
        picRecyView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        mSelectedPicsAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mSelectedPicsAdapter.setSelectMax(maxSelectNum);
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelableArrayList("selectorList") != null) {
                mSelectedPicsAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            }
        }
        mSelectedPicsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<LocalMedia> selectList = mSelectedPicsAdapter.getData();
                // Guards against a tap arriving while the adapter has no data.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The item's MIME string is mapped to a type code: video and audio get their
                    // own players, and anything else opens the image preview at the tapped
                    // position.
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            preViewVideo(media);
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            preViewAudio(media);
                            break;
                        default:
                            // 预览图片
                            preViewPic(position, selectList);
                    }
                }
            }
        });
        picRecyView.setAdapter(mSelectedPicsAdapter);
    }

    /**
     * Opens the external image preview in portrait, with saving from the preview turned off.
     */
    private void preViewPic(int position, List<LocalMedia> selectList) {
        PictureSelector.create(this)
                .themeDefStyle()
                .setDefPictureStyle(this)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isNotPreviewDownload(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, selectList);
    }

    private void preViewAudio(LocalMedia media) {
        String pathUrl = PictureMimeType.isContent(media.getPath())
                ? media.getAndroidQToPath()
                : media.getPath();
        PictureSelector.create(this).externalPictureAudio(pathUrl);
    }

    private void preViewVideo(LocalMedia media) {
        // 预览视频
        String pathUrl = TextUtils.isEmpty(media.getAndroidQToPath())
                ? media.getPath()
                : media.getAndroidQToPath();
        PictureSelector.create(this).themeDefStyle()
                .setDefPictureStyle(this)
                .externalPictureVideo(pathUrl);
    }



    /**
     * The field initializer runs before onCreate, which is fine because the launcher is only read
     * when the add tile is clicked, after registration.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Limits the system picker to images, although the grid can preview video and audio if
            // such items are present.
            pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        }
    };

    public abstract int getLayoutId();

    /**
     * Changes views directly without posting, so it must be called on the UI thread. The text is
     * always the picture-processing string, even when it is shown for a submit.
     */
    public void showLoading() {
        mLoading = true;
        loadingLl.setVisibility(View.VISIBLE);
        loadingTv.setVisibility(View.VISIBLE);
        loadingTv.setText(R.string.css_string_picture_deal);
    }

    /**
     * Posts itself to the UI thread, so network callbacks can call it. The flag check makes
     * repeated calls harmless.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mLoading) {
                    return;
                }
                mLoading = false;
                loadingLl.setVisibility(View.GONE);
                loadingTv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is swallowed while loading; every other key goes to the default
        // handling.
        if (mLoading) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uploads the given paths under the loading overlay. On success, picNames and videoNames are
     * rebuilt only from the result map, so a missing key leaves that list empty.
     */
    public void upload(ArrayList<String> pics){
        LogUtils.i("pics is " + pics.toString());
        showLoading();
        BusinessRequest.uploadPics(pics, new RequestCallback<Map<String,List<Picture>>>() {
            @Override
            public void onSuccess(final Map<String,List<Picture>> result) {
                hideLoading();
                videoNames.clear();
                picNames.clear();
                // Below Q, the thumbnails come from the static Constants.picUrls. The static is
                // then set to null so the same paths are not reloaded by a later upload.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Constants.picUrls != null) {
                    List<LocalMedia> mSelected = new ArrayList<>();
                    for (String path:Constants.picUrls){
                        LocalMedia loadAllMedia = new LocalMediaLoader(FeedBaseActivity.this, new PictureSelectionConfig()).loadAllMedia(FeedBaseActivity.this, path, PictureMimeType.ofImage());
                        mSelected.add(loadAllMedia);
                    }
                    mSelectedPicsAdapter.setList(mSelected);
                    mSelectedPicsAdapter.notifyDataSetChanged();
                    Constants.picUrls =null;
                }
                if (result.containsKey(Constants.JSON_PICNAME)){
                    picNames.addAll(result.get(Constants.JSON_PICNAME));
                }
                if (result.containsKey(Constants.JSON_VIDEONAME)){
                    videoNames.addAll(result.get(Constants.JSON_VIDEONAME));
                }
                // Collects every returned name, one per line, for a single log entry.
                StringBuffer buffer = new StringBuffer();
                for (Picture picture:picNames){
                    buffer.append(picture.getPicName() + "\n");
                }
                for (Picture picture:videoNames){
                    buffer.append(picture.getPicName()+ "\n");
                }
                LogUtils.i("uploadPics result: " + buffer.toString());
            }

            @Override
            public void onFail(String msg, final int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastTip(getApplicationContext(), CSSErrors.getErrorMessage(code), false);
                        hideLoading();
                    }
                });
            }
        });
    }

    public boolean isContentEmpty() {
        // Trimming means text made only of spaces or newlines counts as empty and shows the toast.
        if (etFeedbackContent.getText().toString().trim().isEmpty()) {
            ToastUtil.showToastTip(getApplicationContext(), R.string.css_string_feedback_content_empty, false);
            return true;
        }
        return false;
    }

    /**
     * Resets the text box and all three name lists; the thumbnails in the adapter are left as they
     * are.
     */
    public void clearData(){
        etFeedbackContent.setText("");
        picNames.clear();
        videoNames.clear();
        cancelPics.clear();
    }



    /**
     * Deletes the picture library's cache directories when write-storage permission is held.
     * Otherwise it requests that permission with request code 1.
     */
    private void clearCache() {
        // 清空图片缓存，需要存储权限
        if (PermissionChecker.checkSelfPermission(FeedBaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void processPhotoPath(List<Uri> photos){
        for (Uri photoUri:photos){

        }

    }

    /**
     * Logs the compression, crop, original and size details of a selected media item, but only for
     * a result.
     */
    private void showLog2pictureSelector(boolean isResult, LocalMedia
            media) {
        if (!isResult) {
            return;
        }
        LogUtils.i("是否压缩:" + media.isCompressed());
        LogUtils.i("压缩:" + media.getCompressPath());
        LogUtils.i("原图:" + media.getPath());
        LogUtils.i("是否裁剪:" + media.isCut());
        LogUtils.i("裁剪:" + media.getCutPath());
        LogUtils.i("是否开启原图:" + media.isOriginal());
        LogUtils.i("原图路径:" + media.getOriginalPath());
        LogUtils.i("Android Q 特有Path:" + media.getAndroidQToPath());
        LogUtils.i("宽高: " + media.getWidth() + "x" + media.getHeight());
        LogUtils.i("Size: " + media.getSize());
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only when there is at least one thumbnail. The cast requires getData to return an
        // ArrayList.
        if (mSelectedPicsAdapter != null && mSelectedPicsAdapter.getData() != null && mSelectedPicsAdapter.getData().size() > 0) {
            outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) mSelectedPicsAdapter.getData());
        }
    }
}
