/*
 * Downloads images on a background thread and hands each one to the home page header on the UI
 * thread. The constructor sets the downloader type to 3 and keeps the home page. doInBackground
 * passes this task to the downloader as its listener. Each non-null Photo that arrives before
 * cancellation is published and drawn by initHeader.
 */
package com.belsario.business.mh.homepage.view.downloadtask;

import android.os.AsyncTask;

import com.belsario.business.mh.homepage.controller.HomePageFun;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Photo;

public class RecommendDownloadTask extends AsyncTask<Void, Photo, Void> implements Photo.PhotoDownloadListener {

    private DownLoader downLoader;
    private HomePageFun homepage;

    public RecommendDownloadTask(DownLoader downLoader, HomePageFun homepage){
        this.downLoader = downLoader;
        downLoader.setDownLoaderType(3);
        this.homepage = homepage;
    }

    @Override
    protected Void doInBackground(Void... params) {
        downLoader.downLoadImage(this);
        return null;
    }

    @Override
    public void onProgressUpdate(Photo... index){
        for(Photo photo : index){
            // The photo name is parsed as the header index, so it must be a decimal integer
            // string, such as "2"; any other name makes parseInt throw on the UI thread.
            homepage.initHeader(photo.getBm(), Integer.parseInt(photo.getName()));
        }
    }

    @Override
    public void onPhotoDownloadListener(int index, Photo data) {
        if (data != null && !isCancelled()) {
            this.publishProgress(data);
        }
    }
}
