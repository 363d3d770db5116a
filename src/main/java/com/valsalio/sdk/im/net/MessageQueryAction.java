/*
 * Builds the "msgqry" request from base parameters only and turns the "list" array in its reply
 * into ReplyThread objects held in the public problems list. Each thread keeps only items that
 * pass ReplyItem.isValid. Threads whose status is outside 0 to 2, or that keep no items, are
 * dropped. A missing required key aborts parsing with a JSONException.
 */
package com.valsalio.sdk.im.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valsalio.sdk.im.model.ReplyItem;
import com.valsalio.sdk.im.model.ReplyThread;

/**
 * 回复列表接口，即得到整个问题的回复列表操作
 * 
 */
public final class MessageQueryAction extends ActionTask {

	/**
	 * 问题数据内容 List<ReplyThread><br/>
	 */
	public List problems = new ArrayList();

	public MessageQueryAction(NetWorkUtil service) {
		super(service, 102);
	}

	@Override
	protected final String actionName() {
		return "msgqry";
	}

	@Override
	public final void parseResponse(JSONObject data) throws JSONException {
		// The list is cleared first, so an exception partway through leaves only the threads
		// parsed before it.
		problems.clear();

		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject problem = list.getJSONObject(i);
			ReplyThread pt = new ReplyThread();
			pt.setProblemId(problem.getInt("pid"));
			pt.setStatus(problem.getInt("status"));

			List items = new ArrayList();
			JSONArray rlist = problem.getJSONArray("items");
			for (int j = 0; j < rlist.length(); j++) {
				JSONObject item = rlist.getJSONObject(j);
				ReplyItem pi = new ReplyItem();

				// iid 必须存在，但不保存
				item.getInt("iid");
				pi.setProblem(item.getString("problem"));
				pi.setProcessTime(item.getString("ptime"));

				// A missing or blank answer leaves answer and answer time null. A non-blank answer
				// also requires atime, or parsing aborts.
				if (!item.isNull("answer")
						&& item.getString("answer").trim().length() > 0) {
					pi.setAnswer(item.getString("answer"));
					pi.setAnswerTime(item.getString("atime"));
				}
				if (!pi.isValid()) {
					Log.w("ActionSupport", "invalid item");
					continue;// 继续下一个item，忽视这个item
				}
				items.add(pi);
			}
			pt.setItems(items);
			// For example, status 3 drops the whole thread even though all its items parsed.
			if (!pt.isValid()) {
				Log.w("ActionSupport", "invalid problem");
				continue;// 继续下一个problem，而忽视这个problem
			}
			problems.add(pt);
		}
	}

	public final void buildRequest() {
		try {
			JSONObject obj = new JSONObject();
			addBaseParams(obj);
			this.requestBody = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
