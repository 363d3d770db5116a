/*
 * Plain holder for one sub-question of a reply thread, filled by MessageQueryAction from an item
 * in the server's JSON.
 */
package com.valsalio.sdk.im.model;

/**
 * 子问题，里面包含了问题的回复<br/>
 * 注：问题item 有可能未被回复过
 * 
 */
public final class ReplyItem {

	/**
	 * 子问题内容<br/>
	 * String
	 */
	private String problem;

	/**
	 * 提交时间<br/>
	 * String
	 */
	private String processTime;

	/**
	 * 回复数据 由于有些问题此时依然未被回复<br/>
	 * String
	 */
	private String answer;

	/**
	 * 回复时间<br/>
	 * String
	 */
	private String answerTime;

	public final String getProblem() {
		return problem;
	}

	public final void setProblem(String problem) {
		this.problem = problem;
	}

	public final String getProcessTime() {
		return processTime;
	}

	public final void setProcessTime(String processTime) {
		this.processTime = processTime;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final String getAnswerTime() {
		return answerTime;
	}

	public final void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	/**
	 * Answer and answer time may stay null for unanswered items, so only the question text and
	 * submit time are required; MessageQueryAction drops items that fail this check.
	 */
	public final boolean isValid() {
		return problem != null && processTime != null;
	}
}
