/*
 * Reads a notice type list from an app asset file into a map from type id to NoticeType. On a read
 * or parse failure it prints the stack trace, passes the error to ErrDeal and still returns the
 * map. The map then holds any types added before the failure, possibly none.
 */
package com.belsario.notice.business.notice.parser;

import android.content.Context;

import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;
import com.belsario.notice.business.notice.data.NoticeType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class NoticeTypeParser {
	
	/**
	 * @Description 获取信息Type列表
	 * @return 返回类型ID与类型名称的HashMap表
	 */
	public static HashMap<Integer, NoticeType> getParserNoticeType(Context context,String fileName) {
		HashMap<Integer, NoticeType> noticeTypeHashMap = new HashMap<Integer, NoticeType>();
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(fileName);
			SAXReader reader = new SAXReader();
			Document doc = reader.read(is);
			Iterator<?> i = (doc.getRootElement()).elementIterator("NoticeType");
			while(i.hasNext()){
				NoticeType noticeType = new NoticeType();
				Element recordEle = (Element)i.next();
				noticeType.setTypeId(VariableUtil.stringToInteger(recordEle.elementText("TypeID").toString()));
				noticeType.setTypeName(recordEle.elementText("TypeName").toString());
				// A repeated TypeID replaces the earlier entry, so the last one in the file wins.
				noticeTypeHashMap.put(noticeType.getTypeId(), noticeType);
			}
		} catch (IOException e) {
			e.printStackTrace();
			ErrDeal.getActivityErr(e, context);
		} catch (DocumentException e) {
			e.printStackTrace();
			ErrDeal.getDocumentErr(e, context);
		} finally {
			// The stream is closed whether or not parsing succeeded; a failed open leaves it null,
			// with nothing to close.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					ErrDeal.getActivityErr(e, context);
				}
			}
		}
		return noticeTypeHashMap;
	}
	
}
