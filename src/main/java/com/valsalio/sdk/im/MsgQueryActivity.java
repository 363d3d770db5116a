/*
 * Loads the user's message threads from the network and shows them in an expandable list. onCreate
 * creates a query task through NetWorkUtil, registers this activity as its observer, then builds
 * and sends the request behind a progress dialog. update receives an Integer result code: on 0 it
 * hands the task's problems list to a ReplyAdapter and reveals the clear button, and on 1 or 2 it
 * shows the task's error text. The clear button confirms with a dialog and leaves the deletion to
 * ClearMessagesListener.
 */
package com.valsalio.sdk.im;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.valsalio.sdk.im.net.MessageQueryAction;
import com.valsalio.sdk.im.net.NetWorkUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MsgQueryActivity extends ExpandableListActivity implements Observer {

	private MessageQueryAction msgQueryAction;
	private Button btnClear;
	NetWorkUtil actionService;
	ReplyAdapter adapter;
	List group;
	ProgressDialog pgDialog;

	public void clickBtnBack(View view) {
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	public void clickBtnClear(View view) {
		// With no threads loaded, only a toast appears and no confirmation dialog opens.
		if (group.size() == 0) {
			Toast.makeText(this, "留言记录已为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the positive button does work; the negative button has a null listener, so it just
		// closes the dialog.
		final DialogInterface.OnClickListener clear = new ClearMessagesListener(
				this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要删除所有留言记录？");
		builder.setPositiveButton("确定", clear);
		builder.setNegativeButton("取消", null);
		builder.create();
		builder.show();

	}

	public void clickBtnClose(View view) {
		this.setResult(RESULT_OK);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinehelp_activity_query_msg);

		btnClear = (Button) findViewById(R.id.btnClear);
		// The button stays hidden until update gets code 0, which is also where group is first
		// assigned, so clickBtnClear cannot run before then.
		btnClear.setVisibility(View.INVISIBLE);
		actionService = new NetWorkUtil(this);
		// 102: message query action
		msgQueryAction = (MessageQueryAction) actionService
				.createTask(102);
		// The observer is registered before sendRequest() so the result cannot arrive unobserved.
		msgQueryAction.addObserver(this);
		msgQueryAction.buildRequest();
		// update dismisses this dialog for every result code, including codes the switch ignores.
		pgDialog = ProgressDialog.show(this, null, "数据加载中，请稍候...");
		msgQueryAction.sendRequest();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = getCurrentFocus();
		// Touches that reach the activity hide the soft keyboard; with no focused view there is no
		// window token, so it reports the touch as handled.
		if (currentFocus == null)
			return true;
		return imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
	}

	@Override
	public void update(Observable observable, Object data) {
		pgDialog.dismiss();
		// The notified data must be an Integer result code, or this cast throws.
		int result = ((Integer) data);
		switch (result) {
		case 0:
			// group, the adapter and the task all hold the same list object.
			group = msgQueryAction.problems;
			adapter = new ReplyAdapter(actionService, group);
			this.setListAdapter(adapter);
			btnClear.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 2:
			// A null error message falls back to a generic system-error text.
			String content = msgQueryAction.getErrorMessage();
			Toast.makeText(this, content == null ? "系统错误" : content,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

}
