/*
 * Shows one course of the syllabus at a time and lets the user step to the previous or next course
 * with buttons or a horizontal swipe. Course data and the current position come from methods
 * inherited from SyllabusDetailFun. This activity drives them through getUpWordCourse,
 * getNextCourse and initSyllabusDetail, and redraws itself in the update…_callback methods: count,
 * base info, time and classroom rows, and button states. onCreate binds the views in init before
 * initSyllabusDetail, so they exist before any callback writes to them. A one-time prompt image is
 * tracked in a private config file.
 */
package com.belsario.syllabus.business.syllabus.view;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsario.core.utils.MyCommonUtils;
import com.belsario.syllabus.R;
import com.belsario.syllabus.business.syllabus.controller.SyllabusDetailFun;
import com.belsario.syllabus.business.syllabus.data.Syllabus;

public class SyllabusDetailPage extends SyllabusDetailFun implements
		View.OnClickListener, View.OnTouchListener {

	private Button btn_back = null;
	private ImageButton btn_upword = null;
	private ImageButton btn_next = null;
	private TextView tv_course_count = null;
	private TextView tv_course_name = null;
	private TextView tv_course_code = null;
	private TextView tv_course_teacher = null;
	private TextView tv_course_character = null;
	private TextView tv_course_credit = null;
	private GestureDetector mGesture = null;
	private LinearLayout ll_course_time_detail = null;
	private ScrollView sv_syllabus_detail = null;
	private String Config_File_Name = "conf_file_zfmobile";
	/**
	 * Prompt flag: a missing or empty value, or "yes", shows the prompt, after which it is stored
	 * as "no".
	 */
	private String Key = "key_syllabus_detail_is_fisr_in";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_syllabus_detail);
		init();
		setEventHandle();
		initSyllabusDetail();
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.bt_syllabus_back);
		btn_upword = (ImageButton) findViewById(R.id.bt_syllabus_detail_upword);
		btn_next = (ImageButton) findViewById(R.id.bt_syllabus_detail_next);
		// The activity is also the gesture listener, so the touches that onTouch passes from the
		// ScrollView reach onFling below.
		mGesture = new GestureDetector(this, this);
		ll_course_time_detail = (LinearLayout) findViewById(R.id.ll_course_time_detail);

		tv_course_count = (TextView) findViewById(R.id.tv_course_count_text);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name_text);
		tv_course_code = (TextView) findViewById(R.id.tv_course_code_text);
		tv_course_teacher = (TextView) findViewById(R.id.tv_course_teacher_text);
		tv_course_character = (TextView) findViewById(R.id.tv_course_character_text);
		tv_course_credit = (TextView) findViewById(R.id.tv_course_credit_text);

		sv_syllabus_detail = (ScrollView) findViewById(R.id.sv_syllabus_detail);
		sv_syllabus_detail.setOnTouchListener(this);
		
		showOperationPromptImage();
	}

	private void setEventHandle() {
		btn_back.setOnClickListener(this);
		btn_upword.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_syllabus_back) {
			back();
		} else if (v.getId() == R.id.bt_syllabus_detail_upword) {
			getUpWordCourse();
		} else if (v.getId() == R.id.bt_syllabus_detail_next) {
			getNextCourse();
		}
	}

	@Override
	public void updateCourseCount_callback() {
		tv_course_count.setText(getCurrentCourseCount());
	}

	@Override
	public void updateCourseBaseInfo_callback() {
		tv_course_name.setText(getCurrentCourseName());
		tv_course_code.setText(getCurrentCourseCode());
		tv_course_teacher.setText(getCurrentCourseTeacher());
		String course_character = getString(R.string.str_tv_curriculum_character)
				+ " " + getCurrentCourseCharacter();
		tv_course_character.setText(course_character);
		String str_tv_curriculum_credit = getString(R.string.str_tv_curriculum_credit)
				+ " " + getCurrentCourseCredit();
		tv_course_credit.setText(formatStringToSpannableString(str_tv_curriculum_credit, 0, 3, R.color.color_Radiobuttontext));
	}

	@Override
	public void updateCourseTime_callback() {
		// Rows from the previously shown course are removed first; otherwise switching courses
		// would append to the old list.
		if (ll_course_time_detail != null
				&& ll_course_time_detail.getChildCount() > 0) {
			ll_course_time_detail.removeAllViews();
		}
		Syllabus course = getCurrentCourse();
		// The time list and classroom list are read by the same index, so the classroom list needs
		// at least as many entries, or getCourseTimeItemView throws IndexOutOfBoundsException.
		int size  = course.getTimeList().size();
		for(int i=0; i<size; i++){
			View view = getCourseTimeItemView(course, i);
			ll_course_time_detail.addView(view);
		}
		// A newly shown course starts scrolled to the top.
		sv_syllabus_detail.smoothScrollTo(0, 0);
	}

	private View getCourseTimeItemView(Syllabus course, int current_position) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		LinearLayout ll_curriculum_time_Item = (LinearLayout) mLayoutInflater
				.inflate(R.layout.item_course_time, null);

		TextView tv_curriculum_count = (TextView) ll_curriculum_time_Item
				.findViewById(R.id.tv_course_item_week);
		String course_time = course.getTimeList().get(current_position);
		// The highlighted span runs from the first "[" to the end; with no "[" in the string,
		// indexOf gives -1 and that is passed on as the start.
		tv_curriculum_count.setText(formatStringToSpannableString(
				course_time, course_time.indexOf("["), course_time.length(),R.color.color_Radiobuttontext));
		TextView tv_curriculum_teacher = (TextView) ll_curriculum_time_Item
				.findViewById(R.id.tv_course_item_classroom);
		// The classroom is appended to the label text already in the inflated item layout.
		String course_classroom = tv_curriculum_teacher.getText().toString()
				+ course.getClassroomList().get(current_position);
		tv_curriculum_teacher.setText(formatStringToSpannableString(course_classroom, 0, 3, R.color.color_Radiobuttontext));
		
		return ll_curriculum_time_Item;
	}


	@Override
	public void updateUpWardAndNextButtonBg_callback() {
		// For a course list with one entry, both branches hit: previous is disabled here, and the
		// last-course branch then also disables next, leaving both buttons off.
		if (isFirstCourse()) {
			btn_upword.setBackgroundResource(R.drawable.mail_ico_upward02);
			btn_upword.setEnabled(false);
			btn_next.setEnabled(true);
		} else {
			btn_upword
					.setBackgroundResource(R.drawable.email_detail_upward_button_selector);
			btn_upword.setEnabled(true);
		}

		if (isLastCourse()) {
			btn_next.setBackgroundResource(R.drawable.mail_ico_next02);
			// Recomputed because the first-course branch may have just enabled previous; this
			// keeps previous disabled when the course is both first and last.
			btn_upword.setEnabled(!isFirstCourse());
			btn_next.setEnabled(false);
		} else {
			btn_next
					.setBackgroundResource(R.drawable.email_detail_next_button_selector);
			btn_next.setEnabled(true);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe counts when it moves more than 76 pixels horizontally with any nonzero
		// horizontal velocity. Example: down at x=300 and up at x=200 gives x=100, a leftward
		// swipe, which shows the next course.
		int Min_Delta_X_For_Position_Page_change = 76;
		int Min_Velocity_X_For_Position_Page_change = 0;
		double x = e1.getX() - e2.getX();
		double y = e1.getY() - e2.getY();
		// Only horizontal swipes switch the course
		if (Math.abs(x) > Math.abs(y)) {
			if (x > Min_Delta_X_For_Position_Page_change
					&& Math.abs(velocityX) > Min_Velocity_X_For_Position_Page_change
					&& !isLastCourse()) {
				// 下一个
				getNextCourse();
			} else if (-1f * x > Min_Delta_X_For_Position_Page_change
					&& Math.abs(velocityX) > Min_Velocity_X_For_Position_Page_change
					&& !isFirstCourse()) {
				// 上一个
				getUpWordCourse();
			}
		}
		// The fling is always reported as handled, including vertical ones and swipes at either
		// end of the list.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the detector reports the event as handled, the ScrollView's own touch handling does
		// not receive it.
		return mGesture.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() runs, and the key event is still passed on to the superclass afterwards.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// View references are dropped once the activity is destroyed, so these fields are null
		// after onDestroy.
		btn_back = null;
		tv_course_name = null;
		tv_course_code = null;
		tv_course_teacher = null;
		tv_course_character = null;
		tv_course_credit = null;
		mGesture = null;
		btn_upword = null;
		btn_next = null;
		tv_course_count = null;
		ll_course_time_detail = null;
		sv_syllabus_detail = null;
	}
	
	public void showOperationPromptImage(){
		String isfirst = MyCommonUtils.readConf(this, Config_File_Name, Context.MODE_PRIVATE, Key);
		ImageView iv = (ImageView)findViewById(R.id.operation_prompt_image);
		// A first entry (empty value) or a stored "yes" shows the prompt image; tapping the image
		// hides it.
		if(MyCommonUtils.isStrEmpty(isfirst) || (isfirst != null && isfirst.equals("yes"))){
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE); 
				}
			});
			// The flag is written as soon as the prompt is shown, so the next visit hides it even
			// if the user never tapped it.
			MyCommonUtils.writeConf(this, Config_File_Name, Context.MODE_PRIVATE, Key, "no");
		}else {
			iv.setVisibility(View.GONE);
		}
	}
}
