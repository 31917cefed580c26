/*
 * Abstract base activity for the mailbox list screens, keeping one page-accumulating list per
 * numeric mail type and driving the list's network requests, deletion and read-marking. Loading
 * shows the account's cached inbox, drafts or send XML first when nothing is held in memory, then
 * requests page 1 from the web service; mailListResponse merges each returned page into maillist
 * and the adapter. The isLoadList flag lets only one request run at a time: each request clears it
 * and every success or error handler sets it again. Delete and mark-read successes also rewrite
 * the cached inbox XML with string edits, and all UI updates go through the abstract *_callback
 * methods a subclass implements.
 */
package com.belsario.email.business.email.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.email.R;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.data.EmailArray;
import com.belsario.email.business.email.parser.MailListParser;
import com.belsario.email.business.email.protocol.IDelMailInterface;
import com.belsario.email.business.email.protocol.IMailListInterface;
import com.belsario.email.business.email.protocol.IUpdateMailInterface;
import com.belsario.email.business.email.protocol.impl.DelMailConn;
import com.belsario.email.business.email.protocol.impl.EmailListConn;
import com.belsario.email.business.email.protocol.impl.UpdateMailConn;
import com.belsario.email.business.email.view.EmailDetailPage;
import com.belsario.email.business.email.view.EmailEditPage;
import com.belsario.email.business.email.view.adapter.EmailListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;

public abstract class EmailListFun extends AppBaseActivity implements
		IMailListInterface, IDelMailInterface, IUpdateMailInterface {
	/**
	 * Built again whenever a list is shown from memory or a first page arrives, and set to null in
	 * onDestroy, so each use checks it for null first.
	 */
	private EmailListAdapter emailListAdapter = null;
	/**
	 * Lists already loaded, keyed by mail type (1 inbox, 2 drafts, 3 send, as getOldEmailList
	 * picks the cache file); each EmailArray's start counts the pages merged into it.
	 */
	private Map<Integer, EmailArray> maillist = null;
	private int curEmailType = 0;
	/**
	 * Ids sent in the last delete request, held until delMailSucces removes the same ids locally.
	 */
	private String[] deleteItemId = null;
	/**
	 * Adapter positions sent in the last mark-read request; updateMailSucces reuses them as
	 * indexes into both the adapter and the stored list.
	 */
	private List<Integer> remarkReadItemPos = null;

	/**
	 * True when no list, delete or update request is outstanding; actions that start a request do
	 * nothing while it is false.
	 */
	private boolean isLoadList = true;
	/**
	 * Set when a page request fails, so againtGetMoreEmailList knows to retry getNext.
	 */
	private boolean isLoadError = false;
	/**
	 * Set by getReflash so the next response replaces the stored list and adapter rows instead of
	 * appending to them.
	 */
	private boolean isReflash = false;
	private int selectPos = 0;
	private int FuncType = 0;
	public boolean isShowOld = false;
	public boolean isGetList = false;
	/**
	 * Raised only while delMailSucces feeds the re-parsed inbox cache into mailListResponse,
	 * making it replace the stored list rather than append.
	 */
	private boolean isDelete = false;

	public EmailListFun() {
		super();
		maillist = new HashMap<Integer, EmailArray>();
		addView(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UserInfoData.getInstance().getContext() == null) {
			UserInfoData.getInstance().setContext(getApplicationContext());
		}
	}

	/**
	 * The cache file is used only when it exists and this type has no list in memory. Otherwise
	 * getEmailList runs, and the getReflash call below then requests page 1 only if isLoadList is
	 * still true, which happens when getEmailList displayed a list from memory and sent nothing.
	 * Types other than 1, 2 and 3 read no cache and go straight to getReflash.
	 */
	public void getOldEmailList(int type) {
		String tempEmailRootPath = FileManager.getCacheFileRootPath(this)
				+ UserInfoData.getInstance().getAccount() + "/" + "email/";
		String oldResponse = null;
		if (type == 1) {
			if (FileManager.fileIsExist(tempEmailRootPath, "inbox")
					&& !maillist.containsKey(type)) {
				oldResponse = FileManager.readFromFile(tempEmailRootPath,
						"inbox");
			} else {
				isShowOld = false;
				getEmailList(type);
			}
		} else if (type == 2) {
			if (FileManager.fileIsExist(tempEmailRootPath, "drafts")
					&& !maillist.containsKey(type)) {
				oldResponse = FileManager.readFromFile(tempEmailRootPath,
						"drafts");
			} else {
				isShowOld = false;
				getEmailList(type);
			}
		} else if (type == 3) {
			if (FileManager.fileIsExist(tempEmailRootPath, "send")
					&& !maillist.containsKey(type)) {
				oldResponse = FileManager.readFromFile(tempEmailRootPath,
						"send");
			} else {
				Logger.print(
						"getOldEmailList",
						"oldResponse"
								+ FileManager.readFromFile(tempEmailRootPath,
										"send"));
				isShowOld = false;
				getEmailList(type);
			}
		}
		// A cached list is parsed, flagged as cache data and displayed, and page 1 is still
		// requested afterwards; the flag makes mailListResponse replace that list with the
		// server's page instead of appending to it.
		if (oldResponse != null && !oldResponse.equals("")) {
			Logger.print("getOldEmailList", "oldResponse = " + oldResponse);
			try {
				isShowOld = true;
				EmailArray array = MailListParser.getMailList(oldResponse);
				array.setCacheData(true);
				mailListResponse(array);
			} catch (DocumentException e1) {
				e1.printStackTrace();
				ErrDeal.getDocumentErr(e1, EmailListFun.this);
			} catch (Exception e) {
				e.printStackTrace();
				ErrDeal.getActivityErr(e, EmailListFun.this);
			}
			isLoadList = false;
			new EmailListConn(EmailListFun.this, type, 1,
					10, EmailListFun.this, FileManager
							.getIp(EmailListFun.this)
							+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
		} else {
			getReflash();
		}
		enableButton_callback(false);
	}

	/**
	 * A non-empty list held in memory is rebuilt into a new adapter without any request; otherwise
	 * page 1 is requested and shown later by mailListResponse.
	 */
	public void getEmailList(int type) {
		hideEmailList_callback();
		if (maillist.containsKey(type) && maillist.get(type) != null
				&& maillist.get(type).getSize() != 0) {
			Logger.print("myError", "size = " + maillist.get(type).getSize());
			emailListAdapter = new EmailListAdapter(this, type);
			EmailArray curEmailList = maillist.get(type);
			for (int i = 0; i < curEmailList.getEmail().size(); i++) {
				String emailReceiveDate = maillist.get(type).getEmail().get(i)
						.getEmailReceiveDate();
				// A receive date made of exactly two space-separated parts is shortened to its
				// second part when the first equals today's yyyy-MM-dd, and to the first part on
				// any other day; values with no space or with more spaces are shown whole.
				String[] receiveDates = emailReceiveDate.split(" ");
				if (receiveDates.length == 2) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String nowDate = df.format(new Date());
					if (nowDate.equals(receiveDates[0])) {
						emailReceiveDate = receiveDates[1];
					} else {
						emailReceiveDate = receiveDates[0];
					}
				}
				emailListAdapter.addItem(maillist.get(type).getEmail().get(i)
						.getId(), maillist.get(type).getEmail().get(i)
						.getSenderName(), emailReceiveDate, maillist.get(type)
						.getEmail().get(i).getEmailTheme(), maillist.get(type)
						.getEmail().get(i).getAttaState(), maillist.get(type)
						.getEmail().get(i).getReadState(), false);
			}
			showEmailList_callback();
			mailList_callback(emailListAdapter);
		} else {
			isLoadList = false;
			enableButton_callback(false);
			// The third argument is the page number and 10 the count used by every list request in
			// this class.
			new EmailListConn(this, type, 1, 10,
					this, FileManager.getIp(this)
							+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
		}
	}

	public void againGetEmailList() {
		// getOldEmailList already requests the list when nothing is shown
		getOldEmailList(getCurEmailType());
	}

	/**
	 * Retries the next-page request only after a failure recorded by mailListErr or a null
	 * response.
	 */
	public void againtGetMoreEmailList() {
		if (isLoadError) {
			isLoadError = false;
			getNext();
		}
	}

	/**
	 * Forces a reload of page 1 of the current type; isReflash tells mailListResponse to drop the
	 * old list and adapter rows when the answer arrives.
	 */
	public void getReflash() {
		Logger.print("getReflash()", "EmailListFun() isLoadList = " + isLoadList);
		if (isLoadList) {
			isReflash = true;
			isLoadList = false;
			int type = getCurEmailType();
			if (maillist != null
					&& (maillist.containsKey(type) || !maillist
							.containsKey(type))) {
				isShowOld = false;
			}
			enableButton_callback(false);
			new EmailListConn(this, type, 1, 10,
					this, FileManager.getIp(this)
							+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
		}
	}

	/**
	 * Requests page start + 1 of the current list. When the stored list has no next page, or no
	 * list is stored, getNext_callback runs so the subclass can end its loading state.
	 */
	public void getNext() {
		if (isLoadList) {
			EmailArray emailArray = maillist.get(getCurEmailType());
			if (emailArray != null && emailArray.isNextPage()) {
				isLoadList = false;
				new EmailListConn(
						this,
						getCurEmailType(),
						emailArray.getStart() + 1,
						10,
						this,
						FileManager.getIp(this)
								+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
				enableButton_callback(false);
			} else {
				getNext_callback();
			}
		}
	}

	/**
	 * Returns true when no list is stored for the current type, so an empty screen counts as the
	 * last page.
	 */
	public boolean isLastPage() {
		return (maillist != null && maillist.get(getCurEmailType()) != null) ? !maillist
				.get(getCurEmailType()).isNextPage() : true;
	}

	/**
	 * FuncType picks the rows: 1 takes every row, 0 takes only selectPos, and any other value
	 * takes the checked rows. The ids are kept in deleteItemId for delMailSucces, and the current
	 * type goes with the request as a string.
	 */
	public void deleteEMail() {
		if (emailListAdapter != null && isLoadList) {
			List<Integer> deleteItemPos = new ArrayList<Integer>();
			if (getFuncType() == 1) {
				for (int i = 0; i < emailListAdapter.getCount(); i++) {
					deleteItemPos.add(i);
				}
			} else if (getFuncType() == 0) {
				deleteItemPos.add(getSelectPos());
			} else {
				for (int i = 0; i < emailListAdapter.getCount(); i++) {
					if (emailListAdapter.getIsSelected(i)) {
						deleteItemPos.add(i);
					}
				}
			}
			deleteItemId = new String[deleteItemPos.size()];
			for (int k = 0; k < deleteItemPos.size(); k++) {
				deleteItemId[k] = emailListAdapter.getId(deleteItemPos.get(k));
			}
			isLoadList = false;
			new DelMailConn(deleteItemId,
					curEmailType + "",
					this,
					FileManager.getIp(EmailListFun.this)
							+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
			enableButton_callback(false);
		}
	}

	/**
	 * Cuts out the whole <mail>...</mail> element that holds the given <yjid>, joining the trimmed
	 * text before its opening <mail> and after its closing </mail>. For
	 * ...<mail><yjid>7</yjid>...</mail><mail>... and id 7, the first element is dropped and the
	 * next <mail> follows directly; an id not found leaves the string unchanged.
	 */
	private String getDelXml(String xmlStr, String id) {
		int idPos = xmlStr.indexOf("<yjid>" + id + "</yjid>");
		if (idPos != -1) {
			String subXmlStr_frist = xmlStr.substring(0, idPos);
			int mailStartPos = subXmlStr_frist.lastIndexOf("<mail>");
			subXmlStr_frist = subXmlStr_frist.substring(0, mailStartPos);

			String subXmlStr_Last = xmlStr.substring(idPos);
			int mailEndPos = subXmlStr_Last.indexOf("</mail>");
			subXmlStr_Last = subXmlStr_Last.substring(mailEndPos
					+ ("</mail>").length());
			String xml = subXmlStr_frist.trim() + subXmlStr_Last.trim();
			xmlStr = xml;
		}
		return xmlStr;
	}

	/**
	 * Deletes a non-empty existing inbox cache file first, then writes the edited XML under the
	 * same name.
	 */
	private void saveDelXml(String xmlStr) {
		String tempEmailRootPath = FileManager.getCacheFileRootPath(this)
				+ UserInfoData.getInstance().getAccount() + "/" + "email/";
		if (FileManager.fileIsExist(tempEmailRootPath, "inbox")
				&& !FileManager.readFromFile(tempEmailRootPath, "inbox")
						.equals("")) {
			FileManager.deleteFile(tempEmailRootPath, "inbox");
		}
		FileManager.createFileAndWriteToFile(tempEmailRootPath, "inbox",
				xmlStr);
	}

	/**
	 * FuncType 2 marks only the row at selectPos; any other value marks every checked row.
	 */
	public void remarkReadState() {
		if (emailListAdapter != null && isLoadList) {
			remarkReadItemPos = new ArrayList<Integer>();
			if (getFuncType() == 2) {
				remarkReadItemPos.add(getSelectPos());
			} else {
				for (int i = 0; i < emailListAdapter.getCount(); i++) {
					if (emailListAdapter.getIsSelected(i)) {
						remarkReadItemPos.add(i);
					}
				}
			}
			String[] remarkReadItemId = new String[remarkReadItemPos.size()];
			for (int k = 0; k < remarkReadItemPos.size(); k++) {
				remarkReadItemId[k] = emailListAdapter.getId(remarkReadItemPos
						.get(k));
			}
			isLoadList = false;
			new UpdateMailConn(remarkReadItemId, this,
					FileManager.getIp(this)
							+ "/zfmobile_port/webservice/oa/EmailInformationXMLService");
			enableButton_callback(false);
		}
	}

	/**
	 * Keeps the text up to the <yjid> element plus a span as long as <sffj>1</sffj>, inserts
	 * <sfyd>1</sfyd>, then continues after the first </sfyd> that follows the id; sfydLength + 1
	 * is 7, the length of </sfyd>. An id not found returns the XML unchanged.
	 */
	private String getReadXml(String xmlStr, String id) {
		String s = null;
		String sfydStr = "<sfyd>1</sfyd>";
		int sfydLength = "<sfyd>".length();
		String sfydStrEnd = "</sfyd>";
		int startPos = xmlStr.trim().indexOf("<yjid>" + id + "</yjid>");
		if (startPos != -1) {
			int length = ("<yjid>" + id + "</yjid>" + "<sffj>1</sffj>")
					.length();
			String subXmlStr_frist = xmlStr.substring(0, startPos + length);

			String subXmlStr_last = xmlStr.substring(startPos);
			int pos = subXmlStr_last.indexOf(sfydStrEnd);
			subXmlStr_last = subXmlStr_last.substring(pos + sfydLength + 1);

			s = subXmlStr_frist + sfydStr + subXmlStr_last;
		} else {
			s = xmlStr;
		}
		return s;
	}

	private void saveReadXml(String xmlStr) {
		String tempEmailRootPath = FileManager.getCacheFileRootPath(this)
				+ UserInfoData.getInstance().getAccount() + "/" + "email/";
		if (FileManager.fileIsExist(tempEmailRootPath, "inbox")
				&& !FileManager.readFromFile(tempEmailRootPath, "inbox")
						.equals("")) {
			FileManager.deleteFile(tempEmailRootPath, "inbox");
		}
		FileManager.createFileAndWriteToFile(tempEmailRootPath, "inbox",
				xmlStr);
	}

	/**
	 * Positions at or beyond the stored list's size are ignored.
	 */
	public void changeToEmailDetail(int pos) {
		if (maillist.get(getCurEmailType()) != null
				&& maillist.get(getCurEmailType()).getEmail() != null) {
			int size = maillist.get(getCurEmailType()).getEmail().size();
			if (pos < size) {
				// Drafts (type 2) open the editor with the tapped mail; other types open the
				// detail page with every id in the list, the tapped position and the whole list.
				if (curEmailType != 2) {
					String[] idList = new String[size];
					for (int i = 0; i < size; i++) {
						idList[i] = maillist.get(getCurEmailType()).getEmail()
								.get(i).getId();
					}
					Intent intent = new Intent(this, EmailDetailPage.class);
					intent.putExtra("idList", idList);
					intent.putExtra("pos", pos);
					intent.putExtra("mailtype", getCurEmailType() + "");
					intent.putExtra("maillist",
							maillist.get(getCurEmailType()));
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, EmailEditPage.class);
					Email email = maillist.get(getCurEmailType()).getEmail()
							.get(pos);
					intent.putExtra("id", maillist.get(getCurEmailType())
							.getEmail().get(pos).getId());
					intent.putExtra("mail", email);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Starts the editor with request code 0 for a new mail (email type 0) and passes the current
	 * list type, which onActivityResult reads back.
	 */
	public void changeToEditEmail() {
		Intent intent = new Intent(this, EmailEditPage.class);
		Email email = new Email();
		email.setEmailType(0);
		intent.putExtra("email", email);
		intent.putExtra("email_type", getCurEmailType() + "");
		Logger.print("changeToEditEmail", "email_type = " + getCurEmailType());
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.print("onActivityResult()",
				"onActivityResultonActivityResultonActivityResult resultCode ="
						+ resultCode);
		// Only RESULT_OK is handled: a returned type becomes the current type and the subclass is
		// asked to refresh.
		switch (resultCode) {
		case RESULT_OK:
			String email_type = data.getExtras().getString("email_type");
			Logger.print("onActivityResult()", "email_type = " + email_type);
			// a missing or empty type leaves the current list as it is
			if (email_type == null
					|| "".equals(email_type)) {
			} else {
				setCurEmailType(Integer.parseInt(email_type));
				getReflash_callback();
			}
			break;
		}
	}

	/**
	 * Loops over the stored list's size, so it assumes the adapter has one row per stored mail.
	 */
	public void getSelectAllState(boolean isSelect) {
		if (emailListAdapter != null && maillist.get(getCurEmailType()) != null) {
			for (int i = 0; i < maillist.get(getCurEmailType()).getEmail()
					.size(); i++) {
				emailListAdapter.setIsSelected(i, isSelect);
			}
			notifyList();
		}
	}

	public void getSelectState(int pos) {
		if (emailListAdapter != null) {
			emailListAdapter.setIsSelected(pos,
					!emailListAdapter.getIsSelected(pos));
			notifyList();
		}
	}

	public void toChangeEditState(boolean isEdit) {
		if (emailListAdapter != null) {
			emailListAdapter.setIsEdit(isEdit);
			notifyList();
		}
	}

	/**
	 * Removes each id from both the adapter and the stored list of the current type, which must
	 * exist.
	 */
	public void deleteMailListById(List<String> mailList_ID) {
		for (int i = 0; i < mailList_ID.size(); i++) {
			emailListAdapter.removeItem(mailList_ID.get(i));
			maillist.get(getCurEmailType()).removeById(mailList_ID.get(i));
		}
		notifyList();
	}

	public void readMailListById(List<String> mailList_ID) {
		for (int i = 0; i < mailList_ID.size(); i++) {
			emailListAdapter.changeStateItem(mailList_ID.get(i));
			if (maillist.get(getCurEmailType()) != null) {
				maillist.get(getCurEmailType()).remarkById(mailList_ID.get(i),
						1);
			}
		}
		notifyList();
	}

	/**
	 * Redraws the rows and reports to the subclass whether any row is checked and whether all rows
	 * are.
	 */
	public void notifyList() {
		if (emailListAdapter != null) {
			emailListAdapter.notifyDataSetChanged();
			deleteAndReadChange_callback(emailListAdapter.isSelectAItem(),
					emailListAdapter.isAllSelect());
		}
	}

	public int getCurEmailType() {
		return curEmailType;
	}

	public void setCurEmailType(int curEmailType) {
		this.curEmailType = curEmailType;
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	public int getFuncType() {
		return FuncType;
	}

	public void setFuncType(int funcType) {
		FuncType = funcType;
	}

	/**
	 * A null result counts as a failure. An empty page clears the stored list of the current type.
	 * Otherwise the page is applied only when its type matches the current type, so an answer for
	 * a tab the user has left is dropped.
	 */
	@Override
	public void mailListResponse(EmailArray data) throws Exception {
		try {
			isLoadList = true;
			if (data == null) {
				isLoadError = true;
				error_callback(emailListAdapter);
			} else {
				// Either an empty email set or a page size of 0 counts as no data.
				if (data.getSize() == 0 || data.getPageSize() == 0) {
					maillist.remove(getCurEmailType());
					isLoadError = false;
					noEmailListData_callback();
				} else {
					if (isReflash) {
						isReflash = false;
						if (maillist != null && data.getType() == getCurEmailType()
								&& maillist.containsKey(getCurEmailType())) {
							maillist.remove(getCurEmailType());
						}
						if (emailListAdapter != null && data.getType() == getCurEmailType()) {
							emailListAdapter.cleanEmailList();
						}
					}
					if (data.getType() == getCurEmailType()) {
						EmailArray curEmailList;
						// With a non-empty stored list, the page is appended and start goes up by
						// one, so a second page makes start 2. A stored list that came from cache,
						// or a rebuild after delete, is swapped for a fresh array and the adapter
						// is cleared first.
						if (maillist.containsKey(getCurEmailType())
								&& maillist.get(getCurEmailType()) != null
								&& maillist.get(getCurEmailType()).getSize() != 0) {
							curEmailList = maillist.remove(getCurEmailType());
							if (curEmailList.isCacheData() || isDelete) {
								isDelete = false;
								curEmailList = new EmailArray();
								curEmailList.addEmailArray(data);
								emailListAdapter.cleanEmailList();
							} else {
								curEmailList.addEmailArray(data);
							}
							curEmailList.setStart(curEmailList.getStart() + 1);
							maillist.put(getCurEmailType(), curEmailList);
						} else {
							// First page for this type: data is stored with start 1, and
							// curEmailList is a copy used only to test start below.
							data.setStart(1);
							maillist.put(getCurEmailType(), data);
							curEmailList = new EmailArray();
							curEmailList.addEmailArray(data);
							curEmailList.setStart(1);
							emailListAdapter = new EmailListAdapter(this,
									getCurEmailType());
						}

						List<Email> list = data.getEmail();
						int size = list.size();
						for (int i = 0; i < size; i++) {
							Email email = list.get(i);
							String emailReceiveDate = email.getEmailReceiveDate();
							String[] receiveDates = email
									.getEmailReceiveDate().split(" ");
							if (receiveDates.length == 2) {
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd");
								String nowDate = df.format(new Date());
								if (nowDate.equals(receiveDates[0])) {
									emailReceiveDate = receiveDates[1];
								} else {
									emailReceiveDate = receiveDates[0];
								}
							}
							if (emailListAdapter == null) {
								return;
							}
							emailListAdapter.addItem(email.getId(),
									email.getSenderName(), emailReceiveDate,
									email.getEmailTheme(),
									email.getAttaState(),
									email.getReadState(), false);
						}
						showEmailList_callback();
						enableButton_callback(true);
						setCurEmailType(data.getType());
						// Start 1 means a first page, so the whole adapter is handed over; any
						// later page only ends the load-more state and redraws.
						if (curEmailList.getStart() == 1) {
							mailList_callback(emailListAdapter);
						} else {
							getNext_callback();
							emailListAdapter.notifyDataSetChanged();
						}
						isLoadError = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callbacks the subclass implements to update its views; this class calls them after each
	 * state change.
	 */
	public abstract void hideEmailList_callback();

	public abstract void mailList_callback(EmailListAdapter adapter);

	public abstract void getNext_callback();

	public abstract void delMail_callback();

	public abstract void remarkReadMail_callback();

	public abstract void showEmailList_callback();

	public abstract void noEmailListData_callback();

	public abstract void error_callback(EmailListAdapter adapter);

	public abstract void enableButton_callback(boolean isEnable);

	public abstract void deleteAndReadChange_callback(boolean isDelete,
			boolean isRead);

	public abstract void getReflash_callback();

	/**
	 * Marks the failure so againtGetMoreEmailList will retry, turns the buttons back on and shows
	 * the message as a toast.
	 */
	@Override
	public void mailListErr(String msg) {
		isLoadList = true;
		isLoadError = true;
		enableButton_callback(true);
		contextUtil.gotoBottomToast(this, msg);
		error_callback(emailListAdapter);
	}

	/**
	 * Only the inbox cache is edited: each deleted id's <mail> element is cut from the cached XML,
	 * the file is rewritten, and the re-parsed result is run through mailListResponse with
	 * isDelete raised so it replaces the stored list rather than appending to it.
	 */
	@Override
	public void delMailSucces() throws Exception {
		isLoadList = true;
		enableButton_callback(true);
		String xmlStr = "";
		if (getCurEmailType() == 1) {
			xmlStr = getFileXml();
		}
		for (int i = 0; i < deleteItemId.length; i++) {
			emailListAdapter.removeItem(deleteItemId[i]);
			maillist.get(getCurEmailType()).removeById(deleteItemId[i]);
			if (!"".equals(xmlStr)) {
				xmlStr = getDelXml(xmlStr, deleteItemId[i]);
			}
		}
		if (!"".equals(xmlStr) && xmlStr != null) {
			saveDelXml(xmlStr);
			EmailArray array = MailListParser.getMailList(xmlStr);
			Logger.print("myError", "size = " + array.getEmail().size());
			array.setCacheData(true);
			isDelete = true;
			mailListResponse(array);
			isDelete = false;
		}
		delMail_callback();
	}

	@Override
	public void delMailErr(String msg) {
		isLoadList = true;
		contextUtil.gotoBottomToast(this, msg);
		enableButton_callback(true);
		error_callback(emailListAdapter);
	}

	/**
	 * Marks each sent position as read in the adapter and the stored list, then writes
	 * <sfyd>1</sfyd> for the same ids into the cached inbox XML; the inbox file is read whatever
	 * the current type is.
	 */
	@Override
	public void updateMailSucces() throws Exception {
		isLoadList = true;
		enableButton_callback(true);
		String xmlStr = getFileXml();
		for (int i = 0; i < remarkReadItemPos.size(); i++) {
			emailListAdapter.setState(remarkReadItemPos.get(i), 1);
			maillist.get(getCurEmailType()).getEmail().get(remarkReadItemPos.get(i))
					.setReadState(1);
			if (!"".equals(xmlStr)) {
				xmlStr = getReadXml(xmlStr, emailListAdapter
						.getId(remarkReadItemPos.get(i)));
			}
		}
		if (!"".equals(xmlStr) && xmlStr != null) {
			saveReadXml(xmlStr);
		}
		remarkReadMail_callback();
	}

	/**
	 * Returns the cached inbox XML of the current account, or an empty string when the file does
	 * not exist.
	 */
	public String getFileXml() {
		String tempEmailRootPath = FileManager.getCacheFileRootPath(this)
				+ UserInfoData.getInstance().getAccount() + "/" + "email/";
		String oldResponse = "";
		if (FileManager.fileIsExist(tempEmailRootPath, "inbox")) {
			oldResponse = FileManager.readFromFile(tempEmailRootPath, "inbox");
		}
		return oldResponse;
	}

	@Override
	public void updateMailErr(String msg) {
		isLoadList = true;
		contextUtil.gotoBottomToast(this, msg);
		enableButton_callback(true);
		error_callback(emailListAdapter);
	}

	/**
	 * Drops the adapter, lists and pending ids; the callback handlers above use these fields
	 * without null checks.
	 */
	@Override
	protected void onDestroy() {
		emailListAdapter = null;
		maillist = null;
		deleteItemId = null;
		remarkReadItemPos = null;
		super.onDestroy();
	}

}
