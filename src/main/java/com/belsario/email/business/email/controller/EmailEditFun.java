/*
 * Drives an email compose screen for new, reply, reply-all, forward and draft mails, and leaves
 * all widget work to the abstract *_callback methods a subclass implements. getIntentContentData
 * must run first: it creates the receiver and CC vectors, fills them along with the subject and
 * quoted original text from the intent's Email or from a fetched draft, and snapshots them as a
 * baseline. sendMail and saveMail check the form and pass the parallel ID/name vectors to
 * SendMailConn or SaveToDraftConn. Those connections answer through the interface methods, which
 * clear the isSending and isSaveing flags. saveCheck compares the form with the baseline to decide
 * whether leaving needs a save prompt.
 */
package com.belsario.email.business.email.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.VariableUtil;
import com.belsario.email.R;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.protocol.IMailDraftInterface;
import com.belsario.email.business.email.protocol.ISaveToDraftInterface;
import com.belsario.email.business.email.protocol.ISendMailInterface;
import com.belsario.email.business.email.protocol.impl.GetDraftConn;
import com.belsario.email.business.email.protocol.impl.SaveToDraftConn;
import com.belsario.email.business.email.protocol.impl.SendMailConn;
import com.belsario.email.business.email.view.EmailReceiverListPage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Base activity for the compose screen; the subclass owns the views and is reached only through
 * the abstract callbacks at the end.
 */
public abstract class EmailEditFun extends AppBaseActivity implements ISendMailInterface, ISaveToDraftInterface,IMailDraftInterface {
	public static final String TAG_REPLY = "RE:";
	public static final String TAG_TRANSPOND = "FW:";
	public static final String MAIL_TYPE_NEW ="1";
	public static final String MAIL_TYPE_REPLY ="2";
	public static final String MAIL_TYPE_TRANSPOND ="3";
	/**
	 * Set by formatEmailDetailContent each time quoted text is built and passed to
	 * updateMail_callback, so the view knows whether the content carries HTML tags.
	 */
	private boolean isContainsHtmlTag;
	/**
	 * Receivers and CCs each live in a pair of parallel vectors: index i of the ID vector and
	 * index i of the name vector describe the same person, and every add and remove touches both
	 * at the same index. The old* copies hold the snapshot taken by setReceiverListCache.
	 */
	private Vector<String> receiveNameList = null;
	private Vector<String> oldReceiveNameList = null;
	private Vector<String> receiveIDList = null;
	private Vector<String> oldeceiveIDList = null;
	private Vector<String> ccNameList = null;
	private Vector<String> oldCcNameList = null;
	private Vector<String> ccIDList = null;
	private Vector<String> oldCcIDList = null;
	private Email email = null; 
	private String mailType = null;
	/**
	 * Added to a sender ID when a reply puts the sender into the receiver list.
	 */
	private String idPrefix = "2-";
	/**
	 * Subject length limit in characters, enforced by sendMail and saveCheck.
	 */
	private int themeMaxLength = 100;
	/**
	 * isSending and isSaveing are raised before a request is started and cleared in the matching
	 * success or error callback; while raised, sendMail and saveCheck show a toast instead of
	 * starting another request.
	 */
	private boolean isSending = false;
	private boolean isSaveing = false;
	private boolean isDraftMail = false;
	private String draftId = null;
	private String email_type = null;
	/**
	 * Quoted original text; for reply and forward it is appended after the typed content on send
	 * and save, and for drafts it holds the loaded body used as the baseline.
	 */
	private String oldEmialContent = null;
	/**
	 * While any of these three flags is set, saveCheck closes the screen without prompting.
	 */
	private boolean isReplyAll = false;
	private boolean isLoadingDraftInfo = false;
	private boolean isLoadingDrafError = false;
	/**
     * 获取前一界面传过来的数据
     */
	public void getIntentContentData() {
		addView(this);
		// The vectors must exist before initEmail, because the init methods add to them.
		receiveNameList = new Vector<String>();
		receiveIDList = new Vector<String>();
		ccNameList = new Vector<String>();
		ccIDList = new Vector<String>();
		initEmail();
	}
	private void initEmail(){
		if(getIntent() != null){
			email = (Email)getIntent().getSerializableExtra("email");
			email_type = getIntent().getStringExtra("email_type");
			Logger.print("initEmail", "email_type = "+email_type);
			// A non-null "email" extra picks the mode from getEmailType(); without it the screen
			// opens a draft whose id comes in the "id" extra.
			if(email !=null){
				switch (email.getEmailType()) {
					case 0://新邮件
						mailType = MAIL_TYPE_NEW;
						updateTitle_callback(getResources().getString(R.string.str_tv_email_new));
						break;
					case 1://回复邮件
						initReplyEmail(email);
						break;
					case 2://回复全部邮件
						initReplyAllEmail(email);
						break;
					case 3://转发邮件
						initTranspondEmail(email);
						break;
					default:
						break;
				}
			}else{
				setMailType(String.valueOf(4));
				// The header from the "mail" extra is shown at once while the full draft is
				// fetched; GetDraftConn answers later through mailDraftResponse or mailDraftErr.
				updateDraftEmalHeadInfo();
				showPageInnerLoading_callback();
				draftId = getIntent().getStringExtra("id");
				// Keeps saveCheck from prompting until the draft has loaded.
				isLoadingDraftInfo = true;
				new GetDraftConn(draftId, this, FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
			}
		}
	}
	private void updateDraftEmalHeadInfo(){
		Intent intent = getIntent();
		if(intent!=null){
			email = (Email)getIntent().getSerializableExtra("mail");
			updateEmailEditView();
		}
	}
	private void initReplyEmail(Email email){
		updateTitle_callback(getResources().getString(R.string.str_tv_email_reply));
		mailType = MAIL_TYPE_REPLY;//编辑邮件类型
		// The sender ID gets idPrefix unless it already starts with it, e.g. "15" becomes "2-15"
		// and "2-15" stays as it is.
		if(email.getSenderID() != null && !email.getSenderID().equals("")){
			if(email.getSenderID().startsWith(idPrefix)){
				receiveIDList.add(email.getSenderID());
			}
			else{
				receiveIDList.add(idPrefix + email.getSenderID());
			}
		}
		if(email.getSenderName() != null && !email.getSenderName().equals("")){
			receiveNameList.add(email.getSenderName());
		}
		// The snapshot is taken after filling and before the user edits anything.
		setReceiverListCache();
		receiverList_callback();
		// Arguments are evaluated left to right, so formatEmailDetailContent sets
		// isContainsHtmlTag and oldEmialContent before the flag is read as the last argument.
		updateMail_callback(TAG_REPLY + email.getEmailTheme(), formatEmailDetailContent(email.getEmailReceiveDate(), email.getEmailContent(),email.getSenderName()),false,isContainsHtmlTag);
	}
	private void initReplyAllEmail(Email email){
		updateTitle_callback(getResources().getString(R.string.str_tv_email_replyall));
		hideReceiverAddButton_callback();
		mailType = MAIL_TYPE_REPLY;//编辑邮件类型
		isReplyAll = true;
		if(email.getSenderID() != null && !email.getSenderID().equals("")){
			if(email.getSenderID().startsWith(idPrefix)){
				receiveIDList.add(email.getSenderID());
			}
			else{
				receiveIDList.add(idPrefix + email.getSenderID());
			}
		}
		if(email.getSenderName() != null && !email.getSenderName().equals("")){
			receiveNameList.add(email.getSenderName());
		}
		// A receiver is added only if its ID is not already listed, so the sender or a repeated ID
		// appears once. For example, with sender "2-15" and receiver IDs {"2-15","2-20"}, only
		// "2-20" is appended. A receiver with no matching name (null or past the end of the names)
		// gets "" so both vectors keep the same length. Receiver IDs are not prefixed.
		if(email.getReceiverID() != null && email.getReceiverName() != null){
			for(int i = 0; i < email.getReceiverID().length; i++){
				String receiverID = email.getReceiverID()[i];
				if(receiverID != null && !receiverID.equals("")){
					if(receiveIDList.indexOf(receiverID) < 0){
						String receiverName = i < email.getReceiverName().length ? email.getReceiverName()[i] : null;
						receiveIDList.add(receiverID);
						receiveNameList.add(receiverName == null ? "" : receiverName);
					}
				}
			}
		}
		if(email.getCcName() != null && email.getCcID() != null ){
			for(int i = 0; i < email.getCcID().length; i++){
				String ccID = email.getCcID()[i];
				if(email.getCcID()[i] != null && !email.getCcID()[i].equals("")){
					if(ccIDList.indexOf(ccID) < 0){
						String ccName = i < email.getCcName().length ? email.getCcName()[i] : null;
						ccIDList.add(ccID);
						ccNameList.add(ccName == null ? "" : ccName);
					}
				}
			}
		}
		setReceiverListCache();
		updateAllReplyReceiver_callback();//界面显示收件人信息
		updateMail_callback(TAG_REPLY + email.getEmailTheme(), formatEmailDetailContent(email.getEmailReceiveDate(), email.getEmailContent(),email.getSenderName()),false,isContainsHtmlTag);
	}
	private void initTranspondEmail(Email email){
		updateTitle_callback(getResources().getString(R.string.str_tv_email_transpond));
		mailType = MAIL_TYPE_TRANSPOND;//编辑邮件类型
		// A forward starts with empty recipient lists, so the snapshot is empty.
		setReceiverListCache();
		updateMail_callback(TAG_TRANSPOND + email.getEmailTheme(), formatEmailDetailContent(email.getEmailReceiveDate(), email.getEmailContent(),email.getSenderName()),false,isContainsHtmlTag);
	}
	private void setReceiverListCache(){
		// Copies are taken so later edits to the live vectors leave the baseline untouched.
		oldeceiveIDList = new Vector<String>(receiveIDList);
		oldReceiveNameList = new Vector<String>(receiveNameList);
		oldCcIDList = new Vector<String>(ccIDList);
		oldCcNameList = new Vector<String>(ccNameList);
	}
	/**
	 * Retries the draft fetch with the same draftId after a failed load.
	 */
	public void againGetDraftEmail(){
		showPageInnerLoading_callback();
		new GetDraftConn(draftId, this, FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}
	/********************************** 发送邮件相关接口  ***********************/
	@Override
	public void mailDraftResponse(Email email) throws Exception{
		// On null the loading flags stay set, so saveCheck just closes the screen.
		if(email == null){
			getDrafEmailDetailErr_callback();
		}else{
			this.email = email;
			// isDraftMail makes sendMail send as a new mail and saveMail resave under this mail's
			// ID.
			isDraftMail = true;
			dismissPageInnerLoading_callback();
			updateEmailEditView();
			isLoadingDraftInfo = false;
			isLoadingDrafError = false;
		}
	}
	/**
	 * Fills the recipients from email and shows them. A "(无主题)" title is shown as empty, and the
	 * body becomes the oldEmialContent baseline. For drafts this runs twice, first with the header
	 * extra and then with the fetched draft.
	 */
	private void updateEmailEditView(){
		handleRecipients();
		receiverList_callback();
		ccList_callback();
		String title = email.getEmailTheme();
		if(title!=null&&title.equals("(无主题)")){
			title = "";
		}
		String emailContent = email.getEmailContent();
		if(emailContent != null){
			setOldEmialContent(emailContent);
		}
		updateMail_callback(title, emailContent,true,isContainsHtmlTag);
	}
	/**
	 * Appends without the duplicate check used by reply-all, then retakes the snapshot.
	 */
	private void handleRecipients(){
		if(email.getReceiverName() != null && email.getReceiverID() != null){
			for(int i = 0; i < email.getReceiverID().length; i++){
				if(email.getReceiverID()[i] != null && !email.getReceiverID()[i].equals("")){
					String receiverName = i < email.getReceiverName().length ? email.getReceiverName()[i] : null;
					receiveIDList.add(email.getReceiverID()[i]);
					receiveNameList.add(receiverName == null ? "" : receiverName);
				}
			}
		}
		if(email.getCcName() != null && email.getCcID() != null){
			for(int i = 0; i < email.getCcID().length; i++){
				if(email.getCcID()[i] != null && !email.getCcID()[i].equals("")){
					String ccName = i < email.getCcName().length ? email.getCcName()[i] : null;
					ccIDList.add(email.getCcID()[i]);
					ccNameList.add(ccName == null ? "" : ccName);
				}
			}
		}
		setReceiverListCache();
	}
	@Override
	public void mailDraftErr(String data) {
		// Set so saveCheck closes without prompting after a failed draft load.
		isLoadingDrafError = true;
		contextUtil.gotoBottomToast(this, data);
		getDrafEmailDetailErr_callback();
	}
	/**
     * 发送邮件
     */
	public void sendMail(){
		// A second tap while a send is pending only shows a toast and the dialog again.
		if(isSending){
			contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_email_issending));
			showDialog();
		}else{
			// Checks run in order: at least one receiver, a non-empty title, not the "(无主题)"
			// placeholder, then at most themeMaxLength characters; the first failure shows its
			// toast and nothing is sent.
			if (receiveIDList != null && receiveIDList.size() > 0) {
				if(getTitle_callback() != null && getTitle_callback().length() > 0){
					if(getTitle_callback().equals("(无主题)")){
						contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_write_email_theme));
					}
					else{
						if(getTitle_callback().length() > themeMaxLength){
							contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_email_theme_long));
						}else{
							showDialog();
							if(isDraftMail){
								// A loaded draft is always sent as a new mail with an empty ID and
								// without oldEmialContent appended, since its body is already in
								// the editor.
								mailType = MAIL_TYPE_NEW;
							}
							String content = getContent_callback();
							if(mailType.equals(MAIL_TYPE_NEW)){ //草稿，新邮件发送
								isSending = true;
								new SendMailConn("", receiveNameList, receiveIDList, ccNameList, ccIDList,getTitle_callback(),content, "1", this,FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
								Logger.print("EmailEdit", "新邮件 ~~~~~~~~~~~~~~~~~~");
							}else{ //回复、回复全部和转发
								isSending = true;
								// Typed text and quoted original are joined by a line break, e.g.
								// "ok" and "------原始邮件------…" give "ok<br/>------原始邮件------…";
								// with nothing typed, only the quote is sent.
								if(!"".equals(content)){
									content=new StringBuilder().append(content).append("<br/>").append(oldEmialContent==null?"":oldEmialContent).toString();
								}else{
									content=(oldEmialContent==null?"":oldEmialContent);
								}
								new SendMailConn(email.getId(),  receiveNameList, receiveIDList, ccNameList, ccIDList,getTitle_callback(),content, mailType, this,FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
								Logger.print("EmailEdit", "回复、回复全部或转发 ~~~~~~~~~~~~~~~~~~");
							}
						}
					}
				}else{
					contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_write_email_theme));
				}
			}else{
				contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_add_email_receiver));
			}
		}
	}
	@Override
	public void sendMailSucces() throws Exception{
		isSending = false;
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_email_send_succes));
		Intent intent = new Intent();
		intent.putExtra("email_type", email_type);
		// -1 is Activity.RESULT_OK, and the caller gets email_type back in the result.
		setResult(-1, intent);
		back();
		stopDialog();
	}
	@Override
	public void sendMailErr(String data) {
		isSending = false;
		contextUtil.gotoBottomToast(this, data);
		stopDialog();
	}
	/**
     * 发送邮件调试
     */
	private void SendDebugInfo(){
		// Logs the email ID, each receiver and CC entry with its index, and the title, content and
		// mail type, but only when email is set.
		if(email != null){
			Logger.print("EmailEdit", "id="+ email.getId());
			if(receiveIDList != null && receiveNameList != null){
				Logger.print("EmailEdit", "receiveIDList.size=" + receiveIDList.size());
				Logger.print("EmailEdit", "receiveNameList.size=" + receiveNameList.size());
				if(receiveIDList.size() > 0){
					for(int i = 0;i < receiveIDList.size();i++){
						Logger.print("EmailEdit", "receiveIDList("+i+")=" +receiveIDList.get(i));
					}
				}
				if(receiveNameList.size() > 0){
					for(int i = 0;i < receiveNameList.size();i++){
						Logger.print("EmailEdit", "receiverName("+i+")"+receiveNameList.get(i));
					}
				}
			}
			if(ccIDList != null && ccNameList!= null){
				Logger.print("EmailEdit", "copytoDm.size=" + ccIDList.size());
				Logger.print("EmailEdit", "ccNameList.size=" + ccNameList.size());
				if(ccIDList.size() > 0){
					for(int i = 0;i < ccIDList.size();i++){
						Logger.print("EmailEdit", "ccIDList("+i+")=" +ccIDList.get(i));
					}
				}
				if(ccNameList.size() > 0){
					for(int i = 0;i < ccNameList.size();i++){
						Logger.print("EmailEdit", "ccNameList("+i+")="+ccNameList.get(i));
					}
				}
			}
			Logger.print("EmailEdit", "title=" + getTitle_callback());
			Logger.print("EmailEdit", "content=" + getContent_callback());
			Logger.print("EmailEdit", "type="+mailType);
		}
	}
	/********************************** 编辑邮件界面相关********************************************************/
	/**
	 * 保存邮件为草稿
	 */
	public void saveMail(){
		// Unlike sendMail, no field is checked before saving; only an empty title is replaced by
		// the placeholder.
		showDialog();
		String title = getTitle_callback();
		if(title == null || "".equals(title)){
			title = "(无主题)";
		}
		String content = getContent_callback();
		if(isDraftMail){
			isSaveing = true;
			new SaveToDraftConn(email.getId(), receiveNameList, receiveIDList, ccNameList, ccIDList,title, content,this,FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
			Logger.print("EmailEdit", "草稿邮件重新保存为草稿~~~~~~~~~~~~~~~~~~");
		}else{
			isSaveing = true;
			// Reply and forward drafts get the quoted original appended in the same way as
			// sendMail.
			if(!mailType.equals(MAIL_TYPE_NEW)){
				if(!"".equals(content)){
					content=new StringBuilder().append(content).append("<br/>").append(oldEmialContent==null?"":oldEmialContent).toString();
				}else{
					content=(oldEmialContent==null?"":oldEmialContent);
				}
			}
			// Mails that are not drafts are saved with an empty ID.
			new SaveToDraftConn("", receiveNameList, receiveIDList, ccNameList, ccIDList,title, content,this,FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
			Logger.print("EmailEdit", "回复、转发和新邮件保存为草稿~~~~~~~~~~~~~~~~~~");
		}
	}
    /**
     * 退出编辑前检查是否需要保存为草稿
     */
    public void saveCheck(){
            // Skips the prompt while a draft is loading or has failed, and always for reply-all.
            if(isLoadingDraftInfo || isLoadingDrafError || isReplyAll){
        	back();
            }else{
        		// New mails always go on to the content check; other types go on only when
        		// checkIsEditDraftEmail reports a difference from the snapshot.
        		if(mailType.equals(MAIL_TYPE_NEW) || !checkIsEditDraftEmail()){//新邮件或内容有改动
        			if(isSaveing){
        				contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_email_issaveing));
            			showDialog();
        			}else{
        				// The save dialog is offered only if there is a receiver, a CC, a title
        				// that is not blank or the placeholder, or content that is not blank; e.g.
        				// a title of " \n" with no recipients and no content closes the screen
        				// directly.
        				if(((receiveIDList != null && receiveIDList.size() > 0) || 
        						(getTitle_callback() != null && getTitle_callback().length() > 0 && !checkIsAllBlankSpaceOrEnter(getTitle_callback()) && !getTitle_callback().equals("(无主题)")) || 
        						(getContent_callback() != null && getContent_callback().length() > 0 && !getContent_callback().equals(" ") && !checkIsAllBlankSpaceOrEnter(getContent_callback())) || 
        						(ccIDList != null && ccIDList.size() > 0))){
        					// A title that is too long blocks the prompt with a toast and keeps
        					// the screen open.
        					if(getTitle_callback() != null && getTitle_callback().length() > themeMaxLength){
        						contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_email_theme_long));
        					}else{
        						showSaveDialog_callback();
        						Logger.print("EmailEdit", "showSaveDialog_callback();");
        					}
        				}else{
        					back();
        				}
        			}
        		}else{
        			back();
        		}
            }
    }
    /**
     * Returns true only when the receiver and CC ID and name lists, the title and the content all
     * equal the snapshot, so saveCheck's negation means something changed. For reply and forward,
     * the title is cut after its first ":" (e.g. "RE:Hello" becomes "Hello"), and the plain text
     * of the quoted original is appended to the typed content before comparing.
     */
    private boolean checkIsEditDraftEmail(){
		boolean isEdit = false;
		String oldReceiveID = VariableUtil.vectorToString(oldeceiveIDList);
		String oldReceiveName = VariableUtil.vectorToString(oldReceiveNameList);
		String oldCcID = VariableUtil.vectorToString(oldCcIDList);
		String oldCcName = VariableUtil.vectorToString(oldCcNameList);
		String oldTitle = email.getEmailTheme();
		if("(无主题)".equals(oldTitle)){
			oldTitle = "";
		}
		// The quote is turned into plain text when it contains tags, so it can be compared with
		// the editor's text.
		String oldContent = this.formatEmailContentToHtml(getOldEmialContent());
		String receiveID = VariableUtil.vectorToString(receiveIDList);
		String receiveName = VariableUtil.vectorToString(receiveNameList);
		String ccID = VariableUtil.vectorToString(ccIDList);
		String ccName = VariableUtil.vectorToString(ccNameList);
		String title = getTitle_callback();
		String content = getContent_callback();
		if(!isDraftMail){
			// With no ":" in the title, indexOf returns -1, so the substring starts at 0 and the
			// title is kept whole.
			title = title.substring(title.indexOf(":")+1, title.length());
			content = new StringBuilder().append(content).append(oldContent).toString();
		}
		if(oldReceiveID.equals(receiveID)&&oldReceiveName.equals(receiveName)&&oldCcID.equals(ccID)&&oldCcName.equals(ccName)&&oldTitle.equals(title)&&oldContent.equals(content)){
			isEdit = true;
		}
		return isEdit;
	}
	@Override
	public void saveToDraftSucces() throws Exception{
		isSaveing = false;
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_email_save_succes));
		stopDialog();
		Intent intent = new Intent();
		intent.putExtra("email_type", email_type);
		setResult(-1, intent);
		back();
	}
	@Override
	public void saveToDraftErr(String data) {
		isSaveing = false;
		contextUtil.gotoBottomToast(this, data);
		stopDialog();
	}
	/**
	 * 添加收件人
	 */
	public void addReceiver(){
		// Request code 0 marks a receiver pick and 1 a CC pick; handlerResult uses the code to
		// choose the vector pair.
		Intent intent = new Intent(this, EmailReceiverListPage.class);
		startActivityForResult(intent, 0);
	}
	/**
	 * 添加抄送人
	 */
	public void addCc(){
		Intent intent = new Intent(this, EmailReceiverListPage.class);
		startActivityForResult(intent, 1);
	}
	/**
	 * 选择联系人
	 */
	public void handlerResult(int requestCode,int resultCode,Intent data){
		// Expects "idList" and "nameList" arrays in which name[i] belongs to id[i]; IDs already
		// present are skipped, so picking someone again adds nothing.
		String[] id = data.getStringArrayExtra("idList");
		String[] name = data.getStringArrayExtra("nameList");
		Logger.print("EmailEdit", "id ="+ id);
		if(id != null && name != null){
			if(requestCode == 0){
				for(int i=0;i < id.length;i++){
					if(receiveIDList.indexOf(id[i]) < 0){
						receiveIDList.add(id[i]);
						receiveNameList.add(name[i]);
					}
				}
				receiverList_callback();
			}else if(requestCode == 1){
				for(int i=0;i < id.length;i++){
					if(ccIDList.indexOf(id[i]) < 0){
						ccIDList.add(id[i]);
						ccNameList.add(name[i]);
					}
				}
				ccList_callback();
			}
		}
	}
	/**
	 * 删除收件人Id
	 * @param id
	 */
	public void removeReceiver(String id){
		// The name is removed at the same index to keep the pairs aligned; an unknown id is
		// ignored.
		int pos = receiveIDList.indexOf(id);
		if(pos >= 0){
			receiveIDList.removeElementAt(pos);
			receiveNameList.removeElementAt(pos);
		}
	}
	/**
	 * 删除抄送人Id
	 * @param id
	 */
	public void removeCc(String id){
		int pos = ccIDList.indexOf(id);
		if(pos >= 0){
			ccIDList.removeElementAt(pos);
			ccNameList.removeElementAt(pos);
		}
	}
	/**
	 * 获取当前的收件人Id
	 * @param position
	 * @return
	 */
	public String getReceiverId(int position){
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for a position outside 0 to
		// size-1.
		return receiveIDList.elementAt(position).toString();
	}
	/**
	 * 获取当前的抄送人Id
	 * @param position
	 * @return
	 */
	public String getCcId(int position){
		return ccIDList.elementAt(position).toString();
	}
	/**
	 * 获取当前收件人名称
	 * @return
	 */
	public Vector<String> getReceiverName(){
		// Returns the live vector, not a copy, so a caller's changes affect what is sent.
		return receiveNameList;
	}
	/**
	 * 获取当前抄送人名称
	 * @return
	 */
	public Vector<String> getCcName(){
		return ccNameList;
	}
	/**
	 * 用来区分是哪种类型的邮件编辑
	 * @return 新邮件、回复、转发或草稿
	 */
	public String getMailType() {
		return mailType;
	}
	public void setMailType(String mailType) {
		this.mailType = mailType;
	}
	public String getOldEmialContent() {
		return oldEmialContent;
	}
	public void setOldEmialContent(String oldEmialContent) {
		// Stores a new String copy; callers pass only non-null values.
		this.oldEmialContent = new String(oldEmialContent);
	}
	
	/**
	 * 关闭activity时候的
	 */
	public void back() {
		// Closing is left to the subclass.
		backView_callback();
	}
	/**
	 * 抽象方法
	 */
	public abstract void getDrafEmailDetailErr_callback();
	public abstract void updateTitle_callback(String title);
	public abstract void dismissPageInnerLoading_callback();
	public abstract void receiverList_callback();
	public abstract void ccList_callback();
	public abstract void updateMail_callback(String _theme,String _content,boolean _isDraftContent,boolean containsHtmlTag);
	public abstract void showPageInnerLoading_callback();
	public abstract void backView_callback();
	public abstract void showSaveDialog_callback(); 
	/**
	 * The title and content getters are called several times within one check, so they should
	 * return the editor's current text each time.
	 */
	public abstract String getContent_callback(); 
	public abstract String getTitle_callback(); 
	public abstract void hideReceiverAddButton_callback();
	public abstract void updateAllReplyReceiver_callback();
	/**
	 * 格式化原邮件回复的详情输出
	 * @param time
	 * @param content
	 * @param sender
	 * @return
	 */
	private String formatEmailDetailContent(String time,String content,String sender){
		// Builds the quote: a marker line, then a line naming the time and sender, then the
		// original body. Line breaks are <br /> tags when the body contains HTML tags and newlines
		// otherwise. The result is also stored as oldEmialContent.
		StringBuilder newContent = new StringBuilder();
		newContent.append("------原始邮件------");
		isContainsHtmlTag = VariableUtil.containsHtmlTag(content);
		if(isContainsHtmlTag){
			newContent.append("<br />在@time,<@sender>写道:<br /><br />".replace("@time", time).replace("@sender", sender));
		}else{
			newContent.append("\n在@time,<@sender>写道:\n\n".replace("@time", time).replace("@sender", sender));
		}
		newContent.append(content);
		setOldEmialContent(newContent.toString());
		return newContent.toString();
	}
	/**
     * 合并字符串数组，只当数组二非空时有效
     * @param parent 数组一
     * @param data 数组二
     * @return String[] 合并后的数组
     */
    public String[] mergeStringArraysUtil(String[] parent,String[] data){
        String[] ss = null;
        // Examples: parent {a} and data {b,c} give {a,b,c}; a null parent gives a copy of data;
        // null or empty data gives an empty array even if parent has items.
        if(data != null && data.length > 0){
            int addLen = data.length;
            if(parent != null){
                int parentLen = parent.length;
                ss = new String[parentLen + addLen];
                if(parentLen == 0){
                    System.arraycopy(data, 0, ss, 0, addLen);
                }else if(parentLen > 0){
                    System.arraycopy(parent,0,ss,0,parentLen);
                    System.arraycopy(data, 0, ss, parent.length, addLen);
                }
            }else{
                ss = new String[addLen];
                System.arraycopy(data, 0, ss, 0, addLen);
            }
        }else{
            ss = new String[0];
        }
        return ss;
    }
    /**
     * 判断字符串是否全部为空格或者为回车
     * @param str
     * @return
     */
    public boolean checkIsAllBlankSpaceOrEnter(String str){
    	// An empty string returns false because the loop never runs; only ' ' and '\n' count, so a
    	// tab or '\r' makes the result false.
    	boolean tag = false;
    	for(int i = 0;i<str.length(); i++){
			if(str.charAt(i) == ' ' || str.charAt(i) == '\n'){
				tag = true;
			}else{
				tag = false;
				break;
			}
		}
		return tag;
    }
    /**
     * HTML解析
     * @param content
     * @return
     */
    public String formatEmailContentToHtml(String content){
    	Spanned sp = null;
    	// Null or empty input returns "", and text without tags is returned unchanged.
    	if(content != null && !"".equals(content)){
			if(VariableUtil.containsHtmlTag(content)){
				// The image getter downloads each img source by URL on the calling thread; on any
				// failure it logs and returns null. Only the text of the Spanned is returned.
				sp = Html.fromHtml(content, new Html.ImageGetter(){
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						InputStream is = null;
						try {
							is = (InputStream)new URL(source).getContent();
							drawable = Drawable.createFromStream(is, "src");
							// Bounds are set to the intrinsic size so the drawable has a size to
							// draw at.
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						}catch (Exception e) {
							Logger.print("EmailEdit", e.getMessage());
							drawable = null;
						}finally{
							if(is!=null){
								try {
									is.close();
								} catch (IOException e) {
									Logger.print("EmailEdit", e.getMessage());
								}
							}
						}
						return drawable;
					}}, null);
				return sp.toString();
			}
		}else{
			content = "";
		}
    	return content;
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once the lists are nulled, methods that use them must not be called after onDestroy.
		receiveNameList = null;
		receiveIDList = null;
		ccNameList = null;
		ccIDList = null;
		email = null;
		mailType = null;
	}
}
