/*
 * Holds a decoded Bitmap with its name, and declares the per-item listener that DownLoader calls.
 */
package com.belsario.core.utils;

import android.graphics.Bitmap;

/**
 * 下载得到的图片，名称为其下载序号
 */
public class Photo {

	private Bitmap bm;
	private String name;

	public Photo(Bitmap bm, String name) {
		this.bm = bm;
		this.name = name;
	}

	public Bitmap getBm() {
		return bm;
	}

	public String getName() {
		return name;
	}

	/**
	 * 图片下载监听：每下载完一项回调一次，下载失败或地址为空时 photo 为 null
	 */
	public interface PhotoDownloadListener {
		void onPhotoDownloadListener(int index, Photo photo);
	}
}
