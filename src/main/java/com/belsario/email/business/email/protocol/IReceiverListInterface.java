/*
 * Notified with the whole tree's top-level nodes and the node whose check state just changed.
 */
package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Node;

import java.util.List;

/** 收件人选中状态变化回调 */
public interface IReceiverListInterface {
	void receiverIsCheckedCallBack(List<Node> allNodes, Node node);
}
