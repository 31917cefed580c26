/*
 * Holds a share person's account and name. Equality and hash code look only at the account, so two
 * entries with the same account and different names count as one in lists and hash sets.
 */
package com.belsario.schedule.business.schedule.data;

/**
 * 日程共享人：账号与姓名。两个共享人账号相同即视为同一人。
 */
public class SharePerson {

	private String account = null; // 共享人账号
	private String name = null; // 共享人姓名

	public SharePerson() {
	}

	public SharePerson(String account, String name) {
		this.account = account;
		this.name = name;
	}

	public String getSharePersonAccount() {
		return account;
	}

	public void setSharePersonAccount(String account) {
		this.account = account;
	}

	public String getSharePersonName() {
		return name;
	}

	public void setSharePersonName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SharePerson)) {
			return false;
		}
		String other = ((SharePerson) o).account;
		// Two null accounts are equal; a null account and a non-null account are not.
		return account == null ? other == null : account.equals(other);
	}

	@Override
	public int hashCode() {
		// Gives 0 for a null account, which keeps it in line with equals.
		return account == null ? 0 : account.hashCode();
	}
}
