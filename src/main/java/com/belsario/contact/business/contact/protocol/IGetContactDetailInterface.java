package com.belsario.contact.business.contact.protocol;

import com.belsario.contact.business.contact.data.Contact;

/**
 * 获取联系人详细页面回调
 * <p>Title: IGetContactDetailInterface</p>
 */
public interface IGetContactDetailInterface
{
    /**
     * 获取详细信息
     * @param contact  
     * @throws Exception   
     */
    public void getContactDetailResponse(Contact contact) throws Exception;
    
    /**
     * 获取详细信息异常
     * @param msg
     */
    public void getContactDetailErr(String msg);
    
}
