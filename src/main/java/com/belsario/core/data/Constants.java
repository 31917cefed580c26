/*
 * Holds compile-time constants shared across the app: cache folder and file names, view tags and
 * type codes, page sizes, layout margins, activity request and result codes, extra keys and scale
 * factors. It has no state or behaviour. Being static final primitives and strings, they are
 * copied into the classes that use them when those compile, so changing a value means recompiling
 * every user. Many integer codes repeat across groups (1 is TAG_APP, TAG_DRAFTS, TYPE_SHOW,
 * TYPE_READ and more), so a code is only meaningful against its own group.
 */
package com.belsario.core.data;

public class Constants {

	//服务器缓存路径
	public static final String SCHOOLSCENERY_CACHE_PATH = "schoolscenery/";
	public static final String INTRODUCE_CACHE_PATH = "introduce/";
	public static final String NEWS_CACHE_PATH = "news/";
	public static final String MEETING_CACHE_PATH = "meeting/";
	public static final String NOTICE_CACHE_PATH = "notice/";
	/**
	 * Unlike the neighbouring cache paths this has no trailing "/", so a separator is needed
	 * before appending a file name.
	 */
	public static final String HOME_IMAGE_CACHE_PATH = "icon";
	/** 指定字符集 **/
	public static final String SYS_CHARACTERSET = "UTF-8";
	/** 系统文件配置名称 **/
	public static final String SETTING_FILE_NAME = "belsario_settings";
	/** 1,APP标志 **/
	public static final int TAG_APP = 1;
	/** Email **/
	public static final String TAG_EMAIL = "email";
	/** 3 SOA **/
	public static final int TAG_SET = 3;
	/** 收件箱 **/
	public static final int TAG_INBOX = 0;
	/** 草稿箱 **/
	public static final int TAG_DRAFTS = 1;
	/** 4 后退 **/
	public static final int TAG_BACK = 4;
	/** 5 编辑 **/
	public static final int TAG_EDIT = 5;
	/** 6 取消 **/
	public static final int TAG_CANCEL = 6;
	/** 11 删除 **/
	public static final int TAG_DELETE = 11;
	/** 2 发送**/
	public static final int TAG_SEND = 2;
	/** 7 闪客登陆**/
	public static final int TAG_FLASH = 7;
	/** 8 发送邮件 **/
	public static final int TAG_SENDMAIL = 8;
	/** 9 全选 **/
	public static final int TAG_SELECTALL = 9;
	/** 10取消全选 **/
	public static final int TAG_NOTSELECTALL = 10;
	/** 12标为未读 **/
	public static final int TAG_TOREAD = 12;
	
	/** 1 显示 **/
	public static final int TYPE_SHOW = 1;
	/** 2 隐藏**/
	public static final int TYPE_HIDE = 2;
	/** 0 无附件 **/
	public static final int TYPE_NOATTA = 0;
	/** 1 有附件 **/
	public static final int TYPE_ATTA = 1;
	/** 1 已读 **/
	public static final int TYPE_READ = 1;
	/** 0 未读 **/
	public static final int TYPE_NOREAD = 0;
	
	/** 1 全选 **/
	public static final int TYPE_SELECTALL = 1;
	/** 0 未全选**/
	public static final int TYPE_NOTSELECTALL = 0;
	/** 2 单个选 **/
	public static final int TYPE_SELECTSINGEL = 2;
	
	/** 0 编辑 **/
	public static final int TYPE_EDIT = 0;
	/** 1 取消 **/
	public static final int TYPE_CANCEL = 1;
	/** 1 删除 **/
	public static final int TYPE_DELETE = 1;
	
	
	/** 1 通知列表 **/
	public static final int TYPE_NOTICE_ID_PLATFORM = 1;
	/** 2  教务通知**/
	public static final int TYPE_NOTICE_ID_EDUC = 2;
	/** 3 学业课程管理通知 **/
	public static final int TYPE_NOTICE_ID_LEARN = 3;
	
	/** 推荐**/
	public static final int TYPE_RECOMMEND = 1;
	
	/** 附加字段 **/
	public static final String TAG_APPTYPE = "appType";
	
	/** 附加字段 ，可为空**/
	public static final String TAG_CREATEFROMSTREAM = "src";
	/** flash附加字段 ，更多版本信息**/
	public static final String TAG_VERSION = "VERSION";
	/** flash附加字段 ，更多版本下载地址**/
	public static final String TAG_URL = "URL";
	/** flash附加字段 ，更多版本信息描述**/
	public static final String TAG_DESCRIPTION = "DESCRIPTION";
	
	/** 邮箱树形列表常量 **/
	public static final int TAG_IMAGEVIEWMARGIN = 8;
	
	/** 邮箱树形列表常量 **/
	public static final String EMAIL_CACHE_PATH = "email/";
	/** 收件箱 **/
	public static final String emailInboxListFileName = "inbox";
	/** 草稿箱 **/
	public static final String emailDraftsListFile = "drafts";
	/** 已发送 **/
	public static final String emailSendListFile = "send";
	
	//个人中心常量
	public static final String scoreInquiryListFile = "scoreInquiry/";
	/**
	 * Folder ends with "/" and file name does not, so joining them gives
	 * "scoreInquiry/scoreInquiryList".
	 */
	public static final String scoreInquiryListFileName = "scoreInquiryList";
	
	public static final String syllabusListFile = "syllabus/";
	/**
	 * This file name ends with "/", so joined to syllabusListFile it gives
	 * "syllabus/syllabusList/", a path ending in a slash.
	 */
	public static final String syllabusListFileName = "syllabusList/";
	
	public static final String examarrangementListFile = "examArrangement/";
	public static final String examarrangementListFileName = "examArrangementList";

	public static final String instituteConditionFile = "instituteCondition/";
	public static final String instituteConditionFileName = "instituteConditionList";
	
	/**
	 * These strings are names on disk as spelled; changing them points at a different path, so
	 * files cached under the old name would no longer be found.
	 */
	public static final String SCHEDULE_CACHE_PATH = "shcedule/";
	public static final String SCHEDULE_CACHE_LIST_FILE = "shceduleList";
	
	public static final String mailInfoFile = "MailInfo/";
	
	/**
	 * Meeting list names end with "/", the notice list names below do not.
	 */
	public static final String MEETING_MY_MEETING_LIST_FILE = "myMeeting/";
	public static final String MEETING_ALL_MEETING_LIST_FILE = "allMeeting/";
	public static final String NOTICE_PLATFORM_LIST_FILE = "platformNoticeList";
	public static final String NOTICE_EDUC_LIST_FILE = "educNoticeList";
	
	/**
	 * Meeting list types 1 and 2; TYPE_NEWSLIST reuses 2, so these codes are only told apart
	 * within their own group.
	 */
	public static final int TYPE_MEETING_MYLIST = 1;
	public static final int TYPE_MEETING_ALLLIST = 2;

	public static final int TYPE_NEWSLIST = 2;
	
	/** 默认显示记录条数 **/
	public static final int PAGECOUNT = 5;
	/**
	 * The mail list page holds 10 items, against the general PAGECOUNT of 5.
	 */
	public static final int MAIL_PAGECOUNT = 10;           // 邮箱列表显示条数
	public static final int HOMEPAGELISTCOUNT = 10;
	public static final int SCENERYCOUNT = 8;
	public static final int SUBSTRING_NEWSTITLE_LENGTH = 12;
	public static final int SUBSTRING_NEWSCONTENT_LENGTH = 13;
	
	public static final int INTRODUCE_TITLE_MAX_LENGTH = 13;
	
	// 信息类型
	public static final int NEWS_ID = 4;
	/**
	 * NEWS_ID 4 and NOTICE_ID 5 are distinct from each other.
	 */
	public static final int NOTICE_ID = 5;
	
	/** 消息提醒方式 **/
	public static final String REMIND_TYPE = "RemindType";
	/** 声音 **/
	public static final int REMIND_TYPE_SOUND= 0;
	/** 震动 **/
	public static final int REMIND_TYPE_SHAK = 1;
	
	/** 推送提醒 **/
	public static final String NEWS_PUSH = "NewsPush";
	/**
	 * Changing these key strings changes the keys they name, so a value already saved under the
	 * old text would not be found through them.
	 */
	public static final String EMAIL_PUSH = "EmailPush";
	public static final String EXIT_PUSH = "ExitPush";
	
	/** 联系人模块指定常量值**/
	public static final String TAG_LOADINGACTIVITY = "LoadingActivity";
	/** 主页 **/
	public static final int TAG_HOMEPAGE = 0;
	
	
	/** 通知、公告功能界面登陆窗口相关位置设置 **/
	/** 登陆登录名输入框 **/
	public static final int LOGIN_USER_MARGIN_LEFT = 20;
	public static final int LOGIN_USER_MARGIN_TOP = 30;
	public static final int LOGIN_USER_MARGIN_RIGHT = 0;
	public static final int LOGIN_USER_MARGIN_BOTTOM = 0;
	public static final int LOGIN_USER_EDIT_WIDTH = 190;
	public static final int LOGIN_TV_USERNAME_MARGIN_LEFT = 40;
	public static final int LOGIN_TV_USERNAME_MARGIN_TOP = 5;
	
	/** 邮箱列表相关常量 **/
	/** 通知列表更多项显示模式 */
	public static final int MAILLIST_MORE_LAYOUT_HEIGHT_H = 180;
	public static final int MAILLIST_MORE_LAYOUT_HEIGHT_M = 130;
	public static final int MAILLIST_MORE_LAYOUT_HEIGHT_L = 90;
	
	/** 需要适配的屏幕 **/
	public static final int NEED_ADAPTER_SCREEN_WIDTH = 480;
	/**
	 * Reference screen of 480 by 800; the width constants below give 480, 720 and 800 as separate
	 * values to compare against.
	 */
	public static final int NEED_ADAPTER_SCREEN_HEIGHT = 800;
	
	/** RadioGroup **/
	public static final int TAG_RADIOGROUPLEFTPADDING = 10;
	public static final int TAG_RADIOGROUPTOPPADDING = 0;
	public static final int DISPLAY_WIDTH_480 = 480;
	public static final int DISPLAY_WIDTH_720 = 720;
	public static final int DISPLAY_WIDTH_800 = 800;
	/** 2号屏的 上边距位置 **/
	public static final int TAG_RADIOBUTTONTOPPADDING = 2;
	
	/**
	 * Receiver margins in left, top, right, bottom order, matching the parameter order of the
	 * login margins above.
	 */
	public final static int RECEIVER_MARGIN_LEFT = 0;
	public final static int RECEIVER_MARGIN_TOP = 10;
	public final static int RECEIVER_MARGIN_RIGHT = 0;
	public final static int RECEIVER_MARGIN_BOTTOM = 5;
	
	/**
	 * Request codes 0 and 1 tell the recipient and copy-to requests apart; both share result code
	 * 2.
	 */
	public final static int GET_EMAIL_RECIPIENTS_REQUEST_CODE = 0;
	public final static int GET_EMAIL_COPYTO_REQUEST_CODE = 1;
	public final static int GET_EMAIL_RECEIVER_RESULT_CODE = 2;
	
	/**
	 * Keys for the id list and name list extras that come back with the receiver result.
	 */
	public final static String TAG_EMAIL_RECIPIENTS_ID_LIST = "idList";
	public final static String TAG_EMAIL_RECIPIENTS_NAME_LIST = "nameList";
	
	//事务提交常量
	public final static int GET_AFFAIR_OPERATOR_REQUEST_CODE = 0;
	/**
	 * Affair submit types 1 to 4 are all distinct from one another.
	 */
	public final static int TYPE_AFFAIR_SUBMIT = 1;
	public final static int TYPE_AFFAIR_SUBMIT_SINGLEFLOW = 2;
	public final static int TYPE_AFFAIR_SUBMIT_SINGLCHOICE = 3;
	public final static int TYPE_AFFAIR_SUBMIT_MORECHOICE = 4;
	
	public final static int DOWNLOAD_S = 0;
	public final static int DOWNLOAD_Y = 1;

	/**
	 * Fixed message text for a disconnected network.
	 */
	public final static String NET_DISCONNECTED = "网络无连接!";
	
	//登录
	public final static int APPCENTERPAGE_LOGIN_REQUEST_CODE = 0;
	/**
	 * App center login uses 0 to 2 and the more page 3 to 5, so no request or result code is
	 * shared between them.
	 */
	public final static int APPCENTERPAGE_LOGIN_REQUEST_SUCCESS_CODE = 1;
	public final static int APPCENTERPAGE_LOGIN_REQUEST_FAIL_CODE = 2;
	public final static int MOREPAGE_LOGIN_REQUEST_CODE = 3;
	public final static int MOREPAGE_LOGIN_REQUEST_SUCCESS_CODE = 4;
	public final static int MOREPAGE_LOGIN_REQUEST_FAIL_CODE = 5;
	
	/**
	 * Page indices run 0 to 4 with no gaps.
	 */
	public final static int PAGE_HOME = 0;
	public final static int PAGE_NEWSCENTER = 1;
	public final static int PAGE_SCHOOLINTRODUCE = 2;
	public final static int PAGE_DEPARTMENTINTRODUCE = 3;
	public final static int PAGE_SCHOOLSCENERY = 4;
	
	public final static int MOOD_NOTIFICATIONS = 1;
	
	public final static int TAG_RADIOBUTTONLEFTPADDING = 20;
	/**
	 * Left padding of 50, larger than the general 20 above it.
	 */
	public final static int TAG_RADIOBUTTONLEFTPADDINGSONY = 50;
	
	public final static String TAG_INTRODUCE_ID = "introduceId";
	public final static String TAG_INTRODUCE_TITLE = "introduceTitle";
	
	public final static String PHONE_TYPE_SONY_LT26I = "LT26i";
	
	/**
	 * Each group gives one factor per size class, rising from small to large: S 0.8, 2.3, 4 and Y
	 * 1.0, 2.25, 5.5.
	 */
	public final static double SCALE_S_METRICSSMALL = 0.8;
	public final static double SCALE_S_METRICSMEDIUM = 2.3;
	public final static double SCALE_S_METRICSLARGE = 4;
	
	public final static double SCALE_Y_METRICSSMALL = 1.0;
	public final static double SCALE_Y_METRICSMEDIUM = 2.25;
	public final static double SCALE_Y_METRICSLARGE = 5.5;
	
	//其他控制	
	/** 删除**/
	public static final int TYPE_DELETESINGLE = 0;
	/**
	 * Delete codes 0, 1, 3 and remark codes 2 and 4 share one numbering with no collisions.
	 */
	public static final int TYPE_DELETEALL = 1;
	public static final int TYPE_DELETELIST = 3;
	
	/** 备注**/
	public static final int TYPE_REMARKSINGLE = 2;
	public static final int TYPE_REMARKLIST = 4;
	
	/**
	 * Mailbox types here are INBOX 1, DRAFTS 2, SEND 3, while the earlier TAG_INBOX and TAG_DRAFTS
	 * use 0 and 1; the two sets are not interchangeable.
	 */
	public static final int TYPE_DRAFTS = 2;
	public static final int TYPE_SEND = 3;
	
	public static final int TYPE_INBOX = 1;
	
	/** 附加字段 ，可为空**/
	public static final String TAG_FROMPAGE = "fromPage";
	
	/**
	 * Same value as TAG_SEND, so the two tags can only be told apart by context.
	 */
	public final static int TAG_COMMENT = 2;
	
	public static final int TAG_MEETING_BACK = 0;
	/**
	 * Meeting tags 0 and 1, with the general TAG_SHOWPOP separately set to 3.
	 */
	public static final int TAG_MEETING_SHOWPOP = 1;
	
	public static final int TAG_SHOWPOP = 3;
	
	public static final int TAG_NEWSCONTENTTEXTSIZE = 16;
	
	/**
	 * Starts with "/" and has no trailing slash, unlike the cache folders, so a separator is
	 * needed when appending.
	 */
	public final static String PATH = "/zfmcmh";
}
