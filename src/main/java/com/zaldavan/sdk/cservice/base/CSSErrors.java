/*
 * Defines the numeric error codes the customer-service layer reports and maps each one to a
 * localized message resource. getErrorMessage turns a code into an Android string resource id
 * through a switch, so callers still resolve the text with a Context or Resources lookup. Each
 * constant declared here has its own case, and any other value falls back to the generic
 * unknown-error message.
 */
package com.zaldavan.sdk.cservice.base;

import com.zaldavan.sdk.R;

public class CSSErrors {
    public static final int CSS_REPORT_LIMIT_EXCEPTION = 403;
    /**
     * Codes 20801 through 20817 run without gaps and each has a case in getErrorMessage, so adding
     * a code means extending both the constants and the switch.
     */
    public static final int CSS_GUEST_VERIFY_PARAMS_MISS_ERROR = 20801;
    public static final int CSS_PRODUCT_DEVICE_VERIFY_PARAM_MISS_ERROR = 20802;
    public static final int CSS_GUEST_MISMATCH_ORDERID = 20803;
    public static final int CSS_QUESTION_TYPE_MISS_ERROR = 20804;
    public static final int CSS_ILLEGAL_QUESTION_TYPE_ERROR = 20805;
    public static final int CSS_ORDERID_PARAM_MISS_ERROR = 20806;
    public static final int CSS_ORDERID_NOT_FOUND_OR_REMOVED_ERROR = 20807;
    public static final int CSS_USER_EVALUATION_PARAM_MISS_ERROR = 20808;
    public static final int CSS_PIC_FILE_EMPTY_ERROR = 20809;
    public static final int CSS_PIC_FILE_TOOLARGE_OR_FORMAT_ERROR = 20810;
    public static final int CSS_PIC_FILE_JSON_FORMAT_ERROR = 20811;
    public static final int CSS_FQA_ID_PARAM_MISS_ERROR = 20812;
    public static final int CSS_FQA_ID_NOT_FOUND_OR_REMOVED_ERROR = 20813;
    public static final int CSS_FQA_EVALUEATION_PARAM_EMPTY_ERROR = 20814;
    public static final int CSS_REPLY_READED = 20815;
    public static final int CSS_ORDERID_PROCESSED = 20816;
    public static final int CSS_ORDERID_CLOSED_OR_REMOVED = 20817;
    public static final int CSS_SYSTEM_ERROR = 10408;

    /**
     * The negative codes sit in a range of their own, so they cannot collide with the positive
     * codes above, and each still gets a dedicated message.
     */
    public static final int CSS_ERROR_RESPONSE_JSON_EXCEPTION = -100;
    public static final int CSS_ERROR_RESPONSE_HTTP_EXCEPTION = -102;
    public static final int CSS_NO_NETWORK_OR_CONTEXT_NULL = -104;


    /**
     * Returns a resource id, not text, and never throws. The id starts as the unknown-error
     * resource and is replaced only when the code equals one of the twenty-two constants. For
     * example, 20809 yields the empty-picture-file message, while 0 or 20818 keep the
     * unknown-error id. A new code with no case here silently shows the generic message.
     */
    public static int getErrorMessage(int error){
        // Default for any code not matched below, so the method always returns a usable resource
        // id.
        int id = R.string.css_string_unknow_error;
        switch (error){
            case CSS_GUEST_VERIFY_PARAMS_MISS_ERROR:
                id = R.string.css_string_guest_verify_param_miss;
                break;
            case CSS_PRODUCT_DEVICE_VERIFY_PARAM_MISS_ERROR:
                id = R.string.css_string_product_device_verify_param_miss;
                break;
            case CSS_GUEST_MISMATCH_ORDERID:
                id = R.string.css_string_guest_mismatch_work_order;
                break;
            case CSS_QUESTION_TYPE_MISS_ERROR:
                id = R.string.css_string_question_type_param_miss;
                break;
            case CSS_ILLEGAL_QUESTION_TYPE_ERROR:
                id = R.string.css_string_question_type_err;
                break;
            case CSS_ORDERID_PARAM_MISS_ERROR:
                id = R.string.css_string_workid_param_miss;
                break;
            case CSS_ORDERID_NOT_FOUND_OR_REMOVED_ERROR:
                id = R.string.css_string_workid_empty_or_removed;
                break;
            case CSS_USER_EVALUATION_PARAM_MISS_ERROR:
                id = R.string.css_string_user_evaluation_param_miss;
                break;
            case CSS_PIC_FILE_EMPTY_ERROR:
                id = R.string.css_string_pic_file_empty;
                break;
            case CSS_PIC_FILE_TOOLARGE_OR_FORMAT_ERROR:
                id = R.string.css_string_pic_size_too_large_or_format_err;
                break;
            case CSS_PIC_FILE_JSON_FORMAT_ERROR:
                id = R.string.css_string_pics_json_format_err;
                break;
            case CSS_FQA_ID_PARAM_MISS_ERROR:
                id = R.string.css_string_fqa_id_param_miss;
                break;
            case CSS_FQA_ID_NOT_FOUND_OR_REMOVED_ERROR:
                id = R.string.css_string_fqa_no_found_or_removed;
                break;
            case CSS_FQA_EVALUEATION_PARAM_EMPTY_ERROR:
                id = R.string.css_string_fqa_evaluation_param_empty;
                break;
            case CSS_REPLY_READED:
                id = R.string.css_string_reply_readed;
                break;
            case CSS_ORDERID_PROCESSED:
                id = R.string.css_string_order_has_processed;
                break;
            case CSS_ORDERID_CLOSED_OR_REMOVED:
                id = R.string.css_string_order_removed_or_closed;
                break;
            case CSS_ERROR_RESPONSE_JSON_EXCEPTION:
                id = R.string.css_string_response_json_exception;
                break;
            case CSS_ERROR_RESPONSE_HTTP_EXCEPTION:
                id = R.string.css_string_request_exception;
                break;
            case CSS_NO_NETWORK_OR_CONTEXT_NULL:
                id = R.string.css_string_no_network_or_context_null;
                break;
            // 403 shares the switch with the five-digit codes, and every case ends in break, so
            // the order of the cases does not change the result.
            case CSS_REPORT_LIMIT_EXCEPTION:
                id = R.string.css_string_report_limited;
                break;
            case CSS_SYSTEM_ERROR:
                id = R.string.css_string_system_error;
                break;
        }
        return id;
    }
}
