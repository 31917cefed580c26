/*
 * Base screen logic for the score list and the grade-exam list. It requests each list through a
 * connection object and receives the parsed result through the two interface callbacks. It stores
 * that result, then walks it item by item, calling abstract hooks that a subclass implements to
 * draw rows and section headers. Both lists are mixed, with String headers each followed by their
 * Subject rows. curScoreinquiryData and curGradeScoreinquiryData hold what is currently displayed,
 * and the position-based getters read from them for the positions handed to the row hooks. Name
 * search filters the stored full list locally and feeds the result back through the same response
 * method.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.controller;

import android.content.Intent;

import com.belsario.AppBaseActivity;
import com.belsario.common.database.Database;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.scoreinquiry.R;
import com.belsario.scoreinquiry.business.scoreinquiry.data.Subject;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.IGetGradeScoreListInterface;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.IGetScoreinquiryListInterface;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.impl.GetGradeScoreinquiryListConn;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.impl.GetScoreinquiryListConn;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryDetailPage;

import java.util.ArrayList;
import java.util.List;

public abstract class ScoreinquiryListFun extends AppBaseActivity implements
		IGetScoreinquiryListInterface,IGetGradeScoreListInterface {
	// 成绩查询数据
	private List<Object> scoreinquiryData = null;
	
	// 当前成绩查询数据
	private List<Object> curScoreinquiryData = null;
	
	// 当前等级考试数据
	private List<Object> curGradeScoreinquiryData = null;
	
	// 查询 成绩查询数据
	private List<Object> scoreinquirySearchData = null;
	
	/**
	 * Subjects from the most recent full score list, used for search suggestions; search results
	 * never add to it.
	 */
	private List<Subject> autoSearchList = new ArrayList<Subject>();
	
	/**
	 * Reused buffer filled by getSubjectNameList; every caller gets this same instance.
	 */
	private List<String> autoSearchNameList = new ArrayList<String>();
	
	/**
	 * Set by getScoreinquiryList and cleared by the first score response after it, which then
	 * skips the clean hook.
	 */
	private boolean isFrist = false;
	
	public ScoreinquiryListFun(){
		addView(this);
	}

	/**
	 * 获取成绩查询List数据
	 */
	protected void getScoreinquiryList() {
		Logger.print("ScoreinquiryListFun", "getScoreinquiryList()");
		// The next score response is kept as the full unfiltered list in scoreinquiryData, and the
		// server's answer after the cached list replaces it. Search results only replace
		// curScoreinquiryData.
		isFrist = true;
		Database.getInstance(this).selectUserRow();
		// The request URL is the host from FileManager followed by a fixed web service path; the
		// grade request uses the same URL.
		new GetScoreinquiryListConn(
				this, this, FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
	}
	
	/**
	 * 获取等级考试List数据
	 */
	protected void getGradeScoreinquiryList() {
		// The grade response dismisses this indicator; on failure the error handler starts the
		// score request instead, and the score response dismisses it.
		showPageInnerLoadingCallback();
		new GetGradeScoreinquiryListConn(
				this, this, FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
	}
	
	/**
	 * 再次获取
	 */
	protected void againGetScoreinquiryList(){
		getScoreinquiryList();
	}
	
	/**
	 * 查询成绩
	 * @param strName
	 */
	protected void getScoreinquiryListByName(String strName){
		// An empty query redisplays the stored grade list; its callback reloads the score list
		// (cache first), which shows the scores once.
		if("".equals(strName)){
			try {
				// If no grade list has arrived yet, the null list skips the row walk and only the
				// final grade hook runs.
				getGradeScoreinquiryListResponse(curGradeScoreinquiryData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Search needs a stored full score list; before the first score response arrives, a
			// non-empty query does nothing.
			if (scoreinquiryData != null) {
				scoreinquirySearchData = new ArrayList<Object>();
				// Headers pass through unchanged, and a Subject stays only if the query is a
				// case-sensitive substring of its name.
				for (int i = 0; i < scoreinquiryData.size(); i++) {
					if (scoreinquiryData.get(i) instanceof Subject) {
						if (-1 != ((Subject) scoreinquiryData.get(i)).getName().indexOf(strName)) {
							scoreinquirySearchData.add(scoreinquiryData.get(i));
						}
					} else {
						scoreinquirySearchData.add(scoreinquiryData.get(i));
					}
				}
				List<Object> data = new ArrayList<Object>();
				data.clear();
				//添加数据
				for (int i = 0; i < scoreinquirySearchData.size(); i++) {
					Object curr_obj = scoreinquirySearchData.get(i);
					Object next_obj = null;
					if (i + 1 < scoreinquirySearchData.size()) {
						next_obj = scoreinquirySearchData.get(i + 1);
					}
					if (curr_obj == null || next_obj == null) {
						continue;
					}
					// 判断下一个是否还是Subject类型
					int k = i + 1;
					// 如果curr_obj为String 且 next_obj为Subject
					if (curr_obj instanceof String && next_obj instanceof Subject) {
						data.add(curr_obj);
						while (next_obj != null && next_obj instanceof Subject && k < scoreinquirySearchData.size()) {
							data.add(next_obj);
							k++;
							if (k < scoreinquirySearchData.size()) {
								next_obj = scoreinquirySearchData.get(k);
							} else {
								next_obj = null;
							}
						}
						i = k - 1; // 因为外面已经有一个i++
					}
				}
				scoreinquirySearchData.clear();
				scoreinquirySearchData.addAll(data);
				//展示数据
				try {
					// The search list itself must be passed, because the response handler compares
					// by reference to tell search results from a server list; it therefore keeps
					// the stored full list, skips the clean hook and adds no suggestions.
					getScoreinquiryListResponse(scoreinquirySearchData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		} 
	}

	/**
	 * 跳转至成绩查询详情
	 */
	protected void gotoScoreinquiryDetail(String id) {
		// Works on the displayed list, so after a search only the matching subjects are passed to
		// the detail page.
		if (curScoreinquiryData != null) {
			List<String> idList = new ArrayList<String>();
			List<String> nameList = new ArrayList<String>();
			List<String> xnList = new ArrayList<String>();
			// Builds three parallel arrays in Subject order, skipping headers, so pos is a Subject
			// index rather than a list index.
			for (int i = 0; i < curScoreinquiryData.size(); i++) {
				if (curScoreinquiryData.get(i) instanceof Subject) {
					idList.add(getScoreinquiryID(i));
					nameList.add(getScoreinquiryName(i));
					xnList.add(getScoreinquiryXq(i));
				}
			}
			String[] id_list = new String[idList.size()];
			String[] name_list = new String[nameList.size()];
			String[] xn_list = new String[xnList.size()];
			int pos = -1;
			for (int j = 0; j < idList.size(); j++) {
				// There is no break, so if ids repeat, the last match wins.
				if (id.equals(idList.get(j))) {
					pos = j;
				}

				// An id containing '*' is sent as an empty string, but the match above compares
				// the raw id, so such a subject can still be the opened position.
				if (idList.get(j).indexOf("*") != -1) {
					id_list[j] = "";
				} else {
					id_list[j] = idList.get(j);
				}
				name_list[j] = nameList.get(j);
				xn_list[j] = xnList.get(j);
			}
			Logger.print("gotoScoreinquiryDetail", "idLength = "
					+ id_list.length);
			Logger.print("gotoScoreinquiryDetail", "pos = " + pos);
			// An id not found in the displayed list opens nothing.
			if (pos != -1) {
				Intent intent = new Intent(this, ScoreinquiryDetailPage.class);
				intent.putExtra("idList", id_list);
				intent.putExtra("nameList", name_list);
				intent.putExtra("xnList", xn_list);
				intent.putExtra("pos", pos);
				startActivity(intent);
			}
		}
	}

	/**
	 * 返回
	 */
	public void back(){
		backView();
	}

	/**
	 * 获取成绩查询ID
	 */
	public String getScoreinquiryID(int pos) {
		// Returns an empty string for a null or empty list or for a header entry; pos must still
		// be in range because get is called without a check. The other getters follow the same
		// rule.
		String resultID = "";
		if (curScoreinquiryData != null && curScoreinquiryData.size() > 0 && curScoreinquiryData.get(pos) instanceof Subject) {
			resultID = ((Subject) curScoreinquiryData.get(pos)).getId();
		}
		return resultID;
	}
	
	/**
	 * Changes the Subject object itself, which the full list and any search list share, so the new
	 * id shows in both.
	 */
	public void setScoreinquiryID(int pos, String id){
		if (curScoreinquiryData != null && curScoreinquiryData.size() > 0 && curScoreinquiryData.get(pos) instanceof Subject) {
			((Subject) curScoreinquiryData.get(pos)).setId(id);
		}
	}
	
	/**
	 * 获取成绩查询名称
	 */
	public String getScoreinquiryName(int pos) {
		String resultID = "";
		if (curScoreinquiryData != null && curScoreinquiryData.size() > 0 && curScoreinquiryData.get(pos) instanceof Subject) {
			resultID = ((Subject) curScoreinquiryData.get(pos)).getName();
		}
		return resultID;
	}

	/**
	 * 获取成绩查询学期
	 */
	public String getScoreinquiryXq(int pos) {
		String resultID = "";
		if (curScoreinquiryData != null && curScoreinquiryData.size() > 0 && curScoreinquiryData.get(pos) instanceof Subject) {
			resultID = ((Subject) curScoreinquiryData.get(pos)).getXq();
		}
		return resultID;
	}

	/**
	 * 获取成绩查询成绩
	 */
	public String getScoreinquiryScore(int pos) {
		String resultID = "";
		if (curScoreinquiryData != null && curScoreinquiryData.size() > 0 && curScoreinquiryData.get(pos) instanceof Subject) {
			// The score is prefixed with a localized label string.
			resultID = this.getResources().getString(R.string.str_tv_scoreinquiry_search_name) + ((Subject) curScoreinquiryData.get(pos)).getScore();
		}
		return resultID;
	}

	/**
	 * 获取成绩查询学分
	 */
	public String getScoreinquiryCredit(int pos) {
		String resultID = "";
		if (curScoreinquiryData != null && curScoreinquiryData.size() > 0 && curScoreinquiryData.get(pos) instanceof Subject) {
			resultID = this.getResources().getString(R.string.str_tv_scoreinquiry_search_creditHour) + ((Subject) curScoreinquiryData.get(pos)).getCredit();
		}
		return resultID;
	}

	/**
	 * 获取等级考试
	 */
	public String getGradeScoreinquiryName(int pos) {
		String resultID = "";
		if (curGradeScoreinquiryData != null && curGradeScoreinquiryData.size() > 0 && curGradeScoreinquiryData.get(pos) instanceof Subject) {
			resultID = ((Subject) curGradeScoreinquiryData.get(pos)).getName();
		}
		return resultID;
	}

	/**
	 * 获取等级考试学年学期
	 */
	public String getGradeScoreinquiryXnXq(int pos) {
		String resultID = "";
		if (curGradeScoreinquiryData != null && curGradeScoreinquiryData.size() > 0 && curGradeScoreinquiryData.get(pos) instanceof Subject) {
			// Joins year, year label, term and term label into one string.
			resultID = ((Subject) curGradeScoreinquiryData.get(pos)).getDjxn() 
					+ this.getResources().getString(R.string.str_tv_scoreinquiry_search_xnStr) + 
					((Subject) curGradeScoreinquiryData.get(pos)).getDjxq()
					+ this.getResources().getString(R.string.str_tv_scoreinquiry_search_xqStr);
		}
		return resultID;
	}

	/**
	 * 获取等级考试成绩
	 */
	public String getGradeScoreinquiryScore(int pos) {
		String resultID = "";
		if (curGradeScoreinquiryData != null && curGradeScoreinquiryData.size() > 0 && curGradeScoreinquiryData.get(pos) instanceof Subject) {
			resultID = this.getResources().getString(R.string.str_tv_scoreinquiry_search_name) + ((Subject) curGradeScoreinquiryData.get(pos)).getScore();
		}
		return resultID;
	}

	/**
	 * Handles both server lists and local search results. A server list replaces the stored full
	 * list. When no reload is pending it also clears the shown rows and suggestions first. The
	 * list then becomes curScoreinquiryData and is walked: the row hook runs for each Subject, the
	 * header hook for each String, and the closing hook once at the end.
	 */
	@Override
	public void getScoreinquiryListResponse(List<Object> data)
			throws Exception {
		dismissPageInnerLoadingCallback();
		// 得到 成绩查询数据
		if(isFrist){
			isFrist = false;
			this.scoreinquiryData = data;
			autoSearchList.clear();
		} else if (data != scoreinquirySearchData) {
			// 缓存之后服务器返回的新列表替换已显示的列表
			this.scoreinquiryData = data;
			autoSearchList.clear();
			autoSearchNameList.clear();
			cleanScoreinquiryListCallback();
		}
		this.curScoreinquiryData = data;
		// 得到 成绩查询控件
		boolean isShow = true;
		// isShow is true for every Subject except one that is the very last item; [T1, A, B] gives
		// A true and B false.
		int dataSize = data.size();
		if (data != null && dataSize > 0) {
			for (int i = 0; i < dataSize; i++) {
				if (data.get(i) instanceof Subject) {
					// 得到 成绩查询数据
					Subject tempSubject = (Subject) data.get(i);
					// Each full list refills the suggestions; search results add none.
					if (data != scoreinquirySearchData) {
						autoSearchList.add(tempSubject);
					}
					if(i == dataSize - 1){
						isShow = false;
					}
					scoreinquiryListCallback(i, isShow);
				} else {
					String str = data.get(i).toString();
					// A header is split at its last '-', so "A-B-C" gives year "A-B" and term "C".
					// A header with no '-' makes substring throw.
					String xn = str.substring(0, str.lastIndexOf("-"));
					String xq = str.substring(str.lastIndexOf("-") + 1);
					scoreinquiryXNCallback(xn + this.getResources().getString(R.string.str_tv_scoreinquiry_search_xnStr) +
							xq + this.getResources().getString(R.string.str_tv_scoreinquiry_search_xqStr));
				}
			}
		}
		// Runs for empty lists too, so the subject gets its closing hook either way.
		scoreinquiryListCallback();
	}

	@Override
	public void getScoreinquiryListErr(String errmsg) {
		getScoreinquiryListErrCallback();
	}

	/**
	 * Same walk for the grade list, but isShow has the opposite sense: false for each Subject
	 * except one that is the last item, which gets true. Strings go to the title hook. A null list
	 * only triggers the final hook.
	 */
	@Override
	public void getGradeScoreinquiryListResponse(List<Object> data) throws Exception {
		dismissPageInnerLoadingCallback();
		this.curGradeScoreinquiryData = data;
		boolean isShow = false;
		// 得到 成绩查询控件
		int dataSize = data != null ? data.size() : 0;
		if (data != null && data.size() > 0) {
			for (int i = 0; i < dataSize; i++) {
				if (data.get(i) instanceof Subject) {
					if(i == dataSize -1){
						isShow = true;
					}
					gradeScoreinquiryListCallback(i, isShow);
				} else {
					gradeScoreinquiryTileCallback(data.get(i).toString());
				}
			}
		}
		gradeScoreinquiryList_callback();
	}

	/**
	 * A grade failure falls through to loading the score list, so the scores still load.
	 */
	@Override
	public void getGradeScoreinquiryListErr(String errmsg) {
		getScoreinquiryList();
	}

	/**
	 * 关闭 成绩查询 控件
	 */
	public abstract void scoreinquiryListCallback();

	/**
	 * 关闭成绩查询控件
	 */
	public abstract void gradeScoreinquiryList_callback();

	/**
	 * 显示 内联样式控件数据
	 */
	public abstract void showPageInnerLoadingCallback();

	/**
	 * 关闭 内联样式控件数据
	 */
	public abstract void dismissPageInnerLoadingCallback();
	
	/**
	 * 成绩查询控件回调 
	 * @param pos
	 */
	public abstract void scoreinquiryListCallback(int pos, boolean isShow);
	
	/**
	 * 成绩查询控件回调 
	 * @param xnxq
	 */
	public abstract void scoreinquiryXNCallback(String xnxq);
	
	/**
	 * 清除已显示的成绩列表（保留等级考试）
	 */
	public abstract void cleanScoreinquiryListCallback();

	/**
	 * 成绩查询获取数据 失败
	 */
	public abstract void getScoreinquiryListErrCallback();
	
	/**
	 * 等级考试控件回调
	 * @param pos
	 * @param isShow
	 */
	public abstract void gradeScoreinquiryListCallback(int pos, boolean isShow);
	
	/**
	 * 等级考试控件回调
	 * @param title
	 */
	public abstract void gradeScoreinquiryTileCallback(String title);

	/**
	 * 获取自动搜索List
	 * @return
	 */
	public List<Subject> getAutoSearchList() {
		// Returns the live list, not a copy; it is cleared and refilled as server lists arrive.
		return autoSearchList;
	}
	
	/**
	 * 获取科目名字实体List
	 * @return
	 */
	public List<String> getSubjectNameList(){
		// The same list is refilled on every call, so calling it again does not repeat names.
		autoSearchNameList.clear();
		for (int i = 0; i < autoSearchList.size(); i++) {
			autoSearchNameList.add(autoSearchList.get(i).getName());
		}
		return autoSearchNameList;
	}
}
