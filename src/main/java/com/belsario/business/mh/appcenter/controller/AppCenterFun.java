package com.belsario.business.mh.appcenter.controller;


import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.service.protocol.impl.GetNewMailConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.UnreadCountTask;

/**
 * <p>
 * 标题：应用中心功能类
 * </p>
 * <p>
 * 描述：各应用的名称与图标（游客4项；belsario版登录后14项；university版学生或教师各9项，前4项与游客相同），
 * 并查询未读邮件数：显示时查询一次，之后由UnreadCountTask每30秒查询
 * </p>
 */
public abstract class AppCenterFun extends AppBaseActivity implements IGetNewMailInterface {

	/** 游客可用的应用 */
	private String defaultAppName[] = { "学校介绍", "学校新闻", "校园风光", "学校公告" };
	private Integer[] defaultAppImage = { R.drawable.ico_xxgk, // 学校介绍
			R.drawable.ico_xwzx, // 学校新闻
			R.drawable.ico_xxfj, // 校园风光
			R.drawable.ico_tzgg // 学校公告
	};

	/** 办公应用 */
	private String oaAppName[] = { "邮件系统", "通讯录", "会议管理", "办公日程", "待办事宜" };
	private Integer[] oaAppImage = { R.drawable.ico_yjxt, // 邮件系统
			R.drawable.ico_txl, // 通讯录
			R.drawable.ico_hygl, // 会议管理
			R.drawable.ico_bgrc, // 办公日程
			R.drawable.ico_jxkh // 待办事宜
	};

	/** 教务应用 */
	private String jwAppName[] = { "成绩查询", "课表查询", "学生信息", "培养计划", "考试安排" };
	private Integer[] jwAppImage = { R.drawable.ico_query_results, // 成绩查询
			R.drawable.ico_schedule_inquiry, // 课表查询
			R.drawable.ico_student_information, // 学生信息
			R.drawable.ico_curriculum_plan, // 培养计划
			R.drawable.ico_exam // 考试安排
	};

	private UnreadCountTask unreadCountTask = null;

	public AppCenterFun() {
		addView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 应用中心在前时，连按两次返回键退出
		ComData.getInstance().setExist(true);
		if (unreadCountTask == null) {
			// 首次显示：定时查询立即开始
			unreadCountTask = new UnreadCountTask(this, this);
		} else {
			getNewMailCount();
		}
	}

	/**
	 * 查询一次未读邮件数（请求为同步请求，在后台线程中发出）
	 */
	private void getNewMailCount() {
		if (UserInfoData.getInstance(this).getLogin() && FileManager.getWhetherEmailPushFromFile(this)) {
			new Thread() {
				@Override
				public void run() {
					new GetNewMailConn(AppCenterFun.this, UserInfoData.getInstance(AppCenterFun.this).getAccount(),
							UserInfoData.getInstance(AppCenterFun.this).getSign(), FileManager.getIp(AppCenterFun.this)
									+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
				}
			}.start();
		}
	}

	/**
	 * 获取应用信息
	 */
	public void getAppInfo() {
		appInfo_callback();
	}

	/**
	 * 返回应用中心具体内容信息的回调函数
	 */
	protected abstract void appInfo_callback();

	public int getAppCount() {
		return defaultAppName.length;
	}

	public String getDefaultAppName(int i) {
		return defaultAppName[i];
	}

	public Integer getDefaultAppImage(int i) {
		return defaultAppImage[i];
	}

	/** belsario版：游客应用、办公应用、教务应用 */
	public int getZfAppCount() {
		return defaultAppName.length + oaAppName.length + jwAppName.length;
	}

	public String getDefaultAppNameZf(int i) {
		if (i < defaultAppName.length) {
			return defaultAppName[i];
		} else if (i < defaultAppName.length + oaAppName.length) {
			return oaAppName[i - defaultAppName.length];
		}
		return jwAppName[i - defaultAppName.length - oaAppName.length];
	}

	public Integer getDefaultAppImageZf(int i) {
		if (i < defaultAppName.length) {
			return defaultAppImage[i];
		} else if (i < defaultAppName.length + oaAppName.length) {
			return oaAppImage[i - defaultAppName.length];
		}
		return jwAppImage[i - defaultAppName.length - oaAppName.length];
	}

	/** university版学生：游客应用、教务应用 */
	public int getStudentAppCount() {
		return defaultAppName.length + jwAppName.length;
	}

	public String getDefaultAppNameStudent(int i) {
		return i < defaultAppName.length ? defaultAppName[i] : jwAppName[i - defaultAppName.length];
	}

	public Integer getDefaultAppImageStudent(int i) {
		return i < defaultAppName.length ? defaultAppImage[i] : jwAppImage[i - defaultAppName.length];
	}

	/** university版教师：游客应用、办公应用 */
	public int getTeacherAppCount() {
		return defaultAppName.length + oaAppName.length;
	}

	public String getDefaultAppNameTeacher(int i) {
		return i < defaultAppName.length ? defaultAppName[i] : oaAppName[i - defaultAppName.length];
	}

	public Integer getDefaultAppImageTeacher(int i) {
		return i < defaultAppName.length ? defaultAppImage[i] : oaAppImage[i - defaultAppName.length];
	}

	/**
	 * 未读邮件数返回（在查询线程中）：保存数量并刷新主框架上的数字
	 */
	@Override
	public void getNewMailResponse(NewMailData data) throws Exception {
		contextUtil.saveUnreadCount(data.getNewMailNum());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((LogicActivity) ComData.getInstance().screenManager.getActivity("logic")).refreshUnreadCountView();
			}
		});
	}

	/**
	 * 查询失败时保留上次的数量
	 */
	@Override
	public void getNewMail(String err) {
		Logger.print("AppCenterFun", "getNewMail " + err);
	}
}
