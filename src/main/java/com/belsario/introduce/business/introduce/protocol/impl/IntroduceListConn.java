/*
 * Requests one page of introduce titles for a category, optionally replaying the cached first page
 * first. When asked to and a non-empty cache file exists, the caching constructor sets isReadCache
 * around a synchronous taskexecute call so that reply is marked as cache data. It then always
 * starts the network request as well, so the callback may get two replies. taskexecute parses the
 * reply, tags it, passes it on, and stores it as the category's cache file only when the reply's
 * start is 1.
 */
package com.belsario.introduce.business.introduce.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.introduce.business.introduce.data.IntroduceArray;
import com.belsario.introduce.business.introduce.parser.IntroduceListParser;
import com.belsario.introduce.business.introduce.protocol.IIntroduceListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @className  IntroduceListConn
 * @description：校内简介响应类
 */
public class IntroduceListConn extends WebServiceUtil {
    private IIntroduceListInterface mCallback = null;
    private Context mContext;
    private String mIntroduceTyepID;

    /**是否取缓存文件*/
    private boolean isReadCache;

    /**
     * 构造函数
     *
     * @param String typeID
     * @param int start
     * @param int size
     * @param IIntroduceListInterface callback
     * @param String httpUrl
     */
    public IntroduceListConn(String typeID, int start,int size,
                          IIntroduceListInterface callback, String httpUrl) {
        // This constructor leaves mContext and mIntroduceTyepID unset and isReadCache false, so it
        // reads no cache and each reply is tagged as network data.
        this.mCallback = callback;
        execAsyncConnect(typeID, start, size, httpUrl);
    }

    /**
     * 构造函数
     *
     * @param Context
     * @param String typeID
     * @param int start
     * @param int size
     * @param IIntroduceListInterface callback
     * @param String httpUrl
     * @param boolean isReadCache
     */
    public IntroduceListConn(Context context, String typeID, int start, int size,
                          IIntroduceListInterface callback, String httpUrl,boolean isReadCache) {
        this.mCallback = callback;
        this.mContext = context;
        this.mIntroduceTyepID = typeID;
        String tempPath = FileManager.getCacheFileRootPath(context)
                + UserInfoData.getInstance().getAccount() + "/"+ "introduce"+"/";
        // The parameter isReadCache shadows the field; the field is set only for the duration of
        // the replay call below.
        if(isReadCache){
            if(FileManager.fileIsExist(tempPath, typeID)){
                String oldResponse = FileManager.readFromFile(tempPath, typeID);
                if(oldResponse != null && !"".equals(oldResponse)){
                    this.isReadCache = true;
                    taskexecute(oldResponse, false);
                    this.isReadCache = false;
                }
            }
        }
        // Runs whether or not a cache was replayed, so the fresh reply follows the cached one.
        execAsyncConnect(typeID, start, size, httpUrl);
    }

    /**
     * 执行异步请求。
     * @param String typeID
     * @param int start
     * @param int size
     * @param String httpUrl
     * @return void
     */
    private void execAsyncConnect(String typeID, int start,int size,
                                  String httpUrl){
        List<DataObject> paramList = new ArrayList<DataObject>();
        // start and size are sent as decimal strings; for example, start 1 and size 10 give "1"
        // and "10".
        paramList.add(new DataObject("id", typeID));
        paramList.add(new DataObject("start", start+""));
        paramList.add(new DataObject("size",size+""));
        this.asyncConnect("http://service.introduce.portal.example/", "getSchoolIntroduceTitleList",
                httpUrl, paramList);
    }

    @Override
    public void taskexecute(String result, boolean bTimeOut) {
        if (!bTimeOut && result != null) {
            try {
                IntroduceArray introduceArray = IntroduceListParser
                        .getIntroduceList(result);
                if(this.isReadCache){
                    introduceArray.setCacheData(true);
                }else{
                    introduceArray.setCacheData(false);
                }
                mCallback.introduceListResponse(introduceArray);
                // The start tested is the root attribute parsed from the reply, not the
                // constructor's argument, so replies with start 2 or later are never cached.
                if(introduceArray.getStart() == 1){
                    String tempPath = FileManager.getCacheFileRootPath(mContext)
                            + UserInfoData.getInstance().getAccount()
                            + "/"+ "introduce"+"/";
                    // The delete branch runs only during a cache replay, since the flag is true
                    // only then; a network reply is written straight to the path.
                    if(isReadCache && FileManager.fileIsExist(tempPath, mIntroduceTyepID)){
                        String oldResponse = FileManager.readFromFile(tempPath, mIntroduceTyepID);
                        if(oldResponse != null){
                            FileManager.deleteFile(tempPath, mIntroduceTyepID);
                        }
                    }
                    FileManager.createFileAndWriteToFile(tempPath, mIntroduceTyepID, result);
                }
            } catch (DocumentException e) {
                // During a replay, a corrupt cache file is reported only to ErrDeal, not to the
                // callback, and the network request still follows.
                ErrDeal.getDocumentErr(e, this);
                if (!isReadCache) {
                    mCallback.introduceListErr(ErrDeal.getConnErr(result, bTimeOut));
                }
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        } else {
            // A timeout or null result reaches introduceListErr. Parse failures of a network reply
            // go to ErrDeal and introduceListErr; callback failures go to ErrDeal only.
            mCallback.introduceListErr(ErrDeal.getConnErr(result, bTimeOut));
        }
    }
}
