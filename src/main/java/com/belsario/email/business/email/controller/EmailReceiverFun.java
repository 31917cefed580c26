/*
 * Drives a recipient picker that loads a tree of departments and users from a web service and
 * tracks which entries are checked. getFilstDepInfo fetches the top level, which
 * firstDepInfoResponse stores in the CacheNode singleton. A click is handled by setting currNode
 * and then calling getDepAndUser, whose reply depAndUserResponse grafts into that cached tree.
 * Search results are kept separately in allSearchNodes. A node's isChecked is 0 (none), 1
 * (partial) or 2 (full). getCheckedAtt must run before getCheckedNodeNames or getCheckedNodeIds
 * return anything other than null or stale arrays.
 */
package com.belsario.email.business.email.controller;

import android.widget.ListView;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.email.business.email.data.Node;
import com.belsario.email.business.email.protocol.IDepAndUserInterface;
import com.belsario.email.business.email.protocol.IFirstDepInfoInterface;
import com.belsario.email.business.email.protocol.IReceiverListInterface;
import com.belsario.email.business.email.protocol.ISearchUserInterface;
import com.belsario.email.business.email.protocol.impl.DepAndUserConn;
import com.belsario.email.business.email.protocol.impl.FirstDepInfoConn;
import com.belsario.email.business.email.protocol.impl.SearchUserConn;
import com.belsario.email.business.email.view.adapter.ReceiverAdapter;
import com.belsario.email.business.email.view.adapter.SearchContactAdapter;
import com.belsario.email.common.cachedata.CacheNode;

import java.util.ArrayList;
import java.util.List;

public abstract class EmailReceiverFun extends AppBaseActivity implements IReceiverListInterface,IFirstDepInfoInterface,IDepAndUserInterface,ISearchUserInterface{
	//保存选中当前项
	private Node currNode;
	private Node parentNode;
	/**
	 * Replaced by getCurrNodes(Node) with a one-element list holding a copy of the clicked node;
	 * resetTempParentIsCheck reads its first element.
	 */
	private List<Node> currNodes = new ArrayList<Node>();
	private List<Node> allSearchNodes = new ArrayList<Node>();
	//用于递归遍历当前项的所有子选中
	private List<Node> checkedNodes = new ArrayList<Node>();

	private ReceiverAdapter rootAdapter;
	public ReceiverAdapter childAdapter;

	/**
	 * Parallel arrays: index j of the names and of the ids describe the same recipient.
	 */
	private String[] checkedNodeNames;
	private String[] checkedNodeIds;
	/**
	 * Prevents a second top-level request while one is in flight; every outcome of that request
	 * clears it.
	 */
	private boolean isLoading = false;

	//获取当前父节点
	public Node getParentNode() {
		return parentNode;
	}
	//设置当前父节点
	public void setParentNode(Node parentNode) {
		this.parentNode = parentNode;
	}
	public Node getCurrNode() {
		return currNode;
	}
	public void setCurrNode(Node currNode) {
		this.currNode = currNode;
	}
	public List<Node> getAllSearchNodes() {
		return allSearchNodes;
	}
	public void setAllSearchNodes(List<Node> allSearchNodes) {
		this.allSearchNodes = allSearchNodes;
	}

	public String[] getCheckedNodeIds() {
		return checkedNodeIds;
	}

	public String[] getCheckedNodeNames() {
		return checkedNodeNames;
	}
	//读取原始数据
	public List<Node> getAllNodes(){
		// The root list lives in a singleton, so it is shared with any other code reading
		// CacheNode, not just this activity.
		return CacheNode.getInstance().allNodes;
	}
	//设置原始数据
	public void setAllNodes(List<Node> allNodes){
		CacheNode.getInstance().allNodes = allNodes;
	}

	public List<Node> getCurrNodes(Node node){
		currNodes = new ArrayList<Node>();
		// The copy keeps text, value, num, checked, expanded and the children list, but no parent
		// is set on it.
		Node tempNode = new Node(node.getText(),node.getValue(),node.getNum());
		tempNode.setChecked(node.isChecked);
		tempNode.setChildren(node.getChildren());
		tempNode.setExpanded(node.isExpanded);
		currNodes.add(tempNode);

		setCurrNodes(currNodes);
		return currNodes;
	}

	public void setCurrNodes(List<Node> currNodes){
		this.currNodes = currNodes;
	}
	public List<Node> getCurrNodes(){
		return currNodes;
	}

//	获取当前点击项的父节点
	public List<Node> getParentNodes(Node node){
		// A root node's parent list is the whole root list; for any other node a one-element list
		// wrapping a copy of the node is returned.
		if(node.parent == null){
			return getAllNodes();
		}else{
			return getCurrNodes(node);
		}
	}

	public void getCheckedAtt(ListView currListView){
		//遍历父结点，如果为全选状态，则加入子选中到结果列表中
		List<Node> tmpCheckedNodes = new ArrayList<Node>();
		//搜索结果
		{
			for (int i = 0; i < allSearchNodes.size(); i++) {
				checkedNodes.clear();
				// The returned list is the shared checkedNodes field, so its items must be copied
				// out before the next clear().
				List<Node> tmpNodes = getCurrChildNodeCheckedCount(allSearchNodes.get(i));
				if(tmpNodes.size() != 0){
					for (int j = 0; j < tmpNodes.size(); j++) {
						tmpCheckedNodes.add(tmpNodes.get(j));
					}
				}
			}
		}
		//组织结构
		for (int i = 0; i < getAllNodes().size(); i++) {
			checkedNodes.clear();
			List<Node> tmpNodes = getCurrChildNodeCheckedCount(getAllNodes().get(i));
			if(tmpNodes.size() != 0){
				for (int j = 0; j < tmpNodes.size(); j++) {
					tmpCheckedNodes.add(tmpNodes.get(j));
				}
			}
		}

		// This is a copy of allSearchNodes, so removals here leave allSearchNodes intact.
		// Both loops walk downward so a removal does not shift an index still to
		// be visited.
		List<Node> searchCheckedNodes = new ArrayList<Node>(allSearchNodes);
		//只保留搜索结果中真正全选的项
		for (int i = searchCheckedNodes.size() -1; i >= 0; i--) {
			// Example: a search list holding states 2, 1, 2 keeps the first and third entries.
			if(searchCheckedNodes.get(i).isChecked != 2){
				searchCheckedNodes.remove(i);
			}
		}
		//相同的数据则删除掉
		for (int i = 0; i < tmpCheckedNodes.size(); i++) {
			for (int j = searchCheckedNodes.size() - 1; j >= 0; j--) {
				// Matching is by value, so a search hit already collected from the tree, or from
				// the search pass above, is not added twice.
				if(searchCheckedNodes.get(j).getValue().equals(tmpCheckedNodes.get(i).getValue())){
					searchCheckedNodes.remove(j);
				}
			}
		}

		for (int i = 0; i < searchCheckedNodes.size(); i++) {
			tmpCheckedNodes.add(searchCheckedNodes.get(i));
		}

		checkedNodeNames = new String[tmpCheckedNodes.size()];
		checkedNodeIds = new String[tmpCheckedNodes.size()];
		for (int j = 0; j < tmpCheckedNodes.size(); j++) {
			checkedNodeNames[j] = tmpCheckedNodes.get(j).getText();
			checkedNodeIds[j] = tmpCheckedNodes.get(j).getValue();
		}
	}

	//递归求出当前节点所有选中的子
	public List<Node> getCurrChildNodeCheckedCount(Node node){
		// Example: a full department whose parent is also full is skipped because the ancestor
		// already stands for it; a partial node recurses into its children; a state-0 node adds
		// nothing.
		if(node.isChecked == 2){
			//只保留最上层全选的节点
			if(node.parent == null || node.parent.isChecked != 2){
				checkedNodes.add(node);
			}
		}else if(node.isChecked == 1){
			for (int i = 0; i < node.getChildren().size(); i++) {
				getCurrChildNodeCheckedCount((Node) node.getChildren().get(i));
			}
		}
		return checkedNodes;
	}
	//获取接受人列表
	public void getFilstDepInfo(){
		if(!isLoading){
			isLoading = true;
			showPageInnerLoading_callback();
			// This activity is passed in as the receiver of the reply.
			new FirstDepInfoConn(this, FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
		}
	}
	//重试获取接受人列表
	public void againGetReceiverList(){
		getFilstDepInfo();
	}
	//一级部门信息回调接口
	public void firstDepInfoResponse(List<Node> list) throws Exception {
		//解析跟列表,保存所有节点
		if(list == null){
			// A null list means failure and an empty list means no data; both leave the cached
			// root list unchanged.
			getReceiverListErr_CallBack();
			isLoading = false;
		}else if(list.size() == 0){
			noReceiverListData_callback();
			//无数据
			isLoading = false;
		}else{
			dismissPageInnerLoading_callback();
			isLoading = false;
			setAllNodes(list);
			rootAdapter = new ReceiverAdapter(this, getAllNodes(),this);
			rootAdapter.setAllNodesList(getAllNodes());
			FirstDepInfoList_callback(rootAdapter);
		}
	}

	//一级部门信息解析异常接口
	public void firstDepInfoErr(String err){
		contextUtil.gotoBottomToast(this, err);
		getReceiverListErr_CallBack();
		isLoading = false;
	}
	//点击获取部门或部门内个人信息
	public void getDepAndUser(){
		showDialog();
		// currNode must be set beforehand and its value must contain a hyphen; the part after the
		// first hyphen is sent, e.g. "a-b" sends "b".
		new DepAndUserConn(currNode.getValue().split("-")[1], currNode.getText(), currNode.getNum(), this, FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
	}

	//获取部门或部门内个人信息回调接口
	public void depAndUserResponse(List<Node> list) throws Exception {
		stopDialog();

		List<Node> nodes = new ArrayList<Node>();
		// The reply's first item is the clicked node and the rest are its children; they are
		// grafted under the matching node in the cached tree, so the list must be non-empty. nodes
		// collects the roots.
		for (int i = 0; i < CacheNode.getInstance().allNodes.size(); i++) {
			addAllnode(CacheNode.getInstance().allNodes.get(i), list);
			nodes.add(CacheNode.getInstance().allNodes.get(i));
		}

		//根据点击对象，获取部门及人员
		if(currNode.parent != null){
			//数据匹配，解决状态为灰色但真的选中了的问题
			for (int i = 0; i < nodes.size(); i++) {
				// Only root nodes are compared, so only a clicked root gets its checked state
				// carried over.
				if(nodes.get(i).getValue().equals(list.get(0).getValue())){
					list.get(0).setChecked(nodes.get(i).isChecked);
				}
			}

			nodes.clear();
			nodes.add(list.get(0));
			//其余项挂到父级下
			for (int i = 1; i < list.size(); i++) {
				// The children are also attached under the reply's head node, which is a separate
				// object from the tree node found by addAllnode.
				nodes.get(0).addNode(list.get(i));
			}

			childAdapter = new ReceiverAdapter(this, nodes,this);
			childAdapter.setAllNodesList(CacheNode.getInstance().allNodes);

			depAndUserList_callback(childAdapter);
		}
		else
		{
			// Null when the root list never arrived through firstDepInfoResponse.
			if(rootAdapter == null){
				rootAdapter = new ReceiverAdapter(this, CacheNode.getInstance().allNodes,this);
			}

			rootAdapter.update(nodes);
			rootAdapter.setAllNodesList(CacheNode.getInstance().allNodes);

			depAndUserList_callback(rootAdapter);
		}
	}

	//获取部门或部门内个人信息解析异常回调接口
	public void depAndUserErr(String err) {
		stopDialog();
		contextUtil.gotoBottomToast(this, err);
	}



	//搜索用户回调接口
	public void searchUserResponse(List<Node> list) throws Exception {
		stopDialog();
		setAllSearchNodes(list);

		SearchContactAdapter currListAdapter = new SearchContactAdapter(this, getAllSearchNodes(),this);
		searchUser_callback(currListAdapter);
	}
	//搜索用户解析异常回调接口
	public void searchUserErr(String err) {
		stopDialog();
		contextUtil.gotoBottomToast(this, err);
	}


	public abstract void getReceiverListErr_CallBack();
	public abstract void FirstDepInfoList_callback(ReceiverAdapter rootAdapter);
	public abstract void dismissPageInnerLoading_callback();
	public abstract void noReceiverListData_callback();
	public abstract void showPageInnerLoading_callback();
	public abstract void depAndUserList_callback(ReceiverAdapter adapter);
	public abstract void searchUser_callback(SearchContactAdapter currListAdapter);


	//添加子部门或子用户到所有节点
	public void addAllnode(Node node, List<Node> list) {
		// Depth-first search by value; on the first match the children are appended and that
		// branch stops. A repeated call with the same list appends them again, and no match
		// changes nothing.
		if(node.getValue().equals(list.get(0).getValue())){
			for (int i = 1; i < list.size(); i++) {
				list.get(i).setParent(node);;
				node.addNode(list.get(i));
			}
			return;
		}else{
			for (int i = 0; i < node.getChildren().size(); i++) {
				this.addAllnode((Node) node.getChildren().get(i), list);
			}
		}
	}

	public void getSearchResult(String search) {
		// An empty query rebuilds the root view from the cache with no request; any other text
		// starts a server search.
		if(search.equals("")){
			ReceiverAdapter receiverAdapter = new ReceiverAdapter(EmailReceiverFun.this, getAllNodes(),this);
			receiverAdapter.setAllNodesList(getAllNodes());
			FirstDepInfoList_callback(receiverAdapter);
		}else{
			showDialog();
			new SearchUserConn(search, this, FileManager.getIp(this)+"/zfmobile_port/webservice/oa/EmailInformationXMLService");
		}
	}

	public void resetTempParentIsCheck(Node node){
		List<Node> allNodes = getCurrNodes();
		if(allNodes.size() != 0){
			int isChecked = 0,isNotChecked = 0;
			// Example: children in states 0, 2, 2 give isNotChecked 1 and isChecked 2 against size
			// 3, so the parent becomes 1. With no children, both counts equal 0 and the parent
			// becomes 0.
			for (int i = 0; i < allNodes.get(0).getChildren().size(); i++) {
				if(((Node) allNodes.get(0).getChildren().get(i)).isChecked == 0){
					isNotChecked ++;
				}else if(((Node) allNodes.get(0).getChildren().get(i)).isChecked == 2){
					isChecked ++;
				}
			}

			if(isNotChecked == allNodes.get(0).getChildren().size()){
				allNodes.get(0).setChecked(0);
			}else if(isChecked == allNodes.get(0).getChildren().size()){
				allNodes.get(0).setChecked(2);
			}else{
				allNodes.get(0).setChecked(1);
			}
		}
	}

	//递归将所有节点的选中状态重置为0
	public void resetNodesStatus(List<Node> currNodes){
		// Works in place on the given nodes and every descendant.
		if(currNodes.size() != 0){
			for (int i = 0; i < currNodes.size(); i++) {
				currNodes.get(i).isChecked = 0;
				if(currNodes.get(i).getChildren().size() != 0){
					resetNodesStatus(currNodes.get(i).getChildren());
				}
			}
		}
	}
}
