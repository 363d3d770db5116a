/*
 * Feeds an expandable list in which each element of items is one reply thread, shown as a group
 * row with exactly one child row. Group rows are bound by ReplyItemBinder and child rows by
 * ReplyItemHolder. Each is created once per inflated view, kept as the view's tag, and rebound
 * with the group position whenever the view is reused. The constructor takes the context from the
 * NetWorkUtil activity and creates the evaluate and add tasks that every holder submits through.
 * Holders store their progress dialog here so that dismissProgressDialog can close it.
 */
package com.valsalio.sdk.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.sdk.im.net.EvaluateTask;
import com.valsalio.sdk.im.net.MessageAddAction;
import com.valsalio.sdk.im.net.NetWorkUtil;

import java.util.List;

public final class ReplyAdapter extends BaseExpandableListAdapter {
	Context context;
	EvaluateTask evaluateAction;
	MessageAddAction addAction;
	/**
	 * This is the list the activity passed in, so the group count and group lookups read it as it
	 * currently is.
	 */
	List items;
	/**
	 * Holds a single dialog for the whole list: each submit in any row replaces it.
	 */
	ProgressDialog progressDialog;

	public ReplyAdapter(NetWorkUtil actionService, List items) {
		this.context = actionService.getActivity();
		this.items = items;
		// 103: evaluate action, 104: message add action
		this.evaluateAction = ((EvaluateTask) actionService
				.createTask(103));
		this.addAction = ((MessageAddAction) actionService
				.createTask(104));
	}

	void dismissProgressDialog() {
		if (this.progressDialog != null) {
			if (this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
			// Nulling the field makes a second call do nothing.
			this.progressDialog = null;
		}
	}

	/**
	 * dp 转为像素，四舍五入
	 */
	int dip2px(float dp) {
		// Example: at density 1.5, 5dp gives 7.5 + 0.5 = 8.0, which truncates to 8 px, and 10dp
		// gives 15.5, which truncates to 15 px.
		return (int) (dp * this.context.getResources().getDisplayMetrics().density + 0.5D);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// ReplyItemHolder.bind reads the thread from items by group position itself, so this value
		// is not used for binding.
		return groupPosition;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		ReplyItemHolder holder;
		// Views are inflated and looked up only when none is recycled; the holder keeps those
		// references as the tag, so findViewById runs once per view.
		if (convertView == null) {
			v = LayoutInflater.from(this.context).inflate(
					R.layout.onlinehelp_view_query_msg_item_content, null);
			holder = new ReplyItemHolder(this);
			holder.container = ((LinearLayout) v.findViewById(R.id.itemContainer));
			holder.addButton = ((Button) v.findViewById(R.id.btnAdd));
			holder.evaluateButton = ((Button) v.findViewById(R.id.btnEvaluate));
			holder.addLayout = ((RelativeLayout) v.findViewById(R.id.layoutAdd));
			holder.addEdit = ((EditText) v.findViewById(R.id.etAdd));
			holder.textNum = ((TextView) v.findViewById(R.id.tvTextNum));
			holder.ratingGroup = ((RadioGroup) v.findViewById(R.id.rbGroup));
			holder.yesButton = ((RadioButton) v.findViewById(R.id.rbYes));
			holder.noButton = ((RadioButton) v.findViewById(R.id.rbNo));
			v.setTag(holder);
		} else {
			v = convertView;
		}
		// New and recycled views both pass through bind, which resets the state the row kept from
		// its previous thread.
		holder = ((ReplyItemHolder) v.getTag());
		holder.bind(groupPosition);
		return v;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A thread's whole conversation and its action buttons live in this single child row.
		return 1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return this.items.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return this.items.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = LayoutInflater.from(this.context).inflate(
					R.layout.onlinehelp_view_query_msg_item_title, null);
			ReplyItemBinder binder = new ReplyItemBinder(this);
			binder.contentView = ((TextView) v.findViewById(R.id.tvProblem));
			binder.iconView = ((TextView) v.findViewById(R.id.tvStatusTop));
			binder.statusView = ((TextView) v.findViewById(R.id.tvStatusBottom));
			v.setTag(binder);
		} else {
			v = convertView;
		}
		ReplyItemBinder bind = (ReplyItemBinder) v.getTag();
		bind.bind(groupPosition);
		return v;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are plain positions, which shift when the list changes.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
