/*
 * Base activity for a score detail screen that steps through score records passed in the intent
 * extras. initBundle copies parallel id, name and term arrays plus a start position.
 * getScoreinquiryDetail requests the current id's detail through GetScoreinquiryDetailConn, and
 * the result comes back through getScoreinquiryDetailResponse or getScoreinquiryDetailErr.
 * Subclasses supply the UI through the abstract callbacks for loading, buttons, basic info, detail
 * rows and errors. Stepping methods move the position and refetch, and the text getters return ""
 * until a detail has arrived.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.controller;

import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.common.database.Database;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.scoreinquiry.R;
import com.belsario.scoreinquiry.business.scoreinquiry.data.Subject;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.IGetScoreinquiryDetailInterface;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.impl.GetScoreinquiryDetailConn;

import java.util.Vector;

public abstract class ScoreinquiryDetailFun extends AppBaseActivity implements
		IGetScoreinquiryDetailInterface {

	/**
	 * The three lists are parallel, so one index means the same record in each. They are filled
	 * only by initBundle, and a null id list means it has not run yet.
	 */
	private Vector<String>scoreinquiryIdList,scoreinquiryNameList,scoreinquiryXnList;
	// 当前显示位置
	private int scoreinquiryPos = -1;
	// 当前的详情数据
	private Subject curSubject;

	public ScoreinquiryDetailFun() {
		curSubject = null;
		scoreinquiryIdList = null;
		addView(ScoreinquiryDetailFun.this);
	}

	/**
	 * Expects "idList"; nameList and xnList must be at least as long as it. A missing id array
	 * throws NullPointerException, and shorter arrays throw ArrayIndexOutOfBoundsException. A
	 * missing "pos" reads as 0.
	 */
	public void initBundle(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			scoreinquiryIdList = new Vector<String>();
			scoreinquiryNameList = new Vector<String>();
			scoreinquiryXnList = new Vector<String>();
			String []list = null,nclist =null,xnlist = null;
			list = bundle.getStringArray("idList");
			nclist = bundle.getStringArray("nameList");
			xnlist = bundle.getStringArray("xnList");
			Logger.print("initBundle", "size = "+scoreinquiryIdList.size());
			for(int i=0;i<list.length;i++){
				scoreinquiryIdList.add(list[i]);
				scoreinquiryNameList.add(nclist[i]);
				scoreinquiryXnList.add(xnlist[i]);
				Logger.print("initBundle", "id = "+list[i]);
			}
			scoreinquiryPos = bundle.getInt("pos");
			Logger.print("initBundle", "AcoreinquiryDetailFun scoreinquiryIdList["+scoreinquiryPos+"]="+scoreinquiryIdList.get(scoreinquiryPos)+"pos = "+scoreinquiryPos);
		}
	}
	/**
	 * 详情获取
	 *
	 * @param pos
	 */
	protected void getScoreinquiryDetail(int pos) {
		// The loading indicator is shown before any branch. The record fetched is always the one
		// at scoreinquiryPos.
		showPageInnerLoadingCallback();
		// On the first call the lists are loaded and the buttons updated, then the code falls
		// through to the fetch. The exact-"" check below runs only on later calls.
		if (scoreinquiryIdList == null) {
			initBundle();
			int pos1 = scoreinquiryPos;
			Logger.print("getScoreinquiryDetail", "size = "+scoreinquiryIdList.size());
			updateButtonCallback();
		} else if ("".equals(scoreinquiryIdList.get(scoreinquiryPos))) {
			getScoreinquiryDetailNoDate(getResources().getString(
					R.string.str_tv_get_nodata_err_text));
			scoreinquiryBasicDetailCallback();
			return;
		}
		// 用户信息
		Database.getInstance(this).selectUserRow();
		if (scoreinquiryIdList.get(scoreinquiryPos) != null
				&& !"".equals(scoreinquiryIdList.get(scoreinquiryPos).trim())) {
			// The service address is the configured IP followed by a fixed path. The result comes
			// back through the interface methods.
			new GetScoreinquiryDetailConn(this,this,scoreinquiryIdList.get(scoreinquiryPos),FileManager.getIp(this)+"/zfmobile_port/webservice/jw/EducationalPortXMLService");
		} else {
			scoreinquiryBasicDetailCallback();
			getScoreinquiryDetailNoIDError(getResources().getString(
					R.string.str_tv_get_nodata_err_text));
		}
	}

	/**
	 * 返回
	 */
	public void back() {
		backView();
	}

	/**
	 * 上一条成绩
	 */
	public void upwardScoreinquiry() {
		// Moving only while above 0 keeps the position at 0 or more. Buttons are refreshed even
		// when the position does not move.
		if (scoreinquiryPos > 0) {
			getScoreinquiryDetail(--scoreinquiryPos);
		}
		updateButtonCallback();
	}

	/**
	 * 下一条成绩
	 */
	public void nextScoreinquiry() {
		// Requires the lists to be loaded, since a null id list throws here. Example: with 3
		// records, position 2 does not advance.
		if (scoreinquiryPos < scoreinquiryIdList.size() - 1) {
			getScoreinquiryDetail(++scoreinquiryPos);
		}
		updateButtonCallback();
	}

	/**
	 * 重新获取成绩详情
	 */
	public void againGetScoreinquiryDetail() {
		getScoreinquiryDetail(scoreinquiryPos);
	}

	/**
	 * 判断是否是第一条成绩详情
	 *
	 * @return
	 */
	public boolean isFirstScoreinquiry() {
		return scoreinquiryPos <= 0;
	}

	/**
	 * 判断是否是最后一条成绩详情
	 *
	 * @return
	 */
	public boolean isLastScoreinquiry() {
		// Example: with 3 ids, position 2 or more counts as last.
		return scoreinquiryPos >= scoreinquiryIdList.size() - 1;
	}

	/**
	 * 获取成绩位置显示
	 *
	 * @return
	 */
	public String getScoreinquiryTitle() {
		// Shown one-based: position 0 of 5 records gives "1/5".
		return String.valueOf(scoreinquiryPos + 1) + "/"
				+ String.valueOf(scoreinquiryIdList.size());
	}

	/**
	 * 成绩标题
	 *
	 * @return
	 */
	public String getScorequiryName() {
		// curSubject only gates the result and is not reset on moving. Once any detail has
		// arrived, the name comes from the list at the current position.
		if (curSubject != null) {
			Logger.print("getScorequiryName()", "nc = "+scoreinquiryNameList.get(scoreinquiryPos));
			return scoreinquiryNameList.get(scoreinquiryPos);
		}
		return "";
	}
	/**
	 * 成绩 学年 学期
	 * @return 成绩学期
	 */
	public String getScorequiryXn(){
		if(curSubject != null){
			Logger.print("getScorequiryXn()", "xn = "+scoreinquiryXnList.get(scoreinquiryPos));
			String xnxq = scoreinquiryXnList.get(scoreinquiryPos);
			// The term is split at its last '-': "A-B-2" gives year "A-B" and term "2", joined by
			// the two label strings. A term without '-' makes substring(0, -1) throw
			// StringIndexOutOfBoundsException.
			String xn = xnxq.substring(0, xnxq.lastIndexOf("-"));
			String xq = xnxq.substring(xnxq.lastIndexOf("-")+1);
			String xnx = xn+getResources().getString(R.string.str_tv_scoreinquiry_search_xnStr)+xq+getResources().getString(R.string.str_tv_scoreinquiry_search_xqStr);
			return xnx;
		}
		return "";
	}
	public String getScorequiryCode() {
		if (curSubject != null)
			return getResources().getString(R.string.str_tv_curriculum_number)
					+ curSubject.getCode();
		return "";
	}

	public String getScorequiryType() {
		if (curSubject != null)
			return getResources()
					.getString(R.string.str_tv_curriculum_character)
					+ curSubject.getType();
		return "";
	}

	public String getScorequiryTeacher() {
		if (curSubject != null)
			return getResources()
					.getString(R.string.str_tv_curriculum_teacher)
					+ curSubject.getTeacher();
		return "";
	}

	/**
	 * 获取成绩位置
	 *
	 * @return int
	 */
	public int getScoreinquiryPos() {
		return this.scoreinquiryPos;
	}

	/**
	 * 设置成绩位置
	 *
	 * @param pos
	 */
	public void setScoreinquiryPos(int pos) {
		// No range check is made, and the list getters index with this value.
		this.scoreinquiryPos = pos;
	}


	/**
	 * 更新按钮
	 */
	public abstract void updateButtonCallback();

	/**
	 * 没有数据-获取到的错误
	 */
	public abstract void getScoreinquiryDetailNoIDError(String str);

	/**
	 * 没有数据
	 */
	public abstract void getScoreinquiryDetailNoDate(String str);

	/**
	 * @param titleLeft
	 * @param nameLeft
	 * @param titleRight
	 * @param nameRight
	 * @param isTwoItem
	 */
	public abstract void scoreinquiryDetailCallback(String titleLeft,
											   String nameLeft,String titleRight,String nameRight,boolean isTwoItem);

	/**
	 * 成绩基本信息获取
	 */
	public abstract void scoreinquiryBasicDetailCallback();
	/**
	 * 获取成绩详情错误
	 */
	public abstract void getScoreinquiryDetailErrCallback();

	/**
	 * 加载等待时
	 */
	public abstract void showPageInnerLoadingCallback();

	/**
	 * 加载等待结束
	 */
	public abstract void dismissPageInnerLoadingCallback();

	/**
	 * A null result only hides the loading indicator. A non-null result becomes curSubject before
	 * the basic info callback, so the getters have data.
	 */
	@Override
	public void getScoreinquiryDetailResponse(Subject data) throws Exception {
		// 加载等待结束
		dismissPageInnerLoadingCallback();
		if (data != null) {
			curSubject = data;
			scoreinquiryBasicDetailCallback();
			if (data.getScoreInfoItems() != null
					&& data.getScoreInfoItems().size() > 0) {
				for (int i = 0; i < data.getScoreInfoItems().size(); i++) {
					Logger.print("getScoreinquiryDetailResponse", "item = "+data.getScoreInfoItems().get(i).getItemName()+"value = "+data.getScoreInfoItems().get(i).getItemValue());
					// Items go out in pairs on each odd index. A final unpaired item goes out
					// alone, so five items give (0,1), (2,3) and then (4) with empty right-hand
					// values.
					if(i%2==1){
						scoreinquiryDetailCallback(
								data.getScoreInfoItems().get(i-1).getItemName(),
								data.getScoreInfoItems().get(i-1).getItemValue(),
								data.getScoreInfoItems().get(i).getItemName(),
								data.getScoreInfoItems().get(i).getItemValue(),
								true);
					}else if(i+1 == data.getScoreInfoItems().size()){
						scoreinquiryDetailCallback(
								data.getScoreInfoItems().get(i).getItemName(),
								data.getScoreInfoItems().get(i).getItemValue(),
								"",
								"",
								false);
					} 
				}
			}
		}
	}

	@Override
	public void getScoreinquiryDetailErr(String err) {
		// The error text is not forwarded; subclasses only learn that the request failed.
		getScoreinquiryDetailErrCallback();
	}
}
