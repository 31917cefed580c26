/*
 * Runs the DownLoader on a background thread with itself as listener. Each non-null photo's
 * position is queued in nPos and the photo is published. On the UI thread, onProgressUpdate pairs
 * the photos with queued positions in first-in, first-out order, adds them to the adapter and
 * refreshes it.
 */
package com.belsario.schoolscenery.business.schoolscenery.view.downloadtask;

import android.os.AsyncTask;

import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Photo;
import com.belsario.schoolscenery.business.schoolscenery.view.adapter.SceneryImageAdapter;

import java.util.Vector;

public class ScenerySDownloadTask extends AsyncTask<Void, Photo, Void>
	implements Photo.PhotoDownloadListener {
	
	private DownLoader downLoader;
	private SceneryImageAdapter mSceneryImageAdapter;
	/**
	 * Positions are added on the download thread and removed on the UI thread, so each published
	 * photo must match exactly one queued entry.
	 */
	private Vector<Integer> nPos;
	
	/**
	 * 图片下载类
	 * @param downLoader
	 * @param sceneryImageAdapter
	 */
	public ScenerySDownloadTask(DownLoader downLoader,
			SceneryImageAdapter sceneryImageAdapter){
		this.mSceneryImageAdapter = sceneryImageAdapter;
		this.downLoader = downLoader;
		nPos = new Vector<Integer>();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		downLoader.downLoadImage(this);
		return null;
	}
	
	@Override
	public void onPhotoDownloadListener(int pos, Photo photo) {
		// Null photos and photos arriving after cancel are neither queued nor published.
		if(photo!=null&&!isCancelled()){
			nPos.add(pos);
			publishProgress(photo);
		}
	}
	
	@Override
	public void onProgressUpdate(Photo... values) {
		for(Photo p:values){
			mSceneryImageAdapter.addPhoto(nPos.elementAt(0), p);
			nPos.remove(0);
		}
		mSceneryImageAdapter.notifyDataSetChanged();
	}

}
