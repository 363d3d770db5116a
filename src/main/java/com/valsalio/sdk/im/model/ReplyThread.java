/*
 * Holder for one problem thread, with its id, reply status and list of ReplyItem objects, built by
 * MessageQueryAction.
 */
package com.valsalio.sdk.im.model;

import java.util.List;

/**
 * 问题线程，一个问题可能有多个子问题 即追问<br/>
 * 
 */
public final class ReplyThread {

	/**
	 * 问题编号<br/> int
	 */
	private int problemId;

	/**
	 * 本问题的状态<br/>
	 * 0-未回复<br/>
	 * 1-坐席已回复<br/>
	 * 2-机器人已回复<br/>
	 * int
	 */
	private int status;

	/**
	 * 问题的子问题列表 List<ReplyItem><br/>
	 */
	private List items;

	public final int getProblemId() {
		return problemId;
	}

	public final void setProblemId(int problemId) {
		this.problemId = problemId;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final List getItems() {
		return items;
	}

	/**
	 * A thread needs at least one item and a status from 0 to 2, so a status of 3 or an empty list
	 * makes it invalid.
	 */
	public final boolean isValid() {
		return (items != null && items.size() > 0) && (status >= 0 && status <= 2);
	}
}
