/*
 * Downloads images for the scenery detail screen on a background thread and publishes each
 * non-null photo to the UI thread. When the type is 1, each photo is scaled and passed to
 * SceneryDetailFun.initHeader with an index parsed from its name. Other types only log.
 * onCancelled drops the task's references.
 */
package com.belsario.schoolscenery.business.schoolscenery.view.downloadtask;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.belsario.core.data.ComData;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.Photo;
import com.belsario.schoolscenery.business.schoolscenery.controller.SceneryDetailFun;

import java.util.Vector;

/**
 *背景，顶部 图片下载（校园风景详情）
 *
 */
public class SceneryYDownloadTask extends AsyncTask<Void, Photo, Void>
		implements Photo.PhotoDownloadListener {

	private DownLoader downLoader;
	private SceneryDetailFun mSceneryDetail;
	private Vector<Integer> nPos;
	/**
	 * Starts at -1 and is set once by the constructor. It decides in onProgressUpdate whether
	 * photos reach the header.
	 */
	private int mType = -1 ;

	public SceneryYDownloadTask(DownLoader downLoader,
			SceneryDetailFun sceneryDetail , int type) {
		this.mSceneryDetail = sceneryDetail;
		this.downLoader = downLoader;
		nPos = new Vector<Integer>();
		this.mType = type ;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Logger.print("doInBackground", "doInBackground");
		downLoader.downLoadImage(this);
		return null;
	}

	@Override
	public void onPhotoDownloadListener(int pos, Photo photo) {
		Logger.print("onPhotoDownloadListener", "onPhotoDownloadListener");
		if (photo != null && !isCancelled()) {
			Logger.print("onPhotoDownloadListener", "pos = " + pos);
			nPos.add(pos);
			publishProgress(photo);
		}
	}

	// 抽取图片部分
	@Override
	public void onProgressUpdate(Photo... values) {
		for (Photo p : values) {
			// The photo name must be a decimal integer, or parseInt throws NumberFormatException
			// on the UI thread.
			Logger.print("onProgressUpdate", "name = "
					+ Integer.parseInt(p.getName()));
			// Only type 1 forwards images. For any other value, published photos are logged and
			// discarded.
			if (mType == 1) {
				mSceneryDetail.initHeader(getFormatImage(p),
						Integer.parseInt(p.getName()));
			}
		}
	}

	/**
	 * 抽取处理其图片
	 * @param photo
	 * @return 真实图片
	 */
	private Bitmap getFormatImage(Photo photo) {
		Bitmap bitmap = null;
		if (photo.getBm() != null) {
			// Example: display width 720 and photo width 600 give 720/600*0.8 = 0.96, so the photo
			// becomes 576 pixels wide. A photo 800 pixels wide is not narrower than the display
			// and is left unscaled.
			double scale = (double) ComData.getInstance().getDisplayWidth()
					/ (double) photo.getBm().getWidth() * 0.8;
			bitmap = setBitBitmapBig(photo.getBm(), scale);
		}
		return bitmap;
	}

	/**
	 *图片缩放
	 * @param bmp
	 * @param scale
	 * @return 图片
	 */
	public Bitmap setBitBitmapBig(Bitmap bmp, double scale) {
		// 缩放参数
		float scakeWidth = 1.0f;
		float scakeHeight = 1.0f;
		// 位图大小
		int bitmapWidth = bmp.getWidth();
		int bitmapHeight = bmp.getHeight();
		// 仅当宽度小于屏幕宽度时缩放
		if (bitmapWidth < ComData.getInstance().getDisplayWidth()) {
			scakeWidth = (float) (scakeWidth * scale);
			scakeHeight = (float) (scakeHeight * scale);
			// 打印缩放比例
			Logger.print("myError", "scakeWidth = " + scakeWidth
					+ " scakeHeight = " + scakeHeight);
			// 执行缩放矩阵
			Matrix matrix = new Matrix();
			// 缩放
			matrix.postScale(scakeWidth, scakeHeight);
			// 产生新的位图
			bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight,
					matrix, true);
		}
		return bmp;
	}

	/**
	 * Runs on the UI thread once a cancelled task's doInBackground has returned. Nulling the
	 * fields releases the downloader and the detail screen.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		downLoader = null;
		nPos = null;
		mSceneryDetail = null;
	}
}
