/*
 * Base activity that fetches and opens an attachment. getDownLoadInfo reads the id and name from
 * the launching Intent, lets the subclass show the icon and name, shows a dialog and, when the
 * network is up, starts a worker thread that builds a GetFileModelConn for that id. The success
 * callback moves to the UI thread and runs DownLoadAttachmentTask, which streams the file into an
 * Attachment cache folder and reports progress through progressHandler to the subclass's
 * updateDownLoadProgressCallBack. The task's result chooses between opening the file, a failure
 * toast and a zero-size toast. The cancel flag is shared by back(), the network check and the read
 * loop.
 */
package com.belsario.filedownload.business.filedownload.contoller;

import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.filedownload.R;
import com.belsario.filedownload.business.filedownload.data.FileInfo;
import com.belsario.filedownload.business.filedownload.protocol.IGetFileModelInterface;
import com.belsario.filedownload.business.filedownload.protocol.impl.GetFileModelConn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * @Description TODO(附件下载)
 * 
 */
public abstract class FileDownLoadFun extends AppBaseActivity implements
		IGetFileModelInterface {
	/**
	 * 文件id
	 */
	private String fileId;
	/**
	 * 文件名称
	 */
	private String name;
	/**
	 * 文件大小
	 */
	private int fileSize;
	/**
	 * 是否取消下载
	 */
	private boolean isCancelDownLoad = false;
	/**
	 * Set true by the worker thread before it builds GetFileModelConn and reset to false by
	 * getDownLoadInfo before each new thread starts; a thread that finds it already true does
	 * nothing.
	 */
	private boolean isDownLoad;
	/**
	 * 处理下载进度handler
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (data != null) {
				int progress = data.getInt("progress");
				int totalSize = data.getInt("totalSize");
				updateDownLoadProgressCallBack(progress, totalSize);
			}
		}
	};

	/**
	 * 获取下载附件信息
	 */
	public void getDownLoadInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			fileId = intent.getStringExtra("id");
			name = intent.getStringExtra("name");
			setFileIcoCallBack();
			setFileNameCallBack();
			showDialog();
			isDownLoad = false;
			boolean isnet = isNet(this);
			if (isnet) {
				new downLoadAttachmentThread(fileId).start();

			} else {
				// Without a network, the dialog just shown is closed and the failure toast appears
				// at once, and no thread is started.
				stopDialog();
				showDownloadFileErrorMessage();
			}
		}
	}

	/**
	 * 调接口返回成功相应操作
	 * 
	 * @param fileInfo
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void getFileModelSucces(FileInfo fileInfo) throws Exception {
		final FileInfo info = fileInfo;
		// AsyncTask.execute and the dialog change happen on the UI thread; the task then downloads
		// on its own background thread.
		runOnUiThread(new Runnable() {
			public void run() {
				stopDialog();
				DownLoadAttachmentTask loadAttachmentTask = new DownLoadAttachmentTask();
				loadAttachmentTask.execute(info);
			}
		});
	}

	/**
	 * 调接口返回失败或错误相应操作
	 * 
	 * @throws Exception
	 */
	@Override
	public void getFileModelErr() throws Exception {
		// 请求在工作线程中返回，提示须在UI线程中显示
		runOnUiThread(new Runnable() {
			public void run() {
				stopDialog();
				showDownloadFileErrorMessage();
			}
		});
	}

	/**
	 * 显示附件下载失败提示信息
	 */
	private void showDownloadFileErrorMessage() {
		this.contextUtil.gotoBottomToast(this, "文件下载失败!");
	}

	/**
	 * 显示附件下载文件大小为0提示信息
	 */
	private void showDownloadNoDateMessage() {
		this.contextUtil.gotoBottomToast(this, "文件大小为0!");
	}

	/**
	 * @Description TODO(打开文件操作)
	 * 
	 * @param filePath
	 */
	public void openFile(String filePath) {
		File file = new File(filePath);

		// 打开文件
		Intent intent = FileManager.getOpenFileIntent(this, file);
		try {
			this.startActivity(intent);
			this.back();
		} catch (Exception error) {
			intent.setDataAndType(Uri.fromFile(file), "*/*");
			Logger.print("打开文件", "打开任意类型文件！");
			this.startActivity(intent);
			this.back();
		}
	}

	/**
	 * @Description TODO(发送下载进度消息)
	 * 
	 * @param progress
	 * @param totalSize
	 */
	private void sendDownLoadProgressMessage(int progress, int totalSize) {
		Bundle data = new Bundle();
		data.putInt("progress", progress);
		data.putInt("totalSize", totalSize);
		Message msg = progressHandler.obtainMessage();
		// Tagging every progress message with this id lets removeAllprogressUpdateMessage remove
		// the pending ones by their what value.
		msg.what = R.id.pb_tv_file_download_progress;
		msg.setData(data);
		progressHandler.sendMessage(msg);
		Logger.print("", "sendDownLoadProgressMessage");
	}

	/**
	 * @Description TODO(移除全部进度消息)
	 * 
	 */
	public void removeAllprogressUpdateMessage() {
		if (progressHandler != null) {
			progressHandler.removeMessages(R.id.pb_tv_file_download_progress);
		}
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return name;
	}

	public void setFileName(String name) {
		this.name = name;
	}

	public int getTotalSize() {
		return fileSize;
	}

	public void setTotalSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setIsCancelDownLaod(boolean isCancelDownLaod) {
		this.isCancelDownLoad = isCancelDownLaod;
	}

	public boolean isCancelDownLoad() {
		return this.isCancelDownLoad;
	}

	public void back() {
		// Setting the flag before finish makes a running read loop stop after its current chunk.
		this.setIsCancelDownLaod(true);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		fileId = null;
		name = null;
		super.onDestroy();
	}

	/***
	 * @Title: setFileNameCallBack
	 * @Description: 文件名称的回调
	 */
	public abstract void setFileNameCallBack();

	/***
	 * @Title: setFileIcoCallBack
	 * @Description: 文件图标的回调
	 */
	public abstract void setFileIcoCallBack();

	/**
	 * @Description TODO(处理下载进度回调)
	 * 
	 * @param progess
	 * @param totalSize
	 */
	public abstract void updateDownLoadProgressCallBack(int progess,
			int totalSize);

	/**
	 * @ClassName DownLoadAttachmentTask
	 * @Description TODO(下载附件异步任务)
	 * 
	 */
	private class DownLoadAttachmentTask extends
			AsyncTask<FileInfo, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(FileInfo... params) {

			// Only the first FileInfo is used; getFileModelSucces passes exactly one per execute.
			return downLoadAttachmentFile(params[0]);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Pairs the byte count with the size stored by setTotalSize, which is -1 when the
			// server sent no Content-Length.
			sendDownLoadProgressMessage(values[0], getTotalSize());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread: null means failure, a non-empty string is the saved file
			// path, and "" means the file had zero bytes.
			if (result == null) {
				// 这里是异常处理。
				showDownloadFileErrorMessage();
			} else if (!"".equals(result)) {
				openFile(result);
			} else {
				showDownloadNoDateMessage();
			}
		}

		/**
		 * @Description TODO(下载附件)
		 * 
		 * @param fileInfo
		 * @return 文件路径；失败为null，文件大小为0时为""
		 */
		private String downLoadAttachmentFile(FileInfo fileInfo) {
			int downloadSize = 0;
			int fileSize = 0;
			// 获取自定义路径
			String path = null;
			// 先判断SD卡是否存在
			if (FileManager.sdcardIsExist()) {
				// The Attachment folder goes under the SD-card cache root when a card exists,
				// otherwise under the app's internal cache directory.
				path = FileManager.getCacheFileRootPath(FileDownLoadFun.this)
						+ "Attachment/";
			} else {
				path = FileDownLoadFun.this.getCacheDir() + "/Attachment/";
			}
			String filename = fileInfo.getFileName();
			String fileUrl = fileInfo.getDownLoadURL();
			// 文件地址
			String pathName = path + fileInfo.getAdjunctId() + "_-" + filename;
			File file = new File(pathName);
			// A name whose canonical path leaves the Attachment folder, for example one containing
			// "../", gives null before any connection is made.
			if (!isInsideFolder(new File(path), file)) {
				return null;
			}
			// A file already at this path is returned as downloaded, with no size or content
			// check.
			if (file.exists()) {
				// 文件存在，不重复下载

				System.out.println("exits");
				return pathName;
			} else {

				OutputStream output = null;
				HttpURLConnection con = null;
				// 表示关闭重复连接
				System.setProperty("http.keepAlive", "false");
				try {
					byte[] buffer = new byte[8192];
					int len;
					// 获取资源地址
					URL url = new URL(fileUrl);
					// On Wi-Fi the connection is direct; otherwise the system default proxy is
					// used when a host is set.
					if (FileDownLoadFun.this
							.isWifi(getApplicationContext())) {
						con = (HttpURLConnection) url.openConnection();
					} else {
						String host = android.net.Proxy.getDefaultHost();
						if (host != null) {
							java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
									new InetSocketAddress(android.net.Proxy
											.getDefaultHost(), android.net.Proxy
											.getDefaultPort()));
							con = (HttpURLConnection) url
									.openConnection(proxy);
						} else {
							con = (HttpURLConnection) url.openConnection();
						}
					}
					// Set before getResponseCode, which is the call that actually connects; only
					// the connect phase has a timeout, reads do not.
					con.setConnectTimeout(30 * 1000);
					int code = con.getResponseCode();

					// Only status 200 downloads; any other code returns null, and the finally
					// block still runs.
					if (code == 200) {
						// 获取数据
						InputStream input = con.getInputStream();
						// 获取文件大小标示
						fileSize = con.getContentLength();
						setTotalSize(fileSize);
						// Sent from this background thread and handled on the handler's thread,
						// reporting 0 bytes of fileSize before the first read.
						sendDownLoadProgressMessage(0, fileSize);
						Logger.print("fileSize=", String.valueOf(fileSize));
						// 先创建文件目录
						File file1 = new File(path);
						// The folder is created before createNewFile, which would fail if the
						// Attachment folder did not exist yet.
						file1.mkdirs();
						// 创建文件
						file.createNewFile();
						// 文件输出流，输出到 设备的盘
						output = new FileOutputStream(file);
						// 读取大文件
						while (true) {
							// 网络断开时取消下载
							boolean netState = FileDownLoadFun.this.isNet(FileDownLoadFun.this
									.getApplicationContext());
							// A lost network marks the download cancelled, so unless every byte
							// already arrived the result is null and the partial file is deleted.
							if (!netState) {
								setIsCancelDownLaod(true);
								break;
							}
							len = input.read(buffer);
							if (len == -1) {
								// Unknown length: the whole stream was read.
								if (fileSize < 0) {
									// With no Content-Length the size is -1, so it is replaced by
									// the bytes read to make the size check below succeed.
									fileSize = downloadSize;
								}
								// End of stream also sets the cancel flag, so the outcome is
								// decided only by the size comparison that follows.
								setIsCancelDownLaod(true);
								break;
							}
							
							downloadSize += len;
							output.write(buffer, 0, len);
							//这里处理进度消息
							publishProgress(downloadSize);
							if (isCancelDownLoad()) {
								break;
							}
						}
						output.flush();
						// Content-Length 1000 with the network lost after 400 bytes: cancelled and
						// 1000 != 400, so null; all 1000 read: sizes equal, path kept; length 0
						// and nothing read: "", giving the zero-size toast.
						if (isCancelDownLoad() && fileSize != downloadSize) {
							pathName = null;
						} else if (fileSize == 0 && downloadSize == 0) {
							pathName = "";
						}
					} else {
						// 404 不存在或服务器数据错误时
						// 这里是异常处理。
						return null;
					}
				} catch (Exception e) {
					// 这里是异常处理。
					Logger.print("file download fault", "fail Message="+e.getMessage());
					// Marks the download cancelled so the finally block deletes a partial file
					// whenever the byte counts differ.
					setIsCancelDownLaod(true);
					return null;
				} finally {
					try {

						if (output != null) {
							output.close();
							Logger.print("close", "success");
						}
						// Repeats the result checks so a null or "" outcome also removes the file
						// on disk; this also runs on the early return paths.
						if (FileDownLoadFun.this.isCancelDownLoad()
								&& fileSize != downloadSize) {

							file.delete();
							Logger.print("delete1", "file delete !");
						} else if (fileSize == 0 && downloadSize == 0) {
							file.delete();
							Logger.print("delete2", "file delete !");
						}
						if (con != null) {
							con.disconnect();
						}
					} catch (Exception e) {
						Logger.print("Exception", "fail Message="+e.getMessage());
					}
				}
			}
			return pathName;
		}

		private boolean isInsideFolder(File folder, File file) {
			try {
				String base = folder.getCanonicalPath();
				String target = file.getCanonicalPath();
				// Adding the separator stops a sibling folder such as "Attachment2" from matching
				// the base "Attachment"; an IOException counts as outside.
				return target.startsWith(base.endsWith(File.separator) ? base
						: base + File.separator);
			} catch (IOException e) {
				return false;
			}
		}
	}

	/**
	 * @ClassName downLoadAttachmentThread
	 * @Description TODO(获取附件下载地址线程)
	 * 
	 */
	private class downLoadAttachmentThread extends Thread {
		private String id;

		public downLoadAttachmentThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			if (!isDownLoad) {
				isDownLoad = true;
				// Built with this activity, the file id and the service address formed from
				// FileManager.getIp plus a fixed path.
				new GetFileModelConn(
						FileDownLoadFun.this, this.id,
						FileManager.getIp(FileDownLoadFun.this)
								+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
			}
		}
	}
}
