/*
 * Hosts the native plasma engine in an Android activity and bridges calls both ways. The engine
 * sends a command id and arguments to processNativeCommand. Sound-stop, gesture, vibration and
 * sensor commands act at once on the calling thread. The rest are wrapped into Messages and posted
 * to mHandler, whose handleMessage runs them later on the thread that built the activity. Results
 * go back through native_processJavaCommand, such as the edit dialog's text or the login outcome.
 * onCreate runs native_globalInit before it creates the PlasmaView, and EVENT_FINISH releases
 * audio, sensor and engine and then kills the process.
 */
package com.mellario.flashplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valsalio.sdk.im.OnlineHelper;
import com.valsalio.sdk.im.R;
import com.mellario.flashplayer.FlashplayerAudio.AudioInfo;
import com.mellario.flashplayer.FlashplayerConst.FlashMessage;
import com.mellario.sdkproxy.OnLoginListener;
import com.mellario.sdkproxy.SdkProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FlashPlayer Activity
 */
public class FlashplayerActivity extends Activity implements
		SensorEventListener {

	/**
	 * Log tag.
	 */
	private static final String TAG = "FlashPlayer.Activity";

	// 应用ID
	public String appId = "YOUR_APP_ID";

	/**
	 * Set by the FlashPlayerHandler constructor while the mHandler field is initialised, so it
	 * already refers to this activity by the time onCreate runs. The dialog listeners lock on it
	 * around native_processJavaCommand, and this is the same monitor that handleMessage holds.
	 */
	public static Context sContext;

	/**
	 * processNativeCommand sets this true on the start-gesture command and false on the
	 * stop-gesture command; being static, it is shared by every instance.
	 */
	public static boolean SUPPORT_GESTURE = false;

	private FlashplayerAudio mAudioManager;

	private MediaPlayer mMediaPlayer;

	/**
	 * Handle thread.
	 */
	FlashPlayerHandler mHandler = new FlashPlayerHandler(this);

	static {
		// Loads libplasma when the class is first initialised, so it is in place before any
		// native_ method below can be called.
		System.loadLibrary("plasma");
	}

	// methods
	public static native int native_getAppId(String value);

	/**
	 * Receives the activity itself, its asset manager, GravitySensor's support flag and the
	 * resource source, which onCreate sets to 2 (asset) just before this call.
	 */
	private static native void native_globalInit(FlashplayerActivity obj,
			AssetManager assetManager, int bSupportSensor, int nRootDirType);

	private static native void native_globalUninit();

	public static native int native_getEngineVersion();

	public static native void native_onSensorEvent(float x, float y, float z);

	/**
	 * Java-to-native channel: nCommand is a JAVA_COMMAND_* id, and the meaning of the two ints and
	 * the string depends on it. For example, EXITEDIT is sent with 1 and the typed text on OK, or
	 * with 0 and null on cancel.
	 */
	public static native void native_processJavaCommand(int nCommand,
			int nData1, int nData2, String strData);

	public static native String native_getVersion();

	/**
	 * onPause passes 0 and onResume passes 1.
	 */
	public static native void native_handleSystemEvent(int nSysEventCode);

	public String mIMSI;
	/**
	 * Kept exactly as the telephony service returns it and may be null; only mIMSI gets a fallback
	 * value.
	 */
	public String mIMEI;
	public String path;
	protected RelativeLayout relativeLayout;
	private InputMethodManager imm;
	/**
	 * Both are created on the first edit request and then reused; each later request resets the
	 * text, buttons and listeners on the same objects.
	 */
	public EditText inputServer = null;
	public AlertDialog dialog = null;

	/**
	 * Shows a semi-transparent dialog at the top of the screen holding an EditText preset with
	 * inputString, and reports the outcome to the engine as JAVA_COMMAND_EXITEDIT. OK sends data1
	 * 1 with the text; Cancel, or back once the keyboard is hidden, sends 0 and null. imm doubles
	 * as a flag here: the listeners set it to null when they hide the keyboard.
	 */
	private void createEditText(String inputString) {
		if (null == inputServer) {
			inputServer = new EditText(this);
		}
		// The keyboard stays inline and the dialog remains visible above it instead of a
		// full-screen input view.
		inputServer.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// 设置输入法为NO_EXTRACT_UI，不使用全屏输入模式
		// Replaces whatever text the previous edit left in the reused field.
		inputServer.setText(inputString);
		// 延迟500毫秒显示输入法,为了Dialog出来时,EditText能获取到焦点
		if (null == imm) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// This runs on the UI thread, after the dialog listeners may have set imm to null,
				// so it is looked up again here.
				if (null == imm) {
					imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				// The keyboard opens even without an explicit user touch on the field.
				imm.showSoftInput(inputServer, InputMethodManager.SHOW_FORCED);
			}
		}, 500);
		if (null == dialog) {
			dialog = new AlertDialog.Builder(this).create();
		}
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 0.8 makes the whole dialog window 80% opaque, so the engine view stays partly visible
		// behind it.
		lp.alpha = 0.8f;
		window.setGravity(Gravity.TOP);
		window.setAttributes(lp);
		dialog.setTitle("");
		dialog.setView(inputServer);
		// One listener serves both buttons and tells them apart by which; it hides the keyboard
		// first so it does not outlive the dialog.
		DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (imm != null && imm.isActive()) {// 隐藏输入法
					imm.hideSoftInputFromWindow(
							inputServer.getWindowToken(), 0);
					imm = null;
				}
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:// 确定按钮
					// Holding sContext serialises this native call with handleMessage, which runs
					// under the same monitor.
					synchronized (sContext) {// 同步
						native_processJavaCommand(
								FlashplayerConst.JAVA_COMMAND_EXITEDIT, 1, 0,
								inputServer.getText().toString());// 把输入内容发送给native层,让其调用回调函数
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:// 取消按钮
					synchronized (sContext) {
						native_processJavaCommand(
								FlashplayerConst.JAVA_COMMAND_EXITEDIT, 0, 0,
								null);
					}
					break;
				}
			}
		};
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
				.getString(R.string.button_ok), mListener);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
				.getString(R.string.button_cancel), mListener);
		// Touching outside does not dismiss the dialog, so the edit ends through a button or the
		// back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Each back press is handled once, on key up. The first press only hides the
				// keyboard. The second press, with imm now null, cancels the edit in native code.
				// Returning false lets the dialog also handle back normally.
				if (KeyEvent.KEYCODE_BACK == keyCode
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (null == imm) {// 输入法已隐藏时取消输入
						synchronized (sContext) {
							native_processJavaCommand(
									FlashplayerConst.JAVA_COMMAND_EXITEDIT, 0,
									0, null);
						}
					}
					if (imm != null && imm.isActive()) {// 隐藏输入法
						imm.hideSoftInputFromWindow(
								inputServer.getWindowToken(), 0);
						imm = null;
					}
				}
				return false;
			}
		});
		dialog.show();
	}

	/**
	 * Sets the resource source to 2 before native_globalInit receives it. It also creates the
	 * audio manager and initialises GravitySensor before onPause, onResume or any engine command
	 * can use them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过AssetManager读取资源文件
		FlashplayerProp.nativeResouceDir = FlashplayerConst.NATIVE_RESOURCE_FROM_ASSET;
		mAudioManager = new FlashplayerAudio(this);
		GravitySensor.initGravitySensor(this);
		// code no. of device.
		TelephonyManager tmpTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mIMSI = tmpTelephonyManager.getSubscriberId();
		mIMEI = tmpTelephonyManager.getDeviceId();
		// The subscriber id can be null, for example with no SIM; fifteen zeros are used instead
		// so mIMSI is never null after this point.
		if (null == mIMSI) {
			mIMSI = "000000000000000";
		}
		native_globalInit(this, getAssets(), GravitySensor.sSupportSensor,
				FlashplayerProp.nativeResouceDir);// 初始化
		relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The engine view is added at its wrapped size inside a layout that fills the window.
		RelativeLayout.LayoutParams Preview_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		PlasmaView pv = new PlasmaView(this);
		relativeLayout.addView(pv, Preview_Params);
		setContentView(relativeLayout, params);
		// 初始化sdk
		SdkProxy.init(this);
		SdkProxy.onCreate(this);
		SdkProxy.checkUpdate(this);
	}

	/**
	 * Pauses all sounds, stops sensor 0 and sends system event 0; onResume mirrors each step with
	 * ResumeAll, ReviewSensor and event 1.
	 */
	protected void onPause() {
		SdkProxy.onPause(this);
		super.onPause();
		mAudioManager.PauseAll();
		GravitySensor.stopSensor(0);
		native_handleSystemEvent(0);
	}

	protected void onResume() {
		SdkProxy.onResume(this);
		super.onResume();
		mAudioManager.ResumeAll();
		GravitySensor.ReviewSensor(0);
		native_handleSystemEvent(1);
	}

	/**
	 * Releases nothing of the engine or audio; native_globalUninit is private and is called only
	 * from the EVENT_FINISH branch of handleMessage.
	 */
	protected void onDestroy() {
		SdkProxy.onDestroy();
		super.onDestroy();
	}

	/**
	 * Response native command.
	 * 
	 * @param command
	 *            Native command id
	 * @param param1
	 *            First parameter, according to each event handler for details
	 * @param param2
	 *            Second parameter, according to each event handler for details
	 * @param strData1
	 *            string parameter 1
	 * @param strData2
	 *            string parameter 2
	 * @return always 0
	 */
	@SuppressWarnings("unused")
	private int processNativeCommand(int command, int param1, int param2,
			String strData1, String strData2, Object objData) {
		// Each posted message waits 10 ms and then runs in handleMessage on the handler's thread;
		// branches that post nothing run directly on the caller's thread.
		if (FlashplayerConst.NATIVE_COMMAND_FINISH == command) {
			mHandler.sendEmptyMessageDelayed(FlashplayerConst.EVENT_FINISH, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_STARTEDIT == command) {
			// 向字符输入线程发送消息
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_STARTEDIT, strData1);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_GAMECHARGE_PAYPOINT == command) {
			// param1, strData1 and strData2 become the message's int and first two strings.
			// objData's toString, or an empty string when objData is null, becomes the third
			// string.
			FlashMessage tmpFlashMessage = new FlashMessage(param1, strData1,
					strData2);
			String tradecode = "";
			if (objData != null) {
				tradecode = objData.toString();
			}
			tmpFlashMessage.setStrData3(tradecode);
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_GAMECHARGE_PAYPOINT, tmpFlashMessage);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_STARTSOUNDPLAYER == command) {
			Message msg = null;
			// With objData, the engine supplies the AudioInfo (any other type fails the cast) and
			// only its source is set: null strData2 gives the global source (2 after onCreate),
			// and any strData2 gives sd card (3). Without objData, a non-unique AudioInfo is built
			// from strData1 as the URL, param1 as the loop count and param2 as the volume.
			if (objData != null) {
				if (strData2 == null) {
					AudioInfo ctInfo = (AudioInfo) objData;
					ctInfo.srcDomin = FlashplayerProp.nativeResouceDir;
					msg = Message.obtain(mHandler,
							FlashplayerConst.EVENT_START_SOUNDPLAYER, objData);
				} else {
					AudioInfo ctInfo = (AudioInfo) objData;
					ctInfo.srcDomin = FlashplayerConst.NATIVE_RESOURCE_FROM_SDCARD;
					msg = Message.obtain(mHandler,
							FlashplayerConst.EVENT_START_SOUNDPLAYER, objData);
				}
			} else {
				AudioInfo ctInfo = mAudioManager.CreateAudioInfo();
				ctInfo.AudioURL = strData1;
				ctInfo.volume = param2;
				ctInfo.loopCount = param1;
				ctInfo.UniquePlaying = false;
				ctInfo.srcDomin = FlashplayerConst.NATIVE_RESOURCE_FROM_SDCARD;
				msg = Message.obtain(mHandler,
						FlashplayerConst.EVENT_START_SOUNDPLAYER, ctInfo);
			}
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_STARTUNIQUESOUNDPLAYER == command) {
			// Same as the no-objData path above, except that UniquePlaying is true.
			AudioInfo ctInfo = mAudioManager.CreateAudioInfo();
			ctInfo.AudioURL = strData1;
			ctInfo.volume = param2;
			ctInfo.loopCount = param1;
			ctInfo.UniquePlaying = true;
			ctInfo.srcDomin = FlashplayerConst.NATIVE_RESOURCE_FROM_SDCARD;
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_START_SOUNDPLAYER, ctInfo);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_STOPSOUNDPLAYER == command) {
			// Example: param1 3 with a null strData2 stops strData1 under source 2, which is the
			// value after onCreate. param1 3 with any strData2, or any other param1, stops it
			// under source 3.
			if (param1 == FlashplayerConst.NATIVE_RESOURCE_FROM_SDCARD) {
				if (strData2 == null) {
					mAudioManager.stopSoundPlayer(strData1,
							FlashplayerProp.nativeResouceDir);
				} else {
					mAudioManager.stopSoundPlayer(strData1,
							FlashplayerConst.NATIVE_RESOURCE_FROM_SDCARD);
				}
			} else {
				mAudioManager.stopSoundPlayer(strData1,
						FlashplayerConst.NATIVE_RESOURCE_FROM_SDCARD);
			}
		} else if (FlashplayerConst.NATIVE_COMMAND_STOPALLSOUNDPLAYER == command) {
			mAudioManager.StopAll();
		} else if (FlashplayerConst.NATIVE_COMMAND_VOLUMECTRSOUNDPLAYER == command) {
			// Only the URL and volume are filled in, the two fields that handleMessage reads for
			// volume control.
			AudioInfo ctInfo = mAudioManager.CreateAudioInfo();
			ctInfo.AudioURL = strData1;
			ctInfo.volume = param2;
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_VOLUMECTR_SOUNDPLAYER, 0, 0, ctInfo);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_STARTGESTURE == command) {
			SUPPORT_GESTURE = true;
		} else if (FlashplayerConst.NATIVE_COMMAND_STOPGESTURE == command) {
			SUPPORT_GESTURE = false;
		} else if (FlashplayerConst.NATIVE_COMMAND_VIBRATOR == command) {
			// param1 is passed to vibrate as a duration in milliseconds.
			Vibrator vibrator = (Vibrator) this
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(param1);
		} else if (FlashplayerConst.NATIVE_COMMAND_STOPSENSOR == command) {
			GravitySensor.stopSensor(0);
		} else if (FlashplayerConst.NATIVE_COMMAND_STARTSENSOR == command) {
			GravitySensor.startSensor(0);
		} else if (FlashplayerConst.NATIVE_COMMAND_GAME_LOGIN == command) {// 游戏登入
			// The login, download, report, user-center, share and CAIBAO commands put param1 and
			// param2 into arg1 and arg2, but none of their handlers reads them.
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_GAME_LOGIN, param1, param2);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_GAME_DOWNLOAD == command) {// 游戏下载
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_GAME_DOWNLOAD, param1, param2);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_GAME_ACTIVEREPORT == command) {// 主动上报
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_GAME_ACTIVEREPORT, param1, param2);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_GAME_USERCENTER == command) {// 进入游戏用户中心
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_GAME_USERCENTER, param1, param2);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_GAME_SHARE == command) {// 分享接口
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_GAME_SHARE, param1, param2);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_GAME_CAIBAO == command) {// 彩宝导购
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_GAME_CAIBAO, param1, param2);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_GAME_SERVICE == command) {// 进入游戏服务的接口
			// Built the same way as the pay-point message; handleService uses only the three
			// strings.
			FlashMessage tmpFlashMessage = new FlashMessage(param1, strData1,
					strData2);
			String strData3 = "";
			if (objData != null) {
				strData3 = objData.toString();
			}
			tmpFlashMessage.setStrData3(strData3);
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_GAME_SERVICE, tmpFlashMessage);
			mHandler.sendMessageDelayed(msg, 10);
		} else if (FlashplayerConst.NATIVE_COMMAND_STARTWEBROWSER == command) {
			// 启动webbrowser
			Message msg = Message.obtain(mHandler,
					FlashplayerConst.EVENT_START_WEBBROWSER, 0, 0, strData1);
			mHandler.sendMessageDelayed(msg, 10);
		}
		return 0;
	}

	protected void handleGameCharge_payPoint(int sessionId, String point,
			String strData3, String mpovidername) {
		// Whatever the arguments are, this sends -1 with a fixed message string as the pay-point
		// callback.
		native_processJavaCommand(
				FlashplayerConst.JAVA_COMMAND_GAMECHARGE_PAYPOINTCALLBACK, -1,
				0, "支付失败");
	}

	protected void handleGameLogin() {
		// On success the engine gets 0 and a comma-joined string in the order arg0, arg2, arg1,
		// appId; arg3 is left out. Example: a, b, c, d give "a,c,b,YOUR_APP_ID". On failure it
		// gets -1 and null.
		SdkProxy.login(this, new OnLoginListener() {

			@Override
			public void onLoginFailure(int arg0, String arg1) {
				native_processJavaCommand(
						FlashplayerConst.JAVA_COMMAND_GAMEALOGIN_INITADVCALLBACK,
						-1, 0, null);
			}

			@Override
			public void onLoginSuccess(String arg0, String arg1, String arg2,
					String arg3) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append(arg0).append(",").append(arg2).append(",")
						.append(arg1).append(",").append(appId);
				native_processJavaCommand(
						FlashplayerConst.JAVA_COMMAND_GAMEALOGIN_INITADVCALLBACK,
						0, 0, sbuf.toString());
			}
		});
	}

	protected void handleDownLoad() {
		SdkProxy.checkUpdate(this);
	}

	// 主动上报
	protected void handleActiverport() {
		SdkProxy.activeReport(this);
	}

	// 进入用户中心
	protected void handleUserCenter() {
		// Sends -1 right away without opening anything.
		native_processJavaCommand(
				FlashplayerConst.JAVA_COMMAND_GAMEUSERCENTER_CALLBACK, -1, 0,
				null);
	}

	// 分享
	protected void handleShare() {
	}

	protected void ReleaseSdkProxy() {
		SdkProxy.release(this);
	}

	// 进入彩宝导购页面
	protected void handleCaiBao() {
	}

	// 进入在线帮助
	protected void handleService(String gameAuth, String strData1, String tn) {
		// Shows OnlineHelper with the three strings and an empty fifth argument, then reports 0 to
		// the engine at once without waiting for the helper.
		OnlineHelper.show(FlashplayerActivity.this, gameAuth, strData1, tn, "");
		native_processJavaCommand(
				FlashplayerConst.JAVA_COMMAND_GAMESERVICE_CALLBACK, 0, 0, null);
	}

	/**
	 * Flashplayer Match.
	 * 
	 * @param strData1
	 *            String 1
	 * @param strData2
	 *            String 2
	 */
	private String FlashplayerMatch(String strData1, String strData2) {
		// Compiles strData2 as a regular expression, searches strData1, and returns the first
		// matching substring or null. Example: "ab12cd" with "[0-9]+" gives "12". An invalid
		// pattern throws PatternSyntaxException.
		String strName;
		Pattern p = Pattern.compile(strData2);
		Matcher m = p.matcher(strData1);
		if (m.find()) {
			strName = m.group(); // 得到内容
		} else {
			strName = null;
		}
		return strName;
	}

	/**
	 * Back opens an exit confirmation: OK posts EVENT_FINISH, and Cancel closes the dialog. Every
	 * key, back included, is then still passed to Activity.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 退出游戏
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(R.string.information);
			alert.setMessage(getResources().getString(R.string.confirm_exit));
			DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:// 取消按钮
						alert.cancel();
						break;
					case DialogInterface.BUTTON_POSITIVE:// 确定按钮
						mHandler.sendEmptyMessageDelayed(
								FlashplayerConst.EVENT_FINISH, 10);
						break;
					}
				}
			};
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources()
					.getString(R.string.button_ok), mListener);
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources()
					.getString(R.string.button_cancel), mListener);
			alert.show();
		}
		return super.onKeyDown(keyCode, event);
	}

	// Implement the OnAccuracyChangedListener
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// The first two axes are swapped for the engine, so event values (1, 2, 9.8) arrive as x
		// 2, y 1, z 9.8. The lock is the activity, the same monitor that handleMessage and the
		// dialog listeners use.
		synchronized (this) {
			native_onSensorEvent(values[1], values[0], values[2]);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity.
	 * Posted events therefore run there one at a time, each under the activity's monitor.
	 */
	private class FlashPlayerHandler extends Handler {
		private Context mContext = null;

		public FlashPlayerHandler(Context context) {
			mContext = context;
			// Publishes the activity in the static sContext; a later instance of the activity
			// overwrites it.
			sContext = mContext;
		}

		public void handleMessage(Message msg) {
			synchronized (mContext) {
				if (FlashplayerConst.EVENT_STARTEDIT == msg.what) {
					createEditText((String) (msg.obj));
				} else if (FlashplayerConst.EVENT_FINISH == msg.what) {
					// Players, sensor and engine are released before finish and the SDK release;
					// killProcess then ends every thread in the process.
					mAudioManager.releasePlayer();
					GravitySensor.stopSensor(0);
					native_globalUninit();
					FlashplayerActivity.this.finish();
					ReleaseSdkProxy();
					// 停止引擎线程
					android.os.Process.killProcess(android.os.Process.myPid());
				} else if (FlashplayerConst.EVENT_GAMECHARGE_PAYPOINT == msg.what) {//支付
					// The int is passed as sessionId and the three strings as point, strData3 and
					// mpovidername, in that order.
					final FlashMessage iMsgData = (FlashMessage) msg.obj;
					handleGameCharge_payPoint(iMsgData.getIntData(),
							iMsgData.getStrData1(), iMsgData.getStrData2(),
							iMsgData.getStrData3());
				} else if (FlashplayerConst.EVENT_START_SOUNDPLAYER == msg.what) {
					mAudioManager.startSoundPlayer((AudioInfo) msg.obj);
				} else if (FlashplayerConst.EVENT_VOLUMECTR_SOUNDPLAYER == msg.what) {
					AudioInfo ctInfo = (AudioInfo) msg.obj;
					mAudioManager.SetSoundPlayerVolume(ctInfo.AudioURL,
							ctInfo.volume);
				} else if (FlashplayerConst.EVENT_GAME_LOGIN == msg.what) {
					handleGameLogin();
				} else if (FlashplayerConst.EVENT_START_WEBBROWSER == msg.what) {
					// Uri.parse does not check the address; startActivity throws
					// ActivityNotFoundException when no installed activity handles the resulting
					// Uri.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse((String) (msg.obj)));
					FlashplayerActivity.this.startActivity(intent);
				} else if (FlashplayerConst.EVENT_GAME_SERVICE == msg.what) {
					final FlashMessage iMsgData = (FlashMessage) msg.obj;
					handleService(iMsgData.getStrData1(),
							iMsgData.getStrData2(), iMsgData.getStrData3());
				} else if (FlashplayerConst.EVENT_GAME_ACTIVEREPORT == msg.what) {
					handleActiverport();
				} else if (FlashplayerConst.EVENT_GAME_DOWNLOAD == msg.what) {
					handleDownLoad();
				} else if (FlashplayerConst.EVENT_GAME_USERCENTER == msg.what) {
					handleUserCenter();
				} else if (FlashplayerConst.EVENT_GAME_SHARE == msg.what) {
					handleShare();
				} else if (FlashplayerConst.EVENT_GAME_CAIBAO == msg.what) {
					handleCaiBao();
				}
			}
		}
	}

}
