/*
 * Fetches one introduce detail by ID through the web service base class, preferring a per-account
 * cache file. If a non-empty cache file exists, the constructor replays it through taskexecute at
 * once and makes no network request. Otherwise it starts an async request whose reply arrives in
 * taskexecute. Each successful parse is handed to the callback and then written back as the cache
 * file.
 */
package com.belsario.introduce.business.introduce.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.introduce.business.introduce.parser.IntroduceInfoParser;
import com.belsario.introduce.business.introduce.protocol.IIntroduceInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @className  IntroduceInfoConn
 * @description：校内简介详情响应类
 */
public class IntroduceInfoConn extends WebServiceUtil {
    private IIntroduceInfoInterface mCallback = null;
    private Context mContext;
    private String mId;

    /**
     * 构造函数，有缓存时读取缓存，否则请求服务器
     *
     * @param context
     * @param id
     * @param mCallback
     * @param httpUrl
     */
    public IntroduceInfoConn(Context context, String id, IIntroduceInfoInterface mCallback, String httpUrl) {
        // The fields are set before the cache branch because taskexecute, which may run
        // synchronously inside this constructor, reads mCallback, mContext and mId.
        this.mCallback = mCallback;
        this.mContext = context;
        this.mId = id;
        // There is one cache file per account and introduce ID. For example, account 2019001 and
        // ID 7 give the cache root plus "2019001/introduceinfo/7", apart from the lists' "introduce/<typeId>".
        String tempPath = FileManager.getCacheFileRootPath(context)+ UserInfoData.getInstance(context).getAccount()+"/"+"introduceinfo"+"/";
        if(FileManager.fileIsExist(tempPath, id)){
            String oldResponse = FileManager.readFromFile(tempPath, id);
            if(oldResponse != null && !"".equals(oldResponse)){
                taskexecute(oldResponse, false);
            }else {
                execAsyncConnect(id, httpUrl);
            }
        }else{
            execAsyncConnect(id, httpUrl);
        }
    }

    /**
     * 执行异步请求。
     * @param String id
     * @param String httpUrl
     * @return void
     */
    private void execAsyncConnect(String id, String httpUrl){
        List<DataObject> paramList = new ArrayList<DataObject>();
        paramList.add(new DataObject("tid", id));
        // Calls getSchoolIntroduceById with the introduce ID sent as the parameter tid.
        this.asyncConnect("http://service.introduce.portal.example/", "getSchoolIntroduceById", httpUrl,
                paramList);
    }

    @Override
    public void taskexecute(String result, boolean bTimeOut) {
        if (!bTimeOut && result != null) {
            try {
                // The callback runs before the cache write, so if it throws, the reply is not
                // stored. A DocumentException from parsing skips both the callback and the write.
                mCallback.introduceInfoResponse(IntroduceInfoParser
                        .getIntroduceInfo(result));
                String tempPath = FileManager.getCacheFileRootPath(mContext)+ UserInfoData.getInstance().getAccount()+"/"+"introduceinfo"+"/";
                // A non-empty old file is deleted before writing; on a cache replay this rewrites
                // the same content the constructor just read.
                if(FileManager.fileIsExist(tempPath, mId)){
                    String oldResponse = FileManager.readFromFile(tempPath, mId);
                    if(oldResponse != null && !"".equals(oldResponse)){
                        FileManager.deleteFile(tempPath, mId);
                    }
                }
                FileManager.createFileAndWriteToFile(tempPath, mId, result);
            } catch (DocumentException e) {
                // A parse failure goes only to ErrDeal; introduceInfoErr is not called on this
                // path.
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        } else {
            mCallback.introduceInfoErr(ErrDeal.getConnErr(result, bTimeOut));
        }
    }
}
