/*
 * AlertDialog hosting an inflated DatePicker preset to the given date. OK routes to onClick, which
 * reads the picker and reports the date to the callback, while Cancel only dismisses.
 */
package com.belsario.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.belsario.core.R;

/**
 * <p><strong>描述:日期选择框(确定后回调所选年、月、日，月份从0开始)</strong></p>
 */
public class MyDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final DatePicker mDatePicker;
	private final OnDateSetListener mCallBack;

	public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context);
		mCallBack = callBack;
		View view = LayoutInflater.from(context).inflate(R.layout.date_picker_dialog, null);
		setView(view);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
		// The cast selects the setButton overload that takes a click listener, because a bare null
		// would be ambiguous with the Message overload.
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
		// No change listener is attached, so only the value read when OK is pressed is reported.
		mDatePicker.init(year, monthOfYear, dayOfMonth, null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mCallBack != null) {
			// Only BUTTON_POSITIVE uses this listener, so which is not checked. clearFocus commits
			// any value still being edited in the picker's fields before it is read.
			mDatePicker.clearFocus();
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
					mDatePicker.getDayOfMonth());
		}
	}

	/**
	 * <p>日期选定回调接口</p>
	 */
	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
