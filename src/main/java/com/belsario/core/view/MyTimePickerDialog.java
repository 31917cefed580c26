/*
 * Shows an alert dialog that wraps an inflated TimePicker and reports the chosen hour (0-23) and
 * minute to a listener when OK is pressed. The constructor inflates the view, wires the buttons
 * and then seeds the picker through updateTime. The dialog itself handles the OK button's click,
 * while Cancel has no handler and only closes the dialog.
 */
package com.belsario.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.belsario.core.R;

/**
 * <p><strong>描述:时间选择框(确定后回调所选的小时(0-23)与分钟)</strong></p>
 */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final TimePicker mTimePicker;
	private final OnTimeSetListener mCallBack;

	public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay,
			int minute, boolean is24HourView) {
		super(context);
		mCallBack = callBack;
		View view = LayoutInflater.from(context).inflate(R.layout.time_picker_dialog, null);
		setView(view);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
		// The picker must be assigned before updateTime runs on the next lines, because that
		// method writes straight into it.
		mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
		mTimePicker.setIs24HourView(is24HourView);
		updateTime(hourOfDay, minute);
	}

	/**
	 * 更新选择框上显示的时间
	 */
	public void updateTime(int hourOfDay, int minute) {
		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minute);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mCallBack != null) {
			// Clearing focus first lets a value still being typed into the picker be taken in
			// before the hour and minute are read.
			mTimePicker.clearFocus();
			mCallBack.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
		}
	}

	/**
	 * <p>时间选定回调接口</p>
	 */
	public interface OnTimeSetListener {
		void onTimeSet(TimePicker view, int hourOfDay, int minute);
	}
}
