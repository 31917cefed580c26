/*
 * Keeps scaled scenery bitmaps for a list view: the index vector sets the row count, and bitmaps
 * are stored under the string form of their position. A download task calls addPhoto as each image
 * arrives and then notifyDataSetChanged. getView shows the stored bitmap for a row, or a scaled
 * placeholder while none is stored yet. cleanAdapterAllItemData empties both collections so the
 * adapter can be refilled.
 */
package com.belsario.schoolscenery.business.schoolscenery.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belsario.core.data.ComData;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.Photo;
import com.belsario.R;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 校园风景Adapter
 *
 */
public class SceneryImageAdapter extends BaseAdapter {
	
	/**
	 * Keys are always built as ""+pos, so every lookup must use the same string form. Hashtable
	 * rejects null values, so adding a Photo whose bitmap is null throws NullPointerException.
	 */
	private Hashtable<Object, Bitmap> bitmaps ;
	private Vector<Integer> index;
	private Context mContext;
	private ViewHolder holder;
	
	public SceneryImageAdapter(Context context){
		bitmaps = new Hashtable<Object, Bitmap>();
		index = new Vector<Integer>();
		mContext  = context;
		holder=null;
	}
	
	public void addPhoto(int pos,Photo photo){
		bitmaps.put(""+pos, getFormatImage(photo));
	}
	
	/**
	 * Example: display width 1080, photo width 540 and a scenery scale of 0.9 give 1080/540*0.9 =
	 * 1.8, so the 540-pixel image becomes 972 pixels wide. Returns null when the photo has no
	 * bitmap.
	 */
	private Bitmap getFormatImage(Photo photo){
		Bitmap bitmap = null;
		if(photo.getBm()!=null){
			double scale = (double)ComData.getInstance().getDisplayWidth()/(double)photo.getBm().getWidth()*ComData.getInstance().getSceneryScale();
			bitmap=setBitBitmapBig(photo.getBm(),scale);
		}
		return bitmap;
	}
	
	public Bitmap setBitBitmapBig(Bitmap bmp, double scale){
        //缩放参数
        float scakeWidth = 1.0f;
        float scakeHeight = 1.0f;
        //位图大小
        int bitmapWidth = bmp.getWidth();
        int bitmapHeight = bmp.getHeight();
        //仅当宽度小于屏幕宽度时缩放
        if (bitmapWidth < ComData.getInstance().getDisplayWidth()) {
        		scakeWidth = (float) (scakeWidth*scale);
        		scakeHeight = (float) (scakeHeight*scale);
            //打印缩放比例
            Logger.print("myError", "scakeWidth = " + scakeWidth + " scakeHeight = " + scakeHeight);
            //执行缩放矩阵
            Matrix matrix = new Matrix();
            //缩放
            matrix.postScale(scakeWidth, scakeHeight);
            //产生新的位图
            bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }
        return bmp;
    }
	
	/**
	 * Only this call grows getCount, so each row needs one addItem whether or not its photo has
	 * arrived.
	 */
	public void addItem(int pos){
		index.add(pos);
	}

	@Override
	public int getCount() {
		return index.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so recycled convertViews are not reused.
		holder = new ViewHolder() ;
		convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sceneryimage, null) ;
		holder.iv_sceneryImage = (ImageView)convertView.findViewById(R.id.iv_sceneryImage);
		convertView.setTag(holder) ;
		Logger.print("getView", "pos = "+index.get(position)+ "position = "+position);
		if(bitmaps.get(""+position)!=null){
			holder.iv_sceneryImage.setImageBitmap(bitmaps.get(""+position));
		}else{
			// 图片未下载完成时显示默认图片
			Photo photo = new Photo(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.pic_xyfj_03)).getBitmap(), "");
			holder.iv_sceneryImage.setImageBitmap(getFormatImage(photo));
		}
		return convertView;
	}
	
	
	public final class ViewHolder{
		public ImageView iv_sceneryImage ;
	}
	
	/**
	 * Callers still need notifyDataSetChanged for the list to show the empty state.
	 */
	public void cleanAdapterAllItemData(){
		if(bitmaps!=null&&index!=null){
			bitmaps.clear();
			index.clear();
		}else{
			bitmaps = new Hashtable<Object, Bitmap>();
			index= new Vector<Integer>();
		}
	}

}
