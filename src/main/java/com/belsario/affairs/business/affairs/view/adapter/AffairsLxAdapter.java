package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;

/**
 * 类描述：流向下拉框的下一环节
 */
public class AffairsLxAdapter extends AffairsPopAdapter {

	public AffairsLxAdapter(Context context) {
		super(context);
	}
}
