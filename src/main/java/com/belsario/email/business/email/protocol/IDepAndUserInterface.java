/*
 * Delivers a department's child departments and users as nodes, or an error string.
 */
package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Node;

import java.util.List;

/** 部门下级部门和人员回调 */
public interface IDepAndUserInterface {
	void depAndUserResponse(List<Node> list) throws Exception;

	void depAndUserErr(String err);
}
