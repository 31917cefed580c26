/*
 * Drives a contact detail screen. initBundle reads the "yhm" extra and starts a
 * GetContactDetailConn request, whose result arrives at getContactDetailResponse or
 * getContactDetailErr. A successful response updates the matching entry in the CacheContact list
 * and then fills this activity's fields from that entry; the getters return those fields through
 * VariableUtil.stringFormat and trim. The isLoading flag keeps a second request from starting
 * until a response, an error or the no-network path clears it. Saving to the phone book runs in an
 * AsyncTask and reports its outcome as a toast through saveHandler, while subclasses supply the
 * loading, error and display callbacks.
 */
package com.belsario.contact.business.contact.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.Gravity;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.contact.R;
import com.belsario.contact.business.contact.data.Contact;
import com.belsario.contact.business.contact.protocol.IGetContactDetailInterface;
import com.belsario.contact.business.contact.protocol.impl.GetContactDetailConn;
import com.belsario.contact.common.cachedata.CacheContact;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.VariableUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactDetailFun extends AppBaseActivity implements IGetContactDetailInterface {

	/**
	 * Set when a request starts and cleared by every completion path; while it is true,
	 * getContactDetail and againGetContactDetail do nothing.
	 */
	private boolean isLoading = false;
	private String contactName;// 联系人名
	private String[] contactMobileNum;// 联系人手机号
	private String contactPhoneNum;// 联系人电话号

	private String contactShortNum;// 短号
	private String wordAddress;// 工作地址
	private String contactDepartment;// 单位
	/**
	 * Holds 1 or 0, copied from the save task in onPostExecute.
	 */
	private int isSaveSuccess = 0;

	public void initBundle() {

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// Without extras, no loading indicator is shown and no request is made.
			showPageInnerLoading_callback();
			getContactDetail(extra.getString("yhm"));
		}
	}

	public abstract void showPageInnerLoading_callback();

	/**
	 * 获取联系人详细信息
	 */
	public void getContactDetail(String yhid) {
		if (!isLoading) {
			isLoading = true;
			if (isNet(this)) { // 判断当前有没有网络链接
				// 后台获取通讯录数据
				@SuppressWarnings("unused")
				GetContactDetailConn getAddressConn = new GetContactDetailConn(
						ContactDetailFun.this, this,
						yhid,
						FileManager.getIp(ContactDetailFun.this)
								+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
			} else {
				// The flag is cleared here so that a later retry can start a new request.
				contextUtil.gotoBottomToast(this, "网络无连接!");
				getContactListErr_CallBack();
				isLoading = false;
			}
		}
	}

	public void againGetContactDetail() {
		
		// Re-reads the same intent extras, so a retry asks again for the same "yhm" id.
		initBundle();
	}

	public abstract void dismissPageInnerLoading_callback();

	public String getContactName() {

		return VariableUtil.stringFormat(contactName).trim();
	}

	public String[] getContactMobileNum() {

		// Returned as is, without formatting; it stays null until a matching response has been
		// handled.
		return contactMobileNum;
	}

	public String getContactPhoneNum() {

		return VariableUtil.stringFormat(contactPhoneNum).trim();
	}

	public String getContactShortNum() {

		return VariableUtil.stringFormat(contactShortNum).trim();
	}

	public String getWordAddress() {

		return VariableUtil.stringFormat(wordAddress).trim();
	}

	public String getContactDepartment() {

		return VariableUtil.stringFormat(contactDepartment).trim();
	}

	/*
	 * 联系人保存到通讯录
	 */
	public void saveToPhoneContact() {
		// Saving is refused when there is no mobile-number array, or when the array is empty and
		// both the phone and short numbers are empty.
		if(contactMobileNum==null||(contactMobileNum.length==0&&getContactPhoneNum().equals("")&&getContactShortNum().equals(""))){
			contextUtil.gotoBottomToast(this, "保存失败");
		}else{
			saveToPhoneContactTask wt = new saveToPhoneContactTask();
			wt.execute("");
		}
		

	}

	private class saveToPhoneContactTask extends AsyncTask<String, Void, Void> {

		private int tmpIsSaveSuccess = 0;

		@Override
		protected Void doInBackground(String... params) {

			// Each mobile number gets its own raw contact, with a name row and a mobile phone row;
			// two numbers give two phone-book entries with the same name.
			for (int i = 0; i < contactMobileNum.length; i++) {
				try {

					ContentValues values = new ContentValues();
					// 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
					Uri rawContactUri = getContentResolver().insert(
							RawContacts.CONTENT_URI, values);
					// The id parsed from the returned URI links the following data rows to this
					// raw contact.
					long rawContactsId = ContentUris.parseId(rawContactUri);
					// 往data表里写入姓名数据
					values.clear();
					values.put(Data.RAW_CONTACT_ID, rawContactsId);
					values.put(Data.MIMETYPE,
							"vnd.android.cursor.item/name");
					// Phone.NUMBER names the generic data1 column, which for the name MIME type
					// holds the display name.
					values.put(Phone.NUMBER, getContactName());
					getContentResolver().insert(Data.CONTENT_URI, values);

					// 往data表里写入号码数据
					values.clear();
					values.put(Data.RAW_CONTACT_ID, rawContactsId);
					values.put(Data.MIMETYPE,
							Phone.CONTENT_ITEM_TYPE);
					values.put(Phone.NUMBER, getContactMobileNum()[i]);
					values.put(Phone.TYPE, Phone.TYPE_MOBILE);
					getContentResolver().insert(Data.CONTENT_URI, values);
					// Only the last number's outcome survives: a failure followed by a success
					// reports 1, and a success followed by a failure reports 0.
					tmpIsSaveSuccess = 1;
				} catch (Exception e) {
					e.printStackTrace();
					tmpIsSaveSuccess = 0;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the outer field is written there before
			// the result is posted to saveHandler.
			isSaveSuccess = tmpIsSaveSuccess;
			Message m = new Message();
			m.arg1 = isSaveSuccess;
			saveHandler.sendMessage(m);
		}

	}

	private Handler saveHandler = new Handler() {

		public void handleMessage(Message msg) {
			Toast to;
			// arg1 0 shows the failure toast and any other value shows the success toast, both at
			// the bottom, offset upward by 100.
			if(msg.arg1==0){
				to =Toast.makeText(ContactDetailFun.this.getApplicationContext(), getString(R.string.msg_save_phone_number_to_contact_fail), Toast.LENGTH_SHORT);
				to.setGravity(Gravity.BOTTOM , 0, 100);
				to.show();
			}else{
				to =Toast.makeText(ContactDetailFun.this.getApplicationContext(), getString(R.string.msg_save_phone_number_to_contact_success), Toast.LENGTH_SHORT);
				to.setGravity(Gravity.BOTTOM , 0, 100);
				to.show();
			}
			
			super.handleMessage(msg);
		}
	};

	public abstract void getContactListErr_CallBack();

	/*
	 * 判断电话号码是否存在
	 */
	public boolean isNumberExist(String mobileNumber) {

		List<String> phoneNumList = new ArrayList<String>();
		boolean isExist = false;
		// Queries every contact, then runs one phone query per contact and collects every number
		// before comparing.
		Cursor cursor = this.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			// 得到id
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 得到号码资料
			Cursor phone = this.getContentResolver().query(
					Phone.CONTENT_URI, // uri
					null, // projection
					Phone.CONTACT_ID + "=" + contactId, // selection
					null, // selectionArgs
					null // sortOrder
					);
			while (phone.moveToNext()) {
				// 取出电话号码
				String phoneNumber = phone.getString(phone
						.getColumnIndex(Phone.NUMBER));
				phoneNumList.add(phoneNumber);
			}
			phone.close();

		}
		cursor.close();
		if (phoneNumList.size() == 0) {
			return false;
		}

		for (int i = 0; i < phoneNumList.size(); i++) {
			// Comparison is exact string equality, so the same number written with spaces or
			// dashes does not match.
			if (phoneNumList.get(i).equals(mobileNumber)) {
				return true;
			}
		}

		return isExist;
	}

	public abstract void getAddressDetail_callback();

	@Override
	public void getContactDetailResponse(Contact data) throws Exception {
		
		if(data != null){
		
			// Every cache entry whose id equals the response id is updated; if none match, the
			// fields keep their earlier values, but the callbacks below still run.
			for(int i = 0;i<CacheContact.getInstance().getAllContacts().size();i++){
				
				if(CacheContact.getInstance().getAllContacts().get(i).getContactId().equals(data.getContactId())){
					
					CacheContact.getInstance().getAllContacts().get(i).setContactMoblieNum(data.getContactMoblieNum());
					CacheContact.getInstance().getAllContacts().get(i).setContactShortNum(data.getContactShortNum());
					CacheContact.getInstance().getAllContacts().get(i).setContactPhoneNum(data.getContactPhoneNum());
					CacheContact.getInstance().getAllContacts().get(i).setContactDepartment(data.getContactDepartment());
					CacheContact.getInstance().getAllContacts().get(i).setWorkAddress(data.getWorkAddress());			
					
					// The name comes from the cached entry, not from the response.
					contactName = CacheContact.getInstance().getAllContacts().get(i).getContactName();
					contactMobileNum = CacheContact.getInstance().getAllContacts().get(i).getContactMoblieNum();
					contactPhoneNum = CacheContact.getInstance().getAllContacts().get(i).getContactPhoneNum();
					contactShortNum = CacheContact.getInstance().getAllContacts().get(i).getContactShortNum();	
					contactDepartment = CacheContact.getInstance().getAllContacts().get(i).getContactDepartment();
					wordAddress = CacheContact.getInstance().getAllContacts().get(i).getWorkAddress();
					
				}
			}
		// These callbacks run only on a non-null response; a null one takes the error path
		// instead.
		dismissPageInnerLoading_callback();
		getAddressDetail_callback();
		isLoading = false;
		}else{
			getContactListErr_CallBack();
			isLoading = false;
		}
		
		
	}

	@Override
	public void getContactDetailErr(String msg) {
		
		getContactListErr_CallBack();
		isLoading = false;
		
	}

}
