/*
 * Abstract base activity that submits an opinion on an affair and chooses who handles it next.
 * getBeforeSubmitAffair requests the chain of next steps. beforeSubmitAffairSucces stores that
 * chain, sets type, fills the step and operator name lists, and calls one subclass callback to
 * build the choice UI. The user picks a step (selectPosLx) and an operator (nextUser), possibly
 * through AffairOperatorListPage and handlerResult. getSubmitAffair then sends SubmitAffairConn.
 * isSubmit blocks a second submission until the success or error callback clears it.
 */
package com.belsario.affairs.business.affairs.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.affairs.R;
import com.belsario.AppBaseActivity;
import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.affairs.business.affairs.protocol.IBeforeSubmitAffairInterface;
import com.belsario.affairs.business.affairs.protocol.ISubmitAffairInterface;
import com.belsario.affairs.business.affairs.protocol.impl.BeforeSubmitAffairConn;
import com.belsario.affairs.business.affairs.protocol.impl.SubmitAffairConn;
import com.belsario.affairs.business.affairs.view.AffairOperatorListPage;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 待阅意见提交方法类
 */
public abstract class AffairSuggestionFun extends AppBaseActivity implements
		ISubmitAffairInterface, IBeforeSubmitAffairInterface {
	// 事务标题
	private String affairsTitle = "";
	/**
	 * sfdx of the step, set only when the chain has exactly one step.
	 */
	private String sfdxType;
	// 事务ID
	private String affairsID = "";

	/**
	 * 1 when the chain has other than one step; 0 for one step; 2 for one step with a single named
	 * operator whose hjlx is not "20".
	 */
	private int type;

	/**
	 * Fixed opinion choices, indexed 0 to 3 by getSuggestionType with no bounds check.
	 */
	private String[] suggestionType = { "同意", "不同意", "已阅", "请审批" };

	/**
	 * Created empty in the constructor; while empty, getOperatorType returns "" for every
	 * position.
	 */
	private List<String> operatorType = null;

	/**
	 * Set in getSubmitAffair and cleared only in submitAffairSucces or submitAffairErr.
	 */
	private boolean isSubmit = false;
	// 环节链
	public List<AffairsLx> affairsLxList = null;
	// 环节链全部的人的ID,选择之后的
	private List<String> affairsNextyhm = new ArrayList<String>();
	// 环节链全部的人的名字
	private List<String> affairsNextName = new ArrayList<String>();
	// 环节链全部的人的环节名称
	private List<String> affairsNextLxName = new ArrayList<String>();
	// 选中环节链的下一环节ID
	private String nextId = "";
	// 选中的操作人
	private String nextUser = "";

	/**
	 * These four come from the extras written by AffairDetailFun.changeSuggestion and are passed
	 * unchanged to SubmitAffairConn.
	 */
	private String zid = null;
	private String tableName = null;
	private String ftzd = null;
	private String ftfs = null;

	// 选中项的位置
	private int selectPos = 0;
	// 选中的环节链的位置
	private int selectPosLx = 0;

	public AffairSuggestionFun() {
		super();
		operatorType = new ArrayList<String>();
		addView(this);
	}

	/**
	 * 描述:读取传入的事务参数
	 */
	public void initBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.affairsTitle = bundle.getString("AffairsTitle");
			this.affairsID = bundle.getString("AffairsID");
			this.zid = bundle.getString("zid");
			this.tableName = bundle.getString("tableName");
			this.ftzd = bundle.getString("ftzd");
			this.ftfs = bundle.getString("ftfs");
		}
	}

	/**
	 * 描述:提交意见信息
	 */
	public void getSubmitAffair(String operatorString) {

		if (!isSubmit) {
			isSubmit = true;
			
			// nextId is always taken from the currently selected step, replacing any value set
			// earlier; requires affairsLxList to be loaded.
			nextId = affairsLxList.get(selectPosLx).getNextId();

			// With no operator, only a step whose hjlx is "20" is submitted, with an empty
			// nextUser. Otherwise the page closes with a message.
			if (nextUser.trim().equals("")) {
				//操作人为空时，仅环节类型为20的直接提交，否则提示没有设置操作人
				if (affairsLxList.get(selectPosLx).getHjlx().equals("20")) {
					gotoBottomToast(this, getResources().getString(
							R.string.msg_affairs_suggestion_issending));
					showDialog();
					new SubmitAffairConn(affairsID, nextId, nextUser,
							operatorString, tableName, ftzd, ftfs, zid, this,
							FileManager.getIp(this) + "/zfmobile_port/webservice/oa/EmailInformationXMLService");
					getButtonEnable_CallBack(false);
				}else{//该环节未设置操作人，则提示并关闭页面
					finish();
					gotoBottomToast(this, "该环节未设置操作人，请去电脑上处理该事务！");
				}
			} else {
				gotoBottomToast(this, getResources().getString(
						R.string.msg_affairs_suggestion_issending));
				showDialog();
				new SubmitAffairConn(affairsID, nextId, nextUser,
						operatorString, tableName, ftzd, ftfs, zid, this,
						FileManager.getIp(this) + "/zfmobile_port/webservice/oa/EmailInformationXMLService");
			}
		}
	}

	/**
	 * 描述:提交之前取得环节链的信息的方法入口
	 */
	protected void getBeforeSubmitAffair() {
		// The reply arrives through beforeSubmitAffairSucces or beforeSubmitAffairErr.
		new BeforeSubmitAffairConn(affairsID, this, FileManager.getIp(this)
				+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}

	/**
	 * 描述:切换到操作人列表显示的界面
	 */
	protected void changeToOperatorListPage(int selectPos) {
		Intent intent = new Intent(this, AffairOperatorListPage.class);
		// Passes the step's xm string. Request code 0 is the only one handlerResult acts on.
		intent.putExtra("yhms", affairsLxList.get(selectPos).getXm());
		this.startActivityForResult(intent, 0);
	}

	/**
	 * 描述：按返回键，返回上一界面
	 */
	public void back() {
		backView();
	}

	/**
	 * 描述:取得选中意见的string内容
	 * 
	 * @param postion
	 *            选中意见的位置
	 */
	public String getSuggestionType(int postion) {
		return suggestionType[postion];
	}

	/**
	 * 描述:取得意见的个数
	 */
	public int getSuggestionTypeCount() {
		return suggestionType.length;
	}

	/**
	 * 描述:取得操作类型的名称，位置超出时返回空串
	 */
	public String getOperatorType(int postion) {
		return operatorType.size() > postion ? operatorType.get(postion) : "";
	}

	/**
	 * 描述：取得操作类型的个数
	 */
	public int getOperatorTypeCount() {
		return operatorType.size();
	}

	/**
	 * 描述：取得事务的标题
	 */
	public String getAffairsTitle() {
		return affairsTitle;
	}

	/**
	 * 描述:事务意见成功的回调
	 */
	public void submitAffairSucces() throws Exception {
		// Shared flag on the ComData singleton that marks a successful submission.
		ComData.getInstance().isAffairsSuggestionSuccess = true;
		isSubmit = false;
		gotoBottomToast(this, getResources().getString(
				R.string.msg_affairs_suggestion_send_succes));
		// 发送意见成功之后，去掉dialog
		stopDialog();
		// 是否需要跳转到待阅列表界面
		if (cleanForwardActivity()) {
			changeForwardView(AffairsListPage.class, null, true);
		}

	}

	/**
	 * 描述:事务意见失败的回调
	 */
	public void submitAffairErr(String msg) {
		isSubmit = false;
		gotoBottomToast(this, msg);
		// 发送意见失败之后，去掉dialog
		stopDialog();
		// 是否需要跳转到待阅列表界面
		if (cleanForwardActivity()) {
			changeForwardView(AffairsListPage.class, null, true);
		}

	}

	/**
	 * 描述:环节链操作人列表取得成功的方法
	 */
	public void beforeSubmitAffairSucces(List<AffairsLx> affairsLxList)
			throws Exception {
		// The name lists below are only appended to here, not cleared, so a repeated call adds
		// duplicate entries.
		this.affairsLxList = affairsLxList;

		// 不为1时为多个环节链，1代表只有一个环节链
		int size = affairsLxList.size();

		// An empty chain also takes this branch: type 1 with no step names.
		if (size != 1) {

			// 这个1代表，是多环节链的情况
			type = 1;

			// One entry per step; for example, three steps give three step names.
			for (int i = 0; i < this.affairsLxList.size(); i++) {
				affairsNextLxName.add(this.affairsLxList.get(i).getNextName());
			}

			affairSubmitMoreChoiceCallback();
		} else {
			// 代表只有一个环节链，设置为0
			setSelectPosLx(0);

			type = 0;

			// 开始判断操作人是一个还是多个
			AffairsLx affairsLx = affairsLxList.get(0);

			sfdxType = affairsLx.getSfdx();

			// A step whose hjlx is "20" needs no operator, so the first item is selected and
			// submission can go ahead.
			if ("20".equals(affairsLx.getHjlx())) {
				// 环节类型为20时，选中第一项并回调
				setSelectPos(0);
				affairSubmitCallback();
			} else {

				// 有多个操作人时，拆分取得操作人的信息
				if (affairsLx.getYhm().contains(",")) {

					// yhm, xm and nextName are split on commas into parallel lists; for example,
					// yhm "a,b" and xm "A,B" give two IDs and two names. type stays 0 here.
					String[] tempAffs = affairsLx.getYhm().split(",");

					for (int i = 0; i < tempAffs.length; i++) {
						affairsNextyhm.add(tempAffs[i]);
					}

					String[] tempAffNames = affairsLx.getXm().split(",");

					for (int i = 0; i < tempAffNames.length; i++) {
						affairsNextName.add(tempAffNames[i]);
					}

					String[] tempAffLxNames = affairsLx.getNextName()
							.split(",");

					for (int i = 0; i < tempAffLxNames.length; i++) {
						affairsNextLxName.add(tempAffLxNames[i]);
					}

					affairSubmitMoreChoiceCallback();

				} else {

					Logger.print("myError", " size = " + affairsLxList.size());
					if (affairsLxList.get(0).getHjlx().equals("20")) {
						// 环节类型为20时，选中第一项并回调
						setSelectPos(0);
						affairSubmitCallback();
					} else {
						//单环节，一操作人，操作人为空的时候，先提示，并且关闭页面
						if (affairsLxList.get(0).getYhm().trim().equals("")) {
							finish();
							gotoBottomToast(this, "该环节未设置操作人，请去电脑上处理该事务！");
						} else {
							// With one named operator, nextUser and nextId are fixed now, so
							// getSubmitAffair can send without a choice.
							type = 2;
							setSelectPos(0);
							nextUser = affairsLxList.get(0).getYhm();
							nextId = affairsLxList.get(0).getNextId();
							affairSubmitSingleFlowCallback();
						}
					}
				}
			}
		}

		// Reached after every branch, including the ones that call finish, unless an exception is
		// thrown.
		getButtonEnable_CallBack(true);
	}

	/**
	 * 设置操作人列表，根据selectPosLx选中的环节链，取得其操作人的ID和名字。
	 */
	public void setOperatorList() {
		Logger.print("setOperatorList", "selectPosLx = " + selectPosLx);

		// Cleared first so switching steps replaces the lists instead of appending; setSelectPosLx
		// must be called before this.
		affairsNextyhm.clear();
		affairsNextName.clear();
		String[] tempAffs = affairsLxList.get(selectPosLx).getYhm().split(",");

		for (int i = 0; i < tempAffs.length; i++) {
			affairsNextyhm.add(tempAffs[i]);
		}

		String[] tempAffNames = affairsLxList.get(selectPosLx).getXm()
				.split(",");

		for (int i = 0; i < tempAffNames.length; i++) {
			affairsNextName.add(tempAffNames[i]);
		}
	}

	/**
	 * 描述:取得环节链失败的方法，通知结束事务界面
	 */
	public void beforeSubmitAffairErr(String msg) {
		getButtonEnable_CallBack(true);
		finish();
		gotoBottomToast(this, msg);
	}

	/**
	 * 从操作人列表返回时的处理，取得选中的操作人字符串并回调
	 */
	public void handlerResult(int requestCode, int resultCode, Intent data) {
		// data must not be null; a missing extra is ignored.
		String selectPosStr = data.getStringExtra("selectPosStr");

		Logger.print("handlerResult", "selectPosStr = " + selectPosStr);

		if (selectPosStr != null) {
			if (requestCode == 0) {// 从选择操作人返回
				affairOperatorStrCallback(selectPosStr);
			}
		}
	}

	/** 设置选中项的位置 */
	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	/** 获得选中项的位置 */
	public int getSelectPos() {
		return selectPos;
	}

	/** 获得当前环节链的类型 */
	public int getType() {
		return type;
	}

	/** 获得全部的操作人ID */
	public List<String> getAffairsNextyhm() {
		return affairsNextyhm;
	}

	/** 获得全部的操作人Name */
	public List<String> getAffairsNextName() {
		return affairsNextName;
	}

	/** 获得全部的环节链Name */
	public List<String> getAffairsNextLxName() {
		return affairsNextLxName;
	}

	/** 获得sfdx */
	public String getSfdxType() {
		return sfdxType;
	}

	/** 获得操作人 */
	public String getNextUser() {
		return nextUser;
	}

	/** 设置操作人 */
	public void setNextUser(String nextUser) {
		this.nextUser = nextUser;
	}

	/** 获得选中第几个环节链，用来检索选中的是哪个环节链 */
	public int getSelectPosLx() {
		return selectPosLx;
	}

	/** 设置选中的环节链是哪个 */
	public void setSelectPosLx(int selectPosLx) {
		this.selectPosLx = selectPosLx;
	}

	/** 多环节链或单环节多操作人时的回调方法 */
	public abstract void affairSubmitMoreChoiceCallback();

	public abstract void affairSubmitSingleChoiceCallback(List<String> operatorName);

	/** 单环节单操作人方法 */

	public abstract void affairSubmitSingleFlowCallback();

	/** 抽象回调方法，环节类型为20时执行 */
	public abstract void affairSubmitCallback();

	/** 从操作人列表界面返回的回调方法 */

	public abstract void affairOperatorStrCallback(String string);

	/** 决定这个提交里面的东西是否可点击 */
	public abstract void getButtonEnable_CallBack(boolean isAble);

}
