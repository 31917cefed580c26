/*
 * Shows one notice at a time out of a list of IDs passed in the launching Intent, and lets the
 * user step to the previous or next one. The header is filled at once from a Notice stored in the
 * Intent's bundle under the index as a string. The full notice is then requested through
 * NoticeInfoConn, and the answer comes back through getNoticeInfoResponse or getNoticeInfoErr.
 * Subclasses draw the screen through the abstract callbacks, which read the fields set here
 * through the getters. Attachments are opened from a local cache when a non-empty copy exists;
 * otherwise they are downloaded, after a confirmation for sizes of one M or more.
 */
package com.belsario.notice.business.notice.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.notice.R;
import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.protocol.INoticeInfoInterface;
import com.belsario.notice.business.notice.protocol.impl.NoticeInfoConn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 
 * @Description: 公告功能类
 */

public abstract class NoticeDetailFun extends AppBaseActivity implements
        INoticeInfoInterface {

    // 当前公告索引
    private int mCurrNoticeIndex = 0;

    // 当前公告ID
    private String mCurrNoticeId = null;

    // 公告标题
    private String title = null;

    // 公告来源
    private String from = null;

    // 公告日期
    private String date = null;

    // 公告内容
    private String content = null;
    // 公告id列表
    private String[] idArray = null;
    // 类型
    private int typeID = 0;
    /**
     * Maps index strings such as "0" and "1" to Notice objects. It is read on every index change
     * to fill the header before the network answer arrives.
     */
    private Bundle noticeBundles = null;

    /**
     * 附件ids数组
     */
    private String[] attIds = null;

    /**
     * 附件名称数组
     */
    private String[] attNames = null;

    /**
     * 附件大小数组
     */
    private String[] attSizes = null;

    /**
     * Method Description: 构造函数
     */
    public NoticeDetailFun() {
        // Registers the activity with the base class's addView as soon as it is constructed;
        // back() later calls the matching backView.
        addView(this);
    }

    /**
     * Method Description: 根据传入的参数初始化公告详情
     */
    public void initNoticeDetail() {

        // Must run after the activity has its Intent, before any navigation method, because
        // idArray and noticeBundles are only set here.
        Intent intent = this.getIntent();
        if (intent != null) {
            // "n_index" is the position of the tapped notice in the caller's list and defaults to
            // 0 when absent.
            setCurrNoticeIndex(intent.getIntExtra("n_index", 0)); // 获取参数 （点击的公告在LIST中的索引数）

            idArray = intent.getStringArrayExtra("n_id"); // 获取公告ID列表

            typeID = intent.getIntExtra("n_type", 0); // 获取类型

            noticeBundles = intent.getBundleExtra("noticeBundles"); // 获取公告

            /**
             * 如果没有传递该参数或者该参数已经大于了ID数组的长度，则直接返回
             */
            if (idArray == null
                    || getCurrNoticeIndex() < 0
                    || getCurrNoticeIndex() >= idArray.length) {
                // Leaves the screen when there is no ID list or the index is outside it, for
                // example index 3 with only 3 IDs.
                back();
            } else {
                // Order matters: the ID and the header from the bundle are set before the request,
                // so the screen shows known data while loading.
                setCurrNoticeId(idArray[getCurrNoticeIndex()]); // 获取当前选中的ID

                // 初始化上移箭头和下移箭头可用性
                updateUpWardAndNextBtnCallback();
                // 更新第x/x条公告显示
                updateNoticeCountCallback();
                // 更新公告界面头
                updateNoticeHeadInfo((Notice)noticeBundles.get(String.valueOf(getCurrNoticeIndex())));
                // No request is sent for an empty or null ID, so the header from the bundle is all
                // that shows.
                if (mCurrNoticeId != null && !mCurrNoticeId.equals("")) {
                    getNoticeInfo(getCurrNoticeIndex());
                }
            }
        }
    }

    /**
     * Method Description: 请求当前公告信息
     * 
     * @param len 公告索引
     */
    public void getNoticeInfo(int len) {
        // Shows the inner loading state and sends an asynchronous request for the ID at the
        // current index. The argument is not read; getCurrNoticeId supplies the ID.
        if (idArray != null) {
            // 页面内部loading
            showPageInnerLoadingCallback();
            String url = "";
            // The service path depends on typeID: 2 selects the educational service, and every
            // other value uses the email-information service.
            if (typeID == 1) {
                url = FileManager.getIp(this) + "/zfmobile_port/webservice/oa/EmailInformationXMLService";
            } else if (typeID == 2) {
                url = FileManager.getIp(this) + "/zfmobile_port/webservice/jw/EducationalPortXMLService";
            } else if (typeID == 2) {
                url = FileManager.getIp(this) + "/zfmobile_port/webservice/oa/EmailInformationXMLService";
            } else {
                url = FileManager.getIp(this) + "/zfmobile_port/webservice/oa/EmailInformationXMLService";
            }
            // 请求公告信息接口
            new NoticeInfoConn(this, getCurrNoticeId(), this, typeID, url);
        }
    }

    /**
     * 重新获取公告详情
     */
    public void againGetNoticeDetail() {
        // Retries the request for the notice at the current index, for example after the error
        // callback.
        getNoticeInfo(getCurrNoticeIndex());
    }

    /**
     * Method Description: 回调方法（接收接口异步返回公告信息）
     * 
     * @param obj 公告信息
     * @throws Exception 异常
     */
    @Override
    public void getNoticeInfoResponse(Notice obj) throws Exception {
        // A null result is handled like a request error.
        if (obj == null) {
            getNoticeDetailErrCallback();
        } else {
            // 确保获取到的公告ID是当前点击的公告ID
            if (obj.getId().equals(getCurrNoticeId())) {

                // 页面内部dismissLoading
                dismissPageInnerLoadingCallback();

                // 更新公告头信息
                updateNoticeHeadInfo(obj);
                // 更新公告内容
                updateNoticeContentCallback();
                // 更新公告附件
                updateNoticeAttachment();
            }
        }
    }

    /**
     * Method Description: 更新公告附件
     */
    private void updateNoticeAttachment() {

        // 清除附件列表（上一篇公告的附件）
        claeanNoticeAttachmentListCallBack();

        /**
         * 附件id或name为空时不更新附件
         */
        if (attIds == null || attIds.length <= 0 || attNames == null || attNames.length <= 0) {
            // Both IDs and names are required; sizes are optional.
            return;
        }

        // 更新附件显示
        int attSize = attIds.length;

        // Loops over attIds and reads attNames at the same index, so it relies on attNames having
        // at least as many entries as attIds.
        for (int i = 0; i < attSize; i++) {

            String attID = getAttIds()[i].trim();
            String attName = getAttNames()[i].trim();
            int iconId = FileManager.getPostfixIcon(this, attName);
            String attSize2 = "";
            if (attSizes != null && i < attSizes.length) {
                // A size of "2M" becomes "(2M)"; an empty size, or no size at that index, gives
                // "".
                attSize2 = attSizes[i].trim();

                if (attSize2 == null || "".equals(attSize2)) {
                    attSize2 = "";
                } else {
                    attSize2 = "(" + attSize2 + ")";
                }
            }

            // 更新公告附件列表
            updateNoticeAttachmentCallBack(i, attID, attName, iconId, attSize2);
        }
    }

    /**
     * Method Description: 更新公告头信息
     * 
     * @param obj 公告信息
     */
    private void updateNoticeHeadInfo(Notice obj) {

        // A null Notice changes nothing. Otherwise all text fields and all three attachment arrays
        // are replaced, including with null when the Notice has none, and then the title and
        // source/date callbacks run.
        if (obj != null) {
            // 设置公告标题
            setNoticeTitle(obj.getNoticeTitle());
            // 获取公告来源
            setNoticeFrom(obj.getNoticeSource());
            // 获取公告日期
            setNoticeDate(obj.getNoticeReleaseDate());
            // 获取公告内容
            setNoticeContent(obj.getNoticeContent());

            // 获取附件ID数组
            setAttIds(obj.getAttIds());
            // 获取附件Name数组
            setAttNames(obj.getAttNames());
            // 获取附件Size数组
            setAttSizes(obj.getAttSizes());

            // 更新公告标题
            updateNoticeTitleCallback();
            // 更新公告来源和日期
            updateNoticeFromAndDateCallback();
        }
    }

    /**
     * Method Description: 回调（当异步接口接收公告信息出错的回调方法）
     * 
     * @param err 错误信息内容
     */
    @Override
    public void getNoticeInfoErr(String err) {
        // Closes any dialog before telling the subclass that loading failed.
        stopDialog();
        getNoticeDetailErrCallback();
    }

    /**
     * Method Description: 获取上一篇公告
     */
    public void getUpWardNotice() {
        // 如果当前不是第一篇公告，则再获取上一篇公告内容
        if (mCurrNoticeIndex > 0) {
            // 再次初始化界面
            againInitCallback();

            // The screen is reset before the index moves, then the header from the bundle is shown
            // and the full notice is requested for the new index.
            mCurrNoticeIndex--;
            // 更新公告界面头
            updateNoticeHeadInfo((Notice)noticeBundles.get(String.valueOf(getCurrNoticeIndex())));
            getNoticeInfo(getCurrNoticeIndex());
        }
        // 初始化上移箭头和下移箭头可用性
        updateUpWardAndNextBtnCallback();
        // 更新第x/x条公告显示
        updateNoticeCountCallback();
    }

    /**
     * Method Description: 获取下一篇公告
     */
    public void getNextNotice() {
        // 如果当前不是最后一篇公告，则再获取下一篇公告内容
        if (mCurrNoticeIndex < idArray.length - 1) {
            // 再次初始化界面
            againInitCallback();

            mCurrNoticeIndex++;
            // 更新公告界面头
            updateNoticeHeadInfo((Notice)noticeBundles.get(String.valueOf(getCurrNoticeIndex())));
            getNoticeInfo(getCurrNoticeIndex());
        }
        // 初始化上移箭头和下移箭头可用性
        updateUpWardAndNextBtnCallback();
        // 更新第x/x条公告显示
        updateNoticeCountCallback();
    }

    /**
     * Method Description: 判断是否为第一篇公告
     * 
     * @return true表示第一篇公告，false表示不是第一篇公告
     */
    public boolean isFirstNotice() {
        return (mCurrNoticeIndex <= 0);
    }

    /**
     * Method Description: 判断是否为最后一篇公告
     * 
     * @return true表示最后一篇公告，false表示不是最后一篇公告
     */
    public boolean isLastNotice() {
        // Uses the length of idArray, so it needs initNoticeDetail to have set the array.
        return (mCurrNoticeIndex >= idArray.length - 1);
    }

    /**
     * Method Description: 获取附件
     * 
     * @param selected 选择的索引（从0开始）
     */
    public void getFileModel(int selected) {
        // Negative positions are ignored; positions past the end of the attachment arrays are not
        // checked here.
        if (selected >= 0) {
            String attID = getAttIds()[selected];
            // Local copies are named as ID, then "_-", then the attachment name, so ID "7" and
            // name "a.doc" look for "7_-a.doc".
            String attName = attID + "_-" + getAttNames()[selected];

            String sdcardpath = FileManager.getCacheFileRootPath(this) + "Attachment/";
            // The cache root from FileManager is checked first, then the app's internal cache
            // directory.
            String phonepath = getCacheDir() + "/Attachment/";

            // Sd卡中的路径存在，检查该文件是否存在
            if (findLocalEmailAttachment(sdcardpath, attName)) {
                // 直接打开SD卡的邮件附件
                openAttachmentFile(sdcardpath, attName);
            } else if (findLocalEmailAttachment(phonepath, attName)) {
                // 检查是否已下载到手机
                openAttachmentFile(phonepath, attName);
            } else {
                // 没有在手机没有找到，检查fileSize
                // 大于1M，提示是否下载
                if (checkAttachmentFileSize(selected)) {
                    // Sizes of one M or more ask the user first through the subclass dialog;
                    // smaller or unknown sizes download at once.
                    showAttachmentDownLoadAlertDialogCallBack(selected);
                } else {
                    // 小于，则直接下载
                    startFileDownLoadPage(selected);
                }
            }
        }
    }

    /**
     * 附件下载
     * 
     * @param selected
     */
    public void startFileDownLoadPage(int selected) {
        // Passes only the attachment's ID and name to FileDownLoadPage under the keys "id" and
        // "name".
        Intent intent = new Intent(this, FileDownLoadPage.class);
        intent.putExtra("id", getAttIds()[selected]);
        intent.putExtra("name", getAttNames()[selected]);
        startActivity(intent);
    }

    /**
     * Method Description: 打开附件
     * 
     * @param path 文件所在的路径
     * @param name 文件名称
     */
    private void openAttachmentFile(String path, String name) {
        File file = new File(path, name);
        try {
            startActivity(FileManager.getOpenFileIntent(this, file));
        } catch (Exception e) {
            Intent intent = new Intent(FileManager.getOpenFileIntent(this, file));
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "*/*");
            startActivity(intent);
        }
    }

    /**
     * Method Description: 查找本地邮件附件是否存在
     * 
     * @param path 文件所在的路径
     * @param name 文件名称
     * @return true表示文件存在，false表示文件不存在
     */
    public static boolean findLocalEmailAttachment(String path, String name) {
        // Returns true only for an existing file with data. A zero-length file is deleted and
        // reported as missing, so getFileModel falls through to downloading it again.
        boolean isExist = false;

        // Empty or null path or name always gives false.
        if (path != null && !"".equals(path) && name != null && !"".equals(name)) {
            File file = new File(path, name);
            if (file.exists()) {
                if (file.length() == 0) {
                    file.delete();
                } else {
                    isExist = true;
                }
            }
        }

        return isExist;
    }

    /**
     * Method Description: 通过附件大小索引，检查当前附件文件是否超过1m
     * 
     * @param index 附件大小索引
     * @return true表示已大于1m，false表示未大于1m
     */
    public boolean checkAttachmentFileSize(int index) {
        // Returns true when the size string, with every "M" removed, parses to 1 or more: "1.5M"
        // becomes 1.5, so true, and "0.8M" becomes 0.8, so false. A missing or blank size gives
        // false; text that still does not parse, such as "800K", makes Double.valueOf throw
        // NumberFormatException.
        boolean isBiggerAFile = false;

        if (attSizes != null && index < attSizes.length) {

            String size = attSizes[index];

            if (size != null && !"".equals(size.trim())) {

                size = size.replaceAll("M", "");

                if (Double.valueOf(size) >= 1) {
                    isBiggerAFile = true;
                }
            }
        }

        return isBiggerAFile;
    }

    /**
     * Method Description: 获取当前公告索引
     * 
     * @return 公告索引
     */
    public int getCurrNoticeIndex() {
        return mCurrNoticeIndex;
    }

    /**
     * Method Description: 设置新的当前公告索引值
     * 
     * @param noticeIndex 公告索引值
     */
    public void setCurrNoticeIndex(int noticeIndex) {
        mCurrNoticeIndex = noticeIndex;
    }

    /**
     * Method Description: 获取当前公告的ID
     * 
     * @return 返回公告的ID内容
     */
    public String getCurrNoticeId() {
        // Reads the ID again from idArray on each call and stores it in mCurrNoticeId, so the
        // field follows the current index after navigation.
        mCurrNoticeId = idArray[getCurrNoticeIndex()];
        return mCurrNoticeId;
    }

    /**
     * Method Description: 设置新的当前公告ID
     * 
     * @param noticeId 公告ID内容
     */
    public void setCurrNoticeId(String noticeId) {
        mCurrNoticeId = noticeId;
    }

    /**
     * Method Description: 获取公告数量
     * 
     * @return 数量
     */
    public String getNoticeCount() {
        // One-based position over the total: index 2 with 5 IDs gives "3/5".
        return (getCurrNoticeIndex() + 1) + "/" + idArray.length;
    }

    /**
     * Method Description: 设置公告标题
     * 
     * @param title 标题内容
     */
    public void setNoticeTitle(String title) {
        this.title = title;
    }

    /**
     * Method Description: 获取公告标题
     * 
     * @return 标题内容
     */
    public String getNoticeTitle() {
        if (title == null || title.equals("")) {
            // An empty or missing title is replaced, and stored, with the "unknown" text from
            // resources.
            title = getResources().getString(R.string.str_tv_notice_unknown);
        }
        return title;
    }

    /**
     * Method Description: 设置公告来源
     * 
     * @param from 来源内容
     */
    public void setNoticeFrom(String from) {
        this.from = from;
    }

    /**
     * Method Description: 获取公告来源
     * 
     * @return 来源内容
     */
    public String getNoticeFrom() {
        if (from == null || from.equals("")) {
            // The result is written back into the field as well as returned: the source label is
            // placed before the stored value, or before "unknown" when it is empty.
            from = getString(R.string.str_tv_notice_source)
                    + getResources().getString(R.string.str_tv_notice_unknown);
        } else {
            from = getString(R.string.str_tv_notice_source) + from;
        }
        return from;
    }

    /**
     * Method Description: 设置公告日期
     * 
     * @param date 日期内容
     */
    public void setNoticeDate(String date) {
        this.date = date;
    }

    /**
     * Method Description: 获取公告日期
     * 
     * @return 日期内容
     */
    public String getNoticeDate() {
        if (date == null || date.equals("")) {
            // Placed before the date is the email receive-time label, or, when the date is empty,
            // the same label with the "unknown" text; the result is also stored back into the
            // field.
            date = getString(R.string.str_tv_email_receive_time)
                    + getResources().getString(R.string.str_tv_notice_unknown);
        } else {
            date = getString(R.string.str_tv_email_receive_time) + date;
        }
        return date;
    }

    /**
     * Method Description: 设置公告内容
     * 
     * @param content 内容
     */
    public void setNoticeContent(String content) {
        this.content = content;
    }

    /**
     * Method Description: 获取公告内容
     * 
     * @return 内容
     */
    public String getNoticeContent() {
        if (content == null || content.equals("")) {
            // Empty content is replaced, and stored, with the "no content" text from resources.
            content = getResources().getString(R.string.str_tv_notice_uncontent);
        }
        return content;
    }

    /**
     * 获取html公告内容并处理
     * 
     * @return
     */
    public String getHtmlNoticeContent() {
        // Narrows the content to its outer div block, parses it as HTML, and returns the plain
        // text; spans and images do not survive toString.
        String contentHTML = getFilterNoticeContent(getNoticeContent());
        Spanned sp = Html.fromHtml(contentHTML, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                InputStream is = null;
                try {
                    is = (InputStream)new URL(source).getContent();
                    drawable = Drawable.createFromStream(is, "src");
                    // Bounds must be set or the drawable has no size; the intrinsic width and
                    // height are used.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                } catch (Exception e) {
                    Logger.print("zhc", e.getMessage());
                    return null;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Logger.print("zhc", e.getMessage());
                        }
                    }
                }
                return drawable;
            }
        }, null);
        return sp.toString();
    }

    /**
     * 取出公告内容过滤条件 标签之间的内容
     * 
     * @param content
     * @return
     */
    private String getFilterNoticeContent(String content) {

        // A null input gives "".
        String filterNoticeContent = "";

        if (null != content) {
            int start = 0;
            int end = content.length();
            // Upper-case tags are tried before lower-case ones. The result runs from the first
            // opening div to just before the last closing div, so that closing tag is cut off:
            // "ab<DIV>x</DIV>" gives start 2, end 8 and the text "<DIV>x".
            if (content.indexOf("<DIV") != -1 && content.lastIndexOf("</DIV>") != -1) {
                start = content.indexOf("<DIV");
                end = content.lastIndexOf("</DIV>");
                Logger.print("zhc", "getFilterNoticeContent(<DIV>) start=" + start + "      end=" + end);
                filterNoticeContent = content.substring(start, end);
            }
            else if (content.indexOf("<div") != -1 && content.lastIndexOf("</div>") != -1) {
                start = content.indexOf("<div");
                end = content.lastIndexOf("</div>");
                Logger.print("zhc", "getFilterNoticeContent(<div>) start=" + start + "      end=" + end);
                filterNoticeContent = content.substring(start, end);

            }
            else {
                Logger.print("zhc", "getFilterNoticeContent() start=" + start + "      end=" + end);
                // Without a matching div pair the whole content is returned unchanged.
                filterNoticeContent = content.substring(start, end);
            }
        }

        return filterNoticeContent;

    }

    /**
     * Method Description: 获取附件名称组
     * 
     * @return 附件名称组array
     */
    public String[] getAttNames() {
        return attNames;
    }

    /**
     * Method Description: 设置附件名称组
     * 
     * @param attNames 附件名称组array
     */
    public void setAttNames(String[] attNames) {
        this.attNames = attNames;
    }

    /**
     * Method Description: 获取附件ID组
     * 
     * @return 附件ID组array
     */
    public String[] getAttIds() {
        return attIds;
    }

    /**
     * Method Description: 设置附件ID组
     * 
     * @param attIds 附件ID组array
     */
    public void setAttIds(String[] attIds) {
        this.attIds = attIds;
    }

    /**
     * Method Description: 获取附件大小组
     * 
     * @return 附件大小组array
     */
    public String[] getAttSizes() {
        return attSizes;
    }

    /**
     * Method Description: 设置附件大小组
     * 
     * @param attSizes 附件大小组array
     */
    public void setAttSizes(String[] attSizes) {
        this.attSizes = attSizes;
    }

    /**
     * 
     * Method Description: 返回上一页面
     */
    public void back() {
        backView();
    }

    @Override
    protected void onDestroy() {
        // After the base class has finished, the fields drop their references to the notice text
        // and the arrays.
        super.onDestroy();

        // 当前公告ID
        mCurrNoticeId = null;
        // 公告标题
        title = null;
        // 公告来源
        from = null;
        // 公告日期
        date = null;
        // 公告内容
        content = null;
        // 公告id列表
        idArray = null;
        // 附件ID数组
        attIds = null;
        // 附件Name数组
        attNames = null;
        // 附件Size数组
        attSizes = null;
    }

    /**
     * 更新公告附件回调（更新各附件）
     * 
     * @param selected 附件位置
     */
    public abstract void updateNoticeAttachmentCallBack(int selected, String attID,
            String attName, int iconId, String attSize2);

    /**
     * 清空公告附件列表回调
     */
    public abstract void claeanNoticeAttachmentListCallBack();

    /**
     * 显示页面内部Loading回调
     */
    public abstract void showPageInnerLoadingCallback();

    /**
     * 取消页面内部Loading回调
     */
    public abstract void dismissPageInnerLoadingCallback();

    /**
     * 重新初始化界面回调 （解释：点击上一篇或下一篇的时候需要先清空部分控件的数据，然后重新加载）
     */
    public abstract void againInitCallback();

    /**
     * Method Description: 更新公告标题回调
     */
    public abstract void updateNoticeTitleCallback();

    /**
     * Method Description: 更新公告来源和日期回调
     */
    public abstract void updateNoticeFromAndDateCallback();

    /**
     * Method Description: 更新公告内容回调
     */
    public abstract void updateNoticeContentCallback();

    /**
     * Method Description: 更新上移箭头和下移箭头回调（用于箭头显示或隐藏的业务逻辑处理）
     */
    public abstract void updateUpWardAndNextBtnCallback();

    /**
     * Method Description: 更新第X/x个公告回调
     */
    public abstract void updateNoticeCountCallback();

    /**
     * Method Description: 公告附件下载提示框回调
     */
    public abstract void showAttachmentDownLoadAlertDialogCallBack(int selected);

    /**
     * Method Description: 获取公告详细信息错误回调
     */
    public abstract void getNoticeDetailErrCallback();

}
