/*
 * Abstract base activity that fetches the processing flow of one affair by ID and passes a
 * non-empty list to subclass callbacks. getAffairFlow reads the ID from the intent extras on first
 * call, shows loading and starts GetAffairFlowListConn with this activity as listener. Results
 * arrive through getAffairFlowListSucces or getAffairFlowListErr.
 */
package com.belsario.affairs.business.affairs.controller;

import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.affairs.business.affairs.data.AffairsFlow;
import com.belsario.affairs.business.affairs.protocol.IGetAffairFlowListInterface;
import com.belsario.affairs.business.affairs.protocol.impl.GetAffairFlowListConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.List;

/**
 * 类说明   事务流程显示类
 */
public abstract class AffairFlowFun extends AppBaseActivity implements IGetAffairFlowListInterface {
	//事务ID
	private String affairsID = "";

	public boolean isFrist = false;

	//存放事务流程
	private List<AffairsFlow> mAffairsFlow = null;

	public AffairFlowFun() {
		super();
		addView(this);
	}

	/**
	 * 描述:读取传入的事务参数
	 */
	public void initBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			
			this.affairsID = bundle.getString("AffairsID");
			
			// The log tag reuses the detail class name.
			Logger.print("AffairDetailFun initBundle", " id = " + affairsID);
		}
	}

	protected void getAffairFlow(){
		// Extras are read only while the ID is still the empty initial value.
		if (affairsID.equals("")) {
			initBundle();
		}
		showPageInnerLoadingCallback();
		// Created only for its effect; this activity receives the callback.
		new GetAffairFlowListConn(affairsID,this, FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}
	
	protected void againGetAffairFlow(){
		getAffairFlow();
	}
	
	/** 获取事务流程列表成功 */
	public void getAffairFlowListSucces(List<AffairsFlow> affairsFlow)
			throws Exception {
		try {
			//判断事务流程列表是否为空，不为空则显示出来
			if (affairsFlow.size() != 0) {
				mAffairsFlow = affairsFlow;
				dismissPageInnerLoadingCallback();
				affairFlowCallback(affairsFlow);
				isFrist= true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Error path: toast, notify the subclass, then clear the ID and leave.
	 */
	public void getAffairFlowListErr(String msg) {
		gotoBottomToast(this, msg);
		getAffairFlowErr_CallBack();
		back();
	}

	/** 抽象成功回调方法 */
	public abstract void affairFlowCallback(
			List<AffairsFlow> affairsFlowList);
	
	/** 抽象回调方法，在显示加载执行方法 */
	public abstract void showPageInnerLoadingCallback();

	/** 抽象回调方法，在取消显示加载执行方法 */
	public abstract void dismissPageInnerLoadingCallback();
	
	/** 抽象回调方法，在获取事务流程失败时执行方法 */
	public abstract void getAffairFlowErr_CallBack();
	
	

	/**
	 * 描述：按返回键，释放资源
	 */
	public void back() {
		affairsID = null;
		backView();
	}
}
