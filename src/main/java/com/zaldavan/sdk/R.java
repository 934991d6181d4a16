package com.zaldavan.sdk;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int append_question_rl = 2131296405;

        public static final int check = 2131296480;

        public static final int child_iv = 2131296484;

        public static final int column_line = 2131296493;

        public static final int cpv_cover = 2131296512;

        public static final int css_album_item_rl = 2131296513;

        public static final int css_answer = 2131296514;

        public static final int css_bottom_btn_ll = 2131296515;

        public static final int css_bottom_left_btn_iv = 2131296516;

        public static final int css_bottom_left_btn_tv = 2131296517;

        public static final int css_bottom_right_btn_iv = 2131296518;

        public static final int css_bottom_right_btn_tv = 2131296519;

        public static final int css_bottom_rl = 2131296520;

        public static final int css_btn_submit_qa = 2131296521;

        public static final int css_chat_line = 2131296522;

        public static final int css_chat_original_tv = 2131296523;

        public static final int css_chat_pic1 = 2131296524;

        public static final int css_chat_pic2 = 2131296525;

        public static final int css_chat_pic3 = 2131296526;

        public static final int css_chat_pic_ll = 2131296527;

        public static final int css_chat_translation_ll = 2131296528;

        public static final int css_chat_translation_tv = 2131296529;

        public static final int css_delete = 2131296530;

        public static final int css_detail_add_pics = 2131296531;

        public static final int css_detail_appendqa_send = 2131296532;

        public static final int css_detail_container = 2131296533;

        public static final int css_detial_appendqa_content = 2131296534;

        public static final int css_et_feedback_content = 2131296535;

        public static final int css_et_num = 2131296536;

        public static final int css_faq_empty = 2131296537;

        public static final int css_faq_item_root = 2131296538;

        public static final int css_faq_rightbtn = 2131296539;

        public static final int css_faqs_list = 2131296540;

        public static final int css_faqtag_gridView = 2131296541;

        public static final int css_feedback_et_root = 2131296542;

        public static final int css_feedback_root = 2131296543;

        public static final int css_folder_choose = 2131296544;

        public static final int css_folder_first_image = 2131296545;

        public static final int css_folder_list = 2131296546;

        public static final int css_gridview = 2131296547;

        public static final int css_hint = 2131296548;

        public static final int css_history_aqs = 2131296549;

        public static final int css_history_grideview_item_root = 2131296550;

        public static final int css_history_item_delete = 2131296551;

        public static final int css_horizontab = 2131296552;

        public static final int css_imagebtn_left_back = 2131296553;

        public static final int css_item_content = 2131296554;

        public static final int css_iv_head_arrow = 2131296555;

        public static final int css_iv_head_refresh = 2131296556;

        public static final int css_iv_item_history_msg = 2131296557;

        public static final int css_loading_layout = 2131296558;

        public static final int css_loading_tv = 2131296559;

        public static final int css_lv_ll = 2131296560;

        public static final int css_new_msg = 2131296561;

        public static final int css_nodata = 2131296562;

        public static final int css_notice_btn_negtive = 2131296563;

        public static final int css_notice_btn_positive = 2131296564;

        public static final int css_notice_iv = 2131296565;

        public static final int css_notice_tv_content = 2131296566;

        public static final int css_notice_tv_title = 2131296567;

        public static final int css_pic_recycler = 2131296568;

        public static final int css_pics_num = 2131296569;

        public static final int css_progressbar = 2131296570;

        public static final int css_question_chat_listview = 2131296571;

        public static final int css_question_detail_bottom_ll = 2131296572;

        public static final int css_question_detail_hint = 2131296573;

        public static final int css_question_detail_left_btn = 2131296574;

        public static final int css_question_detail_right_btn = 2131296575;

        public static final int css_recommandqa_root = 2131296576;

        public static final int css_recommedfaq_listView = 2131296577;

        public static final int css_recommedfaq_nodata = 2131296578;

        public static final int css_recommend_question_en = 2131296579;

        public static final int css_recommend_question_zh = 2131296580;

        public static final int css_refreashfaq_img = 2131296581;

        public static final int css_refreashqa_root = 2131296582;

        public static final int css_refreashqa_tv = 2131296583;

        public static final int css_rl_bottom_bar = 2131296584;

        public static final int css_rl_solveqa = 2131296585;

        public static final int css_rl_top_bar = 2131296586;

        public static final int css_rl_unsolveqa = 2131296587;

        public static final int css_simplelist_iv = 2131296588;

        public static final int css_simplelist_notice = 2131296589;

        public static final int css_simplelist_tv = 2131296590;

        public static final int css_status_hold = 2131296591;

        public static final int css_submitsuccess_result = 2131296592;

        public static final int css_tab_item_highlight = 2131296593;

        public static final int css_tab_item_name = 2131296594;

        public static final int css_tabs = 2131296595;

        public static final int css_time = 2131296596;

        public static final int css_title_back = 2131296597;

        public static final int css_title_close = 2131296598;

        public static final int css_title_rl = 2131296599;

        public static final int css_title_search = 2131296600;

        public static final int css_title_search_cancel = 2131296601;

        public static final int css_title_search_confrim = 2131296602;

        public static final int css_title_service = 2131296603;

        public static final int css_title_service_btn = 2131296604;

        public static final int css_title_service_reply = 2131296605;

        public static final int css_title_service_tv = 2131296606;

        public static final int css_title_system_msg = 2131296607;

        public static final int css_title_system_msg_btn = 2131296608;

        public static final int css_title_system_msg_reply = 2131296609;

        public static final int css_title_tab_layout = 2131296610;

        public static final int css_title_tv = 2131296611;

        public static final int css_tv_cancel = 2131296612;

        public static final int css_tv_confirm = 2131296613;

        public static final int css_tv_folder_name = 2131296614;

        public static final int css_tv_head_tip = 2131296615;

        public static final int css_tv_history_content = 2131296616;

        public static final int css_tv_indicator = 2131296617;

        public static final int css_tv_preview = 2131296618;

        public static final int css_tv_refresh_time = 2131296619;

        public static final int css_tv_select = 2131296620;

        public static final int css_tv_solved = 2131296621;

        public static final int css_tv_submit = 2131296622;

        public static final int css_tv_title = 2131296623;

        public static final int css_vp_image = 2131296624;

        public static final int css_web = 2131296625;

        public static final int fiv = 2131296672;

        public static final int inner_msg_img = 2131296758;

        public static final int inner_service_img = 2131296759;

        public static final int iv = 2131296767;

        public static final int iv_del = 2131296772;

        public static final int iv_play = 2131296774;

        public static final int listview_loading = 2131296789;

        public static final int ll_head = 2131296790;

        public static final int ll_root = 2131296791;

        public static final int progress_bar = 2131297077;

        public static final int recommend_item_root = 2131297088;

        public static final int rl_titile_tab = 2131297103;

        public static final int rl_titile_text = 2131297104;

        public static final int rl_title_largesearch = 2131297105;

        public static final int rl_title_shortsearch = 2131297106;

        public static final int topbar = 2131297218;

        public static final int tv_confirm = 2131297230;

        public static final int tv_duration = 2131297232;

        public static final int video_view = 2131297262;

        public static final int webview_container = 2131297271;

    }

    public static final class string {
        private string() {
        }

        public static final int css_show_more = 2131820783;

        public static final int css_storage_deny_guide = 2131820784;

        public static final int css_storage_deny_guide_settings = 2131820785;

        public static final int css_storage_first_deny_guide = 2131820786;

        public static final int css_string_album_empty = 2131820787;

        public static final int css_string_all_picture = 2131820788;

        public static final int css_string_append_param_miss = 2131820789;

        public static final int css_string_append_question = 2131820790;

        public static final int css_string_cancel = 2131820791;

        public static final int css_string_choose = 2131820792;

        public static final int css_string_chose_at_most = 2131820793;

        public static final int css_string_delete = 2131820794;

        public static final int css_string_feedback_content_empty = 2131820795;

        public static final int css_string_feedback_history = 2131820796;

        public static final int css_string_feedback_my_question = 2131820797;

        public static final int css_string_feedback_new = 2131820798;

        public static final int css_string_feedback_question = 2131820799;

        public static final int css_string_finish = 2131820800;

        public static final int css_string_fqa_evaluation_param_empty = 2131820801;

        public static final int css_string_fqa_id_param_miss = 2131820802;

        public static final int css_string_fqa_no_found_or_removed = 2131820803;

        public static final int css_string_fqa_status_close = 2131820804;

        public static final int css_string_fqa_status_close_by_yourself = 2131820805;

        public static final int css_string_fqa_status_processing = 2131820806;

        public static final int css_string_fqa_status_waiting_or_append = 2131820807;

        public static final int css_string_got_it = 2131820808;

        public static final int css_string_guest_mismatch_product = 2131820809;

        public static final int css_string_guest_mismatch_work_order = 2131820810;

        public static final int css_string_guest_no_exist = 2131820811;

        public static final int css_string_guest_verify_param_miss = 2131820812;

        public static final int css_string_history_empty = 2131820813;

        public static final int css_string_last_update_time = 2131820814;

        public static final int css_string_load_completed = 2131820815;

        public static final int css_string_loading = 2131820816;

        public static final int css_string_no_network_or_context_null = 2131820817;

        public static final int css_string_order_has_processed = 2131820818;

        public static final int css_string_order_removed_or_closed = 2131820819;

        public static final int css_string_pic_file_empty = 2131820820;

        public static final int css_string_pic_size_too_large_or_format_err = 2131820821;

        public static final int css_string_pic_upload_fail = 2131820822;

        public static final int css_string_pics_json_format_err = 2131820823;

        public static final int css_string_picture_deal = 2131820824;

        public static final int css_string_please_input_feedback_content = 2131820825;

        public static final int css_string_preview = 2131820826;

        public static final int css_string_product_device_verify_param_miss = 2131820827;

        public static final int css_string_product_noexist_or_mismatch = 2131820828;

        public static final int css_string_pull_to_refresh = 2131820829;

        public static final int css_string_question_solved_hint = 2131820830;

        public static final int css_string_question_solved_text = 2131820831;

        public static final int css_string_question_type_err = 2131820832;

        public static final int css_string_question_type_param_miss = 2131820833;

        public static final int css_string_recommend_qa_hint = 2131820834;

        public static final int css_string_refreshing = 2131820835;

        public static final int css_string_release_to_refresh = 2131820836;

        public static final int css_string_reply_readed = 2131820837;

        public static final int css_string_report_limited = 2131820838;

        public static final int css_string_request_exception = 2131820839;

        public static final int css_string_response_json_exception = 2131820840;

        public static final int css_string_satisfy_no = 2131820841;

        public static final int css_string_satisfy_yes = 2131820842;

        public static final int css_string_sheet = 2131820843;

        public static final int css_string_solved = 2131820844;

        public static final int css_string_submit = 2131820845;

        public static final int css_string_submit_append = 2131820846;

        public static final int css_string_system_error = 2131820847;

        public static final int css_string_thanks_for_evaluate = 2131820848;

        public static final int css_string_unknow_error = 2131820849;

        public static final int css_string_user_evaluation_param_miss = 2131820850;

        public static final int css_string_wait_comment_hint = 2131820851;

        public static final int css_string_workid_empty_or_removed = 2131820852;

        public static final int css_string_workid_param_miss = 2131820853;

        public static final int css_text_back = 2131820854;

        public static final int css_text_command_qa_close = 2131820855;

        public static final int css_text_confirm = 2131820856;

        public static final int css_text_confirm_deleted = 2131820857;

        public static final int css_text_contact_customer_service = 2131820858;

        public static final int css_text_content_no_nil = 2131820859;

        public static final int css_text_deleted_fail = 2131820860;

        public static final int css_text_deleted_succeed = 2131820861;

        public static final int css_text_error_other = 2131820862;

        public static final int css_text_evaluation_fail = 2131820863;

        public static final int css_text_evaluation_succeed = 2131820864;

        public static final int css_text_feedback_fail = 2131820865;

        public static final int css_text_feedback_succeed = 2131820866;

        public static final int css_text_guessqa = 2131820867;

        public static final int css_text_hint_nohelp = 2131820868;

        public static final int css_text_input_content = 2131820869;

        public static final int css_text_input_max = 2131820870;

        public static final int css_text_nodata = 2131820871;

        public static final int css_text_photo_upload_fail = 2131820872;

        public static final int css_text_picture_cancel = 2131820873;

        public static final int css_text_pleasewait = 2131820874;

        public static final int css_text_refreash_group = 2131820875;

        public static final int css_text_retry = 2131820876;

        public static final int css_text_screenshot = 2131820877;

        public static final int css_text_search = 2131820878;

        public static final int css_text_search_empty = 2131820879;

        public static final int css_text_send = 2131820880;

        public static final int css_text_submit_qa = 2131820881;

        public static final int css_text_submit_qa_confirm = 2131820882;

        public static final int css_text_submit_qa_success = 2131820883;

        public static final int css_text_system_message = 2131820884;

        public static final int css_text_tab_fixed = 2131820885;

        public static final int css_text_tab_processing = 2131820886;

        public static final int css_text_unsolve = 2131820887;

        public static final int css_text_whether_qa_solve = 2131820888;

        public static final int css_title_search_hint = 2131820889;

        public static final int photo_album = 2131821059;

        public static final int photo_camera_roll = 2131821060;

        public static final int photo_cannot_select_git = 2131821061;

        public static final int photo_cannot_select_video = 2131821062;

        public static final int photo_cannot_use_camera = 2131821063;

        public static final int photo_goto_setting = 2131821064;

        public static final int photo_goto_setting_album = 2131821065;

        public static final int photo_goto_setting_camera = 2131821066;

        public static final int photo_local_album = 2131821067;

        public static final int photo_no_permissions = 2131821068;

        public static final int photo_no_photos_videos = 2131821069;

        public static final int photo_original_image = 2131821070;

        public static final int photo_photo = 2131821071;

        public static final int photo_preview = 2131821072;

        public static final int photo_processing = 2131821073;

        public static final int photo_select_max = 2131821074;

        public static final int photo_select_min = 2131821075;

        public static final int photo_setup = 2131821076;

        public static final int photo_syncing_icloud = 2131821077;

        public static final int photo_video = 2131821078;

    }

    public static final class attr {
        private attr() {
        }

        public static final int alertSrc = 2130968633;

        public static final int app_content_bg_color = 2130968639;

        public static final int app_primary_color = 2130968640;

        public static final int contentText = 2130968815;

        public static final int contentTextColor = 2130968816;

        public static final int contentTextSize = 2130968817;

        public static final int imgHeight = 2130968957;

        public static final int imgSrc = 2130968958;

        public static final int imgWidth = 2130968959;

        public static final int innerLayoutBackground = 2130968963;

        public static final int maxLength = 2130969104;

        public static final int qmui_topbar_height = 2130969407;

    }

    public static final class anim {
        private anim() {
        }

        public static final int css_album_anticipate_interpolator = 2130771996;

        public static final int css_album_dismiss = 2130771997;

        public static final int css_album_overshoot_interpolator = 2130771998;

        public static final int css_album_show = 2130771999;

        public static final int css_enter_bottom_to_up = 2130837536;

        public static final int css_exit_top_to_bottom = 2130837537;

        public static final int css_fade_in = 2130772002;

        public static final int css_fade_out = 2130772003;

    }

    public static final class color {
        private color() {
        }

        public static final int css_cocor_bg_gray = 2131099780;

        public static final int css_cocor_bg_gray1 = 2131099781;

        public static final int css_color_black_1 = 2131099782;

        public static final int css_color_blue_half_transparent = 2131099783;

        public static final int css_color_btn_blue = 2131099784;

        public static final int css_color_card_background = 2131099785;

        public static final int css_color_common_line_gray = 2131099786;

        public static final int css_color_common_text_black = 2131099787;

        public static final int css_color_error_bg = 2131099788;

        public static final int css_color_gray = 2131099789;

        public static final int css_color_half_transparent = 2131099790;

        public static final int css_color_line = 2131099791;

        public static final int css_color_line_gray = 2131099792;

        public static final int css_color_lookup_tip_text = 2131099793;

        public static final int css_color_red = 2131099794;

        public static final int css_color_text = 2131099795;

        public static final int css_color_text_2 = 2131099796;

        public static final int css_color_text_3 = 2131099797;

        public static final int css_color_text_content = 2131099798;

        public static final int css_color_text_gray = 2131099799;

        public static final int css_color_text_half_transparent = 2131099800;

        public static final int css_color_text_hint = 2131099801;

        public static final int css_color_text_normal = 2131099802;

        public static final int css_color_title_bg = 2131099803;

        public static final int css_color_title_text = 2131099804;

        public static final int css_color_transparent = 2131099805;

        public static final int css_color_white = 2131099806;

        public static final int css_default_blue = 2131099807;

        public static final int css_default_text_color_black = 2131099808;

        public static final int css_default_text_dark_gray = 2131099809;

        public static final int css_light_blue = 2131099810;

        public static final int css_picture_color_grey = 2131099811;

        public static final int css_selector_text_black_gray = 2131099812;

        public static final int css_selector_text_white_black = 2131099813;

        public static final int css_tabselected_color = 2131099814;

        public static final int css_text_default_gray = 2131099815;

        public static final int css_text_default_gray_alp_40 = 2131099816;

    }

    public static final class dimen {
        private dimen() {
        }

        public static final int css_add_pic_delete_size = 2131165368;

        public static final int css_add_pic_gridview_margin = 2131165369;

        public static final int css_add_pic_gridview_space = 2131165370;

        public static final int css_add_pic_gridview_width = 2131165371;

        public static final int css_add_pic_size = 2131165372;

        public static final int css_chat_pic_height = 2131165373;

        public static final int css_chat_pic_width = 2131165374;

        public static final int css_common_back_height = 2131165375;

        public static final int css_common_back_leftmargin = 2131165376;

        public static final int css_common_back_width = 2131165377;

        public static final int css_common_service_height = 2131165378;

        public static final int css_common_service_width = 2131165379;

        public static final int css_common_title_height = 2131165380;

        public static final int css_common_title_textsize = 2131165381;

        public static final int css_dimen_text_big = 2131165382;

        public static final int css_dimen_text_large = 2131165383;

        public static final int css_dimen_text_normal = 2131165384;

        public static final int css_dimen_text_small = 2131165385;

        public static final int css_dimen_text_small2 = 2131165386;

        public static final int css_feedback_editview_height = 2131165387;

        public static final int css_qa_type_size = 2131165388;

        public static final int css_selectpic_btn_size = 2131165389;

        public static final int css_selectpic_height = 2131165390;

    }

    public static final class style {
        private style() {
        }

        public static final int CssAppTheme = 2131886320;

        public static final int CustomDialog = 2131886321;

        public static final int Theme_ActivityDialogStyle = 2131886567;

        public static final int WindowStyle = 2131886872;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int css_arrow_down = 2131230970;

        public static final int css_arrow_up = 2131230971;

        public static final int css_chat_answer = 2131230972;

        public static final int css_chat_ask = 2131230973;

        public static final int css_checkbox_shape_selector = 2131230974;

        public static final int css_checkbox_text_selector = 2131230975;

        public static final int css_common_btn_bg_focus = 2131230976;

        public static final int css_common_btn_bg_search = 2131230977;

        public static final int css_common_btn_corner_focus = 2131230978;

        public static final int css_dir_choose = 2131230979;

        public static final int css_icon_add_pic = 2131230980;

        public static final int css_icon_back = 2131230981;

        public static final int css_icon_back_oval_black = 2131230982;

        public static final int css_icon_back_oval_white = 2131230983;

        public static final int css_icon_back_white = 2131230984;

        public static final int css_icon_bad = 2131230985;

        public static final int css_icon_bad_blue = 2131230986;

        public static final int css_icon_close = 2131230987;

        public static final int css_icon_close_small = 2131230988;

        public static final int css_icon_close_small_back = 2131230989;

        public static final int css_icon_cricle_add = 2131230990;

        public static final int css_icon_edit_blue = 2131230991;

        public static final int css_icon_edit_white = 2131230992;

        public static final int css_icon_good = 2131230993;

        public static final int css_icon_msg = 2131230994;

        public static final int css_icon_new_history = 2131230995;

        public static final int css_icon_next = 2131230996;

        public static final int css_icon_refresh = 2131230997;

        public static final int css_icon_remind = 2131230998;

        public static final int css_icon_search = 2131230999;

        public static final int css_icon_selected_blue = 2131231000;

        public static final int css_icon_selected_white = 2131231001;

        public static final int css_icon_service = 2131231002;

        public static final int css_icon_success = 2131231003;

        public static final int css_icon_viewlist = 2131231004;

        public static final int css_item_select_bg = 2131231005;

        public static final int css_loading_bg = 2131231006;

        public static final int css_pic_checked = 2131231007;

        public static final int css_pic_delete = 2131231008;

        public static final int css_pic_placeholder = 2131231009;

        public static final int css_pic_selector = 2131231010;

        public static final int css_pic_uncheck = 2131231011;

        public static final int css_picture_audio_placeholder = 2131231012;

        public static final int css_picture_icon_audio = 2131231013;

        public static final int css_picture_icon_audio_bg = 2131231014;

        public static final int css_picture_icon_placeholder = 2131231015;

        public static final int css_picture_icon_shadow_bg = 2131231016;

        public static final int css_picture_icon_video = 2131231017;

        public static final int css_picture_icon_video_play = 2131231018;

        public static final int css_picture_image_placeholder = 2131231019;

        public static final int css_picture_send_button_bg = 2131231020;

        public static final int css_progress_loading = 2131231021;

        public static final int css_progress_loading_img = 2131231022;

        public static final int css_qa_type_bg_default = 2131231023;

        public static final int css_qa_type_bg_focus = 2131231024;

        public static final int css_refresh = 2131231025;

        public static final int css_refresh_arrow = 2131231026;

        public static final int css_shape_round_red = 2131231027;

        public static final int css_shape_rounded_bg_blue = 2131231028;

        public static final int css_shape_rounded_bg_blueline = 2131231029;

        public static final int css_shape_rounded_bg_white = 2131231030;

        public static final int css_shape_rounded_bg_white_noline = 2131231031;

        public static final int css_shape_rounded_bg_whitesolied_blueline = 2131231032;

        public static final int css_shape_rounded_bg_whitesolied_grayline = 2131231033;

        public static final int css_video_holder = 2131231034;

        public static final int css_webexplorer_progress = 2131231035;

        public static final int normal_oval_mask_selector = 2131231253;

        public static final int normal_rectangle_mask_selector = 2131231254;

        public static final int normal_round_btn_white_gray_selector = 2131231255;

        public static final int normal_text_white_to_gray = 2131231256;

    }

    public static final class layout {
        private layout() {
        }

        public static final int css_activity_chatdetail = 2131492930;

        public static final int css_activity_detail = 2131492931;

        public static final int css_activity_faq = 2131492932;

        public static final int css_activity_faq_detail_actvity = 2131492933;

        public static final int css_activity_faqlist = 2131492934;

        public static final int css_activity_feed_back = 2131492935;

        public static final int css_activity_history = 2131492936;

        public static final int css_activity_loading = 2131492937;

        public static final int css_activity_preview_image = 2131492938;

        public static final int css_activity_select_picture = 2131492939;

        public static final int css_activity_submitsuccess = 2131492940;

        public static final int css_activity_system_msg_detail_actvity = 2131492941;

        public static final int css_activity_video_play = 2131492942;

        public static final int css_activity_webexplorer = 2131492943;

        public static final int css_common_title_layout = 2131492944;

        public static final int css_feedback_layout_common = 2131492945;

        public static final int css_grid_addpic_item = 2131492946;

        public static final int css_gridview_faqtag_item = 2131492947;

        public static final int css_gridview_history_faq_item = 2131492948;

        public static final int css_gridview_recommadfaq_item = 2131492949;

        public static final int css_history_adapter_item_content = 2131492950;

        public static final int css_history_adapter_item_menu = 2131492951;

        public static final int css_horizontab_item = 2131492952;

        public static final int css_notice_dialog = 2131492953;

        public static final int css_picture_album_folder_item = 2131492954;

        public static final int css_picture_pop_window = 2131492955;

        public static final int css_popwindow_service = 2131492956;

        public static final int css_question_chat_common_include = 2131492957;

        public static final int css_question_detail_chat_answer = 2131492958;

        public static final int css_question_detail_chat_ask = 2131492959;

        public static final int css_question_detail_item_hint = 2131492960;

        public static final int css_recommend_qa_list_item = 2131492961;

        public static final int css_refresh_head = 2131492962;

        public static final int css_select_picture_item = 2131492963;

        public static final int css_simple_list_item = 2131492964;

        public static final int css_view_loading = 2131492965;

        public static final int css_view_loading_clone = 2131492966;

        public static final int gv_filter_image = 2131492984;

    }

    public static final class styleable {
        private styleable() {
        }

        public static final int LimitEditText_maxLength = 0;

        public static final int roundbtn_alertSrc = 0;

        public static final int roundbtn_contentText = 1;

        public static final int roundbtn_contentTextColor = 2;

        public static final int roundbtn_contentTextSize = 3;

        public static final int roundbtn_imgHeight = 4;

        public static final int roundbtn_imgSrc = 5;

        public static final int roundbtn_imgWidth = 6;

        public static final int roundbtn_innerLayoutBackground = 7;

        public static final int[] LimitEditText = {2130969104};

        public static final int[] roundbtn = {2130968633, 2130968815, 2130968816, 2130968817, 2130968957, 2130968958,
                2130968959, 2130968963};

    }

}
