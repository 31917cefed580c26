/*
 * Resolves app settings by checking SharedPreferences first and falling back to a Properties asset
 * that is loaded once and cached in a static field. All the typed getters and savers go through
 * getSetting and saveSetting, storing every value as a string. The class also reads and writes
 * cache files under a root on external storage or internal files, and builds view intents and type
 * icons from file extensions. It clears the cache root after a confirmation dialog by running
 * CleanCacheTask off the UI thread.
 */
package com.belsario.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.belsario.core.R;
import com.belsario.core.data.Constants;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 功能描述：应用设置（出厂值在assets/settings.properties，修改后保存在SharedPreferences）与缓存文件读写
 */
public class FileManager {

	private static final String SETTINGS_ASSET = "settings.properties";
	/**
	 * Stays null until the first lookup that misses SharedPreferences, then holds the asset
	 * defaults for the life of the class.
	 */
	private static Properties defaults = null;

	/**
	 * 读取设置：SharedPreferences中保存的值优先，其次为出厂设置
	 */
	private static String getSetting(Context ctx, String key) {
		// A stored value wins even when it is empty; only an absent key, returned as null, falls
		// through to the asset defaults.
		SharedPreferences sp = ctx.getSharedPreferences(Constants.SETTING_FILE_NAME, Context.MODE_PRIVATE);
		String value = sp.getString(key, null);
		if (value != null) {
			return value;
		}
		// If the asset fails to open or load, whatever Properties holds is still cached. The error
		// is therefore logged once, and later lookups for unloaded keys get "".
		if (defaults == null) {
			Properties p = new Properties();
			InputStream in = null;
			try {
				in = ctx.getAssets().open(SETTINGS_ASSET);
				// Read through a reader in Constants.SYS_CHARACTERSET so non-ASCII values decode
				// correctly; Properties.load on a raw stream would assume ISO-8859-1.
				p.load(new java.io.InputStreamReader(in, Constants.SYS_CHARACTERSET));
			} catch (IOException e) {
				Logger.print("FileManager", "settings: " + e.toString());
			} finally {
				closeQuietly(in);
			}
			defaults = p;
		}
		// Missing keys yield "" rather than null, so Boolean.parseBoolean turns them into false
		// and stringToInteger turns them into 0.
		return defaults.getProperty(key, "");
	}

	private static void saveSetting(Context ctx, String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored before this
		// method returns.
		ctx.getSharedPreferences(Constants.SETTING_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}

	/** 门户服务地址，如http://host:port，无结尾斜杠 */
	public static String getIp(Context ctx) {
		return getSetting(ctx, "ip");
	}

	public static void setIp(String ip, Context ctx) {
		saveSetting(ctx, "ip", ip);
	}

	/** 版本服务地址 */
	public static String getVersionIp(Context ctx) {
		return getSetting(ctx, "versionIp");
	}

	public static String getVersionCode(Context ctx) {
		return getSetting(ctx, "versionCode");
	}

	/** 应用类型：mh门户、oa办公、jw教务 */
	public static String getAppType(Context ctx) {
		return getSetting(ctx, "appType");
	}

	/** 登录方式：mh、oa、jw */
	public static String getLoginType(Context ctx) {
		return getSetting(ctx, "loginType");
	}

	/** 版本类型：belsario、university */
	public static String getVersionType(Context ctx) {
		return getSetting(ctx, "versionType");
	}

	public static String getDataBaseName(Context ctx) {
		return getSetting(ctx, "dataBaseName");
	}

	public static void saveWhetherEmailPushToFile(Context ctx, boolean value) {
		saveSetting(ctx, Constants.EMAIL_PUSH, String.valueOf(value));
	}

	/**
	 * Boolean.parseBoolean ignores case, so only "true" in any case reads as true; an unset key
	 * reads as false.
	 */
	public static boolean getWhetherEmailPushFromFile(Context ctx) {
		return Boolean.parseBoolean(getSetting(ctx, Constants.EMAIL_PUSH));
	}

	public static void saveWhetherNewsPushToFile(Context ctx, boolean value) {
		saveSetting(ctx, Constants.NEWS_PUSH, String.valueOf(value));
	}

	public static boolean getWhetherNewsPushFromFile(Context ctx) {
		return Boolean.parseBoolean(getSetting(ctx, Constants.NEWS_PUSH));
	}

	public static void saveWhetherExitAfterPushToFile(Context ctx, boolean value) {
		saveSetting(ctx, Constants.EXIT_PUSH, String.valueOf(value));
	}

	public static boolean getWhetherExitAfterPushFromFile(Context ctx) {
		return Boolean.parseBoolean(getSetting(ctx, Constants.EXIT_PUSH));
	}

	/** 提醒方式：0声音，1振动 */
	public static void saveRemindTypeToFile(Context ctx, int type) {
		saveSetting(ctx, Constants.REMIND_TYPE, String.valueOf(type));
	}

	public static int getRemindTypeFromFile(Context ctx) {
		// An unset or non-numeric value reads as 0, which is the sound setting.
		return VariableUtil.stringToInteger(getSetting(ctx, Constants.REMIND_TYPE));
	}

	/** 未读邮件数清零 */
	public static void cleanEmailUnreadCount(Context ctx) {
		// Uses its own preferences file named emailUnreadCount, separate from the settings file.
		ctx.getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", 0)
				.commit();
	}

	public static boolean sdcardIsExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 缓存根目录，以"/"结尾 */
	public static String getCacheFileRootPath(Context ctx) {
		// External storage is used only while it is mounted, otherwise the app's private files
		// directory, so the root can differ between calls.
		File root = sdcardIsExist() ? Environment.getExternalStorageDirectory() : ctx.getFilesDir();
		// Constants.PATH is joined with no separator added, and the trailing "/" lets callers
		// append a file name directly.
		return root.getAbsolutePath() + Constants.PATH + "/";
	}

	public static void createPath(String dir) {
		new File(dir).mkdirs();
	}

	public static boolean fileIsExist(String dir, String name) {
		// Uses isFile, so a directory with that name counts as absent.
		return new File(dir, name).isFile();
	}

	public static boolean findFielIsExists(String dir, String name) {
		return fileIsExist(dir, name);
	}

	/** 读取文件内容，文件不存在时返回"" */
	public static String readFromFile(String dir, String name) {
		File file = new File(dir, name);
		if (!file.isFile()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from file.length(). The loop repeats because one read may return
			// fewer bytes, stops at end of file if the file shrank, and only the off bytes
			// actually read are decoded.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) != -1;) {
				off += n;
			}
			// The explicit close lets close errors reach the catch, and closeQuietly in finally
			// covers the paths that skip it.
			in.close();
			return new String(data, 0, off, Constants.SYS_CHARACTERSET);
		} catch (IOException e) {
			Logger.print("FileManager", e.toString());
			// An I/O error also yields "", the same as a missing file.
			return "";
		} finally {
			closeQuietly(in);
		}
	}

	public static void deleteFile(String dir, String name) {
		new File(dir, name).delete();
	}

	public static void createFileAndWriteToFile(String dir, String name, String content) {
		createPath(dir);
		FileOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so content replaces the old contents
			// rather than appending.
			out = new FileOutputStream(new File(dir, name));
			out.write(content.getBytes(Constants.SYS_CHARACTERSET));
			out.close();
		} catch (IOException e) {
			Logger.print("FileManager", e.toString());
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Close errors are swallowed so cleanup in finally never replaces the outcome of the main
	 * block.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/** 按扩展名打开文件的Intent */
	public static Intent getOpenFileIntent(Context ctx, File file) {
		String name = file.getName();
		// Takes the text after the last dot. For a name with no dot, lastIndexOf is -1, so the
		// whole name is used; for example, "README" is looked up as "readme".
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity Context start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		return intent;
	}

	public static void openFile(Context ctx, String dir, String name) {
		ctx.startActivity(getOpenFileIntent(ctx, new File(dir, name)));
	}

	/** 附件列表中的文件类型图标 */
	public static int getPostfixIcon(Context ctx, String fileName) {
		return getFileIco(fileName);
	}

	/** 文件类型图标 */
	public static int getFileIco(String fileName) {
		// Matching is by lower-cased suffix, so "A.PDF" gets the pdf icon, and null or unmatched
		// names get the unknown icon.
		String name = fileName == null ? "" : fileName.toLowerCase();
		if (name.endsWith(".doc") || name.endsWith(".docx")) {
			return R.drawable.doc_lager;
		} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")
				|| name.endsWith(".bmp")) {
			return R.drawable.jpg_lager;
		} else if (name.endsWith(".pdf")) {
			return R.drawable.pdf_lager;
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
			return R.drawable.ppt_lager;
		} else if (name.endsWith(".rar") || name.endsWith(".zip")) {
			return R.drawable.rar_lager;
		} else if (name.endsWith(".txt")) {
			return R.drawable.txt_lager;
		} else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			return R.drawable.xls_lager;
		}
		return R.drawable.unknow_lager;
	}

	/**
	 * 确认后清除缓存目录
	 */
	public static void showCacheDataDialog(final Activity activity) {
		// Cancel only dismisses; only OK starts the cleaning task.
		new AlertDialog.Builder(activity).setMessage(R.string.msg_is_delete_cache_data)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new CleanCacheTask(activity).execute();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Holds the Activity for the progress dialog and the toast. The progress dialog is created in
	 * onPreExecute on the UI thread, so onPostExecute can dismiss it.
	 */
	private static class CleanCacheTask extends AsyncTask<Void, Void, Boolean> {
		private final Activity activity;
		private ProgressDialog progress;

		CleanCacheTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(activity, null, activity.getString(R.string.msg_cleaning_cache_data));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Deletes the entries inside the cache root but keeps the root. listFiles returns null
			// when the directory is missing, and that case reports success.
			File[] files = new File(getCacheFileRootPath(activity)).listFiles();
			boolean ok = true;
			for (int i = 0; files != null && i < files.length; i++) {
				// With &=, every entry is still attempted after a failure, and any single failure
				// makes the overall result false.
				ok &= delete(files[i]);
			}
			return ok;
		}

		/**
		 * Deletes depth-first because File.delete fails on a non-empty directory. The children's
		 * results are ignored, but a child that survives makes the parent's delete fail, so the
		 * failure is still reported.
		 */
		private static boolean delete(File file) {
			File[] children = file.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				delete(children[i]);
			}
			return file.delete();
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// Runs on the UI thread after doInBackground returns.
			progress.dismiss();
			Toast.makeText(activity, ok ? R.string.msg_clean_cache_data_sucess : R.string.msg_clean_cache_data_fail,
					Toast.LENGTH_SHORT).show();
		}
	}
}
