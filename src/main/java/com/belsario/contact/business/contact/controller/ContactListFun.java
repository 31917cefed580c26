/*
 * Drives the contact list screen. getContactList serves the list from CacheContact when the cache
 * already holds contacts, and otherwise starts a GetContactListConn request whose result arrives
 * at getContactListResponse or getContactListErr. A successful response replaces the cache and is
 * wrapped in a new ContactAdapter that is handed to getAddressList_callback. getSearchResult
 * filters the adapter built this way, and gotoContactDetail opens the detail page with the chosen
 * contact's id stored under "yhm". The isLoading flag blocks overlapping loads, while subclasses
 * supply the UI callbacks.
 */
package com.belsario.contact.business.contact.controller;

import android.content.Intent;
import android.os.AsyncTask;

import com.belsario.AppBaseActivity;
import com.belsario.contact.business.contact.data.Contact;
import com.belsario.contact.business.contact.protocol.IGetContactListInterface;
import com.belsario.contact.business.contact.protocol.impl.GetContactListConn;
import com.belsario.contact.business.contact.view.ContactDetailPage;
import com.belsario.contact.business.contact.view.adapter.ContactAdapter;
import com.belsario.contact.common.cachedata.CacheContact;
import com.belsario.contact.common.database.DatabaseContact;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.VariableUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactListFun extends AppBaseActivity implements
		IGetContactListInterface {
	/**
	 * Null until getContactList or a response builds it; getSearchResult dereferences it, so a
	 * search needs a loaded list first.
	 */
	private ContactAdapter contactAdapter = null;// 所有联系人
	private ContactAdapter searchAdapter = null;
	private List<Contact> mSearchResult;// 搜索结果
	private List<String> mSearchResultPy;// 搜索结果拼音
	private boolean isLoading = false;
	DatabaseTask databaseTask;

	public ContactListFun() {
		mSearchResult = new ArrayList<Contact>();
		mSearchResultPy = new ArrayList<String>();
		addView(this);
	}

	/**
	 * 
	 * 获取通讯录列表
	 */
	public void getContactList() {
		if (!isLoading) {
			isLoading = true;
			showPageInnerLoading_callback();
			// A non-empty cache is used without any network call; an empty cache always triggers a
			// network request.
			if (CacheContact.getInstance().getAllContacts().size() != 0) {
				contactAdapter = new ContactAdapter(this, CacheContact
						.getInstance().getAllContacts());
				dismissPageInnerLoading_callback();
				getAddressList_callback(contactAdapter);
				isLoading = false;
			} else {
				// 判断当前有没有网络链接
				if (isNet(this)) {
					// 后台获取通讯录数据
					GetContactListConn getContactListConn = new GetContactListConn(
							this,
							this,
							FileManager.getIp(this)
									+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
				} else {
					contextUtil.gotoBottomToast(this, "网络无连接!");
					getContactListErr_CallBack();
					isLoading = false;
				}
			}
		}
	}

	public void againGetContactList() {

		// The loading indicator is shown here even when getContactList then ignores the call
		// because a load is still running.
		showPageInnerLoading_callback();
		getContactList();
	}

	public abstract void getContactListErr_CallBack();

	public abstract void showPageInnerLoading_callback();

	public abstract void dismissPageInnerLoading_callback();

	public abstract void getAddressList_callback(
			ContactAdapter contactAdapter2);

	/**
	 * 判断要显示在通讯录右侧的字符是否为A~Z
	 * 
	 * @return 如果合法，返回true
	 */
	public boolean isIndexItem(String content) {

		boolean isIndex = false;
		// Only a single uppercase letter counts: "a", "AB" or "#" return false.
		if (content.equals("A") || content.equals("B") || content.equals("C")
				|| content.equals("D") || content.equals("E")
				|| content.equals("F") || content.equals("G")
				|| content.equals("H") || content.equals("I")
				|| content.equals("J") || content.equals("K")
				|| content.equals("L") || content.equals("M")
				|| content.equals("N") || content.equals("O")
				|| content.equals("P") || content.equals("Q")
				|| content.equals("R") || content.equals("S")
				|| content.equals("T") || content.equals("U")
				|| content.equals("V") || content.equals("W")
				|| content.equals("X") || content.equals("Y")
				|| content.equals("Z")) {
			isIndex = true;
		}

		return isIndex;
	}

	public void gotoContactDetail(int position, ContactAdapter adapter) {

		Intent intent = new Intent(this, ContactDetailPage.class);
		// The position indexes the adapter's own list, and entries that are not Contact objects
		// are ignored.
		if (adapter.getmAllContact().get(position) instanceof Contact) {
			Contact contactData = (Contact) adapter.getmAllContact()
					.get(position);
			intent.putExtra("yhm", contactData.getContactId());
			intent.putExtra("name", contactData.getContactName());
			startActivity(intent);
		}

	}

	public ContactAdapter getSearchResult(String condition) {

		mSearchResult.clear();
		mSearchResultPy.clear();
		// An empty condition restores the full list: the callback fires and the unfiltered adapter
		// is returned.
		if (!condition.equals("")) {
			int count = 0;
			String tmpContactPy = "";
			// Only the first character of the condition is compared with the first pinyin letter,
			// so "zh" matches every contact whose pinyin starts with Z.
			String tmpCon = condition.substring(0, 1);
			// Iterates by the pinyin list's size and indexes the contact list with the same i, so
			// the two lists must stay parallel.
			for (int i = 0; i < contactAdapter.getmAllContactPy().size(); i++) {
				if (contactAdapter.getmAllContact().get(i) instanceof Contact) {
					Contact contactData = (Contact) contactAdapter
							.getmAllContact().get(i);
					tmpContactPy = contactAdapter.getmAllContactPy().get(i)
							.substring(0, 1).toUpperCase();

					if (tmpCon.toUpperCase().equals(tmpContactPy)) { // 判断首字母是否一样，一样则直接加入集合中
						mSearchResult.add(contactData);
						mSearchResultPy.add(contactData.getContactNamePy());
						count++;
						// A contact that matches by initial letter skips the name and department
						// checks.
						continue;
					}

					String tmpContact = contactData.getContactName();
					for (int j = 0; j < tmpContact.length(); j++) {// 判断中文
						// A contact is added at the first offset where the condition occurs, and
						// only once. For a condition of length 2
						// and a name of length 3, offsets 0 and 1 are tried, since 2+j<=3.
						if (condition.length() + j <= tmpContact.length()
								&& !mSearchResult.contains(contactData)) {
							String tmpContactSingle = tmpContact.substring(j,
									condition.length() + j);
							if (condition.equals(tmpContactSingle)) {
								mSearchResult.add(contactData);
								mSearchResultPy
										.add(contactData.getContactNamePy());
								count++;
							}
						}
					}

					// A null department is treated as empty, so the department loop does not run.
					String tmpContactSybm = "";
					if (contactData.getContactDepartment() != null) {
						tmpContactSybm = contactData.getContactDepartment();
					}

					// The department is scanned at every offset where the condition still fits in it,
					// until the contact has been added.
					for (int j = 0; j < tmpContactSybm.length(); j++) { //判断单位
						if (condition.length() + j <= tmpContactSybm.length()
								&& !mSearchResult.contains(contactData)) {
							String tmpContactSingle = tmpContactSybm.substring(j,
									condition.length() + j);
							if (condition.equals(tmpContactSingle)) {
								mSearchResult.add(contactData);
								mSearchResultPy
										.add(contactData.getContactNamePy());
								count++;
							}else if(condition.equals(tmpContactSybm.substring(j,
									condition.length() + j))){
								mSearchResult.add(contactData);
								mSearchResultPy
										.add(contactData.getContactNamePy());
								count++;
							}
							
						}
					}

				}
			}

			// Each search builds a new adapter over the shared result list.
			searchAdapter = new ContactAdapter(this, mSearchResult);

			return searchAdapter;
		}
		getAllContactAdapter_callback();
		return contactAdapter;
	}

	public abstract void getAllContactAdapter_callback();

	@Override
	public void getContactListResponse(List<Contact> data) throws Exception {// 获取详细通讯录列表
		if (data == null) {
			getContactListErr_CallBack();
			isLoading = false;
		} else {
			// An empty list still replaces the cache, so the next getContactList finds size 0 and
			// goes to the network again.
			if (data.size() == 0) {
				noContactListData_callback();
				isLoading = false;
			} else {
				// The loading indicator is dismissed here only for a non-empty list; an empty list
				// is handled by noContactListData_callback.
				dismissPageInnerLoading_callback();
			}
			isLoading = false;
			// 缓存通讯录数据
			CacheContact.getInstance().setAllContacts(data);

			contactAdapter = new ContactAdapter(this, CacheContact
					.getInstance().getAllContacts());
			getAddressList_callback(contactAdapter);
		}

	}

	@Override
	public void getContactListErr(String msg) {

		getContactListErr_CallBack();
		isLoading = false;
	}

	public abstract void noContactListData_callback();

	public void back() {
		backView();
	}

	/**
	 * 数据库存数据线程
	 */
	class DatabaseTask extends AsyncTask<List<Contact>, Integer, String> {

		@Override
		protected String doInBackground(List<Contact>... params) {

			for (int i = 0; i < params[0].size()
					&& params[0] != null
					&& i < params[0].size(); i++) {
				// Each contact is stored with its id, name, pinyin and department, with two empty
				// strings between pinyin and department.
				DatabaseContact.getInstance(ContactListFun.this)
						.insertContact(
								VariableUtil.stringFormat(params[0].get(i)
										.getContactId()),
								VariableUtil.stringFormat(params[0].get(i)
										.getContactName()),
								VariableUtil.stringFormat(params[0].get(i)
										.getContactNamePy()), "",
								"",
								VariableUtil.stringFormat(params[0].get(i)
										.getContactDepartment()));

			}

			// Clearing empties the list object the caller passed in, not a copy.
			params[0].clear();
			params[0] = null;
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		if (databaseTask != null) {

			// Passing true allows the running background insert loop to be interrupted.
			databaseTask.cancel(true);
		}
		super.onDestroy();
	}
	
	
}
