/*
 * Shows an affair's workflow as one row per step, using the inherited AffairFlowFun logic to fetch
 * the steps. onCreate starts getAffairFlow, and the loading callbacks swap the loading layout and
 * the scroll view. affairFlowCallback then rebuilds the rows from the list it receives, picking a
 * horizontal or vertical row by the opinion.
 */
package com.belsario.affairs.business.affairs.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.AffairFlowFun;
import com.belsario.affairs.business.affairs.data.AffairsFlow;
import com.belsario.core.utils.VariableUtil;

import java.util.List;

/**
 * 类说明   事务流程：每个环节的办理人、状态、时间和意见
 */
public class AffairsFlowPage extends AffairFlowFun implements OnClickListener {

	// 意见超过这个长度或含HTML时，各项上下排列
	private static final int HORIZONTAL_MAX_LENGTH = 16;

	private ScrollView svAffairsFlow = null;		// 流程
	private LinearLayout llAffairsFlow = null;		// 流程各环节
	private LinearLayout llPageInnerLoading = null;	// 页面内加载布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_flow);

		findViewById(R.id.bt_affairs_flow_back).setOnClickListener(this);
		svAffairsFlow = (ScrollView) findViewById(R.id.sv_affairs_flow);
		llAffairsFlow = (LinearLayout) findViewById(R.id.ll_affairs_flow);
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);

		// Fields are assigned before getAffairFlow because the callbacks use them.
		getAffairFlow();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_affairs_flow_back) {
			back();
		}
	}

	@Override
	public void affairFlowCallback(List<AffairsFlow> affairsFlowList) {
		// Cleared so that a repeated callback replaces the rows instead of appending to them.
		llAffairsFlow.removeAllViews();
		for (AffairsFlow flow : affairsFlowList) {
			// Only the opinion picks the layout: an opinion of 17 plain characters, or one with an
			// HTML tag, gives the vertical row, and 16 plain characters give the horizontal one.
			boolean vertical = VariableUtil.containsHtmlTag(flow.getOpinion())
					|| flow.getOpinion().length() > HORIZONTAL_MAX_LENGTH;
			View item = LayoutInflater.from(this).inflate(vertical ? R.layout.item_affairs_flow_vertical
					: R.layout.item_affairs_flow_horizontal, null);
			text(item, R.id.tv_name, flow.getName());
			// Each line is a label string resource followed directly by the value, so any
			// separator has to be part of the resource text.
			text(item, R.id.tv_affairs_column_value_person, getString(R.string.str_tv_affairs_attn) + flow.getPerson());
			text(item, R.id.tv_affairs_column_value_person_state, getString(R.string.str_tv_affairs_state) + flow.getState());
			text(item, R.id.tv_affairs_column_value_person_time, getString(R.string.str_tv_affairs_time) + flow.getTime());
			text(item, R.id.tv_affairs_column_value_person_opinion, getString(R.string.str_tv_affairs_opinion)
					+ flow.getOpinion());
			llAffairsFlow.addView(item);
		}
	}

	/**
	 * Both row layouts need every id used here, since findViewById returns null for an id that is
	 * not in the layout.
	 */
	private static void text(View item, int id, String value) {
		((TextView) item.findViewById(id)).setText(value);
	}

	@Override
	public void showPageInnerLoadingCallback() {
		svAffairsFlow.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissPageInnerLoadingCallback() {
		llPageInnerLoading.setVisibility(View.GONE);
		svAffairsFlow.setVisibility(View.VISIBLE);
	}

	@Override
	public void getAffairFlowErr_CallBack() {
		// Hides only the loading layout; the scroll view stays hidden after a failure.
		llPageInnerLoading.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
