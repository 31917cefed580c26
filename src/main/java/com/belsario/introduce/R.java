package com.belsario.introduce;

/**
 * 自动生成资源.
 */
public final class R {

	public static final class drawable {
		public static final int ico_for_more_andriod = 0x7f02007c;

		public static final int tab_sel_sony = 0x7f02018e;
		public static final int line_01 = 0x7f0200ea;

		public static final int ad_titlebg = 0x7f020006;
		public static final int jpg_lager = 0x7f0200e6;
		public static final int pdf_lager = 0x7f020159;
		public static final int ppt = 0x7f020160;
		public static final int ppt_lager = 0x7f020161;
		public static final int rar_lager = 0x7f020163;
		public static final int txt_lager = 0x7f02019d;
		public static final int unknow_lager = 0x7f02019e;
		public static final int word = 0x7f0201a5;
		public static final int xls_lager = 0x7f0201a8;
		public static final int doc_lager = 0x7f020025;
		public static final int page_white_excel = 0x7f020156;

		public static final int list_item_selector = 0x7f0200f0;

		public static final int tab_sel = 0x7f02018c;

		public static final int commmon_btn_back_default = 0x7f020015;

		public static final int common_back_button_selector = 0x7f020016;
		public static final int common_top_bar_bg = 0x7f02001a;
		public static final int dialog_cancel_selector = 0x7f020023;
		public static final int dialog_ok_selector = 0x7f020024;
		public static final int email_button_back_selector = 0x7f02002e;
		public static final int email_checkbox_selector = 0x7f020034;
		public static final int exit_dialog_bg = 0x7f02003a;
		public static final int exit_dialog_cancel = 0x7f02003b;
		public static final int exit_dialog_cancel_sel = 0x7f02003c;
		public static final int exit_dialog_cancel_selector = 0x7f02003d;
		public static final int exit_dialog_ico_about = 0x7f02003e;
		public static final int exit_dialog_ok = 0x7f02003f;
		public static final int exit_dialog_ok_sel = 0x7f020040;
		public static final int exit_dialog_ok_selector = 0x7f020041;
		public static final int exit_dialog_tips_line = 0x7f020042;
		public static final int how_to = 0x7f020055;

		public static final int file_extension_html = 0x7f020046;
		public static final int file_extension_jpg = 0x7f020047;
		public static final int file_extension_pdf = 0x7f020048;
		public static final int file_extension_psd = 0x7f020049;
		public static final int file_extension_rar = 0x7f02004a;
		public static final int file_extension_rtf = 0x7f02004b;
		public static final int file_extension_tif = 0x7f02004c;
		public static final int file_extension_txt = 0x7f02004d;
		public static final int ic_dialog_time = 0x7f020056;
		public static final int ic_pulltorefresh_arrow = 0x7f020058;

		public static final int ico_ball = 0x7f020063;
		public static final int ico_ball_glay = 0x7f020064;

		public static final int func_line = 0x7f02004f;

		public static final int ico_news_left = 0x7f0200a1;
		public static final int ico_news_right = 0x7f0200a2;
		public static final int ico_phone = 0x7f0200a4;
		public static final int notice_dropmenu_line = 0x7f02014a;

		public static final int mail_btn_back = 0x7f020121;
		public static final int mail_btn_back_blue = 0x7f020122;
		public static final int mail_header_bg = 0x7f020129;
		public static final int mail_window_bg_bot = 0x7f02012e;
		public static final int mail_window_blue_bg = 0x7f020130;
		public static final int more_tab = 0x7f02013f;
		public static final int top_column_bg = 0x7f02019a;

		public static final int contact4_03 = 0x7f02001b;

		public static final int dropmenu_list2_bg = 0x7f02002a;
		public static final int dropmenu_list_bg = 0x7f02002b;
		public static final int dropmenu_list_line = 0x7f02002c;

		public static final int secondclasskey_selector = 0x7f02016d;
		public static final int secondclasskey_selector_sony = 0x7f02016e;

		public static final int sent_03 = 0x7f020170;
		public static final int sent_05 = 0x7f020171;

		public static final int page_inner_loading_bg = 0x7f020155;

		public static final int loading1 = 0x7f0200f1;
		public static final int loading1_lan = 0x7f0200f2;
		public static final int loading2 = 0x7f0200f3;
		public static final int loading2_lan = 0x7f0200f4;
		public static final int loading3 = 0x7f0200f5;
		public static final int loading3_lan = 0x7f0200f6;
		public static final int loading4 = 0x7f0200f7;
		public static final int loading4_lan = 0x7f0200f8;
		public static final int loading5 = 0x7f0200f9;
		public static final int loading5_lan = 0x7f0200fa;
		public static final int loading6 = 0x7f0200fb;
		public static final int loading6_lan = 0x7f0200fc;
		public static final int loading7 = 0x7f0200fd;
		public static final int loading7_lan = 0x7f0200fe;
		public static final int loading8 = 0x7f0200ff;
		public static final int loading8_lan = 0x7f020100;
		public static final int ico_belsario_recommend_defult_bg = 0x7f0200e2;

	}

	public static final class id {
		public static final int iv_introduce_go = 0x7f0a001e;
		public static final int ll_01 = 0x7f0a0023;
		public static final int ll_introduce_list = 0x7f0a0020;
		public static final int lv_introduce_list = 0x7f0a0022;
		public static final int tv_introduce_title = 0x7f0a001d;
		public static final int relativeLayout1 = 0x7f0a001b;
		public static final int linearLayout2 = 0x7f0a001c;
		public static final int tv_title = 0x7f0a0026;
		public static final int imageView1 = 0x7f0a001f;
		public static final int iv_line = 0x7f0a000a;
		public static final int iv_left = 0x7f0a023b;
		public static final int iv_right = 0x7f0a023f;

		public static final int hsv_newsTypeList = 0x7f0a023c;
		public static final int rg_newType = 0x7f0a023e;
		public static final int doushi_linear = 0x7f0a023d;

		public static final int vp_newsTypeList = 0x7f0a0241;
		public static final int tv_introduce_content_title = 0x7f0a0238;
		public static final int sv_introduce_detail = 0x7f0a0237;
		public static final int wv_introduce_content = 0x7f0a023a;
		public static final int iv_introduce_content_line = 0x7f0a0239;

		public static final int ll_page_inner_loading = 0x7f0a0180;
		public static final int rl_backtop = 0x7f0a0124;

		public static final int iv_page_inner_loading = 0x7f0a006f;
		public static final int iv_page_inner_loading_bg = 0x7f0a006e;
		public static final int tv_page_inner_loading_text = 0x7f0a0070;

		public static final int ll_type_page_inner_loading = 0x7f0a0240;
		public static final int ll_list_page_inner_loading = 0x7f0a0021;

		public static final int rl_introduce_backtop = 0x7f0a0236;
		public static final int b_back = 0x7f0a00bf;

		public static final int head_arrowImageView = 0x7f0a0090;
		public static final int head_contentLayout = 0x7f0a008f;
		public static final int ll_head_view_toast = 0x7f0a0093;
		public static final int head_lastUpdatedTextView = 0x7f0a0095;
		public static final int head_progressBar = 0x7f0a0091;
		public static final int head_progressImageView = 0x7f0a0092;
		public static final int head_tipsTextView = 0x7f0a0094;

		public static final int dialog_Image = 0x7f0a0146;

		public static final int ll_exit_top = 0x7f0a004e;
		public static final int iv_alert_base_dialog_ico = 0x7f0a004f;
		public static final int iv_alert_base_dialog_line = 0x7f0a0051;
		public static final int tv_alert_base_content = 0x7f0a0052;
		public static final int tv_alert_base_dialog_title = 0x7f0a0050;
		public static final int bt_alert_base_dialog_cancel = 0x7f0a0054;
		public static final int bt_alert_base_dialog_ok = 0x7f0a0053;

		public static final int ll_base_dialog_head = 0x7f0a0055;
		public static final int iv_base_dialog_ico = 0x7f0a0056;
		public static final int iv_base_dialog_line = 0x7f0a0058;
		public static final int ll_base_dialog_foot = 0x7f0a005a;
		public static final int vs_base_dialog_body = 0x7f0a0059;
		public static final int bt_base_dialog_cancel = 0x7f0a005c;
		public static final int tv_base_dialog_title = 0x7f0a0057;
		public static final int bt_base_dialog_ok = 0x7f0a005b;

		public static final int btn_common_back = 0x7f0a0060;

		public static final int tv_common_back_title = 0x7f0a0061;

		public static final int datePicker = 0x7f0a0065;

		public static final int ll_email_send_dialog_top = 0x7f0a0076;
		public static final int iv_email_send_dialog_ico = 0x7f0a0077;
		public static final int iv_email_send_dialog_line = 0x7f0a0079;
		public static final int tv_email_send_dialog_title = 0x7f0a0078;

		public static final int bt_email_send_dialog_cancel = 0x7f0a007d;
		public static final int bt_email_send_dialog_send = 0x7f0a007e;

		public static final int ll_email_send_dialog_terracsms = 0x7f0a007a;
		public static final int cb_email_send_dialog_terracsms = 0x7f0a007b;
		public static final int cb_email_send_dialog_phonesms = 0x7f0a007c;

		public static final int ll_02 = 0x7f0a0072;
		public static final int lv_func = 0x7f0a0073;
		public static final int tv_func = 0x7f0a008d;

		public static final int rl_func = 0x7f0a008c;
		public static final int iv_func_line = 0x7f0a008e;

		public static final int iv_exit_dialog_ico = 0x7f0a007f;
		public static final int iv_exit_dialog_line = 0x7f0a0081;
		public static final int tv_exit_dialog_title = 0x7f0a0080;
		public static final int bt_exit_dialog_ok = 0x7f0a0083;
		public static final int tv_exit_dialog_content = 0x7f0a0082;
		public static final int bt_exit_dialog_cancel = 0x7f0a0084;

		public static final int lv_list = 0x7f0a02fd;
		public static final int rl_listItem = 0x7f0a02fe;
		public static final int tv_listItem = 0x7f0a02ff;

		public static final int timePicker = 0x7f0a0300;

		public static final int iv_introduce_list_more_LoadingBar = 0x7f0a0107;
		public static final int tv_introduce_list_more_text = 0x7f0a0106;
		public static final int rl_introduce_list_more = 0x7f0a0105;
	}

	public static final class anim {
		public static final int accelerate_interpolator = 0x7f040000;
		public static final int decelerate_interpolator = 0x7f040001;
		public static final int push_left_in = 0x7f040008;
		public static final int push_left_out = 0x7f040009;
		public static final int push_right_in = 0x7f04000a;
		public static final int push_right_out = 0x7f04000b;

		public static final int fade_in = 0x7f040004;
		public static final int fade_out = 0x7f040005;

		// 加载
		public static final int lan_loading = 0x7f040006;

	}

	public static final class attr {
		public static final int titleText = 0x7f010000;
		public static final int titleTextSize = 0x7f010001;
		public static final int titleTextColor = 0x7f010002;
		public static final int backButtonBackground = 0x7f010003;
		public static final int commonTopBarStyle = 0x7f010004;
	}

	public static final class styleable {
		// <declare-styleable name="CommonTopBar">
		public static final int CommonTopBar_titleText = 0x0;
		public static final int CommonTopBar_titleTextSize = 0x1;
		public static final int CommonTopBar_titleTextColor = 0x2;
		public static final int CommonTopBar_backButtonBackground = 0x3;

		public static final int[] CommonTopBar = { 
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
	}

	public static final class style {

		/**
		 * topbar 背景
		 */
		public static final int topbar_bg = 0x7f080000;

		/**
		 * topbar 字体颜色
		 */
		public static final int topbar_text = 0x7f080001;

		public static final int style_bottomText = 0x7f080004;
		public static final int style_contactItemRightIco = 0x7f08001c;
		public static final int style_homepageCount = 0x7f080007;
		public static final int style_homepageUnit = 0x7f080008;
		public static final int style_indexWord = 0x7f080005;
		public static final int style_listItem = 0x7f080006;
		public static final int style_listTimeAndContent = 0x7f08000b;
		public static final int style_listTitle = 0x7f08000a;
		public static final int style_loginEidt = 0x7f080002;
		public static final int style_loginText = 0x7f080003;

		public static final int style_newsContent = 0x7f08000f;
		public static final int style_newsTimeAndFrom = 0x7f08000e;
		public static final int style_newsTitle = 0x7f08000d;
		public static final int style_title = 0x7f08000c;
		public static final int style_email_edit_text = 0x7f080010;

		public static final int style_my_base_dialog = 0x7f080012;
		public static final int style_dialog_text_msg_view_base = 0x7f080014;
		public static final int style_update_dialog_text_msg_view = 0x7f080015;

		public static final int style_moreTextView = 0x7f080017;
		public static final int style_moreIco = 0x7f080018;
		public static final int style_mailType = 0x7f080019;
		public static final int style_moreItem = 0x7f08001a;
		public static final int style_moreItemRightIco = 0x7f08001b;

		public static final int PopupAnimation = 0x7f080016;

		public static final int Dialog_Fullscreen = 0x7f080009;
		public static final int MyDialog = 0x7f080011;
		public static final int MyDateTimeDialog = 0x7f080013;
		public static final int dialogWindowAnim = 0x7f08001d;

	}

	public static final class string {
		public static final int app_name = 0x7f0700a8;

		public static final int msg_exitWord = 0x7f0700b6;

		/** 加载提示 */
		public static final int msg_loadWord = 0x7f0700b8;

		/** 获取数据错误提示 */
		public static final int str_tv_get_data_err_text = 0x7f07006d;

		/** 通用加载文字提示 */
		public static final int str_tv_loading_text = 0x7f07005f;

		public static final int msg_write_email_theme = 0x7f0700bb;
		public static final int str_btn_cancel = 0x7f070003;
		public static final int str_btn_send = 0x7f070007;
		public static final int msg_network_err = 0x7f0700b9;

		public static final int str_btn_Login = 0x7f070000;
		public static final int str_bt_login_out = 0x7f07000f;

		public static final int str_tv_no_data_text = 0x7f07006e;


		public static final int str_tv_get_data_err_clickrefresh_text = 0x7f07007b;


		public static final int str_et_schedule_theme_hint = 0x7f0700a6;
		public static final int str_edit = 0x7f0700aa;
		public static final int str_elide = 0x7f0700ab;
		public static final int str_tv_studentInfo = 0x7f07007f;

		public static final int str_tv_schoolIntroduceList = 0x7f070016;

		public static final int str_et_email_theme_hint = 0x7f0700a2;
		public static final int str_et_email_content_hint = 0x7f0700a3;
		public static final int str_et_login_nousername_hint = 0x7f0700a4;
		public static final int str_et_logining = 0x7f0700a5;

		public static final int str_word = 0x7f0700a9;
		public static final int str_tv_no_introduce_data_text = 0x7f070122;
		public static final int str_tv_no_email_data_text = 0x7f0700a7;

		public static final int str_et_login_username_hint = 0x7f0700a0;
		public static final int str_et_login_password_hint = 0x7f0700a1;


		public static final int msg_login_error_text = 0x7f0700cb;
		public static final int msg_schedule_theme_too_long = 0x7f0700c8;
		public static final int msg_write_schedule_theme = 0x7f0700c3;
		public static final int str_btn_update = 0x7f070005;

		public static final int str_newsItem = 0x7f0700b0;

		public static final int str_tv_last_update = 0x7f07009f;
		public static final int str_line = 0x7f0700af;

		public static final int error_result = 0x7f0700cf;

		public static final int str_tv_homepage_moreword = 0x7f07002f;

		public static final int str_btn_back = 0x7f070009;

		public static final int str_cb_email_terrace_sms = 0x7f07003b;

		public static final int str_tv_app = 0x7f070013;

		public static final int str_tv_email_func_remark = 0x7f070046;

		public static final int str_tv_schedule_myschedule = 0x7f070057;
		public static final int str_tv_no_schedule_data_text = 0x7f07007c;
		public static final int error_timeOut = 0x7f0700d0;
		public static final int msg_email_save = 0x7f0700ba;
		public static final int str_tv_email_receiverlist = 0x7f070040;
		public static final int str_tv_affairs_title = 0x7f070059;
		public static final int str_tv_contactlist_title = 0x7f070060;
		public static final int str_tv_examarrange_title = 0x7f070091;
		public static final int str_tv_mail_dialog_deleteAll_content = 0x7f07002b;
		public static final int str_tv_coursetask_title = 0x7f07008c;
		public static final int msg_email_issending = 0x7f0700be;
		public static final int msg_checkversionfail = 0x7f0700b5;
		public static final int str_tv_notice_list_title = 0x7f070067;
		public static final int msg_email_issaveing = 0x7f0700bf;
		public static final int str_btn_showdetail = 0x7f07000b;
		public static final int str_tv_email_theme = 0x7f070038;
		public static final int str_tv_email_receive_time = 0x7f070039;
		public static final int msg_email_theme_long = 0x7f0700bd;
		public static final int str_tv_scoreinquiry_search_creditHour = 0x7f070089;
		public static final int str_tv_scoreinquiry_title = 0x7f070086;
		public static final int str_tv_no_coursetask_data_text = 0x7f070090;
		public static final int str_tv_meeting = 0x7f070050;
		public static final int str_tv_schedule_edit_title = 0x7f070075;
		public static final int str_tv_coursetask_search = 0x7f07008d;
		public static final int str_btn_hide = 0x7f07000a;
		public static final int str_tv_username = 0x7f07001b;
		public static final int str_tv_email_sender = 0x7f070036;
		public static final int str_tv_homepage = 0x7f070012;
		public static final int str_btn_setnetwork = 0x7f070006;
		public static final int str_tv_scoreinquiry_search_hint = 0x7f070087;
		public static final int str_tv_no_notice_data_text = 0x7f07006c;
		public static final int str_tv_ydbg = 0x7f070019;
		public static final int str_tv_email = 0x7f070031;

		public static final int str_tv_homepage_morewordsize = 0x7f070030;
		public static final int str_tv_email_inbox = 0x7f070049;
		public static final int str_tv_email_drafts = 0x7f07004a;
		public static final int str_tv_email_edit = 0x7f070047;
		public static final int str_tv_userinfo_user_number = 0x7f070026;
		public static final int str_btn_setting = 0x7f07000c;
		public static final int str_schoolnews = 0x7f0700b2;
		public static final int str_tv_mail_dialog_deleteAllSchedule_content = 0x7f07002d;
		public static final int str_companyInfo = 0x7f0700b3;
		public static final int str_tv_student_name = 0x7f070084;

		public static final int str_tv_aboutinfo_oa = 0x7f0700d1;
		public static final int str_tv_scoreinquiry_search_name = 0x7f070088;
		public static final int str_tv_newTitile = 0x7f070018;
		public static final int str_tv_accountmanager = 0x7f07001e;
		public static final int msg_is_delete_cache_data = 0x7f0700ca;
		public static final int str_tv_email_copyto = 0x7f070033;
		public static final int str_tv_meeting_allmeeting = 0x7f070052;
		public static final int str_tv_meeting_manager = 0x7f070056;
		public static final int str_tv_about = 0x7f070022;
		public static final int msg_app_loginword = 0x7f0700b7;
		public static final int str_tv_schoolscenery = 0x7f07001a;
		public static final int str_tv_student_shenglve = 0x7f070082;
		public static final int str_tv_student_IDCard = 0x7f070080;
		public static final int str_tv_notice_release_dept = 0x7f07005d;
		public static final int str_tv_scoreinquiry_search_xqStr = 0x7f07008b;
		public static final int str_tv_opinionfeedback = 0x7f07001f;
		public static final int msg_schedule_issaveing = 0x7f0700c7;
		public static final int str_tv_student_colon = 0x7f070083;
		public static final int str_tv_no_affairs_data_text = 0x7f07005e;
		public static final int str_tv_examarrange_seatNum = 0x7f070094;
		public static final int str_tv_classroom_text = 0x7f07009c;
		public static final int str_tv_contactdetail_workaddress = 0x7f070065;
		public static final int str_tv_contactdetail_department = 0x7f070064;
		public static final int str_tv_no_contact_data_text = 0x7f070066;
		public static final int str_tv_aboutinfo_jw = 0x7f0700d2;
		public static final int msg_cleaning_cache_data = 0x7f0700cc;
		public static final int str_btn_week = 0x7f070010;
		public static final int str_tv_scoreinquiry_search_xnStr = 0x7f07008a;
		public static final int str_tv_meeting_date = 0x7f070053;
		public static final int str_tv_email_loadingword = 0x7f07004c;
		public static final int str_tv_help = 0x7f070023;
		public static final int str_tv_examarrange_time = 0x7f070092;
		public static final int str_tv_affairs_writer_date = 0x7f07005c;
		public static final int str_tv_unlogin = 0x7f07001d;
		public static final int str_tv_contactdetail_shortnum = 0x7f070062;
		public static final int msg_clean_cache_data_fail = 0x7f0700ce;
		public static final int str_tv_pull_list_refresh = 0x7f07009e; // 刷新列表
		public static final int str_tv_student_privateInfo = 0x7f07007d;
		public static final int str_tv_coursetask_detail = 0x7f07008f;
		public static final int str_tv_schedule_list = 0x7f070073;
		public static final int str_tv_student_IDCard_ = 0x7f070081;
		public static final int str_tv_student_schoolRoll = 0x7f07007e;
		public static final int str_tv_schedule_list_title = 0x7f070074;
		public static final int str_tv_delete_cache = 0x7f070021;
		public static final int str_tv_schedule_func_deleteAll = 0x7f070045;
		public static final int str_tv_meeting_place = 0x7f070055;
		public static final int str_tv_curriculum_name = 0x7f070095;
		public static final int str_tv_userinfo_title = 0x7f070027;
		public static final int str_tv_which_week = 0x7f07009d;
		public static final int str_tv_exit_toast_content = 0x7f070029;
		public static final int str_tv_mail_dialog_delete_content = 0x7f07002a;
		public static final int str_tv_email_content = 0x7f070034;
		public static final int str_tv_email_receiver = 0x7f070035;
		public static final int str_tv_email_reply = 0x7f07003d;
		public static final int str_tv_contactdetail_mobilenum = 0x7f070061;
		public static final int str_tv_email_func_delete = 0x7f070042; // 邮件功能列表删除
		public static final int str_tv_userinfo_userdept = 0x7f070025;
		public static final int str_tv_email_new = 0x7f07003c;
		public static final int str_tv_mail_dialog_deleteSchedule_content = 0x7f07002c;
		public static final int str_tv_notice_uncontent = 0x7f07006a;
		public static final int str_tv_contactdetail_phonenum = 0x7f070063;
		public static final int str_tv_exit_title = 0x7f070028;
		public static final int str_tv_student_namePY = 0x7f070085;
		public static final int str_tv_schedule_edit_start_time = 0x7f070078;
		public static final int str_tv_schedule_func_delete = 0x7f070044;
		public static final int str_tv_schedule_detail_start_time = 0x7f070079;
		public static final int str_tv_pull_to_refresh_pull_label = 0x7f07006f;
		public static final int str_tv_curriculum_credit = 0x7f070099;
		public static final int str_tv_list_item_no_title = 0x7f070123;
		public static final int str_tv_no_list_data_text = 0x7f07004e;
		public static final int str_tv_email_addreceiverlist = 0x7f07004f;
		public static final int msg_email_save_succes = 0x7f0700c1;

		public static final int msg_add_email_receiver = 0x7f0700bc;
		public static final int msg_clean_cache_data_sucess = 0x7f0700cd;
		public static final int msg_email_send_succes = 0x7f0700c0;
		public static final int msg_notupdatetoast = 0x7f0700b4;
		public static final int msg_schedule_save_succes = 0x7f0700c2;
		public static final int msg_schedule_starttime_early_endtime = 0x7f0700c9;
		public static final int msg_write_schedule_date = 0x7f0700c4;
		public static final int msg_write_schedule_end_time = 0x7f0700c6;
		public static final int msg_write_schedule_start_time = 0x7f0700c5;
		public static final int str_btn_ok = 0x7f070002;
		public static final int str_btn_save = 0x7f070008;
		public static final int str_btn_search = 0x7f07000d;
		public static final int str_btn_select = 0x7f07000e;
		public static final int str_btn_semester = 0x7f070011;
		public static final int str_btn_topLogin = 0x7f070001;
		public static final int str_btn_unregister = 0x7f070004;
		public static final int str_cb_email_phone_sms = 0x7f07003a;
		public static final int str_email_atts_excel = 0x7f0700dd;
		public static final int str_email_atts_excelx = 0x7f0700e0;
		public static final int str_email_atts_html = 0x7f0700d3;
		public static final int str_email_atts_jpeg = 0x7f0700d5;
		public static final int str_email_atts_jpg = 0x7f0700d4;
		public static final int str_email_atts_pdf = 0x7f0700d6;
		public static final int str_email_atts_ppt = 0x7f0700df;
		public static final int str_email_atts_pptx = 0x7f0700e2;
		public static final int str_email_atts_psd = 0x7f0700d7;
		public static final int str_email_atts_rar = 0x7f0700d8;
		public static final int str_email_atts_rtf = 0x7f0700d9;
		public static final int str_email_atts_tif = 0x7f0700da;
		public static final int str_email_atts_tiff = 0x7f0700db;
		public static final int str_email_atts_txt = 0x7f0700dc;
		public static final int str_email_atts_word = 0x7f0700de;
		public static final int str_email_atts_wordx = 0x7f0700e1;
		public static final int str_news_datasource = 0x7f0700ad;
		public static final int str_news_time = 0x7f0700ac;
		public static final int str_tv_affairs_type = 0x7f07005a;
		public static final int str_tv_affairs_writer = 0x7f07005b;
		public static final int str_tv_comment = 0x7f070014;
		public static final int str_tv_coursetask_search_wrod = 0x7f07008e;
		public static final int str_tv_curriculum_character = 0x7f070098;
		public static final int str_tv_curriculum_number = 0x7f070096;
		public static final int str_tv_curriculum_teacher = 0x7f070097;
		public static final int str_tv_email_cancel = 0x7f070048;
		public static final int str_tv_email_cc = 0x7f070037;
		public static final int str_tv_email_func = 0x7f070041;
		public static final int str_tv_email_func_deleteAll = 0x7f070043;
		public static final int str_tv_email_inner_recipients = 0x7f070032;
		public static final int str_tv_email_loadword = 0x7f07004d;
		public static final int str_tv_email_replyall = 0x7f07003e;
		public static final int str_tv_email_send = 0x7f07004b;
		public static final int str_tv_email_transpond = 0x7f07003f;
		public static final int str_tv_examarrange_place = 0x7f070093;
		public static final int str_tv_list_nodata_word = 0x7f07002e;
		public static final int str_tv_meeting_mymeeting = 0x7f070051;
		public static final int str_tv_meeting_personnel = 0x7f070054;
		public static final int str_tv_more = 0x7f070015;
		public static final int str_tv_more_click_login = 0x7f070024;
		public static final int str_tv_newslist = 0x7f070017;
		public static final int str_tv_newversionscheck = 0x7f070020;
		public static final int str_tv_no_meetinglist_data_text = 0x7f070058;
		public static final int str_tv_no_news_data_text = 0x7f0700ae;
		public static final int str_tv_no_syllabus_data_text = 0x7f07009a;
		public static final int str_tv_no_syllabus_listdata_text = 0x7f07009b;
		public static final int str_tv_notice_istop = 0x7f07006b;
		public static final int str_tv_notice_source = 0x7f070068;
		public static final int str_tv_notice_unknown = 0x7f070069;
		public static final int str_tv_pull_to_refresh_refreshing_label = 0x7f070071;
		public static final int str_tv_pull_to_refresh_release_label = 0x7f070070;
		public static final int str_tv_pull_to_refresh_tap_label = 0x7f070072;
		public static final int str_tv_pwd = 0x7f07001c;
		public static final int str_tv_schedule_detail_end_time = 0x7f07007a;
		public static final int str_tv_schedule_edit_date = 0x7f070077;
		public static final int str_tv_schedule_edit_theme = 0x7f070076;
		public static final int str_unit = 0x7f0700b1;
	}

	public static final class layout {
		public static final int item_newsclass = 0x7f03004e;

		public static final int page_introducelist = 0x7f03008c;
		public static final int page_inner_loading = 0x7f03008a;
		public static final int item_introduce_list_more = 0x7f03004b;
		public static final int adapter_introduce_list = 0x7f030006;
		public static final int adapter_introduceview = 0x7f030007;

		public static final int page_introduce = 0x7f03008b;

		public static final int item_newsclass_sony = 0x7f03004f;

		public static final int popup_list_adapter = 0x7f0300a8;
		public static final int pop_list = 0x7f0300a4;

		public static final int func_list_item = 0x7f03002b;
		public static final int func_list_popup = 0x7f03002c;

		public static final int exit_dialog = 0x7f030028;

		public static final int common_back_button = 0x7f03001b;
		public static final int common_back_title = 0x7f03001c;

		public static final int update_dialog = 0x7f0300ad;
		public static final int loaddialog = 0x7f03005f;

		public static final int email_send_dialog = 0x7f030027;

		public static final int base_dialog = 0x7f030019;
		public static final int head = 0x7f03002d;

		public static final int text_view_dialog_body = 0x7f0300aa;
		public static final int alert_base_dialog = 0x7f030018;
		public static final int time_picker_dialog = 0x7f0300ab;
		public static final int date_picker_dialog = 0x7f03001f;
	}

	public static final class dimen {
		public static final int list_padding = 0x7f060000;
		public static final int shadow_width = 0x7f060001;
		public static final int font_title_size = 0x7f060002;
		public static final int font_tips_size = 0x7f060003;
		public static final int font_content_size = 0x7f060004;
		public static final int font_content_size1 = 0x7f060005;
		public static final int font_item_size = 0x7f060006;
		public static final int font_item_other = 0x7f060007;
		public static final int font_rightmenu = 0x7f060008;
		public static final int font_rightmenu_tips = 0x7f060009;

		public static final int margin_bottom_rl_gv_app_center = 0x7f06000a;
		public static final int margin_bottom_gv_app_center = 0x7f06000b;

		public static final int margin_bottom_top_logo = 0x7f06000c;
		public static final int margin_top_top_logo = 0x7f06000d;

		public static final int padding_bt_jw_setting = 0x7f06000e;
	}

	public static final class color {

		public static final int color_appcenterbg = 0x7f050006;
		public static final int color_email_blue_text = 0x7f050013;
		public static final int color_email_showandhiden_text = 0x7f050014;
		public static final int color_email_showdetailorhide_text = 0x7f050012;
		public static final int color_exittext = 0x7f05000d;
		public static final int color_homelist = 0x7f050016;
		public static final int color_listnoselector = 0x7f050018;
		public static final int color_listselector = 0x7f050017;
		public static final int color_loginbg = 0x7f050007;
		public static final int color_labGray = 0x7f050005;
		public static final int color_receiverlistfirstlevel = 0x7f050011;
		public static final int color_syllabus_list_item_bg = 0x7f050019;

		public static final int color_white = 0x7f050000;
		public static final int color_black = 0x7f050001;
		public static final int color_bule = 0x7f050002;
		public static final int color_lineBule = 0x7f050004;
		public static final int color_red = 0x7f050003;
		public static final int color_contactindexbg = 0x7f050015;
		public static final int color_common_gray = 0x7f05001a;
		public static final int color_logintext = 0x7f05000e;
		public static final int color_logintexthint = 0x7f05000f;
		public static final int color_moretext = 0x7f05000c;
		public static final int color_textcolor1 = 0x7f050009;
		public static final int color_textcolor2 = 0x7f05000a;
		public static final int transparent = 0x7f05000b;
		public static final int color_Radiobuttontext = 0x7f050010;

		// 内容公共背景
		public static final int color_common_bg = 0x7f050008;
	}

}
