/*
 * Delivers the users matching a search as nodes, or an error string on failure.
 */
package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Node;

import java.util.List;

/** 搜索人员回调 */
public interface ISearchUserInterface {
	void searchUserResponse(List<Node> list) throws Exception;

	void searchUserErr(String err);
}
