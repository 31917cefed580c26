/*
 * Runs one SOAP call through ksoap2 and passes the response text and a failure flag to the
 * abstract taskexecute, which a subclass implements. asyncConnect stores the request in fields and
 * starts a ConnectAsyncTask. Its background step calls one of the two excuteConnect overloads, and
 * its completion step calls taskexecute on the main thread. syncConnect does both steps on the
 * calling thread. The fields are shared between the steps, so each call overwrites what the
 * previous one left, and results travel through mStrResult and mBTimeOut rather than return
 * values.
 */
package com.belsario.core.net;

import android.os.AsyncTask;
import android.util.Log;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.WebserviceConf;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;
import org.xmlpull.v1.XmlPullParserException;

abstract public class WebServiceUtil extends WebserviceConf {

	/**
	 * Request inputs copied in by the connect methods and read later by the task. The list-based
	 * overloads fill mListParams, while the SOAP-action overload fills mMapParamsForNet.
	 */
	private String mStrNameSpace;
	private String mStrMethodName;
	private String mStrServiceUrl;
	private String mStrSoapAction;
	private List<DataObject> mListParams;
	private List<DataObject> mMapParamsForNet;
	private String mStrResult = "";
	/**
	 * Set to true on any IOException or XML parse failure, not only on timeouts, and reset to
	 * false at the start of each excuteConnect.
	 */
	private boolean mBTimeOut = false;
	/**
	 * Used only by the SOAP-action overload, which sets it back to null in a finally block so the
	 * next call builds a fresh envelope.
	 */
	private SoapSerializationEnvelope envelope = null;

	public WebServiceUtil() {

	}

	public void asyncConnect(String strNameSpace, String strMethodName, String strServiceUrl, List<DataObject> mapParams) {
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strServiceUrl;
		mListParams = mapParams;

		ConnectAsyncTask task = new ConnectAsyncTask();
		task.execute();
	}

	public void asyncConnect(String strNameSpace, String strMethodName, String strServiceUrl, String strSoapAction, List<DataObject> mapParams) {
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strServiceUrl;
		mMapParamsForNet = mapParams;
		mStrSoapAction = strSoapAction;

		ConnectAsyncTask task = new ConnectAsyncTask();
		task.execute();
	}


	/**
	 * Blocks the calling thread until the transport returns or fails, then runs taskexecute on
	 * that same thread. Any exception from taskexecute is printed and swallowed.
	 */
	public void syncConnect(String strNameSpace, String strMethodName, String strServiceUrl, List<DataObject> mapParams) {
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strServiceUrl;
		mListParams = mapParams;
		excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl, mListParams);
		try {
			taskexecute(mStrResult, mBTimeOut);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class ConnectAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// A non-empty action, set by the five-argument asyncConnect, selects the overload that
			// serializes in .NET style and uses the given action.
			if (mStrSoapAction != null && !mStrSoapAction.equals("")) {
				excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl, mStrSoapAction, mMapParamsForNet);
			} else {
				excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl, mListParams);
			}
			// The outcome is carried by mStrResult and mBTimeOut, so the Boolean returned here is
			// null.
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground, so taskexecute may update the UI. The
		 * result string is dropped to null afterwards.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			try {
				taskexecute(mStrResult, mBTimeOut);
				mStrResult = null;
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void excuteConnect(String strNameSpace, String strMethodName, String strServiceUrl, List<DataObject> mapParams) {

		mBTimeOut = false;
		String soapAction = strNameSpace + strMethodName;

		SoapObject rpc = new SoapObject(strNameSpace, strMethodName);


		if (mapParams != null) {
			for (int i = 0; i < mapParams.size(); i++)
				rpc.addProperty(mapParams.get(i).getKey(), mapParams.get(i).getValue());
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.bodyOut = rpc;

		// The timeout is 50000 ms, that is 50 seconds. Setting debug to true keeps the raw request
		// and response dumps on the transport.
		AndroidHttpTransport ht = new AndroidHttpTransport(strServiceUrl, 50000);

		ht.debug = true;

		long startTime = 0;
		long endTime = 0;
		try {

			startTime = System.currentTimeMillis();
			ht.call(soapAction, envelope);

			Object ret = envelope.getResponse();

			// A successful call with no response gives null, which taskexecute receives with
			// bTimeOut set to false.
			mStrResult = ret != null ? ret.toString() : null;
		} catch (IOException e) {
			// On a network failure the result is null and the elapsed milliseconds are logged.
			mBTimeOut = true;
			mStrResult = null;
			endTime = System.currentTimeMillis();
			Log.e("webserviceutil", "err =" + e.toString() + "/time =" + (endTime - startTime));
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			mBTimeOut = true;
			// On a parse failure the exception text is kept as the result, so taskexecute gets a
			// non-null string while bTimeOut is true and must check the flag first.
			mStrResult = e.toString();
			Log.e("webserviceutil", "err =" + e.toString());
			e.printStackTrace();
		}
	}

	private void excuteConnect(String strNameSpace, String strMethodName, String strServiceUrl, String strSoapAction, List<DataObject> mapParams) {
		mBTimeOut = false;
		SoapObject rpc = new SoapObject(strNameSpace, strMethodName);

		if (mapParams != null) {
			for (int i = 0; i < mapParams.size(); i++)
				rpc.addProperty(mapParams.get(i).getKey(), mapParams.get(i).getValue());
		}
		if (envelope == null) {
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		}

		envelope.dotNet = true;
		envelope.bodyOut = rpc;

		AndroidHttpTransport ht = new AndroidHttpTransport(strServiceUrl, 50000);

		ht.debug = true;
		try {
			long startTime = 0, endTime = 0;
			try {

				startTime = System.currentTimeMillis();
				ht.call(strSoapAction, envelope);

				// If there is no response, mStrResult keeps whatever value it held before this
				// call.
				if (envelope.getResponse() != null) {
					Object ret = envelope.getResponse();

					mStrResult = ret != null ? ret.toString() : null;
					Log.e("", mStrResult);
				}
			} catch (IOException e) {
				mBTimeOut = true;
				mStrResult = null;
				endTime = System.currentTimeMillis();
				Log.e("webserviceutil", "err =" + e.toString() + "/time =" + (endTime - startTime));
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				mBTimeOut = true;
				mStrResult = e.toString();
				Log.e("webserviceutil", "err =" + e.toString());
				e.printStackTrace();
			}
		} finally {
			envelope = null;
		}

	}

	/**
	 * Receives the response text, which may be null, and whether the call failed. Any exception
	 * thrown here is caught by the caller and printed.
	 */
	abstract public void taskexecute(String strResult, boolean bTimeOut) throws Exception;

	/**
	 * A variant of HttpTransportSE that opens each ServiceConnectionSE with an explicit timeout,
	 * 50000 ms unless another value is given.
	 */
	public class MyAndroidHttpTransport extends HttpTransportSE {
		private int timeout;

		public MyAndroidHttpTransport(String url) {
			super(url);
			timeout = 50000;
		}

		public MyAndroidHttpTransport(String url, int timeout) {
			super(url);
			this.timeout = timeout;
		}

		@Override
		protected ServiceConnection getServiceConnection() throws IOException {
			ServiceConnectionSE serviceConnection;
			serviceConnection = new ServiceConnectionSE(url, timeout);
			return serviceConnection;
		}
	}

}
