/*
 * Dialog that offers five office pages in a grid, built the same way as the student dialog. The
 * constructor loads the categorywindow layout, fills a CategoryAppAdapter from parallel name and
 * image arrays and registers itself for item taps. showDialog sets the animation and offsets and
 * shows the dialog, and a tap starts the page at that position through the stored context.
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
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.business.mh.appcenter.view.adapter.CategoryAppAdapter;
import com.belsario.contact.business.contact.view.ContactListPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.schedule.business.schedule.view.ScheduleListPage;

/**
 * <p>标题：OA信息模块</p>
 *
 */

public class OACategoryDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener,AdapterView.OnItemClickListener {


	public OACategoryDialog(Context context, int theme) {
		super(context, theme);
		this.context =context;
		setContentView(R.layout.categorywindow);
		// No text is set on the title here, so it shows whatever the categorywindow layout gives
		// it.
		tv_category_title= (TextView)findViewById(R.id.tv_categrory_title);
		gv_category=(GridView)findViewById(R.id.gv_category);
		cateAppAdapterGrid = new CategoryAppAdapter(context);
		
		// Field initializers have already run at this point, so the arrays exist; the image array
		// is indexed with the name array's i and must be at least as long.
		for(int i=0;i <defaultAppName.length; i++){
			cateAppAdapterGrid.addItem(defaultAppName[i],defaultAppImage[i]);
		}
		gv_category.setAdapter(cateAppAdapterGrid);
		gv_category.setSelector(R.drawable.gv_bg);
		gv_category.setOnItemClickListener(OACategoryDialog.this);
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
		wl.x = x;
		// Offsets relative to the window's gravity; AppCenterPage passes 0, 0.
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
	public CategoryAppAdapter cateAppAdapterGrid;
	/**
	 * The order of names and images must match onItemClick: index 0 opens mail and index 4 the
	 * affairs list.
	 */
	String defaultAppName[] = {"邮件系统","通讯录","会议管理","办公日程","待办事宜"}; 
	Integer[] defaultAppImage = { 
			R.drawable.ico_yjxt,	//邮件系统 
			R.drawable.ico_txl,	//通讯录
			R.drawable.ico_hygl,	//会议管理
			R.drawable.ico_bgrc,	//办公日程
			R.drawable.ico_jxkh	//待办事宜
			}; 

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the array order above; any other position does nothing.
		switch (position) {
		case 0:
			//邮件系统
			context.startActivity(new Intent(context, EmailListPage.class));
			break;
		case 1:
			//通讯录
			context.startActivity(new Intent(context, ContactListPage.class));
			break;
		case 2:
			//会议管理
			context.startActivity(new Intent(context, MeetingListPage.class));
			break;
		case 3:
			//办公日程
			context.startActivity(new Intent(context, ScheduleListPage.class));
			break;
		case 4:
			//待办事宜
			context.startActivity(new Intent(context, AffairsListPage.class));
			break;
		default:
			break;
		}
		
	}
}
