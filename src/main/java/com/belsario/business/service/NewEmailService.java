/*
 * Background service that polls for new mail every five minutes and posts or clears a
 * notification. A Timer runs the task at once and then every 300,000 ms. On each tick the task
 * checks the login state and the email-push setting, and starts a GetNewMailServiceConn unless a
 * request is already pending, which isStart tracks. Both response callbacks reset isStart so the
 * next tick can query again. The Notification and NotificationManager live in the ComData
 * singleton, so responses and onDestroy can cancel notification id 1.
 */
package com.belsario.business.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.oa.appcenter.view.OaAppCenterPage;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailServiceInterface;
import com.belsario.core.service.protocol.impl.GetNewMailServiceConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class NewEmailService extends Service implements
		IGetNewMailServiceInterface {

	/**
	 * Created in onCreate; cancelled and set to null in onDestroy.
	 */
	private Timer timer;
	/**
	 * Built in getNewMailServiceResponse just before showNotification uses it as the tap action.
	 */
	private PendingIntent mP;

	@Override
	public void onCreate() {
		Logger.print("NewEmailService", "**************onCreate*******************");
		timer = new Timer();
		// 1000 * 60 * 5 = 300,000 ms between runs, with the first run at delay 0.
		timer.schedule(task, 0, 1000 * 60 * 5);
		super.onCreate();
	}

	/**
	 * Set true when a request starts and reset by both callbacks, so a slow reply never overlaps
	 * the next request.
	 */
	private boolean isStart = false;
	/**
	 * 定时访问网络
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			if (!isStart) {
				UserInfoData.getInstance(getApplicationContext()).onDestroy();
				if (UserInfoData.getInstance(getApplicationContext())
						.getLogin()
						&& FileManager
								.getWhetherEmailPushFromFile(getApplicationContext())) {
					isStart = true;
					new GetNewMailServiceConn(
							NewEmailService.this,
							UserInfoData.getInstance(getApplicationContext())
									.getAccount(),
							UserInfoData
									.getInstance(getApplicationContext())
									.getSign(),
							FileManager.getIp(getApplicationContext())
									+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
				}
			}
		}
	};

	private void initNotification() {

		// A new Notification is built on each call, so defaults or vibrate values set earlier do
		// not carry over.
		ComData.getInstance().mN = new Notification();
		ComData.getInstance().mN.icon = R.drawable.ico;
		ComData.getInstance().mN.tickerText = "新邮件";
		ComData.getInstance().mN.flags = Notification.FLAG_AUTO_CANCEL;
		ComData.getInstance().mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	private void showNotification(String text) {
		Logger.print("NewEmailService", "+++++++++++++++++++showNotification++++++++++");
		startRemind();
		ComData.getInstance().mN.setLatestEventInfo(NewEmailService.this,
				"示例应用", text, mP);
		// The fixed id 1 makes each new-mail notice replace the previous one, and the same id is
		// used when cancelling.
		ComData.getInstance().mNm.notify(1, ComData.getInstance().mN);

	}

	private void startRemind() {
		initNotification();
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int audioStatus = mAudioManager.getRingerMode();
		// Ringer mode 2 is AudioManager.RINGER_MODE_NORMAL and 1 is RINGER_MODE_VIBRATE; in silent
		// mode (0) no sound, lights or vibration are set. A remind type of 0 selects sound in
		// normal mode or lights in vibrate mode.
		if (audioStatus == 2) {
			if (FileManager.getRemindTypeFromFile(this) == 0) {
				ComData.getInstance().mN.defaults = Notification.DEFAULT_SOUND;
				Logger.print("",
						"ComData.getInstance().mN.defaults = DEFAULT_SOUND;");
			} else {
				// The pattern starts with a 1000 ms wait and then alternates 1000 ms on and 1000
				// ms off.
				ComData.getInstance().mN.vibrate = new long[] { 1000, 1000,
						1000, 1000, 1000 };
				Logger.print("", "ComData.getInstance().mN.vibrate = vibreate;");
			}
		} else if (audioStatus == 1) {
			if (FileManager.getRemindTypeFromFile(this) == 0) {
				ComData.getInstance().mN.defaults = Notification.DEFAULT_LIGHTS;
				Logger.print("",
						"ComData.getInstance().mN.defaults = DEFAULT_LIGHTS;");
			} else {
				ComData.getInstance().mN.vibrate = new long[] { 1000, 1000,
						1000, 1000, 1000 };
				Logger.print("", "ComData.getInstance().mN.vibrate = vibreate;");
			}
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// mNm stays null until initNotification has run, so it is checked here.
		if (ComData.getInstance() != null
				&& ComData.getInstance().mNm != null) {
			ComData.getInstance().mNm.cancel(1);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void getNewMailServiceResponse(NewMailData data) throws Exception {
		Logger.print("NewEmailService", "=============getNewMailResponse============"
				+ data.getNewMailNum());

		// The status is 0 when no value has been saved under "appstatus"; only in that state is a
		// notification shown, and any other status clears it.
		if (getAppStatus() == 0) {
			if (data.getNewMailNum() > 0) {
				// The app type picks the activity opened from the notification, "oa" for
				// OaAppCenterPage and "mh" for LogicActivity; both use CLEAR_TOP and the same
				// "Stack" extra.
				if(FileManager.getAppType(this).equals("oa")){
				Intent i = new Intent(NewEmailService.this,
						OaAppCenterPage.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("Stack", "Stack_Action");
				mP = PendingIntent.getActivity(NewEmailService.this, 0, i, 0);
				showNotification("收到新邮件");
				Logger.print("NewEmailService", "111111111111111111111111");
				}else if(FileManager.getAppType(this).equals("mh")){
					Intent i = new Intent(NewEmailService.this,
							LogicActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("Stack", "Stack_Action");
					mP = PendingIntent.getActivity(NewEmailService.this, 0, i, 0);
					showNotification("收到新邮件");
					Logger.print("NewEmailService", "22222222222222222222222");
				}
			} else {
				// A count of zero or less removes any earlier new-mail notification.
				Logger.print("NewEmailService", "3333333333333333333333");
				NotificationManager nm = ComData.getInstance().mNm;
				if (nm != null) {
					nm.cancel(1);
				}
			}
		} else {
			NotificationManager nm = ComData.getInstance().mNm;
			if (nm != null) {
				nm.cancel(1);
			}
		}
		// Cleared after every response so the next timer tick can send a new request.
		isStart = false;
	}

	@Override
	public void getNewMailServiceError(String errMsg) {
		Logger.print("NewEmailService", "4444444444444444");
		// An error also clears the flag, so the request is retried on the next tick, five minutes
		// later.
		isStart = false;
	}

	
	/**
	 *  获取app是否启动
	 */
	private int getAppStatus() {
		// Reads the private "appStatus" preferences file, defaulting to 0 when the key is absent.
		SharedPreferences myPreferences = getSharedPreferences("appStatus",
				Context.MODE_PRIVATE);
		Logger.print("NewEmailService","getAppStatus ="+myPreferences.getInt("appstatus", 0));
		return myPreferences.getInt("appstatus", 0);

	}
}
