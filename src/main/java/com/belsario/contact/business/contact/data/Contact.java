/*
 * Holds one contact's fields as a serializable bean built on IdTimeEntity. GetAddressListParser
 * fills the id, name, contactNamePy and department, and GetAddressDetailParser fills the id, name,
 * numbers, department and work address. ContactDetailPage then reads these values through
 * ContactDetailFun. A separate shared object from getInstance supplies the updateTime that
 * GetContactListConn sends with each list request.
 */
package com.belsario.contact.business.contact.data;

import com.belsario.core.data.IdTimeEntity;

import java.io.Serializable;

public class Contact extends IdTimeEntity implements Serializable
{

    private static final long serialVersionUID = -8595822170138621349L;
    /**
     * Created on the first getInstance call and reused after that. It is a separate object from
     * the Contacts the parsers create, so setting fields on a parsed contact never changes it.
     */
    private static Contact instance = null;
    
    private String          contactId; // 联系人id（用户名）
    private String          contactName;
    private String          contactNamePy;
    private String          contactDepartment;
    /**
     * Starts as a one-element array holding an empty string, so index 0 can always be read even if
     * no numbers were set. setContactMoblieNum stores the caller's array as given.
     */
    private String[]        contactMoblieNum = {""};
    private String          contactShortNum;// 短号码
    private String          contactPhoneNum;
    private String          workAddress;
    
    /**
     * Sent by GetContactListConn as its updatetime parameter. It keeps this default until
     * setUpdateTime is called on the shared instance.
     */
    private String updateTime = "2012-08-20 14:49:49";

    public Contact()
    {

    }

    /**
     * Sets only the four fields a list entry carries. contactMoblieNum keeps its one-empty-string
     * array, and the other strings stay null.
     */
    public Contact(String contactId, String contactName, String contactNamePy, String contactDepartment) 
    {
        this.contactId = contactId;
        this.contactName = contactName;
        this.contactNamePy = contactNamePy;
        this.contactDepartment = contactDepartment;
    }

    /**
     * Lazily creates the shared object on the first call and returns that same object on every
     * later call.
     */
    public static Contact getInstance()
    {
        if (instance == null)
            instance = new Contact();
        return instance;
    }

    public String getContactName()
    {
        return contactName;
    }

    public void setContactName(String contactName)
    {
        this.contactName = contactName;
    }

    public String[] getContactMoblieNum()
    {
        return contactMoblieNum;
    }

    public void setContactMoblieNum(String[] contactMoblieNum)
    {
        this.contactMoblieNum = contactMoblieNum;
    }

    public String getContactPhoneNum()
    {
        return contactPhoneNum;
    }

    public void setContactPhoneNum(String contactPhoneNum)
    {
        this.contactPhoneNum = contactPhoneNum;
    }
    
    public String getContactShortNum()
    {
        return contactShortNum;
    }

    public void setContactShortNum(String contactShortNum)
    {
        this.contactShortNum = contactShortNum;
    }

    public String getContactDepartment()
    {
        return contactDepartment;
    }

    public void setContactDepartment(String contactDepartment)
    {
        this.contactDepartment = contactDepartment;
    }

    public String getWorkAddress()
    {
        return workAddress;
    }

    public void setWorkAddress(String workAddress)
    {
        this.workAddress = workAddress;
    }

    public String getContactNamePy()
    {
        return contactNamePy;
    }

    public void setContactNamePy(String contactNamePy)
    {
        this.contactNamePy = contactNamePy;
    }

    public String getContactId()
    {
        return contactId;
    }

    public void setContactId(String contactId)
    {
        this.contactId = contactId;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

}
