package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.core.GlobalVars;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

/**
 * Stand-in for the channel SDK (cn.uc.gamesdk.UCGameSDK), a sign-in and billing service that
 * can't be had here. It keeps its init, session and float-button state and answers every call
 * later on the main looper, as the real SDK does: init 0 or -100 (invalid game or merchant id);
 * login 0 with a new session id, then -600 when its screen closes, or -10 before init; pay -10,
 * -11, or -500 (screen closed) without a booked order, since payments stay unpaid unless a
 * test's own setPaid call books the next one (0 before -500); user center 0 (closed), -10 or -11.
 * A null callback throws UCCallbackListenerNullException.
 */
public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();
	private UCOrientation orientation;
	private boolean debugMode;
	private boolean inited;
	private String sid;
	private boolean paid;
	private UCCallbackListener<String> floatButtonListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static <T> void answer(final UCCallbackListener<T> listener, final int code, final T data)
			throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.callback(code, data);
			}
		});
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public UCOrientation getOrientation() {
		return orientation;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	/** Test hook: books the next payment as paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameInfo,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		GlobalVars.context = context;
		GlobalVars.gameInfo = gameInfo;
		this.debugMode = debugMode;
		sid = null;
		paid = false;
		inited = gameInfo.getGameId() > 0 && gameInfo.getCpId() > 0;
		answer(listener, inited ? 0 : -100, inited ? "init success" : "invalid game id");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (!inited) {
			answer(listener, -10, "uninit");
			return;
		}
		sid = UUID.randomUUID().toString();
		answer(listener, 0, "login success");
		answer(listener, -600, "login exit");
	}

	public String getSid() {
		return sid;
	}

	public void pay(Activity activity, PaymentInfo payInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (!inited) {
			answer(listener, -10, null);
		} else if (sid == null) {
			answer(listener, -11, null);
		} else {
			if (paid) {
				paid = false;
				answer(listener, 0, new OrderInfo());
			}
			answer(listener, -500, null);
		}
	}

	public void enterUserCenter(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		answer(listener, !inited ? -10 : sid == null ? -11 : 0, null);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
		floatButtonListener = listener;
	}

	/**
	 * x, y and visible are ignored and nothing is shown in this stub, unlike the real SDK, which
	 * shows or hides its float button.
	 */
	public void showFloatButton(Activity activity, int x, int y, boolean visible)
			throws UCCallbackListenerNullException {
		// the float button answers through the listener given at its creation
		if (floatButtonListener == null)
			throw new UCCallbackListenerNullException();
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonListener = null;
	}

	public void exitSDK() {
		inited = false;
		sid = null;
	}
}
