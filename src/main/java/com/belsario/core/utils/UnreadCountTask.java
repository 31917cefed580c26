/*
 * Polls the new-mail count every 30 seconds for push notifications. The constructor stores the
 * context and callback, then starts an AsyncTask. Its background step creates the Timer if needed
 * and schedules the shared TimerTask with no initial delay. Each tick sends a GetNewMailConn
 * request only while the user is logged in and email push is enabled, and the replies go to the
 * stored callback.
 */
package com.belsario.core.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.service.protocol.impl.GetNewMailConn;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：获取unreadCount数量的异步线程，主要用于获取用于push通知的unreadCount
 *
 */
public class UnreadCountTask
{
	private Timer timer = null;
	private Context mContext = null;

	
	public UnreadCountTask(Context context, IGetNewMailInterface getNewMailInterface)
	{
		mContext = context;
		// The callback is stored before the AsyncTask starts, because the first tick runs at once
		// and passes it to GetNewMailConn.
		this.mGetNewMailInterface = getNewMailInterface;
		new getUnreadCountTask().execute("");
	}
	
	private class getUnreadCountTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected Void doInBackground(String... params)
		{
			if(timer == null)
				timer = new Timer();
			// The first run happens at once, then repeats every 30000 ms.
			timer.schedule(task, 0, 30000);	//定时器，每30秒循环
			
			return null;
		}
	}
	
	/**
	 * 定时器
	 */
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			if (UserInfoData.getInstance(mContext).getLogin() && FileManager.getWhetherEmailPushFromFile(mContext)) {
				// The endpoint is the stored server address followed by a fixed service path.
				GetNewMailConn gnm = new GetNewMailConn(
						mGetNewMailInterface,
						UserInfoData.getInstance(mContext).getAccount(), 
						UserInfoData.getInstance(mContext).getSign(), 
						FileManager.getIp(mContext)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");		
			}
		}
	};

	private IGetNewMailInterface mGetNewMailInterface;
}
