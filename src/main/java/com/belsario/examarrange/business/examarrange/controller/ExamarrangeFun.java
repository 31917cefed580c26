/*
 * Base activity for the exam arrangement screen. It picks the exam types for the current role,
 * fetches each type's list from the web service once, keeps it in memory and hands the view a
 * ready adapter. Subclasses supply the abstract callbacks that show loading, lists, empty states
 * and errors. The expected order is getExamType, which builds the role's type list and then calls
 * getExamSignUpTypeCallback, followed by getExamList for the selected page. Replies come back
 * through the response and error methods of the two protocol interfaces, which store the list
 * under its type code, move currentPageIndex to that type and call examList_callback.
 */
package com.belsario.examarrange.business.examarrange.controller;

import android.widget.BaseAdapter;

import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.AppBaseActivity;
import com.belsario.examarrange.business.examarrange.data.ExamInfo;
import com.belsario.examarrange.business.examarrange.data.TeacherInvigilationInfo;
import com.belsario.examarrange.business.examarrange.protocol.IGetExamarrangementListInterface;
import com.belsario.examarrange.business.examarrange.protocol.IGetTeacherInvigilationInfoListInterface;
import com.belsario.examarrange.business.examarrange.protocol.impl.GetExamarrangementListConn;
import com.belsario.examarrange.business.examarrange.protocol.impl.GetTeacherInvigilationInfoListListConn;
import com.belsario.examarrange.business.examarrange.view.adapter.ExamListStudentAdapter;
import com.belsario.examarrange.business.examarrange.view.adapter.ExamListTeacherAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试安排controller抽象类，子类view部分继承此类，展示ctroller层给起的方法
 */
public abstract class ExamarrangeFun extends AppBaseActivity implements IGetExamarrangementListInterface, IGetTeacherInvigilationInfoListInterface {

	/** 班级考试安排信息内存缓存 */
	private List<ExamInfo> examList = null;
	/** 班级考试安排补考信息内存缓存 */
	private List<ExamInfo> examMakeUpList = null;
	/** 班级考试安排毕业清考信息内存缓存 */
	private List<ExamInfo> examClearList = null;

	/** 教师监考信息监考信息内存缓存 */
	private List<TeacherInvigilationInfo> examTeacherList = null;
	/** 教师监考信息补考内存缓存 */
	private List<TeacherInvigilationInfo> examMakeUpTeacherList = null;
	/** 教师监考信息毕业清考内存缓存 */
	private List<TeacherInvigilationInfo> examClearTeacherList = null;

	/** 考试安排 当前类型下标 */
	private int currentPageIndex = 0;

	/** 学生考试类型数据 */
	private List<ExamarrangeType> mExamarrangeTypeStudentList = null;

	/** 教师考试类型数据 */
	private List<ExamarrangeType> mExamarrangeTypeTeacherList = null;

	/**
	 * 构造方法
	 */
	public ExamarrangeFun() {
		addView(this);
	}

	/**
	 * 获取考试类型
	 */
	public void getExamType() {
		// Students get type codes 1 to 3 and teachers get 2 to 4. getExamList and both response
		// handlers convert between these codes and the zero-based page index, so the offsets there
		// must stay in step with these numbers.
		if (isStudent()) {
			mExamarrangeTypeStudentList = new ArrayList<ExamarrangeType>();
			ExamarrangeType ExamarrangeStudentType1 = new ExamarrangeType(1, "正考");
			ExamarrangeType ExamarrangeStudentType2 = new ExamarrangeType(2, "补考");
			ExamarrangeType ExamarrangeStudentType3 = new ExamarrangeType(3, "毕业清考");
			mExamarrangeTypeStudentList.add(ExamarrangeStudentType1);
			mExamarrangeTypeStudentList.add(ExamarrangeStudentType2);
			mExamarrangeTypeStudentList.add(ExamarrangeStudentType3);
		} else {
			mExamarrangeTypeTeacherList = new ArrayList<ExamarrangeType>();
			ExamarrangeType ExamarrangeTeacherType1 = new ExamarrangeType(2, "带课班级考试安排");
			ExamarrangeType ExamarrangeTeacherType2 = new ExamarrangeType(3, "监考安排");
			ExamarrangeType ExamarrangeTeacherType3 = new ExamarrangeType(4, "主巡考安排");
			mExamarrangeTypeTeacherList.add(ExamarrangeTeacherType1);
			mExamarrangeTypeTeacherList.add(ExamarrangeTeacherType2);
			mExamarrangeTypeTeacherList.add(ExamarrangeTeacherType3);
		}
		// The subclass hook runs only after the role's type list exists, so it may use
		// getExamarrageTypeCount and getExamarrageTypeTitle. Any exception it throws is printed
		// and swallowed.
		try {
			getExamSignUpTypeCallback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取考试安排列表(通过当前页) 集合里的data 是给UI的保存
	 */
	protected void getExamList() {
		// Any earlier loading indicator is cleared first; it is shown again only when a request is
		// actually sent.
		dismissPageInnerLoading_callback();
		if (isStudent()) {
			// Page index 0, 1 or 2 maps to type code 1, 2 or 3. An index outside that range
			// matches no case, so nothing is loaded.
			switch (getCurrentPageIndex() + 1) {
			case 1:
				// A null cache means this type has not yet had a non-empty reply, so a request is
				// sent with the type code. Otherwise the cached list is replayed through the same
				// response handler, which rebuilds the adapter without network access.
				if (examList == null) {
					showPageInnerLoading_callback();
					// The service address is the server prefix from FileManager plus a fixed path.
					// The connection reports back to this activity through the interface
					// callbacks.
					new GetExamarrangementListConn(this, 1, this, FileManager.getIp(this) + "/zfmobile_port/webservice/jw/EducationalPortXMLService");
				} else {
					try {
						dismissPageInnerLoading_callback();
						getExamarrangementListResponse(examList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 2:
				if (examMakeUpList == null) {
					showPageInnerLoading_callback();
					new GetExamarrangementListConn(this, 2, this, FileManager.getIp(this) + "/zfmobile_port/webservice/jw/EducationalPortXMLService");
				} else {
					try {
						dismissPageInnerLoading_callback();
						getExamarrangementListResponse(examMakeUpList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 3:
				if (examClearList == null) {
					showPageInnerLoading_callback();
					new GetExamarrangementListConn(this, 3, this, FileManager.getIp(this) + "/zfmobile_port/webservice/jw/EducationalPortXMLService");
				} else {
					try {
						dismissPageInnerLoading_callback();
						getExamarrangementListResponse(examClearList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		} else {
			// Teachers use index + 2, so index 0 is code 2 and index 2 is code 4.
			switch (getCurrentPageIndex() + 2) {
			case 2:
				if (examTeacherList == null) {
					showPageInnerLoading_callback();
					new GetTeacherInvigilationInfoListListConn(this, 2, this, FileManager.getIp(this) + "/zfmobile_port/webservice/jw/EducationalPortXMLService");
				} else {
					try {
						dismissPageInnerLoading_callback();
						// The code passed here equals the switch value, so the handler sets the
						// same page index again.
						getTeacherInvigilationInfoListResponse(getCurrentPageIndex() + 2, examTeacherList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				if (examMakeUpTeacherList == null) {
					showPageInnerLoading_callback();
					new GetTeacherInvigilationInfoListListConn(this, 3, this, FileManager.getIp(this) + "/zfmobile_port/webservice/jw/EducationalPortXMLService");
				} else {
					try {
						dismissPageInnerLoading_callback();
						getTeacherInvigilationInfoListResponse(getCurrentPageIndex() + 2, examMakeUpTeacherList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 4:
				if (examClearTeacherList == null) {
					showPageInnerLoading_callback();
					new GetTeacherInvigilationInfoListListConn(this, 4, this, FileManager.getIp(this) + "/zfmobile_port/webservice/jw/EducationalPortXMLService");
				} else {
					try {
						dismissPageInnerLoading_callback();
						getTeacherInvigilationInfoListResponse(getCurrentPageIndex() + 2, examClearTeacherList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

	}

	/**
	 * 重试考试列表
	 */
	protected void againGetExamarrange() {
		// Retrying reuses getExamList, so only types whose cache is still null are requested
		// again. A failed, null or empty reply never fills a cache.
		getExamList();
	}

	/**
	 * 设置当前考试类型页下标
	 */
	public void setCurrentPageIndex(int mCurrentPageIndex) {
		this.currentPageIndex = mCurrentPageIndex;
	}

	/**
	 * 得到当前考试类型页下标
	 */
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * Requires getExamType to have run for the current role, because both type lists start out
	 * null.
	 */
	public int getExamarrageTypeCount() {
		return isStudent() ? mExamarrangeTypeStudentList.size() : mExamarrangeTypeTeacherList.size();
	}

	public String getExamarrageTypeTitle(int index) {
		return isStudent() ? mExamarrangeTypeStudentList.get(index).getTitle() : mExamarrangeTypeTeacherList.get(index).getTitle();
	}

	/**
	 * 页面返回
	 */
	public void back() {
		backView();
	}

	/**
	 * 网络请求已结给返回数据
	 */
	@Override
	public void getExamarrangementListResponse(List<ExamInfo> data) throws Exception {
		dismissPageInnerLoading_callback();
		// A null list is treated as a failure and reported with a null message. An empty list goes
		// to the no-data callback. Neither is cached.
		if (data == null) {
			getExamListErrCallback(null);
			return;
		}
		if (data != null && data.size() == 0) {
			noExamListData_callback();
			return;
		}
		if (data.size() != 0) {
			// The type code is read from the first item. For example, "2" gives page index 1 and
			// fills examMakeUpList. A non-numeric value throws NumberFormatException to the
			// caller, and a code of 0 or less is dropped with no callback.
			int type = Integer.parseInt(data.get(0).getType());
			if ((type - 1) < 0)
				return;
			setCurrentPageIndex((type - 1)); // 设置当前页下标
			// A code above 3 is not cached, but it still sets the page index and builds an
			// adapter.
			switch (type) {
			case 1:
				examList = data;
				break;
			case 2:
				examMakeUpList = data;
				break;
			case 3:
				examClearList = data;
				break;
			}

			// A new adapter is built on every call from all items in the list and passed to the
			// view.
			ExamListStudentAdapter examlist = new ExamListStudentAdapter(this);

			for (int i = 0; i < data.size(); i++) {
				examlist.addAdapterItem(data.get(i));
			}
			examList_callback(examlist);
		}
	}

	/**
	 * 服务器异常
	 */
	@Override
	public void getExamarrangementListErr(String msg) {
		// Shows the server message as a toast, then lets the subclass show its error state. No
		// cache changes, so a retry sends the request again.
		gotoBottomToast(this, msg);
		getExamListErrCallback(msg);
	}

	/**
	 * 教师信息列表数据展示
	 */
	@Override
	public void getTeacherInvigilationInfoListResponse(int type, List<TeacherInvigilationInfo> data) throws Exception {
		dismissPageInnerLoading_callback();
		if (data == null) {
			getExamListErrCallback(null);
			return;
		}
		if (data != null && data.size() == 0) {
			noExamListData_callback();
			return;
		}
		if (data.size() != 0) {
			// Here the type comes from the caller rather than the data. A code below 2, such as
			// INVIGILATION_TYPE_ALL (1), returns with no callback. Code 3, for example, sets page
			// index 1 and fills examMakeUpTeacherList.
			if ((type - 2) < 0)
				return;
			setCurrentPageIndex((type - 2)); // 设置当前页下标
			switch (type) {
			case 3:
				examMakeUpTeacherList = data;
				break;
			case 2:
				examTeacherList = data;
				break;
			case 4:
				examClearTeacherList = data;
				break;
			}

			ExamListTeacherAdapter examteacherlist = new ExamListTeacherAdapter(this);

			for (int i = 0; i < data.size(); i++) {
				examteacherlist.addAdapterItem(data.get(i));
			}
			examList_callback(examteacherlist);
		}
	}

	/**
	 * 监考 服务器异常
	 */
	@Override
	public void getTeacherInvigilationInfoListErr(String msg) {
		gotoBottomToast(this, msg);
		getExamListErrCallback(msg);
	}

	/**
	 * 当前用户是否为学生
	 */
	public boolean isStudent() {
		// Only the role string "XS" counts as a student. Any other value, including null, takes
		// the teacher path.
		String role = UserInfoData.getInstance(this).getRole();
		return "XS".equals(role);
	}

	/**
	 * 获取考试报名类型
	 * 
	 * @throws Exception
	 */
	public abstract void getExamSignUpTypeCallback() throws Exception;

	/**
	 * 显示正在加载布局
	 */
	public abstract void showPageInnerLoading_callback();

	/**
	 * 取消加载布局
	 */
	public abstract void dismissPageInnerLoading_callback();

	/**
	 * 考试列表返回布局
	 */
	public abstract void examList_callback(BaseAdapter adapter);

	/**
	 * Called when the server returns an empty list for the selected type.
	 */
	public abstract void noExamListData_callback();

	/**
	 * Receives the server message, or null when the reply list itself was null.
	 */
	public abstract void getExamListErrCallback(String msg);
}
