/*
 * Lets the user pick up to three pictures from the device's media store, browse them by folder,
 * preview them and return the chosen paths to the caller. onCreate builds the views, then checks
 * storage state and permission. After that a worker thread queries MediaStore, groups the paths by
 * parent directory and posts an AlbumData back through mHandler. The handler adds those results to
 * the "all pictures" folder and to the folder popup. The selection lives in PictureAdapter: the
 * preview screen edits it through request code 18, and submit puts it into the RESULT_OK intent.
 */
package com.zaldavan.sdk.cservice.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.PictureAdapter;
import com.zaldavan.sdk.cservice.adapter.PictureAlbumDirectoryAdapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.ThreadHelper;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;
import com.zaldavan.sdk.cservice.data.AlbumData;
import com.zaldavan.sdk.cservice.data.ImageFloder;
import com.zaldavan.sdk.cservice.view.FolderPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片选择界面
 */
public class SelectPictureActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to this
     * screen's permission prompt.
     */
    private static final int PERMISSION_READ_EXTERNAL_REQUEST_CODE = 0x11;

    private TextView cancel, title, submit;
    private TextView preview;
    private GridView gridView;

    private PictureAdapter adapter;
    /**
     * Folder list shown in the popup; initView puts the "all pictures" entry first, and the
     * handler appends the loaded directories after it.
     */
    private ArrayList<ImageFloder> mDirPaths = new ArrayList<>();
    private FolderPopWindow folderPopWindow;

    /**
     * Number of pictures the caller already holds, read from the "selectedPictureNum" extra.
     */
    private int selectedPicNum;
    /**
     * How many more pictures may be picked here; it sets the adapter limit, the limit passed to
     * preview and the "(n/max)" label.
     */
    private int currentMaxNum;

    // 此Handler的生命周期为Activity的生命周期
    private Handler mHandler;

    /**
     * Folder that holds every loaded image; its images list is the data the adapter is first built
     * from.
     */
    private ImageFloder imageAll;

    /**
     * Folder whose images the grid currently shows; a thumbnail tap previews its list, and the
     * title click checks it before opening the popup.
     */
    private ImageFloder currentImageFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity_select_picture);
        // 已选择的图片数量和界面传值
        selectedPicNum = getIntent().getIntExtra("selectedPictureNum", 0);
        // The overall cap is three, so with 1 picture already selected the user can add 2 more,
        // and with 3 selected none.
        currentMaxNum = 3 - selectedPicNum;
        if (mHandler == null) {
            // The no-argument Handler binds to the looper of the thread running onCreate, so
            // handleMessage runs on the UI thread and may touch views and the adapter.
            mHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 1) {
                        AlbumData data = (AlbumData) msg.obj;
                        mDirPaths.addAll(data.getDirPaths());
                        // Adds into the "all" folder's list, the one the adapter was built from,
                        // so notifyDataSetChanged below can show the new pictures.
                        imageAll.images.addAll(data.getAllImages());
                        // An empty media store leaves nothing to pick, so the screen tells the
                        // user and closes.
                        if (imageAll.images.isEmpty()) {
                            ToastUtil.showToastTip(getApplicationContext(), R.string.css_string_album_empty, false);
                            finish();
                        } else {
                            // The first image becomes the "all" folder's cover; the loader lists
                            // images newest first.
                            imageAll.setFirstImagePath(data.getAllImages().get(0));
                            adapter.notifyDataSetChanged();
                            folderPopWindow.bindFolder(mDirPaths);
                        }
                    }
                }
            };
        }
        initView();
    }

    /**
     * Builds the "all" folder, wires the buttons, grid and folder popup, and only then starts the
     * permission check and load, because the handler later writes into imageAll, adapter and
     * folderPopWindow, which are created here.
     */
    private void initView() {
        //默认选中“全部”文件夹
        imageAll = new ImageFloder();
        imageAll.setDir(getResources().getString(R.string.css_string_all_picture));
        imageAll.setChecked(true);
        currentImageFolder = imageAll;
        mDirPaths.add(currentImageFolder);
        //取消选择
        cancel = (TextView) findViewById(R.id.css_tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //相册名称
        title = (TextView) findViewById(R.id.css_tv_title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title toggles the folder popup; it opens only when the current folder has
                // images, so a tap before loading finishes does nothing.
                if (folderPopWindow.isShowing()) {
                    folderPopWindow.dismiss();
                } else {
                    if (currentImageFolder.images == null || currentImageFolder.images.size() <= 0) {
                        return;
                    }
                    folderPopWindow.showAsDropDown(title);
                }
            }
        });
        //预览图片
        preview = (TextView) findViewById(R.id.css_tv_preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews only the selected pictures, starting at the first; with nothing
                // selected toPreviewActivity returns without opening anything.
                toPreviewActivity(adapter.getSelectedPics(), 0);
            }
        });
        //确定选择图片的数量
        submit = (TextView) findViewById(R.id.css_tv_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        //图片列表
        gridView = (GridView) findViewById(R.id.css_gridview);
        adapter = new PictureAdapter(this, currentImageFolder.images, currentMaxNum);
        adapter.setListener(new PictureAdapter.OnEventListener() {
            @Override
            public void onPreview(int position) {
                // A thumbnail tap previews the whole current folder, starting at the tapped
                // position.
                toPreviewActivity(currentImageFolder.images, position);
            }

            @Override
            public void selectChanged() {
                // Submit stays enabled only while at least one picture is selected; changeUI then
                // refreshes both counters.
                submit.setEnabled(adapter.getSelectedPics().size() > 0);
                changeUI();
            }
        });
        gridView.setAdapter(adapter);
        //相册弹出菜单
        folderPopWindow = new FolderPopWindow(this);
        folderPopWindow.setPictureTitleView(title);
        folderPopWindow.setOnItemClickListener(new PictureAlbumDirectoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String folderName, ImageFloder imageFloder) {
                // Choosing a folder swaps the adapter's data to that folder's list, shows the
                // folder name as the title and closes the popup.
                title.setText(folderName);
                currentImageFolder = imageFloder;
                adapter.bindDatas(currentImageFolder.images);
                adapter.notifyDataSetChanged();
                folderPopWindow.dismiss();
            }
        });

        checkPermissionAndLoadImages();
    }

    private void back() {
        // Cancel first closes an open folder popup and finishes the screen only when no popup is
        // showing.
        if (folderPopWindow.isShowing()) {
            folderPopWindow.dismiss();
        } else {
            finish();
        }
    }


    /**
     * 检查权限并加载SD卡里的图片。
     */
    private void checkPermissionAndLoadImages() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is loaded and the grid stays empty.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImageForSDCard();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_READ_EXTERNAL_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_READ_EXTERNAL_REQUEST_CODE) {
            // A denied or cancelled request, which gives empty grantResults, closes the screen
            // because no pictures can be read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageForSDCard();
            } else {
                finish();
            }
        }
    }

    /**
     * Returns the adapter's selected paths under KEY_SELECTED_PICS with RESULT_OK, then leaves
     * through back().
     */
    private void submit() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Constants.KEY_SELECTED_PICS, adapter.getSelectedPics());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18 is the request code toPreviewActivity uses, so this branch handles the preview
        // screen's answer.
        if (requestCode == 18) {
            if (data != null) {
                ArrayList<String> pics = data.getExtras().getStringArrayList(Constants.KEY_SELECTED_PICS);
                // A missing or empty list leaves the current selection as it was.
                if (pics != null && !pics.isEmpty()) {
                    adapter.setSelectedPics(pics);
                }
                // is_confirm means the user confirmed inside the preview, so the selection is
                // returned at once; otherwise the grid and counters are redrawn to show the edited
                // selection.
                if (data.getBooleanExtra("is_confirm", false)) {
                    submit();
                } else {
                    if (pics != null && !pics.isEmpty()) {
                        adapter.notifyDataSetChanged();
                    }
                    changeUI();
                }
            }
        }
    }

    private void changeUI() {
        StringBuilder sb = new StringBuilder();
        // With two picks and a limit of three, the submit label reads "<submit>(2/3)" and the
        // preview label "<preview>(2)"; the builder is cleared and reused for the second label.
        sb.append(getResources().getString(R.string.css_string_submit)).append("(").append(adapter.getSelectedPics().size()).append("/").append(currentMaxNum).append(")");
        submit.setText(sb.toString());
        sb.delete(0, sb.length());
        sb.append(getString(R.string.css_string_preview)).append("(").append(adapter.getSelectedPics().size()).append(")");
        preview.setText(sb.toString());
    }

    /**
     * 加载SD卡里的图片。
     */
    private void loadImageForSDCard() {
        ThreadHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> allImages = new ArrayList<>();
                HashMap<String, Integer> mDirectory = new HashMap<>();
                ArrayList<ImageFloder> mDirs = new ArrayList<>();
                //加载SDCard中图片
                ContentResolver contentResolver = SelectPictureActivity.this.getContentResolver();
                // Rows are sorted by DATE_ADDED ascending, and the loop below walks from the last
                // row backwards, so every list ends up newest first.
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                                MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE},
                        null, null, MediaStore.Images.Media.DATE_ADDED);

                // On an empty cursor moveToLast returns false, which still sends an empty
                // AlbumData and leads to the handler's empty-album branch.
                if (cursor != null && cursor.moveToLast()) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    do {
                        String path = cursor.getString(idx);
                        // Every path goes into the "all" list, even one without a parent
                        // directory; such a path is left out of the folder grouping.
                        allImages.add(path);
                        //缓存到HashMap,根据路径名称保存
                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null) {
                            // A continue inside a do-while still evaluates moveToPrevious, so the
                            // walk goes on.
                            continue;
                        }
                        String dirPath = parentFile.getAbsolutePath();
                        ImageFloder imageFloder;
                        // mDirectory maps a directory path to its index in mDirs, and the first
                        // path met for a directory, which is its newest image, becomes the cover.
                        // For example, rows /a/1.jpg, /b/2.jpg, /a/3.jpg give mDirs [a, b], with a
                        // holding [1.jpg, 3.jpg] and cover 1.jpg.
                        if (!mDirectory.containsKey(dirPath)) {
                            imageFloder = new ImageFloder();
                            imageFloder.setDir(dirPath);
                            imageFloder.setFirstImagePath(path);
                            mDirs.add(imageFloder);
                            mDirectory.put(dirPath, mDirs.indexOf(imageFloder));
                        } else {
                            imageFloder = mDirs.get(mDirectory.get(dirPath));
                        }
                        imageFloder.images.add(path);
                    } while (cursor.moveToPrevious());
                }
                if (cursor != null) {
                    cursor.close();
                }
                Message message = new Message();
                AlbumData data = new AlbumData(allImages, mDirs);
                message.obj = data;
                message.what = 1;
                // onDestroy nulls mHandler, so a load that finishes after the screen is gone is
                // dropped rather than delivered.
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Discards any queued load result and nulls the handler so the worker skips sending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void toPreviewActivity(ArrayList<String> allPics, int position) {
        if (allPics == null || allPics.isEmpty()) {
            return;
        }
        // The preview gets the pictures to page through, the current selection, the limit, the
        // start index and select mode; its answer returns to onActivityResult under 18.
        Intent intent = new Intent(this, PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Constants.KEY_ALL_PICS, allPics);
        bundle.putStringArrayList(Constants.KEY_SELECTED_PICS, adapter.getSelectedPics());
        bundle.putInt(Constants.KEY_MAX_NUM, currentMaxNum);
        bundle.putInt(Constants.KEY_POSITION, position);
        bundle.putInt(Constants.KEY_PREVIEW_TYPE, Constants.PREVIEW_TYPE_SELECT);
        intent.putExtras(bundle);
        startActivityForResult(intent, 18);
    }

}
