/*
 * Delivers the top-level departments as a node list, or an error string on failure.
 */
package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Node;

import java.util.List;

/** 第一级部门回调 */
public interface IFirstDepInfoInterface {
	void firstDepInfoResponse(List<Node> list) throws Exception;

	void firstDepInfoErr(String err);
}
