/*
 * Process-wide holder for the contact list, behind a lazily created, synchronized singleton.
 * setAllContacts swaps in the caller's list and replaces null with an empty list.
 */
package com.belsario.contact.common.cachedata;

import com.belsario.contact.business.contact.data.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录内存缓存：整个进程共用一份联系人列表，注销时清空
 */
public class CacheContact {

	private static CacheContact instance = null;

	private List<Contact> allContacts = new ArrayList<Contact>();// 所有联系人

	private CacheContact() {
	}

	public static synchronized CacheContact getInstance() {
		if (instance == null) {
			instance = new CacheContact();
		}
		return instance;
	}

	/**
	 * 获取缓存的联系人列表，从不为null
	 */
	public List<Contact> getAllContacts() {
		// Returns the stored list itself, so a change made by one caller is seen by every other
		// caller.
		return allContacts;
	}

	/**
	 * 缓存联系人列表
	 */
	public void setAllContacts(List<Contact> allContacts) {
		this.allContacts = (allContacts == null) ? new ArrayList<Contact>() : allContacts;
	}
}
