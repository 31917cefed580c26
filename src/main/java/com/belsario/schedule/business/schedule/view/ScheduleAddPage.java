/*
 * Activity screen for creating a schedule entry: it binds the theme, date, start-time, end-time
 * and content views, opens date and time picker dialogs when a field is touched, and writes the
 * picked values back into those fields. The inherited controller code reads the trimmed field text
 * through the get*_callback methods and sets the time fields through the set*_callback methods.
 * Both dialogs are built once in init from a Calendar captured at that moment. Touch handling only
 * works after onCreate has run init and then setEventHandler, in that order.
 */
package com.belsario.schedule.business.schedule.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belsario.core.view.MyDatePickerDialog;
import com.belsario.core.view.MyTimePickerDialog;
import com.belsario.schedule.R;
import com.belsario.schedule.business.schedule.controller.ScheduleAddFun;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
  * @ClassName: ScheduleAddPage 
  * @Description: 新增日程页面
  *
 */
public class ScheduleAddPage extends ScheduleAddFun implements
		View.OnClickListener, MyDatePickerDialog.OnDateSetListener, MyTimePickerDialog.OnTimeSetListener, View.OnTouchListener {
	
	private Button bt_back = null;// 返回按钮
	private Button bt_save = null;// 保存按钮
	private EditText ed_theme = null;// 主题文本框
	private TextView  tv_date = null;// 日期选择控件
	private TextView tv_startTime = null;// 开始时间
	private TextView tv_endTime = null;// 结束时间
	private EditText ed_content = null;// 内容文本框
	
	/**
	 * Snapshot of the time when init ran; it is never refreshed, so later defaults for the time
	 * dialog use that moment, not the current time.
	 */
	private Calendar calendar;
	private MyDatePickerDialog dateDialog;
	private MyTimePickerDialog timeDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_schedule_add);
		
		init();
		
		setEventHandler();
	}
	
	/**
	 * @Title: init
	 * @Description: 初始化view
	 * @return void
	 * @throws
	 */
	private void init(){
		bt_back = (Button) findViewById(R.id.bt_schedule_add_back);
		bt_save = (Button) findViewById(R.id.bt_schedule_add_save);
		tv_date = (TextView) findViewById(R.id.tv_schedule_add_date_select);
		//获取现在的日期，并将其作为提示显示到日期选择框
		Date date = new Date();
		// Today's date is shown only as a hint in the form yyyy-MM-dd, so the field's text stays
		// empty until the user picks a date.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		tv_date.setHint(sf.format(date));
		tv_startTime = (TextView) findViewById(R.id.tv_schedule_add_start_time);
		tv_endTime = (TextView) findViewById(R.id.tv_schedule_add_end_time);
		ed_theme = (EditText) findViewById(R.id.ed_schedule_add_theme);
		ed_content = (EditText) findViewById(R.id.ed_schedule_add_content);
		
		calendar = Calendar.getInstance();
		
		// The date dialog opens on the day init ran; Calendar.MONTH is zero-based here, matching
		// what the picker expects.
		dateDialog = new MyDatePickerDialog(this, this, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		
		// The last argument false asks for a 12-hour display rather than 24-hour.
		timeDialog = new MyTimePickerDialog(this, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
	}
	
	/**
	 * @Title: setEventHandler
	 * @Description: 事件绑定
	 * @return void
	 * @throws
	 */
	private void setEventHandler(){
		bt_back.setOnClickListener(this);
		bt_save.setOnClickListener(this);
		tv_date.setOnTouchListener(this);
		tv_startTime.setOnTouchListener(this);
		tv_endTime.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_schedule_add_back) {
			//退出
			back(); 
		} else if (v.getId() == R.id.bt_schedule_add_save) {
			//保存
			saveCheck();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// Only ACTION_DOWN is handled, so one tap opens one dialog and ignores the later move and
		// up events. The true return consumes the down event, which keeps the text views from
		// taking their default touch behaviour.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.tv_schedule_add_date_select) {
				tv_date.requestFocus();
				showDateSetDialog();
			} else if(v.getId() == R.id.tv_schedule_add_start_time){
				tv_startTime.requestFocus();
				// The tag records which time field the dialog is editing, so that the single
				// shared time dialog's result can be routed in onTimeSet.
				setCurrSetTimeTag(R.id.tv_schedule_add_start_time);
				//获取TextView上已有的时间，更新time对话框时间
				String time = ((TextView) v).getText().toString().trim();
				updateTimeDialogTime(time);
				showTimeDialog();
			} else if(v.getId() == R.id.tv_schedule_add_end_time){
				tv_endTime.requestFocus();
				setCurrSetTimeTag(R.id.tv_schedule_add_end_time);
				//获取TextView上已有的时间，更新time对话框时间
				String time = ((TextView) v).getText().toString().trim();
				updateTimeDialogTime(time);
				showTimeDialog();
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * @Title: updateTimeDialogTime
	 * @Description: 将获取的time参数，转换成小时与分钟到time对话框上 ，如果time为空，则取页面初始化时的时间
	 * @param @param String time
	 * @return void
	 * @throws
	 */
	private void updateTimeDialogTime(String time){
		// These defaults come from the init snapshot and are used when the field is still empty.
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minutOfHour = calendar.get(Calendar.MINUTE);
		
		if(time != null && !"".equals(time)){
			// The text is split on ":" into hour and minute. For example "14:05" gives hour 14 and
			// minute 5, and the dialog then opens at 14:05.
			String hour = time.split(":")[0];
			if(hour != null && !"".equals(hour)){
				hourOfDay = Integer.valueOf(hour);
			}
			
			String minute = time.split(":")[1];
			if(minute != null && !"".equals(minute)){
				minutOfHour = Integer.valueOf(minute);
			}
		}
		
		timeDialog.updateTime(hourOfDay, minutOfHour);
	}
	
	/**
	 * @Title: showDateSetDialog
	 * @Description: 日期选择框
	 * @return void
	 * @throws
	 */
	private void showDateSetDialog(){
		dateDialog.show();
	}
	
	/**
	 * @Title: showTimeDialog
	 * @Description: 时间选择框
	 * @return void
	 * @throws
	 */
	private void showTimeDialog(){
		timeDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker's month is zero-based, so one is added. Picking March 7 arrives as month 2
		// and is passed on as 3.
		setScheduleDate(getDateString(year, monthOfYear + 1, dayOfMonth));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The picked hour and minute go to inherited code together with the tag set in onTouch, so
		// one dialog can serve both time fields.
		setStartAndEndTimeToView(hourOfDay, minute);
	}

	/**
	 * @Title: setScheduleDate
	 * @Description: 将参数设置到日期控件上
	 * @param @param String date
	 * @return void
	 * @throws
	 */
	private void setScheduleDate(String date){
		tv_date.setText(date);
	}
	
	/**
	 * @Title: setScheduleStartTime
	 * @Description: 将参数设置到开始时间控件上
	 * @param @param String time
	 * @return void
	 * @throws
	 */
	private void setScheduleStartTime(String time){
		tv_startTime.setText(time);
	}
	
	/**
	 * @Title: setScheduleEndTime
	 * @Description: 将参数设置到结束时间控件上
	 * @param @param String time
	 * @return void
	 * @throws
	 */
	private void setScheduleEndTime(String time){
		tv_endTime.setText(time);
	}

	@Override
	public String getScheduleTheme_callback() {
		// Trimmed, so a theme typed only as spaces reads as an empty string.
		return ed_theme.getText().toString().trim();
	}

	@Override
	public String getScheduleDate_callback() {
		// Returns "" until a date is picked, because the date shown at first is only a hint.
		return tv_date.getText().toString().trim();
	}

	@Override
	public String getScheduleStartTime_callback() {
		return tv_startTime.getText().toString().trim();
	}

	@Override
	public String getScheduleEndTime_callback() {
		return tv_endTime.getText().toString().trim();
	}

	@Override
	public String getScheduleContent_callback() {
		return ed_content.getText().toString().trim();
	}

	@Override
	public void setScheduleStartTime_callback(String time) {
		// Inherited code writes formatted times back into the views through these two setters.
		setScheduleStartTime(time);	
	}

	@Override
	public void setScheduleEndTime_callback(String time) {
		setScheduleEndTime(time);	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Adds no behaviour; every key goes to the superclass.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The view references are cleared after super.onDestroy so the destroyed activity no
		// longer holds its widgets.
		bt_back = null;
		bt_save = null; 
		ed_theme = null; 
		tv_date = null; 
		tv_startTime = null; 
		tv_endTime = null; 
		ed_content = null; 
	}

}
