/*
 * Dialog that offers five student academic pages in a grid. The constructor loads the
 * categorywindow layout, sets the title, fills a JWCategoryAppAdapter from the parallel name and
 * image arrays and registers itself for item taps. showDialog then sets the animation and offsets
 * and shows the dialog. A tap starts the page at that position through the stored context.
 */
package com.belsario.business.mh.appcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.view.adapter.JWCategoryAppAdapter;
import com.belsario.coursetask.business.coursetask.view.CoursetaskSearchPage;
import com.belsario.examarrange.business.examarrange.view.ExamarrangeTypeListPage;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryListPage;
import com.belsario.studentinfo.business.studentinfo.view.StudentInfoPage;
import com.belsario.syllabus.business.syllabus.view.SyllabusListPage;

/**
 * <p>标题：教务信息模块</p>
 *
 */

public class JWCategoryDialog extends Dialog  implements View.OnFocusChangeListener,AdapterView.OnItemClickListener {

	public JWCategoryDialog(Context context, int theme) {
		super(context, theme);
		// Field initializers run after super and before this body, so the null initializer of
		// context has already run and does not overwrite this assignment, and the arrays are
		// already filled.
		this.context =context;
		setContentView(R.layout.categorywindow);
		tv_category_title= (TextView)findViewById(R.id.tv_categrory_title);
		tv_category_title.setText("移动教务");
		gv_category=(GridView)findViewById(R.id.gv_category);
		cateAppAdapterGrid = new JWCategoryAppAdapter(context);
		// Loops over the name array and indexes the image array with the same i, so the image
		// array must be at least as long.
		for(int i=0;i <defaultAppName.length; i++){
			cateAppAdapterGrid.addItem(defaultAppName[i],defaultAppImage[i]);
		}
		gv_category.setAdapter(cateAppAdapterGrid);
		gv_category.setSelector(R.drawable.gv_bg);
		gv_category.setOnItemClickListener(JWCategoryDialog.this);
	}
	
	private Context context = null;
	private Window window = null;

    /**
     * 显示并设置坐标
     * @param x
     * @param y
     */
	public void showDialog(int x, int y)
	{
		windowDeploy(x, y);
		// A touch outside the dialog closes it.
		this.setCanceledOnTouchOutside(true);
		this.show();
	}
	/**
	 * 设置坐标
	 * @param x
	 * @param y
	 */
	public void windowDeploy(int x, int y)
	{
		window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Offsets relative to the window's gravity; AppCenterPage passes 0, 0.
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	private TextView tv_category_title ;

/**
 * 应用gridview控件设置
 */
	public GridView gv_category = null; 
	public JWCategoryAppAdapter cateAppAdapterGrid;
	/**
	 * The order of these names, and of the images below, must match the cases in onItemClick:
	 * index 0 opens score inquiry and index 4 the exam arrangement.
	 */
	String defaultAppName[] = {"成绩查询","课表查询","学生信息","培养计划","考试安排"}; 
	Integer[] defaultAppImage = { 
			R.drawable.ico_query_results,	//成绩查询 
		    R.drawable.ico_schedule_inquiry,	//课表查询
			R.drawable.ico_student_information,	//学生信息
			R.drawable.ico_curriculum_plan,	//培养计划
			R.drawable.ico_exam	//考试安排
			}; 

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			//成绩查询
			context.startActivity(new Intent(context, ScoreinquiryListPage.class));
			break;
		case 1:
			//课表查询
			context.startActivity(new Intent(context, SyllabusListPage.class));
			break;
		case 2:
			//学生信息
			context.startActivity(new Intent(context, StudentInfoPage.class));
			break;
		case 3:
			//培养计划
			context.startActivity(new Intent(context, CoursetaskSearchPage.class));
			break;
		case 4:
			//考试安排
			context.startActivity(new Intent(context, ExamarrangeTypeListPage.class));
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
}
