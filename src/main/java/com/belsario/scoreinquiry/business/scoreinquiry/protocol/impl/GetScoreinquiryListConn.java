/*
 * Loads the student's score list, first from a per-account cache file and then from the
 * ScoreSearch WebService, and passes each result to a page callback. The constructor parses any
 * cached reply and hands it to getScoreinquiryListResponse before the constructor returns. It
 * counts the non-String entries of that list and sends the count, together with sid and a strKey
 * signed over sid, in the asynchronous request. The overridden taskexecute parses the server reply
 * and gives a non-empty list to the callback. It then replaces the cache file with the raw reply,
 * so the next construction starts from that text.
 */
package com.belsario.scoreinquiry.business.scoreinquiry.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.scoreinquiry.business.scoreinquiry.parser.GetScoreinquiryListParser;
import com.belsario.scoreinquiry.business.scoreinquiry.protocol.IGetScoreinquiryListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取成绩查询列表接口
 */
public class GetScoreinquiryListConn extends WebServiceUtil {
    private IGetScoreinquiryListInterface mICallback = null; // 页面回调
    private Context mContext = null; // 上下文

    /**
     * 获取成绩查询列表接口
     * @param context
     * @param callback
     * @param host
     */
    public GetScoreinquiryListConn(Context context, IGetScoreinquiryListInterface callback, String host) {
        mICallback = callback;
        mContext = context;
        // 先从存储的文件中获取中间和最终数据
        int count = 0;
        // 获取数据的路径
        String tempScoreListRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance().getJwAccount() + "/"
                + "scoreInquiry/";
        if (FileManager.fileIsExist(tempScoreListRootPath, "scoreInquiryList")) {
            String oldResponse = FileManager.readFromFile(tempScoreListRootPath, "scoreInquiryList");
            // The cached list is delivered inside the constructor, so the callback must be able to
            // update the page before this constructor has returned.
            if (!oldResponse.equals("")) {
                try {
                    List<Object> tempScoreList = GetScoreinquiryListParser.getScoreinquiryList(oldResponse);
                    // Only non-String entries add to count. For example, a cached list of String,
                    // item, item, String, item gives count 3. If parsing throws, count stays 0 and
                    // the request is still sent.
                    for (int i = 0; i < tempScoreList.size(); i++) {
                        if (!(tempScoreList.get(i) instanceof String)) {
                            count += 1;
                        }
                    }
                    // 回调页面处理方法
                    mICallback.getScoreinquiryListResponse(tempScoreList);
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        List<DataObject> pairs = new ArrayList<DataObject>();
        String sid = UserInfoData.getInstance(context).getJwAccount();
        Logger.print("GetScoreinquiryDetailConn", "sid = " + sid);
        pairs.add(new DataObject("sid", sid));

        pairs.add(new DataObject("count", count + ""));

        String param = UserInfoData.getInstance(mContext).getJWSign(sid);

        pairs.add(new DataObject("strKey", param));

        asyncConnect("http://service.jw.com/", // WebService参数
                "ScoreSearch",// WebService方法名称
                host,// URL地址
                pairs);// 参数
    }

    @Override
    public void taskexecute(String result, boolean bTimeOut) throws Exception {
        Logger.print("response = ", result);
        if (!bTimeOut && result != null && !result.equals("执行错误")) {
            try {
                // 解析返回值
                List<Object> tempScoreList = GetScoreinquiryListParser.getScoreinquiryList(result);
                // An empty parse result reaches neither the callback nor the cache, so the list
                // already shown from the cache stays in place.
                if (tempScoreList.size() != 0) {
                    // 回调页面处理方法
                    mICallback.getScoreinquiryListResponse(tempScoreList);

                    // 获取数据的路径
                    String tempScoreListRootPath = FileManager.getCacheFileRootPath(mContext) + UserInfoData.getInstance().getAccount() + "/"
                            + "scoreInquiry/";
                    // The cache keeps the unparsed reply text, which the constructor parses again
                    // on the next construction.
                    if (FileManager.fileIsExist(tempScoreListRootPath, "scoreInquiryList")) {
                        if (!FileManager.readFromFile(tempScoreListRootPath, "scoreInquiryList").equals("")) {
                            FileManager.deleteFile(tempScoreListRootPath, "scoreInquiryList");
                        }
                    }
                    // 保存数据
                    FileManager.createFileAndWriteToFile(tempScoreListRootPath, "scoreInquiryList", result);
                }
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this); // 返回的数据格式不是XML的错误
                mICallback.getScoreinquiryListErr(ErrDeal.getConnErr(result, bTimeOut));
            } catch (Exception e) {
                // If the callback throws, control jumps here before the cache write, so the file
                // keeps its older content.
                ErrDeal.getActivityErr(e, this); // 页面逻辑处理错误
            }
        } else {
            mICallback.getScoreinquiryListErr(ErrDeal.getConnErr(result, bTimeOut)); // 请求服务器错误
        }
    }
}
