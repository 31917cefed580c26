/*
 * Runs DownLoader's image download on a background thread. Each reported photo is posted to the UI
 * thread, added to the news ListAdapter at its position, and the list is refreshed.
 */
package com.belsario.business.mh.homepage.view.downloadtask;

import android.os.AsyncTask;

import com.belsario.business.mh.homepage.view.adapter.ListAdapter;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Photo;

import java.util.Vector;

/**
 * 首页新闻列表配图下载，每下载完一张就放入列表并刷新
 */
public class NewsDownloadTask extends AsyncTask<Void, Photo, Void> implements Photo.PhotoDownloadListener {

	private DownLoader downLoader;
	private ListAdapter mAdapter;
	/**
	 * Queue of positions filled on the download thread in the same order as the published photos.
	 * Vector synchronizes access between the two threads.
	 */
	private Vector<Integer> nPos;

	public NewsDownloadTask(DownLoader downLoader, ListAdapter adapter) {
		this.downLoader = downLoader;
		this.mAdapter = adapter;
		nPos = new Vector<Integer>();
	}

	@Override
	protected Void doInBackground(Void... params) {
		downLoader.downLoadImage(this);
		return null;
	}

	@Override
	public void onPhotoDownloadListener(int pos, Photo photo) {
		// Null photos and photos that arrive after cancellation are dropped, so a position is
		// queued only together with its photo.
		if (photo != null && !isCancelled()) {
			nPos.add(pos);
			publishProgress(photo);
		}
	}

	@Override
	public void onProgressUpdate(Photo... values) {
		for (Photo p : values) {
			// Takes the oldest queued position. The pairing holds because queued positions and
			// published photos stay in the same order.
			mAdapter.addPhoto(nPos.elementAt(0), p);
			nPos.remove(0);
		}
		mAdapter.notifyDataSetChanged();
	}
}
