/*
 * Holds the data behind a scenery image detail screen: parallel url and title vectors read from
 * the launching intent, the current position, and a map of bitmaps keyed by position.
 * getSceneryYList loads the intent data once. getDownLoad queues one url in a DownLoader and runs
 * a SceneryYDownloadTask for it, and setImgMap stores a bitmap for a position. Subclasses
 * implement initHeader to show a bitmap for a position. removeAllImg recycles every stored bitmap
 * and drops the map.
 */
package com.belsario.schoolscenery.business.schoolscenery.controller;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Logger;
import com.belsario.schoolscenery.business.schoolscenery.view.downloadtask.SceneryYDownloadTask;

import java.util.HashMap;
import java.util.Vector;

public abstract class SceneryDetailFun extends AppBaseActivity{
	
	private HashMap<Integer, Bitmap> imgMap = null;
	private Vector<String> urls = null;
	private Vector<String> titles = null;
	private int curPos = 0;
	private DownLoader downLoader = null;

	public SceneryDetailFun(){
		addView(this);
		imgMap = new HashMap<Integer,Bitmap>();
	}

	/**
	 * 获取其他Activity传递过来的Bundle数据
	 */
	public void initBundle(){
		// Expects string arrays under "urls" and "titles" and an int under "pos"; titles must be
		// at least as long as urls because one loop indexes both, and pos must be a valid index
		// into urls for the log line.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			//初始化urls和titles
			urls = new Vector<String>();
			titles = new Vector<String>();
			//获取传递过来的urls和titles
			String[] url_s = bundle.getStringArray("urls");
			String[] title_s = bundle.getStringArray("titles");
			//将类型转换
			for(int i=0; i<url_s.length; i++){
				urls.add(url_s[i]);
				titles.add(title_s[i]);
			}
			//获取当前显示图片位置
			curPos = bundle.getInt("pos");
			
			Logger.print("SceneryDetailFun initBundle()","SceneryDetailFun urls["+curPos+"]="+urls.get(curPos));
		}		
	}
	
	public void getSceneryYList(){
		// initBundle runs only while urls is null, so the intent is parsed once; if the intent has
		// no extras, urls stays null and each later call tries again.
		if(urls == null){
			initBundle();
		}
	}
	
	/**
	 * 下载指定位置的图片
	 * @param pos
	 */
	public void getDownLoad(int pos){
		downLoader = new DownLoader(this);
		downLoader.setDownLoaderType(1);
		Logger.print("getDownLoad()","URL = " + urls.get(pos));		
		// Only urls longer than one character are queued as given; a null or shorter url is queued
		// as null, so the position still gets an entry.
		if(urls.get(pos) != null && urls.get(pos).length() > 1){
			downLoader.addItem(urls.get(pos), pos);
		}else{
			downLoader.addItem(null, pos);
		}
		
		new SceneryYDownloadTask(downLoader, this, 1).execute();
	
	}
	
	/**
	 * 获取景点标题
	 * @param pos 位置
	 * @return 景点标题
	 */
	public String getSceneryTitle(int pos){
		String sceneryTitle = "";
		// When no titles are loaded yet, or pos is at or past the title count, an empty string is
		// returned instead.
		if(titles != null && (titles.size() > pos)){
			sceneryTitle = titles.get(pos);
		}
		return sceneryTitle;
	}
	
	/**
	 * 获取标题总数
	 * @return 标题总数
	 */
	public int getCount(){
		int count = 0;
		if(titles != null){
			count = titles.size();
		}
		return count;
	}
	
	/**
	 * 获取当前位置
	 * @return 当前位置
	 */
	public int getCurPos() {
		return curPos;
	}

	/**
	 * 设置当前位置
	 * @param curPos 当前位置
	 */
	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}

	/**
	 * 根据位置获取相应图片
	 * @param pos
	 * @return 图片
	 */
	public Bitmap getImgMap(int pos) {
		// Returns null when no bitmap is stored for pos.
		return imgMap.get(pos);
	}

	/**
	 * 设置图片属性
	 * @param pos 位置属性
	 * @param imgMap bitmap属性
	 */
	public void setImgMap(Integer pos,Bitmap imgMap) {
		this.imgMap.put(pos, imgMap);
	}
	
	/**
	 * 获取图片总数
	 * @return 图片总数
	 */
	public int imgCount(){
		int count = 0;
		if(imgMap != null){
			count = imgMap.size();
		}
		return count;
	}
	
	/**
	 * 判断图片是否存在
	 * @param pos 图片位置
	 * @return 是否存在图片
	 */
	public boolean isExistImg(int pos){
		return imgMap.containsKey(pos);
	}
	
	/**
	 * 初始化Header属性
	 */
	public abstract void initHeader(Bitmap bitmap, int pos);
	
	/**
	 * 释放所有图片
	 */
	public void removeAllImg(){
		// Bitmaps are recycled before the map is cleared so their pixel memory is freed, and null
		// or already recycled ones are skipped; afterwards imgMap is null, so imgCount is the only
		// image accessor that can still be called.
		for(Bitmap bitmap : imgMap.values()){
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		imgMap.clear();
		imgMap = null;
	}
}
