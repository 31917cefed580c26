/*
 * Lets the user tick any number of operators and returns their positions to the calling activity.
 * Names from the comma-separated extra become adapter rows in order, each starting in state 0.
 * Tapping a row flips its state between 0 and 1, and the confirm button collects the indexes in
 * state 1 and finishes with RESULT_OK.
 */
package com.belsario.affairs.business.affairs.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.belsario.AppBaseActivity;
import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.view.adapter.AffairsOperatorListAdapter;
import com.belsario.core.utils.VariableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明   选择操作人（可多选）：列出传入的操作人姓名（extra "yhms"，以","分隔），
 * 确定后以"selectPosStr"返回选中的位置，如"0,2"
 */
public class AffairOperatorListPage extends AppBaseActivity implements OnClickListener, OnItemClickListener {

	private AffairsOperatorListAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView and throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_operatorlist);

		findViewById(R.id.b_back).setOnClickListener(this);
		findViewById(R.id.b_add).setOnClickListener(this);
		mAdapter = new AffairsOperatorListAdapter(this);
		for (String name : VariableUtil.stringSplitToArray(getIntent().getStringExtra("yhms"), ",")) {
			mAdapter.addItem(name, 0);
		}
		ListView lvOperator = (ListView) findViewById(R.id.lv_affair_operatorlist);
		lvOperator.setCacheColorHint(0);
		lvOperator.setAdapter(mAdapter);
		lvOperator.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击切换选中状态
		mAdapter.setOperatorState(position, mAdapter.getOperatorState(position) == 0 ? 1 : 0);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.b_back) {
			// Finishing without setResult gives the caller RESULT_CANCELED and no data.
			finish();
		} else if (v.getId() == R.id.b_add) {
			List<String> selectPos = new ArrayList<String>();
			// Positions are collected in ascending order: ticking row 2 and then row 0 still
			// yields 0 before 2.
			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (mAdapter.getOperatorState(i) == 1) {
					selectPos.add(String.valueOf(i));
				}
			}
			// With nothing ticked, the page stays open and sets no result.
			if (selectPos.isEmpty()) {
				gotoBottomToast(this, "请选择操作人");
				return;
			}
			Intent data = new Intent();
			data.putExtra("selectPosStr", VariableUtil.arrayToString(selectPos.toArray(new String[selectPos.size()])));
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
