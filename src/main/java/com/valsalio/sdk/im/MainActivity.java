/*
 * Drives a feedback screen where the user describes a problem, leaves a contact, attaches up to
 * three screenshots and submits, or switches to a call panel. Screenshots are picked from the
 * album with the target button's view id as request code, and onActivityResult passes the result
 * to MediaResultThread. onSelectMediaResult uploads the picked file, and handleMessage updates the
 * button whose id is in msg.arg1. Submission sends the text and the image ids held in button tags
 * through a MessageCommentAction, whose observer callback update closes the progress dialog and
 * reports the outcome.
 */
package com.valsalio.sdk.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.sdk.im.data.UserInfo;
import com.valsalio.sdk.im.net.HttpUtil;
import com.valsalio.sdk.im.net.MessageCommentAction;
import com.valsalio.sdk.im.net.NetWorkUtil;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends Activity implements Handler.Callback, Observer {
	private EditText etProblem;

	private EditText etContact;

	private ImageButton btnScreenshot1;

	private ImageButton btnScreenshot2;

	private ImageButton btnScreenshot3;

	/**
	 * While true, clickBtnScreenshot refuses taps with a toast.
	 */
	boolean imgOnRequest;

	private MessageCommentAction action;

	/**
	 * Built in onCreate with this activity as callback, so messages are handled on the thread that
	 * created it.
	 */
	Handler handler;

	/**
	 * Codes for handleMessage; arg1 carries the view id of the screenshot button concerned.
	 */
	static final int MSG_IMG_UPLOAD_ERROR = 1;

	static final int MSG_IMG_UPLOAD_SUC = 0;

	static final int MSG_IMG_UPLOAD_START = 2;

	private ProgressDialog pgDialog;

	/**
	 * Request code for MsgQueryActivity; any other code reaching onActivityResult is treated as an
	 * album pick for the button with that id.
	 */
	private int REQUEST_MSG_QUERY = 7754;
	
	private static final String TAG = "OnlineHelp";
	
	static final int MSG_IMG_UPLOAD_UPDATE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取得参数
		Intent intent = this.getIntent();
		// Caller extras are copied into UserInfo before any request is built; the zone comes from
		// the extra named zoon.
		UserInfo.setUid(intent.getStringExtra("uid"));
		UserInfo.setRoleName(intent.getStringExtra("roleName"));
		UserInfo.setZone(intent.getStringExtra("zoon"));
		UserInfo.setExt(intent.getStringExtra("ext"));
		setContentView(R.layout.onlinehelp_activity_main);
		btnLeaveMsg = (Button) findViewById(R.id.btnLeaveMsg);
		btnCall = (Button) findViewById(R.id.btnCall);
		containerLeaveMsg = findViewById(R.id.containerLeaveMsg);
		containerCall = findViewById(R.id.containerCall);
		etProblem = (EditText) findViewById(R.id.etProblem);
		tvTextNum = (TextView) findViewById(R.id.tvTextNum);
		etProblem.addTextChangedListener(new CharCounterWatcher(tvTextNum));
		etContact = (EditText) findViewById(R.id.etContact);
		btnScreenshot1 = (ImageButton) findViewById(R.id.btnScreenshot1);
		btnScreenshot2 = (ImageButton) findViewById(R.id.btnScreenshot2);
		btnScreenshot3 = (ImageButton) findViewById(R.id.btnScreenshot3);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		handler = new Handler(this);
		// The cast assumes task type 100 is a MessageCommentAction; any other type throws
		// ClassCastException.
		action = (MessageCommentAction) new NetWorkUtil(
				this).createTask(100);
		action.addObserver(this);
	}

	private void closeProgressDialog() {
		if (pgDialog != null) {
			if (pgDialog.isShowing()) {
				pgDialog.dismiss();
			}
			pgDialog = null;
		}
	}

	/**
	 * requestCode is the view id of the slot receiving the image; the progress dialog stays until
	 * onActivityResult closes it.
	 */
	final void openAlbum(int requestCode) {
		pgDialog = ProgressDialog.show(this, null, "正在打开相册，请稍候...");
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 截图向前移位
	 */
	final void shiftScreenshots() {
		// Two passes close every gap: with slots empty, empty, C, the first pass moves C to slot 2
		// and the second to slot 1. Tags move with drawables, so ids stay with their images.
		for (int i = 0; i < 2; i++) {
			if (btnScreenshot1.getDrawable() == null) {
				btnScreenshot1.setImageDrawable(btnScreenshot2.getDrawable());
				btnScreenshot1.setTag(btnScreenshot2.getTag());
				btnScreenshot2.setImageDrawable(null);
				btnScreenshot2.setTag(null);
			}
			if (btnScreenshot2.getDrawable() == null) {
				btnScreenshot2.setImageDrawable(btnScreenshot3.getDrawable());
				btnScreenshot2.setTag(btnScreenshot3.getTag());
				btnScreenshot3.setImageDrawable(null);
				btnScreenshot3.setTag(null);
			}
		}
	}
	
	private Button btnLeaveMsg;
	private Button btnCall;
	private View containerLeaveMsg;
	private View containerCall;
	private TextView tvTextNum;
	
	public void clickBtnCall(View v) {
		btnLeaveMsg
				.setBackgroundResource(R.drawable.onlinehelp_ic_leave_msg_normal);
		btnCall.setBackgroundResource(R.drawable.onlinehelp_ic_call_selected);
		containerLeaveMsg.setVisibility(View.GONE);
		containerCall.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭
	 * 
	 * @param v
	 */
	public void clickBtnClose(View v) {
		this.finish();
	}

	/**
	 * 提交
	 * 
	 * @param v
	 */
	public void clickBtnCommit(View v) {
		// Problem text is required after trimming; contact may be empty.
		String problem = etProblem.getText().toString().trim();
		if (problem.length() == 0) {
			Toast.makeText(this, "请输入问题描述", Toast.LENGTH_SHORT).show();
			return;
		}
		String contact = etContact.getText().toString().trim();
		String imgIds = "";
		if (btnScreenshot1.getTag() != null) {
			// The tags hold uploaded image ids, and the result is comma-joined, for example
			// "12,15". An empty string means no images. A slot still uploading has no tag yet.
			imgIds += btnScreenshot1.getTag();
		}
		if (btnScreenshot2.getTag() != null) {
			imgIds += (imgIds.length() > 0 ? "," : "") + btnScreenshot2.getTag();
		}
		if (btnScreenshot3.getTag() != null) {
			imgIds += (imgIds.length() > 0 ? "," : "") + btnScreenshot3.getTag();
		}

		// 异步提交数据
		action.buildRequest(problem, contact, imgIds);
		// Dismissed in update when the action reports back.
		pgDialog = ProgressDialog.show(this, null, "问题提交中，请稍候...");
		action.sendRequest();
	}

	public void clickBtnLeaveMsg(View v) {
		btnLeaveMsg
				.setBackgroundResource(R.drawable.onlinehelp_ic_leave_msg_selected);
		btnCall.setBackgroundResource(R.drawable.onlinehelp_ic_call_normal);
		containerLeaveMsg.setVisibility(View.VISIBLE);
		containerCall.setVisibility(View.GONE);
	}
	
	public void clickBtnPhoneNum(View v) {
		// ACTION_CALL places the call at once rather than opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + this.getString(R.string.callPhoneNO)));
		startActivity(intent);
	}
	
	public void clickBtnQueryMsg(View v) {
		Intent it = new Intent(this, MsgQueryActivity.class);
		// A RESULT_OK from that screen also finishes this one in onActivityResult.
		startActivityForResult(it, REQUEST_MSG_QUERY);
	}

	/**
	 * 截图
	 * 
	 * @param btn
	 */
	public void clickBtnScreenshot(View btn) {
		if (imgOnRequest) {
			Toast.makeText(this, "已有图片在上传，请等待", Toast.LENGTH_SHORT).show();
			return;
		}
		ImageButton btnScreen = (ImageButton) btn;

		// An empty slot redirects to the leftmost empty slot, so images fill from the first
		// button: tapping slot 3 with slot 1 filled and slot 2 empty picks slot 2. A filled slot
		// instead offers delete or replace.
		if (btnScreen.getDrawable() == null) {
			int nextBtn = btn.getId();
			if (btn == btnScreenshot2 && btnScreenshot1.getDrawable() == null) {
				nextBtn = R.id.btnScreenshot1;
			}
			if (btn == btnScreenshot3) {
				if (btnScreenshot1.getDrawable() == null) {
					nextBtn = R.id.btnScreenshot1;
				} else if (btnScreenshot2.getDrawable() == null) {
					nextBtn = R.id.btnScreenshot2;
				}
			}
			openAlbum(nextBtn);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("请选择对截图的操作？");
			builder.setPositiveButton("删除", new ScreenshotClearListener(this,
					btnScreen));
			builder.setNegativeButton("更换", new AlbumClickListener(this, btn));
			builder.create();
			builder.show();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 is a view id, and the cast expects it to name an ImageButton.
		ImageButton btnScreen = (ImageButton) findViewById(msg.arg1);
		switch (msg.what) {
		case MSG_IMG_UPLOAD_START:
			btnScreen.setEnabled(false);
			btnScreen.setImageResource(R.drawable.onlinehelp_ic_cmt_img_);
			break;
		case MSG_IMG_UPLOAD_SUC:
			btnScreen.setEnabled(true);
			Bitmap bm = (Bitmap) msg.obj;
			btnScreen.setImageBitmap(bm);
			break;
		case MSG_IMG_UPLOAD_ERROR:
			btnScreen.setEnabled(true);
			btnScreen.setImageDrawable(null);
			btnScreen.setTag(null);
			Toast.makeText(this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes the dialog opened by openAlbum; results other than RESULT_OK do nothing more.
		closeProgressDialog();
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_MSG_QUERY) {
				finish();
				return;
			}
			// Album results are processed on a separate thread, with the request code still naming
			// the target button.
			new MediaResultThread(this, requestCode, data).start();
		}
	}

	void onSelectMediaResult(int requestCode, Intent data) {
		// Resolves the picked content URI to a file path through its _data column and uploads that
		// file; the callback receives the request code and URI.
		Uri originalUri = data.getData();
		Cursor cursor = managedQuery(originalUri,
				new String[] { "_data" }, null, null, null);
		cursor.moveToFirst();
		String imgPathPart = cursor.getString(cursor
				.getColumnIndexOrThrow("_data"));

		new HttpUtil(this);
		String url = HttpUtil.getImgUpUrl();
		NetWorkUtil.upload(this, url, new HashMap<String, Object>(), imgPathPart,
				new ImageUploadCallback(this, requestCode, originalUri));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on touches no view consumed; with nothing focused it just
		// reports the event handled.
		InputMethodManager mInputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		View focusedView = getCurrentFocus();
		if (focusedView == null) {

			return true;

		}
		return mInputMethodManager.hideSoftInputFromWindow(
				focusedView.getWindowToken(),
				0);
	}

	@Override
	public void update(Observable observable, Object data) {
		closeProgressDialog();
		// data is an Integer status: 0 clears the form and all screenshot slots, 1 and 2 show the
		// action's error or a generic message, and other values only close the dialog.
		switch ((Integer) data) {
		case 0:
			etProblem.setText("");
			etContact.setText("");
			btnScreenshot1.setImageDrawable(null);
			btnScreenshot1.setTag(null);
			btnScreenshot2.setImageDrawable(null);
			btnScreenshot2.setTag(null);
			btnScreenshot3.setImageDrawable(null);
			btnScreenshot3.setTag(null);
			Toast.makeText(this, "提交成功，请等待反馈", Toast.LENGTH_SHORT).show();
			break;
		case 1:
		case 2:
			String error = action.getErrorMessage();
			Toast.makeText(this, error == null ? "系统错误" : error,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
