/*
 * Android activity that shows the app centre: a tiled full-screen background, a grid of app tiles,
 * a login button and a category menu button. onCreate stores the screen size in static fields,
 * which createRepeater reads, and then init builds the background and fills the grid. Each fill
 * creates a fresh AppAdapter. When logged out, init calls getAppInfo, and appInfo_callback fills
 * the grid with the default list. When logged in, the list depends on FileManager's version type
 * and, for "university", on whether the user is a student. onResume and onRestart rebuild the grid
 * so a change in login state shows on return. Grid taps and the menu dialogs open the feature
 * pages, and the back key runs a two-press exit kept in backCount and starDate.
 */
package com.belsario.business.mh.appcenter.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belsario.R;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.business.mh.appcenter.controller.AppCenterFun;
import com.belsario.business.mh.appcenter.view.adapter.AppAdapter;
import com.belsario.business.mh.login.view.MhLoginPage;
import com.belsario.common.database.Database;
import com.belsario.contact.business.contact.view.ContactListPage;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.coursetask.business.coursetask.view.CoursetaskSearchPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.examarrange.business.examarrange.view.ExamarrangeTypeListPage;
import com.belsario.introduce.business.introduce.view.IntroduceTypeListPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.news.business.news.view.NewslistPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.schedule.business.schedule.view.ScheduleListPage;
import com.belsario.schoolscenery.business.schoolscenery.view.SchoolSceneryListPage;
import com.belsario.scoreinquiry.business.scoreinquiry.view.ScoreinquiryListPage;
import com.belsario.studentinfo.business.studentinfo.view.StudentInfoPage;
import com.belsario.syllabus.business.syllabus.view.SyllabusListPage;

import java.util.Date;

/**
 * <p>
 * 标题：应用首页
 * </p>
 * <p>
 * 描述：整个应用的入口页面，可以登录进入具体应用内容
 * </p>
 */
public class AppCenterPage extends AppCenterFun implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Static so that the static createRepeater can read them, and they must be set before init
	 * draws the background; a zero size would make Bitmap.createBitmap throw.
	 */
	private static int screenWidth, screenHeight;
	private GridView gv_appcenter = null;
	private Button btn_login = null;
	public ImageButton ib_yyzx_menu = null;
	private AppAdapter appAdapterGrid;
	public PopupWindow popupWindow;
	/**
	 * While true, the next grid tap opens nothing; it only sets this back to false and restores
	 * the selector.
	 */
	private Boolean isShow = false;
	/**
	 * Back-key state for onKeyDown: backCount is 0 when no exit press is armed and 1 after one is,
	 * and starDate holds when that press was armed.
	 */
	private int backCount = 0;
	private Date starDate = null;
	private RelativeLayout rl_appcenter_02;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mh_page_appcenter);
		// Set before init, which draws the background from these values.
		screenWidth = getScreenWidth();
		screenHeight = getScreenHeight();
		Logger.print("", "AppCenterPage =" + this);
		init();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if(UserInfoData.getInstance(this).getLogin()) {
			loginSuccesView();
		} else {
			// Needed because loginSuccesView sets the login button to GONE, and a logout done
			// elsewhere must bring it back.
			btn_login.setVisibility(View.VISIBLE);
			getAppInfo();
		}

	}
	/**
	 * 初始化
	 */
	private void init() {
		rl_appcenter_02=(RelativeLayout)findViewById(R.id.rl_appcenter_02);
		//设置背景图片
		Bitmap b1 = BitmapFactory.decodeResource(getResources(),R.drawable.yyzx_bg);
		Bitmap b2 = BitmapFactory.decodeResource(getResources(),R.drawable.light_bg);
		// createRepeater returns a bitmap the size measured in onCreate, so the background matches
		// the display.
		rl_appcenter_02.setBackgroundDrawable(new BitmapDrawable(createRepeater(AppCenterPage.this,b1, b2)));
		gv_appcenter = (GridView) findViewById(R.id.gv_appcenter);
		gv_appcenter.setOnItemClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		ib_yyzx_menu = (ImageButton)findViewById(R.id.b_yyzx_menu);
		// Runs before the login check below, which reads UserInfoData.
		Database.getInstance(this).selectUserRow();
		if(UserInfoData.getInstance(this).getLogin()) {
			loginSuccesView();
		} else {
			getAppInfo();
		}
	}


	/**
	 * 返回应用中心具体内容信息的回调函数,功能名称
	 */
	@Override
	protected void appInfo_callback() {
		// A new adapter each time, so repeated calls replace the tiles rather than appending to
		// them.
		appAdapterGrid = new AppAdapter(this, 0);
		for(int i=0;i <getAppCount(); i++){
			appAdapterGrid.addItem(getDefaultAppName(i),getDefaultAppImage(i));
		}
		gv_appcenter.setAdapter(appAdapterGrid);

	}

	/**
	 * 登陆后页面还原
	 */
	private void loginSuccesView() {
		// 隐藏登录按钮
		btn_login.setVisibility(View.GONE);
		// In this file the menu button gets its listener only here, so it reacts only once a
		// logged-in view has been built.
		ib_yyzx_menu.setOnClickListener(this);
		// Like appInfo_callback, a fresh adapter so each rebuild starts from an empty list.
		appAdapterGrid = new AppAdapter(this, 0);
		// A version type other than "belsario" or "university" leaves the adapter empty, so the grid
		// shows nothing.
		if(FileManager.getVersionType(this).equals("belsario")){
			for(int i=0;i <getZfAppCount(); i++){
				appAdapterGrid.addItem(getDefaultAppNameZf(i),getDefaultAppImageZf(i));
			}
		}else if(FileManager.getVersionType(this).equals("university")){
			// contextUtil is inherited; a student gets the student list, any other user the
			// teacher list.
			if(contextUtil.isStudent()){
				for(int i=0;i <getStudentAppCount(); i++){
					appAdapterGrid.addItem(getDefaultAppNameStudent(i),getDefaultAppImageStudent(i));
				}
			}else{
				for(int i=0;i <getTeacherAppCount(); i++){
					appAdapterGrid.addItem(getDefaultAppNameTeacher(i),getDefaultAppImageTeacher(i));
				}
			}
		}
		gv_appcenter.setAdapter(appAdapterGrid);
	}


	/**
	 * 创建界面背景图：平铺 b1，并将 b2 居中绘制
	 * @param context
	 * @param b1
	 * @param b2
	 * @return
	 */
	public static Bitmap createRepeater(Context context, Bitmap b1, Bitmap b2) {
		
		// Screen-sized ARGB_8888 bitmap at 4 bytes per pixel, so a 720×1280 screen takes 3,686,400
		// bytes.
		Bitmap b = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();

		// Integer division plus one covers the remainder: a 720-pixel width with 100-pixel tiles
		// gives 7 + 1 = 8 columns, the last drawn from x 700 and clipped at 720. When the width is
		// an exact multiple, the extra column falls wholly off the canvas, and a tile of width or
		// height 0 would throw ArithmeticException.
		int xCount = screenWidth / b1.getWidth() + 1;
		int yCount = screenHeight / b1.getHeight() + 1;

		// draw background image repeat
		for (int i = 0; i < yCount; i++) {
			for (int j = 0; j < xCount; j++) {
				canvas.drawBitmap(b1, j * b1.getWidth(), i * b1.getHeight(),
						paint);
			}
		}

		// Centres b2; if b2 is wider or taller than the screen the offset goes negative and it is
		// clipped evenly, e.g. an 800-wide b2 on a 720 screen is drawn from x -40.
		canvas.drawBitmap(b2, (screenWidth - b2.getWidth()) / 2,
				(screenHeight - b2.getHeight()) / 2, paint);

		return b;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The page is chosen by position, so these cases must follow the order in which the
		// adapter received its tiles.
		if (!isShow) {
			switch (position) {
				case 0:
					// 学校介绍
					ComData.getInstance().setExist(false);
					startActivity(new Intent(AppCenterPage.this, IntroduceTypeListPage.class));
					break;
				case 1:
					// 学校新闻
					ComData.getInstance().setExist(false);
					startActivity(new Intent(AppCenterPage.this, NewslistPage.class));
					break;
				case 2:
					// 学校概况
					ComData.getInstance().setExist(false);
					startActivity(new Intent(AppCenterPage.this, SchoolSceneryListPage.class));
					break;
				case 3:
					// 学校公告
					ComData.getInstance().setExist(false);
					startActivity(new Intent(AppCenterPage.this, NoticeListPage.class));
					break;
				// From position 4 on, every case depends on the version type; any version type
				// other than these two makes the tap open nothing.
				case 4:
					// 邮件系统，学生为成绩查询
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, EmailListPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						// For university students, positions 4 to 8 open student pages. Teachers
						// get the office pages, as in the "belsario" version.
						if(!contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, EmailListPage.class));
						}else{
							startActivity(new Intent(AppCenterPage.this, ScoreinquiryListPage.class));
						}

					}
					break;
				case 5:
					// 通讯录，学生为课表查询
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, ContactListPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						if(!contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, ContactListPage.class));
						}else{
							startActivity(new Intent(AppCenterPage.this, SyllabusListPage.class));
						}

					}

					break;
				case 6:
					// 会议管理，学生为学生信息
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, MeetingListPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						if(!contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, MeetingListPage.class));
						}else{
							startActivity(new Intent(AppCenterPage.this, StudentInfoPage.class));
						}

					}
					break;
				case 7:
					// 办公日程，学生为培养计划
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, ScheduleListPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						if(!contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, ScheduleListPage.class));
						}else{
							startActivity(new Intent(AppCenterPage.this, CoursetaskSearchPage.class));
						}

					}

					break;
				case 8:
					// 待办事宜，学生为考试安排
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, AffairsListPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						if(!contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, AffairsListPage.class));
						}else{
							startActivity(new Intent(AppCenterPage.this, ExamarrangeTypeListPage.class));
						}

					}
					break;
				case 9:
					// 成绩查询
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, ScoreinquiryListPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						// A university teacher tapping positions 9 to 13 opens nothing; only
						// students get these pages.
						if(contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, ScoreinquiryListPage.class));
						}

					}
					break;
				case 10:
					// 课表查询
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, SyllabusListPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						if(contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, SyllabusListPage.class));
						}

					}
					break;
				case 11:
					// 学生信息
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, StudentInfoPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						if(contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, StudentInfoPage.class));
						}

					}
					break;
				case 12:
					// 培养计划
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, CoursetaskSearchPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						if(contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, CoursetaskSearchPage.class));
						}

					}
					break;
				case 13:
					// 考试安排
					if(FileManager.getVersionType(this).equals("belsario")){
						startActivity(new Intent(AppCenterPage.this, ExamarrangeTypeListPage.class));
					}else if(FileManager.getVersionType(this).equals("university")){
						if(contextUtil.isStudent()){
							startActivity(new Intent(AppCenterPage.this, ExamarrangeTypeListPage.class));
						}

					}
					break;
				default:
					break;
			}
		}else{
			// A tap while isShow is true is used only to clear the flag and restore the gv_bg
			// selector.
			isShow = false;
			gv_appcenter.setSelector(R.drawable.gv_bg);
		}


	}



	@Override
	public void onClick(View v) {
		Intent intent;
		if (v.getId() == R.id.btn_login) {
			// 登录页面
			intent = new Intent(AppCenterPage.this, MhLoginPage.class);
			intent.putExtra("type", "AppcenterPage");
			// Request code 0; the grid shows the new login state because onResume rebuilds it from
			// UserInfoData when this activity comes back.
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.b_yyzx_menu) {
			// 分类窗口：学生为教务应用，其他用户为办公应用
			if (contextUtil.isStudent()) {
				// Both dialogs are shown at offset (0, 0) and get this activity as their context,
				// which they use to start pages.
				new JWCategoryDialog(this, R.style.MyDialog).showDialog(0, 0);
			} else {
				new OACategoryDialog(this, R.style.MyDialog).showDialog(0, 0);
			}
		}

	}



	/**
	 * 退出程序
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super sees every key first. Any key other than back then returns what super returned.
		boolean return_value = super.onKeyDown(keyCode, event);
			// Trace: the first back press sets backCount to 1 and records starDate. On the next
			// one, if ComData's exist flag is true, isKillProcess(starDate) decides: true ends the
			// process, false sets backCount to 0 so the press after that re-arms. If the flag is
			// false, the press just re-arms with a new starDate.
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (backCount == 0) {
					backCount = 1;
					starDate = new Date();
					return_value = false;
				} else if (ComData.getInstance().isExist()) {

					if (backCount == 1) {
						if (isKillProcess(starDate)) {
							killProcess();
						} else {
							backCount = 0;
							return_value = false;
						}
					} else {
						return_value = false;
					}
				} else {
					backCount = 1;
					starDate = new Date();
					return_value = false;
				}
			}
			return return_value;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a login or logout done on another page shows when the user
		// comes back.
		if(UserInfoData.getInstance(this).getLogin()) {
			loginSuccesView();
		} else {
			btn_login.setVisibility(View.VISIBLE);
			getAppInfo();
		}
		// Asks the grid to redraw and re-measure after its adapter was swapped.
		gv_appcenter.invalidate();
		gv_appcenter.requestLayout();
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void getNewMailResponse(NewMailData data) throws Exception {
		super.getNewMailResponse(data);
		// The unread count is only logged in this method.
		int count = getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE).getInt("emailUnreadCount",0);
		Logger.print("getNewMailResponse","************count************"+count);
		// Handing the refresh to mNewUnReadEmailCount makes notifyDataSetChanged run on the thread
		// that created this activity, whichever thread calls this method.
		Message m = new Message();
		m.what = 1;
		mNewUnReadEmailCount.sendMessage(m);

		
	}
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it; as a field
	 * initializer, that is the thread constructing the activity.
	 */
	Handler mNewUnReadEmailCount = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				// Makes the grid rebind its tiles; appAdapterGrid is whichever adapter was built
				// last.
				appAdapterGrid.notifyDataSetChanged();
			}
		}

	};
}
