package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;

/**
 * 类描述：操作人下拉框的操作人
 */
public class AffairsOperatorAdapter extends AffairsPopAdapter {

	public AffairsOperatorAdapter(Context context) {
		super(context);
	}
}
