/*
 * Callback used by GetContactListConn: one method receives the parsed contact list, and the other
 * receives an error message when fetching or parsing fails.
 */
package com.belsario.contact.business.contact.protocol;

import com.belsario.contact.business.contact.data.Contact;

import java.util.List;

public interface IGetContactListInterface
{
    /**
     * 获取最新联系人列表
     * @param contactList  
     * @throws Exception   
     */
    public void getContactListResponse(List<Contact> contactList) throws Exception;
    
    /**
     * 获取最新联系人失败
     * @param msg
     */
    public void getContactListErr(String msg);
    
}
