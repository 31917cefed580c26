/*
 * Pairs each queued image address with a list position in two parallel Vectors, then drains them
 * on whichever thread calls downLoadImage. Each address is fetched over HttpURLConnection and
 * decoded at a colour depth chosen by downLoaderType. addItem and the dequeue step share the
 * instance lock, so items can be queued while a drain runs. The volatile stop flag is read before
 * each item and again before each callback.
 */
package com.belsario.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * 图片下载器：addItem 把图片地址（可为空）和显示位置排入队列，downLoadImage 在调用者的后台线程里
 * 逐项下载并回调。下载过的项移出队列，所以同一下载器可以再排入下一页。
 */
public class DownLoader {

	private Context mContext;
	/**
	 * Entry i of urls and entry i of indexs describe the same item, and both change only together
	 * under the instance lock.
	 */
	private Vector<String> urls = new Vector<String>();
	private Vector<Integer> indexs = new Vector<Integer>();
	/**
	 * 下载类型：1 校园风光详情，3 首页推荐，其他（默认 0）为列表缩略图
	 */
	private int downLoaderType = 0;
	/**
	 * Once set, no method here clears it, so this instance downloads nothing further.
	 */
	private volatile boolean isStop = false;

	public DownLoader(Context context) {
		this.mContext = context;
	}

	public void setDownLoaderType(int type) {
		this.downLoaderType = type;
	}

	/**
	 * 排入一张图片
	 * 
	 * @param url 图片地址，为空时只回调空图片
	 * @param index 显示位置，回调时也作为图片名称
	 */
	public synchronized void addItem(String url, int index) {
		urls.add(url);
		indexs.add(index);
	}

	/**
	 * 依次下载队列中的图片，每项回调一次（失败或地址为空时 photo 为 null），stop 后不再继续
	 */
	public void downLoadImage(Photo.PhotoDownloadListener listener) {
		while (!isStop) {
			String url;
			int index;
			// The emptiness check and both removals share one lock so a concurrent addItem cannot
			// misalign the vectors, while the slow fetch runs outside the lock.
			synchronized (this) {
				if (urls.isEmpty()) {
					break;
				}
				url = urls.remove(0);
				index = indexs.remove(0);
			}
			Bitmap bm = url == null ? null : getBitmap(url);
			// Rechecked after the fetch so a stop that arrives mid-download suppresses that item's
			// callback.
			if (!isStop) {
				listener.onPhotoDownloadListener(index, bm == null ? null : new Photo(bm, String.valueOf(index)));
			}
		}
	}

	/**
	 * 停止下载
	 */
	public void stop() {
		isStop = true;
	}

	private Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits for connecting and reading. Any failure is logged and yields null,
			// which reaches the listener as a null photo.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 列表缩略图用 RGB_565 节省内存，详情和推荐大图保持原色
			opts.inPreferredConfig = (downLoaderType == 1 || downLoaderType == 3) ? Bitmap.Config.ARGB_8888
					: Bitmap.Config.RGB_565;
			Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			return bm;
		} catch (Exception e) {
			Logger.print("DownLoader", "url = " + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
