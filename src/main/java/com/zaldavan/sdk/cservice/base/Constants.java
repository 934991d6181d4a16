package com.zaldavan.sdk.cservice.base;

import android.net.Uri;

import java.util.List;

public class Constants {
    public static final String PLATFORM_ANDROID = "android";

    // intent extras
    public static final String KEY_DETAIL_ID = "detail_id";
    public static final String KEY_DETAIL_NAME = "detail_name";
    public static final String KEY_IS_UNREAD = "is_unread";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_ORDER_CHANGE_TYPE = "order_change_type";
    public static final String KEY_RECOMMEND_ID = "recommend_id";
    public static final String KEY_RECOMMEND_NAME = "recommend_name";
    public static final String KEY_QU_ID = "qu_id";
    public static final String KEY_DETIAL_EVALUATE_RESULT = "detail_evaluate_result";
    public static final String KEY_ALL_PICS = "all_pics";
    public static final String KEY_SELECTED_PICS = "selected_pics";
    public static final String KEY_SELECTED_PIC_NUM = "selectedPictureNum";
    public static final String KEY_MAX_NUM = "max_num";
    public static final String KEY_POSITION = "position";
    public static final String KEY_PREVIEW_TYPE = "preview_type";
    public static final int PREVIEW_TYPE_SELECT = 0;
    public static final int PREVIEW_TYPE_VIEW = 1;
    public static final String FeedBack_GameAccountId = "feedback_game_account_id";
    public static final String FeedBack_Scene = "feedback_scene";
    public static final String FeedBack_CustomParams = "feedback_custom_params";

    // ticket states, as the server sends them
    public static final String QA_STATUS_WAITING = "waiting";
    public static final String QA_STATUS_WAITING_APPEND = "waiting_append";
    public static final String QA_STATUS_PROCESSING = "processing";
    public static final String QA_STATUS_PROCESSED = "processed";
    public static final String QA_STATUS_PROCESSED_READ = "processed_read";
    public static final String QA_STATUS_CLOSED = "closed";
    public static final String QA_STATUS_CLOSED_TIMEOUT = "closed_timeout";
    public static final int ORDER_CHANGE_TO_READED = 1;
    public static final int ORDER_CHANGE_TO_CLOSED = 2;
    public static final String SYSTEM_MSG_READED = "read";
    public static final String SYSTEM_MSG_UNREAD = "unread";

    // upload reply keys
    public static final String JSON_PICNAME = "picNames";
    public static final String JSON_PICURL = "picUrls";
    public static final String JSON_VIDEONAME = "videoNames";

    // preference keys
    public static final String RECOMMENDED_QA_SHOW = "recommended_qa_show";

    /** The last picked picture and the picture addresses of the last upload. */
    public static Uri uri;
    public static List<String> picUrls;
}
