package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;

/**
 * 类描述：意见下拉框的常用意见
 */
public class AffairsSuggestionAdapter extends AffairsPopAdapter {

	public AffairsSuggestionAdapter(Context context) {
		super(context);
	}
}
