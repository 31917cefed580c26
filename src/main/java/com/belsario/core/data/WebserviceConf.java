/*
 * Holds the fixed strings the SOAP client needs: service paths relative to the server, XML
 * namespaces, and the operation names sent as request element names. WebServiceUtil extends this
 * class, so its subclasses can use every constant unqualified when they pass a namespace, an
 * operation name and an endpoint path to asyncConnect or syncConnect. In the four-argument
 * excuteConnect path a namespace and an operation name are joined by plain concatenation to form
 * the SOAP action, which is why each namespace ends with a slash.
 */
package com.belsario.core.data;

/**
 * Holds no state, only compile-time constants, and is not final, so WebServiceUtil can inherit
 * them.
 */
public class WebserviceConf {

	/**
	 * Root path of the service application without the webservice segment; HOST builds on the same
	 * root.
	 */
	public static final String MH_HOST = "/zfmobile_port";

	/**
	 * Common prefix of most endpoints. Its trailing slash is why each ENDPOINT_ suffix below has
	 * no leading slash, giving for example
	 * /zfmobile_port/webservice/backmh/NewsInformationXMLService.
	 */
	public static final String HOST = "/zfmobile_port/webservice/";

	public static final String NAMESPACE_MH = "http://service.mh.com/";

	public static final String NAMESPACE_NEWS = "http://service.news.backMh.com/";

	public static final String NAMESPACE_INTRODUCE = "http://service.introduce.backMh.com/";

	public static final String NAMESPACE_JW = "http://service.jw.com/";

	public static final String NAMESPACE_RECOMMEND = "http://service.recommend.backMh.com/";

	public static final String NAMESPACE_SCHOOLSIGHTS = "http://service.schoolsights.backMh.com/";
	
	public static final String NAMESPACE_VERSIONCOMPARE = "http://service.version.webservice.general.belsario.com/";
	
	public static final String NAMESPACE_OA = "http://service.oa.com/";

	/**
	 * Endpoints hold only a path; no scheme, host or port appears in any of them.
	 */
	public static final String ENDPOINT_MH_LOGIN = HOST + "mh/MobileManageXMLService";

	public static final String ENDPOINT_NEWS = HOST + "backmh/NewsInformationXMLService";

	public static final String ENDPOINT_INTRODUCE = HOST + "backmh/SchoolIntroduceXmlService";

	public static final String ENDPOINT_JW = HOST + "jw/EducationalPortXMLService";

	public static final String ENDPOINT_OA_EMAIL = HOST + "oa/EmailInformationXMLService";

	public static final String ENDPOINT_RECOMMEND = HOST + "backmh/HomeRecommendXMLService";

	public static final String ENDPOINT_SCHOOLSIGHTS = HOST + "backmh/SchoolSightsXMLService";
	
	/**
	 * Built without HOST under its own root path, so changing HOST does not move this endpoint.
	 */
	public static final String ENDPOINT_VERSIONCOMPARE = "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService";
	


	/**
	 * From here down, each value becomes the local name of the SOAP request element and, in the
	 * four-argument path, the suffix of the SOAP action.
	 */
	public static final String FUN_VERSION_VERSIONCOMPARE = "versionCompare";
	
	
	
	public static final String FUN_INTRODUCE_GETROOTINTRODUCETYPELIST = "getRootIntroduceTypeList";

	public static final String FUN_INTRODUCE_GETCHILDINTRODUCETYPELIST = "getChildIntroduceTypeList";

	public static final String FUN_INTRODUCE_GETCHILDINTRODUCETYPELIST_AddPid = "getChildIntroduceTypeListAddPid";

	public static final String FUN_INTRODUCE_GETINTRODUCEBYTYPEID = "getIntroduceByTypeId";

	public static final String FUN_NEWSTYPE_GETALLNEWSTYPELIST = "getAllNewsTypeList";

	public static final String FUN_NEWS_GETINDEXNEWSLISTXML = "getIndexNewsList";
	/**
	 * Each _NEW constant sits beside its older counterpart but names a different remote operation,
	 * so switching a caller between the two changes which server method runs.
	 */
	public static final String FUN_NEWS_GETINDEXNEWSLISTXML_NEW = "getIndexNewsListNew";
	public static final String FUN_NEWS_GETNEWSINFOXML = "getNewsInfo";

	public static final String FUN_NEWS_GETTYPEIDNEWSPAGELIST = "getTypeIdNewsPageList";
	public static final String FUN_NEWS_GETTYPEIDNEWSPAGELIST_NEW = "getTypeIdNewsPageListNew";
	public static final String FUN_MH_GETTICKET = "getTicket";

	public static final String FUN_NOTICE_GETNOTICEINFO = "getNoticeInfo";

	public static final String FUN_NOTICE_GETNOTICELIST = "getNoticeList";

	/**
	 * The JW operations use capitalized names, unlike the lower-camel names elsewhere. XML names
	 * are case-sensitive, so the exact spelling is what gets sent.
	 */
	public static final String FUN_JWLOGIN = "Login";

	public static final String FUN_JW_GET_WABAPP_CONFIG_INFO = "GetJwWebAppConfigInfo";

	public static final String FUN_JWSYLLABUSLIST = "CourseScheduleSearch";

	public static final String FUN_JWSCOREINQUIRY = "ScoreSearch";

	public static final String FUN_JWSCOREINQUIRYINFO = "ScoreInfoSearch";

	public static final String FUN_JWNOTICELIST = "GetPostList";

	public static final String FUN_JWNOTICEINFO = "PostInfoSearch";

	public static final String FUN_JWEXAMARRANGE = "ExamArrange";
	
	public static final String FUN_JWEXAMARRANGE_MAKEUP = "MakeUpExamArrange";

	public static final String FUN_JWEXAMARRANGE_GRADUATION = "GraduationMakeUpExamArrange";

	public static final String FUN_JWEXAMARRANGE_TEACHER = "TeacherSuperviseArrangementSearch";

	public static final String FUN_JWSTUDENTINFO = "StudentInfoSearch";

	public static final String FUN_JWCOURSETASKSEARCH = "CourseTaskSearch";

	public static final String FUN_JWCOURSETASKSEARCHINFO = "CourseTaskInfo";

	public static final String FUN_GETCOURSETASKCONFORINSTITUTELIST = "GetInstituteList";

	public static final String FUN_GETCOURSETASKCONFORMAJORLIST = "GetMajorList";

	public static final String FUN_GETCOURSETASKCONFORGRADELIST = "GetGradeList";

	public static final String FUN_EMAIL_GETMAILLISTBYTYPE = "getMailListByType";

	public static final String FUN_EMAIL_GETMAILINFOBYID = "getMailInfoById";

	public static final String FUN_EMAIL_UPDATEMAILBYID = "updateMailByID";

	public static final String FUN_EMAIL_DELETEMAILBYID = "deleteMailByID";

	public static final String FUN_EMAIL_GETDRAFTINFOBYID = "getDraftInfoById";

	public static final String FUN_EMAIL_SAVETODRAFT = "saveToDraft";

	public static final String FUN_EMAIL_GETNEWMAILCOUNT = "getNewMailCount";

	public static final String FUN_EMAIL_SENDMAIL = "sendMail";

	public static final String FUN_EMAIL_GETFIRSTDEPINFO = "getFirstDepInfo";

	public static final String FUN_EMAIL_GETDEPANDUSERBYDEPNUM = "getDepAndUserByDepNum";

	public static final String FUN_EMAIL_GETDEPANDUSERINFOFORSEARCH = "getDepAndUserInfoForSearch";

	public static final String FUN_EMAIL_GETFILEMODEL = "getFileModel";

	public static final String FUN_MEETING_GETNEWCONFERENECLIST = "getNewConferenceList";
	public static final String FUN_MEETING_GETCONFERENCEINFO = "getConferenceInfo";

	public static final String FUN_HOMEPAGE_GETMHRECOMMENTLIST = "getMhRecommendList";
	/**
	 * Constant names and values do not always match word for word. Here the _NEW constant sends
	 * getMhRecommendPage; the value, not the name, decides the remote call.
	 */
	public static final String FUN_HOMEPAGE_GETMHRECOMMENTLIST_NEW = "getMhRecommendPage";
	public static final String FUN_HOMEPAGE_GETMHRECOMMENT_INFO = "getRecommendInfo";

	public static final String FUN_SCHOOLSIGHTS_GETALLSCHOOLTYPELIST = "getAllSchoolTypeList";

	public static final String FUN_SCHOOLSIGHTS_GETTYPESCHOOLSIGHTSPAGELIST = "getTypeSchoolSightsPageList";
	public static final String FUN_SCHOOLSIGHTS_GETTYPESCHOOLSIGHTSPAGELIST_NEW = "getTypeSchoolSightsPageListNew";

	public static final String FUN_INTRODUCE_GETCHILDINTRODUCETYPELIST_NEW = "getSchoolIntroduceTitleList";
	
	public static final String FUN_INTRODUCE_GETROOTINTRODUCETYPELIST_NEW = "getRootSchoolIntroduceTypeList";

	public static final String FUN_INTRODUCE_GETINTRODUCEBYTYPEID_NEW = "getSchoolIntroduceById";

	public static final String FUN_ADDSCHEDULE = "addSchedule";

	public static final String FUN_SCHEDULE_GETSCHEDULELIST = "getScheduleList";
	
	public static final String FUN_SCHEDULE_DELSCHEDULE = "deleteSchedule";


	public static final String FUN_GETTODOTASKLIST = "getTodoTaskList";
	
	/**
	 * The to-do task info constant sends getTableInfo.
	 */
	public static final String FUN_GETTODOTASKINFO = "getTableInfo";

	/**
	 * Refer to this constant with its irregular capitalization as written; the value sent is
	 * getFlowInfo.
	 */
	public static final String FUN_GETFlOWINfO = "getFlowInfo";
	
	public static final String FUN_BEFORESUBMITTODOTASK = "doSubmitBefore";
	
	public static final String FUN_CHECKUSE = "checkUse";
	
	public static final String FUN_GETSHAREPERSON = "getSharePerson";
	
	public static final String FUN_SUBMITTODOTASK = "doSubmitFlow";
	/**
	 * A second submit operation beside doSubmitFlow; callers choose one by picking the constant.
	 */
	public static final String FUN_SUBMITTODOTASK_NEW = "doSubmitFlowNew";
	public static final String FUN_ADDRESS_GETADDRESSINFO = "getAddressInfo";

	public static final String FUN_ADDRESS_GETADDRESSLIST = "getAddressList";
}
