/*
 * Shows the grid of features available to the signed-in user and opens the matching page when one
 * is tapped. onCreate stores the screen size in static fields, then init builds a tiled
 * background, wires the grid and both buttons, loads the stored user row and asks the parent for
 * the app list. The overridden appInfo_callback fills the grid from the parent's app count, names
 * and image ids, and onRestart asks for the list again. The back key needs two presses, judged
 * against the first press time by isKillProcess, before the process is killed, and sign-out keeps
 * only the account in the stored user row before returning to the login page.
 */
package com.belsario.business.jw.appcenter.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.jw.appcenter.controller.JwAppCenterFun;
import com.belsario.business.jw.login.view.JwLoginPage;
import com.belsario.business.jw.more.view.JwMorePage;
import com.belsario.business.oa.appcenter.view.adapter.AppAdapter;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.Logger;
import com.belsario.coursetask.business.coursetask.view.CoursetaskSearchPage;
import com.belsario.examarrange.business.examarrange.view.ExamarrangeTypeListPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryListPage;
import com.belsario.studentinfo.business.studentinfo.view.StudentInfoPage;
import com.belsario.syllabus.business.syllabus.view.SyllabusListPage;

import java.util.Date;

/**********************************************
* 类名：JwAppCenterPage
* 类描述：os版应用中心页面
***********************************************
*/
public class JwAppCenterPage extends JwAppCenterFun 
		implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	// 屏幕宽、高
	private static int screenWidth;
	/**
	 * Static so the static createRepeater can size its bitmap from them; they must be set in
	 * onCreate before createRepeater runs.
	 */
	private static int screenHeight;
	
	private GridView gv_appcenter = null;
	/**
	 * When true, the next grid tap only clears this flag and resets the selector instead of
	 * opening a page.
	 */
	private Boolean isShow = false;
	private RelativeLayout rl_appcenter_02;
	/**
	 * 0 means no back press is pending; 1 means one press was seen at starDate and the next press
	 * decides whether to exit.
	 */
	private int backCount = 0;
	private Button btnResigter = null;
	private Button btnSetting = null;
	private Date starDate = null;
	private AppAdapter appAdapterGrid;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.jw_page_appcenter);
		// Stored before init, because init calls createRepeater, which sizes its bitmap from these
		// fields.
		screenWidth = getScreenWidth();
		screenHeight = getScreenHeight();
		
		Logger.print("", "AppCenterPage =" + this);
		init();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Asks for the feature list again each time the page restarts from the stopped state, so
		// the grid is rebuilt.
		getAppInfo();
	}

	/**
	 * 初始化
	 */
	private void init() {
		
		rl_appcenter_02 = (RelativeLayout)findViewById(R.id.rl_appcenter_02);
		Bitmap bkg = BitmapFactory.decodeResource(getResources(), R.drawable.yyzx_bg);
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.light_bg);
		// The wallpaper tile is repeated over a screen-sized bitmap and the light image is centred
		// on top of it.
		rl_appcenter_02.setBackgroundDrawable(new BitmapDrawable(createRepeater(JwAppCenterPage.this, bkg, b)));
		
		gv_appcenter = (GridView)findViewById(R.id.gv_appcenter);
		gv_appcenter.setOnItemClickListener(this);
		
		btnResigter = (Button) findViewById(R.id.bt_unregister);
		btnResigter.setOnClickListener(this);
		
		btnSetting = (Button) findViewById(R.id.bt_jw_setting);
		btnSetting.setOnClickListener(this);
		
		// 获取用户信息
		Database.getInstance(this).selectUserRow();
		// 查找当前用户下可用的功能列表
		getAppInfo();
	}

	@Override
	protected void appInfo_callback() {
		
		// A new adapter is built on every callback, so a repeated load replaces the grid contents
		// instead of appending to them.
		appAdapterGrid = new AppAdapter(this,0);
		for(int i =0; i< this.getAppCount(); i++){
			appAdapterGrid.addItem(this.getAppName(i), this.getAppImageId(i));
		}
		gv_appcenter.setAdapter(appAdapterGrid);
	}
	
	/**
	 * 构造背景图
	 * @param context
	 * @param tile
	 * @param overlay
	 * @return Bitmap
	 */
	public static Bitmap createRepeater(Context context,Bitmap tile, Bitmap overlay) {
		Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		// One extra tile per axis covers the remainder: a 720-pixel width with a 100-pixel tile
		// gives 720 / 100 + 1 = 8 columns, reaching 800 pixels with the last column cut at the
		// bitmap edge.
		int width = screenWidth / tile.getWidth() + 1;
		int height = screenHeight / tile.getHeight() + 1;

		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				canvas.drawBitmap(tile, j * tile.getWidth(), i
						* tile.getHeight(), paint);
			}
		}

		// Uses integer halves of the spare space; an overlay larger than the screen gets a
		// negative offset and is cropped on both sides.
		canvas.drawBitmap(overlay, (screenWidth - overlay.getWidth()) / 2,
				(screenHeight - overlay.getHeight()) / 2, paint);
		return bitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Stays false unless this press ends the process.
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(backCount == 0){
				backCount = 1;
				starDate = new Date();
				Toast.makeText(this, getResources().getString(R.string.msg_againBackWord)+getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
			}else if(backCount == 1){
				
				// A second press that isKillProcess rejects resets the state without a toast, so
				// the press after it counts as a new first press.
				if(isKillProcess(starDate)){
					
					killProcess();
					ret = true;
				}else{
					
					starDate = null;
					backCount = 0;
				}
			}else{
				starDate = null;
				backCount = 0;
			}
		}
		
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {

		if(!isShow){
			
			// The page opened depends only on the tapped index 0 to 5, not on the adapter item, so
			// the order of getAppName entries has to match these cases; other positions open
			// nothing.
			switch (position) {
			case 0:
				startActivity(new Intent(this,NoticeListPage.class));   //通知公告
				break;
			case 1:
				startActivity(new Intent(this,ScoreinquiryListPage.class));  //成绩查询
				break;
			case 2:
				startActivity(new Intent(this,SyllabusListPage.class));  //每日课程
				break;
			case 3:
				startActivity(new Intent(this,StudentInfoPage.class));      //个人信息
				break;
				
			case 4:
				startActivity(new Intent(this,CoursetaskSearchPage.class));  //课程安排
				break;
			case 5:
				startActivity(new Intent(this,ExamarrangeTypeListPage.class));  //考试安排
				break;	
			}
		}else{
			// A tap while isShow is set is used up restoring the normal selector drawable.
			isShow = false;
			gv_appcenter.setSelector(R.drawable.gv_bg);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}
	
	public void onClick(View v){
		// 注销或跳转到设置界面
		if(v.getId() == R.id.bt_unregister){
			// The account is read before deleteUser, then a row holding only that account is
			// reinserted, so the account survives sign-out while every other column is blank.
			String account = UserInfoData.getInstance().getAccount();
			Database.getInstance(this).deleteUser();
			Database.getInstance(this).insertUser(account, "", "", "",
			"", "", "", "", "", "", "", "", "", "");
			
			// 跳转到登陆界面，代表用户注销成功
			Intent it = new Intent(JwAppCenterPage.this,JwLoginPage.class);
			startActivity(it);
			// Removing this page means back from the login page cannot return to the signed-in
			// grid.
			finish();
		}else if(v.getId() == R.id.bt_jw_setting){
			
			changeView(JwMorePage.class, null, false);
		}
	}
}
