/*
 * Drives the online-help screens end to end under Robolectric against a local help-desk server.
 * Each test opens the feedback screen through OnlineHelper.show, works its views, and checks view
 * state, toasts and the questions the desk has stored. setUp must finish before any screen opens:
 * it marks external storage mounted, reports a connected Wi-Fi network, starts the desk, calls
 * writeUrlManager and registers the Pics provider. Results that arrive from background work are
 * waited for by polling while the main looper is drained, so posted callbacks have run before each
 * assertion. The last tests call the reply parser and the adapter's button rules directly, with no
 * screen.
 */
package com.valsalio.sdk.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.sdk.im.data.UserInfo;
import com.valsalio.sdk.im.model.ReplyItem;
import com.valsalio.sdk.im.model.ReplyThread;
import com.valsalio.sdk.im.net.MessageQueryAction;
import com.valsalio.sdk.im.net.NetWorkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.helpdesk.HelpDeskServer;

/** Online help against the help-desk stand-in: the screens as OnlineHelper.show opens them, then the rules. */
@RunWith(RobolectricTestRunner.class)
public class OnlineHelpTest {

	/** The picker's media: answers "_data" with the uri's path and opens that file. */
	public static class Pics extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { u.getPath() });
			return c;
		}
		/**
		 * The requested mode is ignored and the file at the uri's path is always opened read-only.
		 */
		@Override public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(new File(u.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri u) { return "image/png"; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * JUnit builds a new instance for each test, so every test gets its own desk and activity.
	 */
	private final HelpDeskServer desk = new HelpDeskServer();
	/**
	 * The activity is only built, never set up, and serves as a Context for the cache directory
	 * and system services.
	 */
	private final Activity app = Robolectric.buildActivity(Activity.class).get();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Any connectivity check in the code under test sees a connected Wi-Fi network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		desk.start();
		desk.writeUrlManager();
		Robolectric.setupContentProvider(Pics.class, "pics");
	}

	@After
	public void tearDown() {
		desk.stop();
	}

	/**
	 * Makes at most 250 rounds of 20 ms, about five seconds. Each round drains the main looper so
	 * callbacks posted from other threads can run. The final assert turns a timeout into a test
	 * failure instead of a silent pass.
	 */
	static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Runs the action and waits for the toast it should end in. */
	static void toast(String text, Runnable action) throws Exception {
		// Clearing earlier toasts stops a toast with the same text from an earlier step from
		// ending the wait at once.
		ShadowToast.reset();
		action.run();
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Expects a dialog to be showing. The looper is drained so the button's handler has run before
	 * the caller asserts.
	 */
	static void confirm(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The uid, role, zone and ext passed here are all non-empty. They are the values the first
	 * test later reads back from UserInfo.
	 */
	MainActivity open() {
		OnlineHelper.show(RuntimeEnvironment.getApplication(), "u1", "role", "z1", "e1");
		// getNextStartedActivity removes the intent it returns, so each open needs its own show
		// call.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, started).setup().get();
	}

	/**
	 * Only the problem field is set. Whatever is in the contact field at that point is sent along
	 * with it.
	 */
	void commit(MainActivity a, String problem) throws Exception {
		((EditText) a.findViewById(R.id.etProblem)).setText(problem);
		toast("提交成功，请等待反馈", () -> a.clickBtnCommit(null));
	}

	MsgQueryActivity query(MainActivity a) throws Exception {
		a.findViewById(R.id.btnQueryMsg).performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		MsgQueryActivity q = Robolectric.buildActivity(MsgQueryActivity.class, r.intent).setup().get();
		// A non-null adapter marks the point where the query screen has loaded its threads.
		await(() -> q.adapter != null);
		return q;
	}

	/**
	 * Consumes the picker request that the last slot click started. The request code must equal
	 * the view id of the slot being filled.
	 */
	void pick(MainActivity a, int slot, File f) throws Exception {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(slot, r.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics" + f.getPath())));
	}

	/**
	 * Writes png(size) into the activity's cache directory. Size 0 gives an empty file, which
	 * failedUploadEmptiesItsSlot uses to make the upload fail.
	 */
	File image(String name, int size) throws Exception {
		File f = new File(app.getCacheDir(), name);
		try (FileOutputStream os = new FileOutputStream(f)) {
			os.write(png(size));
		}
		return f;
	}

	/** A 1xN grey PNG, or an empty file for size 0. */
	static byte[] png(int n) throws Exception {
		if (n == 0)
			return new byte[0];
		// The width grows with n, so png(7) and png(9) give different bytes. That lets each slot's
		// upload be matched against its own source.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(n, 1, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

	/** The slot shows the picked image, not the uploading mark. */
	static boolean shown(ImageButton b) {
		// A slot that is empty, or that still shows the onlinehelp_ic_cmt_img_ resource, counts as
		// not yet shown.
		return b.getDrawable() != null && shadowOf(b.getDrawable()).getCreatedFromResId() != R.drawable.onlinehelp_ic_cmt_img_;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showOpensFeedbackWithThePlayer() {
		// An empty uid and a null ext start no activity, and the refusal is logged under the tag
		// "OnlineHelper".
		OnlineHelper.show(RuntimeEnvironment.getApplication(), "", "role", "z", null);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(ShadowLog.getLogsForTag("OnlineHelper").isEmpty());
		open();
		// Checks that the values given to show in open are the ones UserInfo holds afterwards.
		assertEquals(Arrays.asList("u1", "role", "z1", "e1"), Arrays.asList(UserInfo.getUid(), UserInfo.getRoleName(), UserInfo.getZone(), UserInfo.getExt()));
	}

	@Test
	public void leaveMessage() throws Exception {
		MainActivity a = open();
		// Committing with an empty problem only gives the prompt toast, before anything is sent.
		toast("请输入问题描述", () -> a.clickBtnCommit(null));
		((EditText) a.findViewById(R.id.etProblem)).setText("登录不了");
		// After a four-character problem the counter reads 252.
		assertEquals("252个字符", text(a.getWindow().getDecorView(), R.id.tvTextNum));
		((EditText) a.findViewById(R.id.etContact)).setText("qq 1");
		commit(a, "登录不了");
		// A successful commit empties both the problem and the contact field.
		assertEquals("", text(a.getWindow().getDecorView(), R.id.etProblem) + text(a.getWindow().getDecorView(), R.id.etContact));
		JSONObject t = new JSONArray(desk.questions()).getJSONObject(0);
		// The stored thread keeps the contact, holds the problem as its first item, and has an
		// empty imgs string because no screenshot was attached.
		assertEquals("qq 1|登录不了|", t.getString("contact") + "|" + t.getJSONArray("items").getJSONObject(0).getString("problem") + "|" + t.getString("imgs"));
		assertEquals(1, new JSONArray(desk.questions()).length());
		// With the desk stopped, the next commit ends in the system-error toast instead of the
		// success toast.
		desk.stop();
		((EditText) a.findViewById(R.id.etProblem)).setText("again");
		toast("系统错误", () -> a.clickBtnCommit(null));
	}

	@Test
	public void screenshotsUploadFillCloseUpAndCommit() throws Exception {
		MainActivity a = open();
		ImageButton s1 = a.findViewById(R.id.btnScreenshot1), s2 = a.findViewById(R.id.btnScreenshot2);
		// Clicking slot 2 while every slot is empty still asks the picker for slot 1. Slots fill
		// from the first empty one.
		s2.performClick();
		pick(a, R.id.btnScreenshot1, image("one.png", 7));
		await(() -> shown(s1));
		// The same rule applies here: a click on slot 3 with only slot 1 filled asks for slot 2.
		a.findViewById(R.id.btnScreenshot3).performClick();
		pick(a, R.id.btnScreenshot2, image("two.png", 9));
		await(() -> shown(s2));
		// Each slot's tag holds the id the desk gave its upload. desk.image returns the bytes
		// stored under that id.
		String u1 = (String) s1.getTag(), u2 = (String) s2.getTag();
		assertArrayEquals(png(7), desk.image(u1));
		assertArrayEquals(png(9), desk.image(u2));

		// While imgOnRequest is set, clicking a filled slot only gives the wait toast and opens no
		// dialog.
		a.imgOnRequest = true;
		toast("已有图片在上传，请等待", () -> s1.performClick());
		a.imgOnRequest = false;
		// Clicking a filled slot opens a dialog: the negative button replaces the image and the
		// positive button deletes it.
		s1.performClick();
		confirm(DialogInterface.BUTTON_NEGATIVE); // replace
		// Replacing starts the picker again for the same slot. The request is consumed without
		// delivering a result, so slot 1 keeps its image.
		assertEquals(R.id.btnScreenshot1, shadowOf(a).getNextStartedActivityForResult().requestCode);
		s1.performClick();
		confirm(DialogInterface.BUTTON_POSITIVE); // delete
		// Deleting slot 1 moves the next image up: slot 1 now carries u2 and slot 2 is left empty.
		assertEquals(u2, s1.getTag());
		assertNull(s2.getDrawable());

		// slot 2 starts uploading (the uploading mark, no id yet): only uploaded ids are sent
		a.handleMessage(a.handler.obtainMessage(2, R.id.btnScreenshot2, 0));
		commit(a, "看图");
		// Only u2 is sent. Slot 2, which is still uploading, has no id yet and adds nothing to
		// imgs.
		assertEquals(u2, new JSONArray(desk.questions()).getJSONObject(0).getString("imgs"));
		// A successful commit empties the screenshot slots.
		assertNull(s1.getDrawable());
	}

	@Test
	public void tabsPhoneAndClose() {
		MainActivity a = open();
		a.findViewById(R.id.btnCall).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.containerLeaveMsg).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.containerCall).getVisibility());
		// The selected tab shows its _selected background and the other tab shows its _normal one.
		assertEquals(R.drawable.onlinehelp_ic_call_selected, shadowOf(a.findViewById(R.id.btnCall).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.onlinehelp_ic_leave_msg_normal, shadowOf(a.findViewById(R.id.btnLeaveMsg).getBackground()).getCreatedFromResId());
		a.findViewById(R.id.tvCall).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled is the callPhoneNO string resource, prefixed with "tel:".
		assertEquals("tel:" + a.getString(R.string.callPhoneNO), call.getDataString());
		a.findViewById(R.id.btnLeaveMsg).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.containerLeaveMsg).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.containerCall).getVisibility());
		assertEquals(R.drawable.onlinehelp_ic_leave_msg_selected, shadowOf(a.findViewById(R.id.btnLeaveMsg).getBackground()).getCreatedFromResId());
		a.findViewById(R.id.btnClose).performClick();
		// The close button finishes the feedback screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void queryEvaluateFollowUpClearAndClose() throws Exception {
		MainActivity a = open();
		commit(a, "q1");
		commit(a, "q2");
		commit(a, "q3");
		// pid1 belongs to q1, the first stored thread, and only q1 gets an answer.
		int pid1 = new JSONArray(desk.questions()).getJSONObject(0).getInt("pid");
		desk.answer(pid1, "a1");
		MsgQueryActivity q = query(a);
		ReplyAdapter ad = q.adapter;
		FrameLayout parent = new FrameLayout(q);
		// The three threads appear in commit order, so q1 is group 0.
		assertEquals(3, ad.getGroupCount());
		View g0 = ad.getGroupView(0, false, null, parent), g1 = ad.getGroupView(1, false, null, parent);
		assertEquals("q1 已回复", text(g0, R.id.tvProblem) + " " + text(g0, R.id.tvStatusBottom));
		// An unanswered thread shows its unanswered status on top and today's date, formatted
		// yyyy-MM-dd, at the bottom.
		assertEquals("未回复 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(g1, R.id.tvStatusTop) + " " + text(g1, R.id.tvStatusBottom));

		View c0 = ad.getChildView(0, 0, false, null, parent);
		// An answered item adds a second row for the answer, below the question.
		assertEquals(2, ((android.widget.LinearLayout) c0.findViewById(R.id.itemContainer)).getChildCount()); // question, answer
		View ev = c0.findViewById(R.id.btnEvaluate);
		// The first click on evaluate only shows the radio group. The second click, with rbYes
		// checked, sends the rating.
		ev.performClick();
		assertEquals(View.VISIBLE, c0.findViewById(R.id.rbGroup).getVisibility());
		((RadioButton) c0.findViewById(R.id.rbYes)).setChecked(true);
		toast("评价提交成功", () -> ev.performClick());
		JSONObject t1 = new JSONArray(desk.questions()).getJSONObject(0);
		// After a yes rating the desk stores status 2 and evaluate 1.
		assertEquals("2 1", t1.getInt("status") + " " + t1.getInt("evaluate"));
		assertEquals("已评价", text(ad.getGroupView(0, false, g0, parent), R.id.tvStatusBottom));
		// Once evaluated, the group shows it at the bottom and the follow-up button is hidden.
		assertEquals(View.GONE, ad.getChildView(0, 0, false, c0, parent).findViewById(R.id.btnAdd).getVisibility());

		View c1 = ad.getChildView(1, 0, false, null, parent);
		View add = c1.findViewById(R.id.btnAdd);
		// The first click on add opens the etAdd input. The second click sends the text as a
		// follow-up.
		add.performClick();
		((EditText) c1.findViewById(R.id.etAdd)).setText("more");
		toast("问题提交成功", () -> add.performClick());
		// The follow-up is stored at the desk as item 1 of thread 1, after the original question.
		assertEquals("more", new JSONArray(desk.questions()).getJSONObject(1).getJSONArray("items").getJSONObject(1).getString("problem"));
		// a follow-up in another thread reaches only that thread
		View c2 = ad.getChildView(2, 0, false, null, parent), add2 = c2.findViewById(R.id.btnAdd);
		add2.performClick();
		((EditText) c2.findViewById(R.id.etAdd)).setText("more2");
		toast("问题提交成功", () -> add2.performClick());
		// In the adapter each follow-up is appended only to its own thread: threads 1 and 2 each
		// end with two items.
		assertEquals(2, ((ReplyThread) ad.getGroup(1)).getItems().size());
		assertEquals("more2", ((ReplyItem) ((ReplyThread) ad.getGroup(2)).getItems().get(1)).getProblem());
		assertEquals(2, ((ReplyThread) ad.getGroup(2)).getItems().size());

		q.findViewById(R.id.btnClear).performClick();
		// Clearing asks for confirmation first. The positive button empties both the adapter and
		// the desk.
		toast("清除成功", () -> confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, ad.getGroupCount());
		assertEquals("[]", desk.questions());
		// Clearing when there are no threads gives a different toast.
		toast("留言记录已为空", () -> q.findViewById(R.id.btnClear).performClick());

		q.findViewById(R.id.btnBack).performClick();
		// The back button leaves RESULT_CANCELED. Exit sets RESULT_OK and finishes the screen.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(q).getResultCode());
		q.findViewById(R.id.btnExit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(q).getResultCode());
		assertTrue(q.isFinishing());
		// MainActivity, once handed RESULT_OK from the query screen, finishes as well.
		shadowOf(a).receiveResult(new Intent(a, MsgQueryActivity.class), Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	// rules and error paths

	@Test
	public void queryActionSkipsInvalidThreadsAndBlankAnswers() throws Exception {
		// The parser is built with a null context, and parseResponse reads the lenient JSON with
		// unquoted keys.
		MessageQueryAction action = new MessageQueryAction(new NetWorkUtil(null));
		action.parseResponse(new JSONObject("{list:["
				+ "{pid:1,status:1,items:[{iid:1,problem:p,ptime:t,answer:' ',atime:t}]},"
				+ "{pid:2,status:0,items:[]},"
				+ "{pid:3,status:3,items:[{iid:2,problem:p,ptime:t}]}]}"));
		// Of the three threads only pid 1 survives, the thread with status 1 and an item.
		assertEquals(1, action.problems.size());
		ReplyItem item = (ReplyItem) ((ReplyThread) action.problems.get(0)).getItems().get(0);
		// The whitespace-only answer reads back as null, while the problem and time keep their
		// values.
		assertEquals("p t null", item.getProblem() + " " + item.getProcessTime() + " " + item.getAnswer());
	}

	@Test
	public void serverRefusalShowsItsMessage() throws Exception {
		MainActivity a = open();
		commit(a, "q1");
		MsgQueryActivity q = query(a);
		View c = q.adapter.getChildView(0, 0, false, null, new FrameLayout(q));
		// This first click only opens the follow-up input, and the row view c is kept after the
		// clear.
		c.findViewById(R.id.btnAdd).performClick();
		((EditText) c.findViewById(R.id.etAdd)).setText("more");
		q.findViewById(R.id.btnClear).performClick();
		toast("清除成功", () -> confirm(DialogInterface.BUTTON_POSITIVE));
		// the thread this row shows is gone at the desk, which answers 404 with its msg
		toast("问题不存在", () -> c.findViewById(R.id.btnAdd).performClick());
	}

	@Test
	public void failedUploadEmptiesItsSlot() throws Exception {
		MainActivity a = open();
		ImageButton s1 = a.findViewById(R.id.btnScreenshot1);
		s1.performClick();
		// pick throws checked exceptions, which a Runnable cannot, so they are rethrown as
		// AssertionError.
		toast("图片上传失败，请重试", () -> {
			try {
				pick(a, R.id.btnScreenshot1, image("empty.png", 0));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertNull(s1.getDrawable());
		assertNull(s1.getTag());
		// A failed upload leaves the slot empty with no tag and clears imgOnRequest, so later
		// uploads are not blocked.
		assertFalse(a.imgOnRequest);
	}

	@Test
	public void followUpAndEvaluateButtonsFollowStatus() {
		// status, entries, answered -> add, evaluate visible
		int[][] cases = { { 0, 1, 0, 1, 0 }, { 1, 1, 1, 1, 1 }, { 1, 2, 1, 0, 1 }, { 0, 2, 0, 0, 0 }, { 2, 1, 1, 0, 0 }, { 2, 2, 1, 0, 0 } };
		// For example, case 1 (status 1, one answered entry) shows both buttons. Case 2 (status 1,
		// two entries) shows only evaluate, and status 2 shows neither.
		java.util.List<ReplyThread> threads = new java.util.ArrayList<>();
		for (int[] c : cases) {
			ReplyThread t = new ReplyThread();
			t.setStatus(c[0]);
			t.setItems(new java.util.ArrayList());
			for (int i = 0; i < c[1]; i++) {
				ReplyItem item = new ReplyItem();
				item.setProblem("p");
				item.setProcessTime("2013-09-05 10:00");
				// Only the first entry gets an answer, and only where the case says answered.
				if (c[2] == 1 && i == 0)
					item.setAnswer("a");
				t.getItems().add(item);
			}
			threads.add(t);
		}
		// The adapter is built straight on the list, with no query and no desk call.
		ReplyAdapter ad = new ReplyAdapter(new NetWorkUtil(app), threads);
		for (int i = 0; i < cases.length; i++) {
			View v = ad.getChildView(i, 0, false, null, new FrameLayout(app));
			View add = v.findViewById(R.id.btnAdd), ev = v.findViewById(R.id.btnEvaluate);
			assertEquals("case " + i, cases[i][3] == 1, add.getVisibility() == View.VISIBLE);
			assertEquals("case " + i, cases[i][4] == 1, ev.getVisibility() == View.VISIBLE);
			// When both buttons show (case 1), evaluate sits left of add. When evaluate stands
			// alone (case 2), it lines up with the right edge of hide_layout_opt.
			int[] rules = ((RelativeLayout.LayoutParams) ev.getLayoutParams()).getRules();
			if (i == 1)
				assertEquals(R.id.btnAdd, rules[RelativeLayout.LEFT_OF]);
			if (i == 2)
				assertEquals(R.id.hide_layout_opt, rules[RelativeLayout.ALIGN_RIGHT]);
		}
	}
}
