/*
 * Builds a banner image: a source bitmap is copied and scaled, then a title strip, a row of page
 * dots and the title text are painted along its bottom edge. createAddBitmap prepares all the
 * bitmaps and shortens long titles, then hands them to drawTitleToBitmap, which does the drawing
 * on a Canvas. ComData supplies the banner height and the text size.
 */
package com.belsario.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belsario.core.R;
import com.belsario.core.data.ComData;

public class DrawableText {
	private static DrawableText Instance = null;

	public static DrawableText getInstance() {
		if (Instance == null) {
			Instance = new DrawableText();
		}

		return Instance;
	}
	
	
	public final static Bitmap createAddBitmap(Context context,String title,
			 Bitmap bit,
			 int width,
			 int checkIndex,
			 int size) {
		Bitmap resultBitmap = null;
		if (bit != null) {
			 // The copy leaves the caller's bitmap untouched; scaling then sets the width to the
			 // given width and the height to ComData's scale value.
			 resultBitmap = bit.copy(Bitmap.Config.ARGB_8888, true);
			 resultBitmap = Bitmap.createScaledBitmap(resultBitmap, width, ComData.getInstance().getScale(), false);
			
			 Rect rect = new Rect(0, 0, width,ComData.getInstance().getScale());
			 
			 Bitmap bitmap_ad_titlebg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ad_titlebg);
			 Bitmap mybitmap_ad_titlebg = bitmap_ad_titlebg.copy(Bitmap.Config.ARGB_8888, true);
			 // The title strip is stretched to the full width but keeps its own height.
			 mybitmap_ad_titlebg =Bitmap.createScaledBitmap(mybitmap_ad_titlebg, width, bitmap_ad_titlebg.getHeight(), true);
			 
			 
			 Bitmap mybitmap_ball[] = new Bitmap[size];
             for(int i = 0; i < size; i++)
             {
                 Bitmap bitmap_ico_ball;
                 // The dot at checkIndex uses the highlighted image and all others the grey one; a
                 // checkIndex outside 0..size-1 leaves every dot grey.
                 if(checkIndex == i)
                     bitmap_ico_ball = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_ball);
                 else
                     bitmap_ico_ball = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_ball_glay);
                 Bitmap mybitmap_ico_ball = bitmap_ico_ball.copy(Bitmap.Config.ARGB_8888, true);
                 mybitmap_ball[i] = Bitmap.createScaledBitmap(mybitmap_ico_ball, bitmap_ico_ball.getWidth(), bitmap_ico_ball.getHeight(), true);
             }
             
             // Titles longer than 15 characters are cut to 15 and followed by three dots, so a
             // 20-character title is drawn as 18 characters.
             drawTitleToBitmap(resultBitmap,mybitmap_ad_titlebg, mybitmap_ball, (title.length() > 15 ? title.subSequence(0, 15) + "..." : title), rect);
		 
		 
		}
		// A null source bitmap returns null and nothing is drawn.
		return resultBitmap;
	}
	
	
	/**
	 * 在图片底部绘制标题背景、页码圆点和标题文字
	 */
	public final static void drawTitleToBitmap(Bitmap bitmap, Bitmap bit, Bitmap bitm[], String str_title, Rect rect) {
	        // A null or empty title draws nothing at all, not even the strip or the dots.
	        if(str_title == null || str_title.length() < 1)
	            return;
	         
	        Canvas canvas = new Canvas();
	        Paint paint = new Paint();
	         
	        canvas.setBitmap(bitmap);
	         
	        // The strip sits flush with the bottom edge: its top is the bitmap height minus the
	        // strip height.
	        canvas.drawBitmap(bit, 0.0F, bitmap.getHeight() - bit.getHeight(), paint);
	         
	        float textWidth = ComData.getInstance().getTextScale();
	        float textHeight = ComData.getInstance().getTextScale();
	        int ballCount = bitm.length;
	        for(int index = 0; index < ballCount; index++)
	        {
	            // Dots are right-aligned. Each takes the first dot's width plus 5 px, and the last
	            // one ends 25 px from the strip's right edge. For a strip width of 480, a dot
	            // width of 10 and 3 dots, x is 415, 430 and 445.
	            float startX = (bit.getWidth() - (5F + (float)bitm[0].getWidth()) * (float)(ballCount - index)) - 20F;
	               
	            canvas.drawBitmap(bitm[index], startX, bitmap.getHeight() - (bit.getHeight() - bitm[index].getHeight()) / 2.0F - 3F, paint);
	        }

	        paint.setAntiAlias(true);
	        paint.setTextSize(textWidth);
	        int length = str_title.length();
	        float xStart = 10F;
	        // Characters are placed one at a time at a fixed step equal to the text size, starting
	        // 10 px from the left, not by measured glyph width.
	        for(int index = 0; index < length; index++)
	        {
	            String str = str_title.substring(index, index + 1);
	            float x = xStart + (float)index * textWidth;
	            // For a strip 40 px high and a text size of 20, the baseline is (40-20)/2+3 = 13
	            // px above the bottom edge.
	            float y = bitmap.getHeight() - (bit.getHeight() - textHeight) / 2.0F - 3F;
	            // -1 is the int form of opaque white, 0xFFFFFFFF.
	            paint.setColor(-1);
	            canvas.drawText(str, x, y, paint);
	        }

	}
	
}
