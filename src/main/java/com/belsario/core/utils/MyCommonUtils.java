/*
 * Provides static helpers shared across the app: moving a shared ListView footer between pages,
 * shifting and formatting dates, converting between strings and numbers, Chinese weekday and
 * number words, SharedPreferences reads and writes, file creation, and screen size. The methods
 * hold no state. The one-argument createFile splits its path and delegates to the two-argument
 * form, and both file helpers use isStrEmpty for their checks. main prints sample getChineseNum
 * results.
 */
package com.belsario.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCommonUtils {
	/**
	 * 各页共用一个footer时，先把它从其他页的list(pages中id为listId的ListView)和原父视图上移除，再加到list上
	 */
	public static void moveFooterTo(ListView list, View footer, List<? extends View> pages, int listId) {
		// Each other page's ListView with that id gives up the footer first, since a view can have
		// only one parent; pages without such a list are skipped.
		for (View page : pages) {
			ListView lv = (ListView) page.findViewById(listId);
			if (lv != null && lv != list) {
				lv.removeFooterView(footer);
			}
		}
		// Any parent that remains is cleared as well, so addFooterView never receives a view that
		// is still attached.
		if (footer.getParent() instanceof ViewGroup) {
			((ViewGroup) footer.getParent()).removeViewInLayout(footer);
		}
		list.addFooterView(footer);
	}

	public static Date getDateBefore(Date d,int day){  
        Calendar now =Calendar.getInstance();  
        now.setTime(d);  
        // Calendar is lenient by default, so a day outside the month rolls over: 3 March minus 5
        // days gives 26 February in a common year.
        now.set(Calendar.DATE,now.get(Calendar.DATE)-day);  
        return now.getTime();  
    }  
  
    public static Date getDateAfter(Date d,int day){  
        Calendar now =Calendar.getInstance();  
        now.setTime(d);  
        // Rolls over months and years the same way as getDateBefore; a negative day count moves
        // backwards.
        now.set(Calendar.DATE,now.get(Calendar.DATE)+day);  
        return now.getTime();  
    } 
    
    public static String getDateFromMillis(long date,String formatStr) {
    	// formatStr must be a valid SimpleDateFormat pattern; the default time zone and locale are
    	// used.
    	SimpleDateFormat sdf = new   SimpleDateFormat(formatStr);
    	Calendar   cd = Calendar.getInstance();
    	cd.setTimeInMillis(date);
    	return sdf.format(cd.getTime());
    	
    }
	
	public static String Int2String(int x) {
		return String.valueOf(x);
	}
	
	
	public static String Long2String(long x) {
		return String.valueOf(x);
	}
	
	
	
	public static int String2Int(String x) {
		// Throws NumberFormatException on null, empty or non-numeric input, and String2Long below
		// does the same.
		return Integer.parseInt(x);
	}
	
	public static long String2Long(String x) {
		return Long.parseLong(x);
	}
	
	
	
	
	/**
	 * 获取星期数
	 * @param weekday 1-7，7为周日
	 * @return
	 */
	public static String Int2Weekday(int weekday) {
		String ret = "";		
		// Index 0 is a placeholder so that the weekday number indexes the array directly, with 7
		// giving 日; values outside 1..7 return an empty string.
		String ch[] = { "零", "一", "二", "三", "四", "五", "六", "日" };
		if(weekday>=1 && weekday<=7){
			ret = "周"+ch[weekday];
		}
		return ret;
	}
	
	
	
	/**
	 * 获得 Android 版本号
	 * @return version
	 */
	public static int getAndroidSDKVersion() {
	    int version = 0;
	    try {
	        // Build.VERSION.SDK holds the API level as a string; if it cannot be parsed, 0 is
	        // returned.
	        version = Integer.valueOf(Build.VERSION.SDK);
	    } catch (NumberFormatException e) {
	    }
	    return version;
	}
	
	
	public static boolean isStrEmpty(String str){
		return ((str==null) || (str.length() == 0));
	}
	
	
	 /**
     * 阿拉伯数字转中文字符
     * @param x 要转换的整数，负数前加"负"
     * @return 中文字符串
     */
    public static String getChineseNum(int x) {
    	final int NUM = 32;
    	
		String ch[] = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		String unit[] = { "", "十", "百", "千" };
		String unit1[] = { "", "万", "亿", "兆", "京", "垓", "秭", "穰", "沟", "涧", "正", "载",	"极" };
		
		
		int[] _x = new int[NUM];
		int size = 0;
		// Digits are stored lowest first. The loop stops while temp still holds its top digit,
		// which is stored afterwards, so 120 gives 0, 2, 1 and 0 gives a single 0.
		int temp = Math.abs(x);
        do{
            int k = temp % 10;
            temp /= 10;
            _x[size++] = k;
        }while(size < NUM && temp >= 10);
        
        if(size < NUM && temp != 0){
        	_x[size++] = temp;
        }
        
        if(size == 0){
        	return "";
        }
        
        // Digits form groups of four from the lowest, one group per step of the big units;
        // 430001000 has 9 digits, which gives groups of 4, 4 and 1.
        int unit_size = size/4;
        unit_size = (size%4 == 0 ? unit_size:(unit_size+1));
        
        int[][] b = new int[unit_size][];
        
        for(int i = 0; i < unit_size; i++){
        	int z = 4;
        	// Only the highest group can be short, with size%4 digits when that is not zero.
        	z = (size%4 == 0 ? 4:(i == (unit_size-1) ? (size%4):4));
        	b[i] = new int[z];
        	int nn = i*4;
        	for(int j = nn; j < nn+z; j++){
        		// jj is the position inside the group. j%nn works because j runs from nn to nn+3
        		// with nn a multiple of 4, and the first group uses j directly because nn is 0
        		// there.
        		int jj = (nn == 0 ? j:(j%nn));
        		b[i][jj] = _x[j];
        	}
        }
        
        
        String ret = "";
        // Groups are read from the highest down, and within a group digits run from the thousands
        // to the ones.
        for(int i = (unit_size-1); i >= 0; i--){	
        	int z = 4;
        	z = (size%4 == 0 ? 4:(i == (unit_size-1) ? (size%4):4));
        	
        	int _pre = -1;		// -1:未曾运算,1或0:计算的结果
        	String rettemp = "";
        	for(int j = z -1; j >= 0 ; j--){
	            int _num = b[i][j];
	            
	            // 如果当前位与前一位都是零：连续的零省略了
	            if(_pre == 0 && _num == 0){ // not processed
	            	continue;
	            }else{
	            	_pre = _num;
	            }
	            
	            String ch_num = ch[_num];
	            String ch_unit = unit[j];
	            ch_unit = (_num == 0? "":ch_unit);
	            
	            rettemp += (ch_num + ch_unit);
	        }
        	
         	// An all-zero group adds 零 without its big unit. For 400001000 this gives 四亿, then 零,
         	// then 一千, so the result is 四亿零一千.
         	if(rettemp.length()==1 && rettemp.equals("零")){
        		ret += rettemp;
        	}else{
        		// A trailing zero inside a group is dropped, and a leading zero is dropped when
        		// the text already ends in 零, so groups never join with 零零.
        		int lastzero = rettemp.lastIndexOf("零");
            	if(lastzero==rettemp.length()-1){
            		rettemp = rettemp.substring(0,lastzero);
            	}
            	if(ret.endsWith("零") && rettemp.startsWith("零")){
            		rettemp = rettemp.substring(1);
            	}
            	String ch_unit = unit1[i];
            	ret += (rettemp + ch_unit);
        	}
        	
        }
        
        // 去掉末尾的零
        if(!ret.equals("零")){
        	int n = ret.length()-1;
        	for(; n >= 0; n--){
	        	String rettemp = ret.substring(n,n+1);
	        	if(!rettemp.equals("零")){
	        		break;
	        	}
	        }
	        ret = ret.substring(0, n+1);
        }

        // The sign is added last, because the digits were taken from the absolute value.
        ret = ((x<0)? ("负"+ret):ret);
        
        return ret;
	}
    
    
    /**
     * 从文件中读取值
     * @param context		上下文
     * @param fileName		文件名称
     * @param fileAccessMode		访问模式，private，可读，可写，可读写
     * @param key 			所要读取的值对应的关键字，主要格式为 ab="cd" 其中ab为关键字，cd为关键字对应的值
     * @return
     */
    public static String readConf(Context context, String fileName, int fileAccessMode, String key){
    	String ret;
    	SharedPreferences preferences = context.getSharedPreferences(fileName, fileAccessMode);
    	
    	// A missing key returns an empty string, not null.
    	ret = preferences.getString(key, "");
    	
    	return ret;
    }
    
    
    /**
     * 向文件中保存值
     * @param context
     * @param fileName
     * @param fileAccessMode
     * @param key
     * @param val
     * @return 保存的结果，true:成功，false:失败
     */
    public static boolean writeConf(Context context, String fileName, int fileAccessMode, String key, String val){
    	SharedPreferences preferences = context.getSharedPreferences(fileName, fileAccessMode);
    	
    	SharedPreferences.Editor editor = preferences.edit();
    	
    	editor.putString(key, val);
    	
    	// commit writes synchronously and reports whether the write succeeded.
    	return editor.commit();
    }

    
    /**
     * 向文件中保存值
     * @param context
     * @param fileName
     * @param fileAccessMode
     * @param key_val_s
     * @return
     */
    public static boolean writeConf(Context context, String fileName, int fileAccessMode, List<Pair<String, String>> key_val_s){
    	// A null or empty list returns false without opening the preferences. Null pairs are
    	// skipped, and all other pairs are written in one commit.
    	if(key_val_s == null || key_val_s.size() <= 0){
    		return false;
    	}else{
    		SharedPreferences preferences = context.getSharedPreferences(fileName, fileAccessMode);
    		SharedPreferences.Editor editor = preferences.edit();
    		
    		for(int i = 0; i < key_val_s.size(); i++){
    			Pair<String, String> pt = key_val_s.get(i);
    			if(pt != null){
    				editor.putString(pt.first, pt.second);
    			}
    		}
    		return editor.commit();
    	}
    }
    
    
    /**
     * 新建文件
     * @param file	完整的文件路径：包括文件名称
     */
    public static boolean createFile(String file){
    	boolean ret = false;
    	
    	if(!isStrEmpty(file)){
    		String fs = File.separator; 
    		// A path with no separator, such as a bare file name, creates nothing and returns
    		// false.
    		int i = file.lastIndexOf(fs);
    		if(i >= 0){
    			String path = file.substring(0, i);
    			String name = file.substring(i + fs.length());
    			
    			ret = createFile(path, name);
    		}
    	}
    	
    	return ret;
    }
    
    
    /**
     * 新建文件
     * @param filePath	文件路径
     * @param fileName	文件名称
     */
    public static boolean createFile(String filePath, String fileName){
    	boolean ret = false;
    	
    	if(!isStrEmpty(filePath)){
    		File ftemp = new File(filePath);
        	// Missing directories are created before the file.
        	if(!ftemp.exists()){
        		ftemp.mkdirs();
        	}
        	
        	if(!isStrEmpty(fileName)){
        		String fs = File.separator; 
        		
        		String temp = "";
        		if(filePath.endsWith(fs)){
        			temp = filePath+fileName;
        		}else{
        			temp = filePath+fs+fileName;
        		}
        		try {
    				File ftemp1 = new File(temp);
    				if(!ftemp1.exists()){
    					ftemp1.createNewFile();
    				}
    			} catch (IOException e) {
    				return ret;
    			}
        	}
        	
        	// Returns true once the directory step has run, even when fileName is empty or the
        	// file already exists; only an IOException from createNewFile gives false.
        	ret = true;
    	}
    	
    	return ret;
    }
    
    
    /**
     * 获取屏幕高度
     * @param ctx
     * @return
     */
    public static int getScreenHeight(Context ctx){
    	// A null context gives 0 for the height, and getScreenWidth does the same for the width;
    	// otherwise the size of the default display is given in pixels.
    	if(ctx == null){
    		return 0;
    	}else{
    		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
    		Display display = wm.getDefaultDisplay();
    		return display.getHeight();
    	}
    }
    
    
    /**
     * 获取屏幕宽度
     * @param ctx
     * @return
     */
    public static int getScreenWidth(Context ctx){
    	if(ctx == null){
    		return 0;
    	}else{
    		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
    		Display display = wm.getDefaultDisplay();
    		return display.getWidth();
    	}
    }
    
    
    /**
     * 测试
     * @param a
     */
    public static void main(String[] a){
    	// Prints sample conversions; for instance, 10 gives 一十 and 430001000 gives 四亿三千万一千.
    	String str7 = getChineseNum(7);
    	String str8 = getChineseNum(10);
    	String str9 = getChineseNum(16);
    	String str10 = getChineseNum(100);
    	String str11 = getChineseNum(120);
    	String str12 = getChineseNum(430001000);
    	String str13 = getChineseNum(403001000);
    	String str14 = getChineseNum(400001000);
    	
    	System.out.println("        7 is " + str7);
    	System.out.println("       10 is " + str8);
    	System.out.println("       16 is " + str9);
    	System.out.println("      100 is " + str10);
    	System.out.println("      120 is " + str11);
    	System.out.println("430001000 is " + str12);
    	System.out.println("403001000 is " + str13);
    	System.out.println("400001000 is " + str14);
    }
}
