/*
 * Bridges a game's generic SDK proxy calls to the UC game SDK. init reads settings from
 * SdkContext, sets screen orientation and starts UC initialization with this object as the init
 * callback. Login and pay requests that arrive before that callback are parked through
 * needLogin/needPay, then replayed on code 0 or failed with 102 on -100. Login has two stages: UC
 * login yields a session id, which LoginCallBack sends to the server through a LoginAction that
 * stores skyId/skyToken in AppContext. Pay needs that skyId, gets a trade code from the server
 * through a PayAction, and then opens UC payment through PayCallBack.
 */
package com.mellario.sdkproxy.entry;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.sdkproxy.net.ActionService;
import com.mellario.sdkproxy.net.BaseAction;
import com.mellario.sdkproxy.net.LoginAction;
import com.mellario.sdkproxy.net.PayAction;
import com.mellario.sdkproxy.net.SdkTool;

import java.util.Observable;
import java.util.Observer;

public class SdkProxyEntry extends SdkProxyEntryBase implements
		UCCallbackListener<String> {
	/**
	 * Set when login or pay is requested before the UC init callback has run; callback reads them
	 * to replay the stored request.
	 */
	private boolean needLogin;
	private boolean needPay;
	private boolean sdkInitSuc;
	/**
	 * sdkInited records that the UC callback fired at all, and sdkInitSuc whether it succeeded;
	 * together they choose between running a request now, failing it with 102, or deferring it.
	 */
	private boolean sdkInited;
	/**
	 * Each login or pay call replaces these, so only the latest request of each kind is replayed
	 * after init.
	 */
	private LoginCallBack loginCallBack;
	private PayCallBack payCallBack;
	private InitListener initListener;
	private ActionService service;
	private String sdkId;
	private static final String TAG = "ucSdk";

	/**
	 * Compared with context extension 0 in init; only Vertical selects portrait.
	 */
	static final int Horizontal = 0;
	static final int Vertical = 1;

	/**
	 * Reset at every init so requests made during a new initialization wait for its own callback.
	 */
	private void disableFlags() {
		sdkInited = false;
		sdkInitSuc = false;
		needLogin = false;
		needPay = false;
	}

	@Override
	public void init(Activity activity) {
		try {
			super.init(activity);
			disableFlags();

			service = new ActionService(activity);
			SdkContext sdkContext = SdkContext.create(activity);
			// String.valueOf turns a missing key into the text "null"; for the numeric keys below,
			// parseInt then throws and the catch reports a configuration error.
			sdkId = String.valueOf(sdkContext.get("sdkId"));

			SdkTool.setDataPoint(activity, "sdkProxy_init", sdkId);

			UCGameSDK sdk = UCGameSDK.defaultSDK();
			// 是否打开调试模式
			boolean debugMode = Boolean.parseBoolean(String.valueOf(sdkContext
					.get("debug")));
			// 设置SDK日志级别
			UCLogLevel logLevel = UCLogLevel.DEBUG;

			// 设置SDK运行参数
			GameParamInfo gameParamInfo = new GameParamInfo();
			gameParamInfo.setGameId(Integer.parseInt(String.valueOf(sdkContext
					.get("appId"))));
			gameParamInfo.setCpId(Integer.parseInt(String.valueOf(sdkContext
					.get("merchantId"))));
			gameParamInfo.setServerId(Integer.parseInt(String
					.valueOf(sdkContext.get("serverSeqNum"))));

			SdkContext sc = this.getContext(activity);
			// A missing extension gives a null flag, and the equals call then throws into the same
			// catch; any value other than 1 means landscape.
			Integer flag = (Integer) sc.getExt(0);
			if (flag.equals(Vertical)) {
				sdk.setOrientation(UCOrientation.PORTRAIT);
			} else {
				sdk.setOrientation(UCOrientation.LANDSCAPE);
			}

			// 初始化SDK
			sdk.initSDK(activity, logLevel, debugMode, gameParamInfo, this);
		} catch (Exception e) {
			Log.e(TAG, "AndroidManifest.xml configuration error");
			e.printStackTrace();
			// initListener is set only by the two-argument init, so a direct call to
			// init(Activity) just logs the failure.
			if (initListener != null) {
				initListener.onInitFailure(102,
						"configuration error");
			}
		}
	}

	@Override
	public void init(Activity activity, Object initListener) {
		// Wrapped before init runs so that configuration failures inside init can reach it.
		this.initListener = new InitListener(initListener);
		this.init(activity);
	}

	@Override
	public void callback(int code, String msg) {
		// Set first, so any login or pay arriving afterwards is handled immediately instead of
		// deferred. A code other than 0 or -100 leaves sdkInitSuc false: later requests fail with
		// "init fail", and deferred ones are neither replayed nor failed.
		sdkInited = true;
		Log.d(TAG, "UCGameSDK inited," + msg);
		// 0: 初始化成功, -100: 初始化失败
		switch (code) {
		case 0:
			sdkInitSuc = true;
			if (initListener != null) {
				initListener.onInitSuccess();
			}
			if (needLogin) {
				doLogin(loginCallBack);
			}
			if (needPay) {
				doPay(payCallBack);
			}
			// Uses the activity that init handed to ActionService.
			createFloatView(service.getActivity());
			break;
		case -100:
			sdkInitSuc = false;
			if (initListener != null) {
				initListener.onInitFailure(102, msg);
			}
			// Since sdkInited was false until now, any existing login or pay callback belongs to a
			// deferred request, which is failed here with the UC message.
			if (loginCallBack != null) {
				loginCallBack.onLoginFailure(102, msg);
			}
			if (payCallBack != null) {
				payCallBack.onPayFailure(102, msg);
			}
			break;
		}
	}

	/**
	 * 创建浮标
	 */
	private void createFloatView(Activity activity) {
		try {
			final UCGameSDK sdk = UCGameSDK.defaultSDK();
			// An existing float button is destroyed first, so calling this again replaces the
			// button instead of adding another; its click events are ignored.
			sdk.destoryFloatButton(activity);
			sdk.createFloatButton(activity, new UCCallbackListener<String>() {
				@Override
				public void callback(int statusCode, String data) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void activeReport(Activity activity) {
		super.activeReport(activity);
		SdkTool.setDataPoint(service.getActivity(), "sdkProxy_activeReport",
				sdkId);
	}

	@Override
	public void login(Activity activity, Object loginListener) {
		// A fresh callback per request: its init binds a LoginAction for this sdkId and registers
		// itself as that action's observer.
		loginCallBack = new LoginCallBack(new LoginListener(loginListener));
		loginCallBack.init(activity);
		SdkTool.setDataPoint(loginCallBack.activity, "sdkProxy_login", sdkId);
		// Same three-way choice as in pay: run now, fail with 102, or wait for callback to replay
		// it.
		if (sdkInited) {
			if (sdkInitSuc) {
				doLogin(loginCallBack);
			} else {
				loginCallBack.onLoginFailure(102,
						"init fail");
			}
		} else {
			needLogin = true;
		}
	}

	private void doLogin(final LoginCallBack loginCallBack) {
		try {
			// 调用登录接口
			UCGameSDK.defaultSDK().login(loginCallBack.activity, loginCallBack);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			loginCallBack.onLoginFailure(103,
					"callback is null");
		}
	}

	@Override
	public void pay(Activity activity, Object payOrder, Object payListener) {
		// Created before the order is parsed so parse and login failures can be reported through
		// it; its activity and order fields stay unset until init below.
		payCallBack = new PayCallBack(payListener);
		OrderContext orderContext = null;
		try {
			orderContext = OrderContext.createContext(payOrder);
			SdkTool.setDataPoint(activity, "sdkProxy_pay", sdkId,
					orderContext.get("orderCode"),
					orderContext.get("amount") + "|" + orderContext.get("title")
							+ "|" + orderContext.get("description"));
		} catch (Exception e) {
			Log.e(TAG, "Order error");
			e.printStackTrace();
			payCallBack.onPayFailure(103, "order error");
			return;
		}

		// skyId is written only by a successful server login in LoginCallBack.update, so pay fails
		// with 105 until then.
		if (AppContext.get("skyId") == null) {
			payCallBack.onPayFailure(105, "unlogin");
		} else {
			PayAction action = (PayAction) service.getAction(BaseAction.ACTION_ID_PAY,
					Integer.parseInt(sdkId));
			// The server request carries the order code, amount, app identity, texts, the login
			// credentials and the order's callback URL; its reply supplies the trade code.
			action.putData(orderContext.get("orderCode"),
					orderContext.get("amount"), SdkTool.getSAppId(),
					SdkTool.getAppName(), orderContext.get("title"),
					orderContext.get("description"), AppContext.get("skyId"),
					AppContext.get("skyToken"), orderContext.get("callbackUrl"));

			payCallBack.init(action, activity, payOrder, orderContext);
			// The observer hears the server result once doPay starts the action.
			action.addObserver(payCallBack);
			if (sdkInited) {
				if (sdkInitSuc) {
					doPay(payCallBack);
				} else {
					payCallBack.onPayFailure(102,
							"init fail");
				}
			} else {
				needPay = true;
			}
		}
	}

	private void doPay(PayCallBack payCallBack) {
		// The dialog is dismissed in PayCallBack.update when the server replies.
		showWaitingDialog(payCallBack.activity, "正在启动支付...");
		payCallBack.action.actionStart();
	}

	@Override
	public void enterGameForum(Activity activity, Object enterGameForumListener) {

		// The forum entry opens the UC user center and reports the outcome through the forum
		// listener.
		EnterGameForumListener listener = new EnterGameForumListener(
				enterGameForumListener);
		try {
			UCGameSDK.defaultSDK().enterUserCenter(activity,
					new EnterGameForumCallBack(activity, listener));
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			listener.OnEnterGameForumFailure(103, "unknow");
		}
	}

	@Override
	public void enterUserCenter(Activity activity, Object enterUserCenterListener) {
		EnterUserCenterListener listener = new EnterUserCenterListener(
				enterUserCenterListener);
		try {
			UCGameSDK.defaultSDK().enterUserCenter(activity,
					new OpenUserCenterCallBack(activity, listener));
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			listener.OnEnterUserCenterFailure(103, "unknow");
		}
	}

	@Override
	public void release(Activity activity) {
		// Removes the float button before shutting the UC SDK down.
		UCGameSDK.defaultSDK().destoryFloatButton(activity);
		UCGameSDK.defaultSDK().exitSDK();
	}

	@Override
	public void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
		super.onCreate(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.d(TAG, "onResume");
		super.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		Log.d(TAG, "onPause");
		super.onPause(activity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		try {
			// Shows the float button again at 100, 50 on FsSdkBasic's activity after a
			// configuration change.
			UCGameSDK.defaultSDK().showFloatButton(FsSdkBasic.getActivity(),
					100, 50, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Receives the server trade result as an Observer, then the UC payment status as a UC
	 * listener, and turns both into a single success or failure for the game's pay listener.
	 */
	class PayCallBack extends PayListener implements Observer,
			UCCallbackListener<OrderInfo> {
		PayAction action;
		Activity activity;
		OrderContext orderContext;
		Object order;
		/**
		 * Set when UC reports the order placed (code 0); checked when the pay screen closes (-500)
		 * to tell success from cancellation.
		 */
		boolean booked;

		public PayCallBack(Object payListener) {
			super(payListener);
		}

		void init(PayAction action, Activity activity, Object order,
				OrderContext orderContext) {
			this.action = action;
			this.activity = activity;
			this.order = order;
			this.orderContext = orderContext;
			this.booked = false;
		}

		@Override
		public void onPaySuccess(Object payOrder) {
			super.onPaySuccess(payOrder);
			SdkTool.setDataPoint(activity, "sdkProxy_pay_suc", sdkId,
					orderContext.get("orderCode"),
					orderContext.get("tradeCode"));
		}

		@Override
		public void onPayFailure(int errorCode, String msg) {
			super.onPayFailure(errorCode, msg);
			SdkTool.setDataPoint(activity, "sdkProxy_pay_fail", sdkId,
					String.valueOf(errorCode), msg);
		}

		@Override
		public void update(Observable o, Object result) {
			// Closes the dialog opened in doPay, whatever the result.
			dismissWaitingDialog();
			// 0: 成功, 1: 失败, 2: 超时
			switch ((Integer) result) {
			case BaseAction.SUCCESS:
				orderContext.put("tradeCode", action.tradeCode);
				// The order amount is in cents while UC expects yuan: "600" gives 6.0 and "1"
				// gives 0.01.
				float amount = Float.parseFloat(orderContext.get("amount")) / 100;

				PaymentInfo payInfo = new PaymentInfo();
				// 设置充值金额(浮点数，比如0.01,1表示1元)
				payInfo.setAmount(amount);
				// Passes the server trade code as custom info, linking the UC payment to the
				// server trade.
				payInfo.setCustomInfo(action.tradeCode);
				try {
					UCGameSDK.defaultSDK().pay(activity, payInfo, this);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
					onPayFailure(103, "callback is null");
				}
				break;
			case BaseAction.ERROR:
				// 103 for ERROR and 104 for EXCEPTION, both with the server's message; any other
				// value only closes the dialog.
				onPayFailure(103, action.getResMsg());
				break;
			case BaseAction.EXCEPTION:
				onPayFailure(104, action.getResMsg());
				break;
			}
		}

		@Override
		public void callback(int code, OrderInfo data) {
			// -500: 退出支付界面, 0: 下单成功, -10: 未初始化, -11: 未登录
			switch (code) {
			case -500:
				if (booked) {
					try {
						// Merges the context, which now holds tradeCode, back into the game's
						// order object before reporting success.
						order = OrderContext.createOrder(order, orderContext);
						this.onPaySuccess(order);
					} catch (Exception e) {
						e.printStackTrace();
						onPayFailure(103, "unknow");
					}
				} else {
					// The screen closed before UC placed an order, so the user cancelled.
					onPayFailure(301, "user cancel pay");
				}
				break;
			case 0:
				booked = true;
				break;
			case -10:
				onPayFailure(102, "uninit");
				break;
			case -11:
				onPayFailure(105, "unlogin");
				break;
			}

		}

	}

	/**
	 * Maps UC user center results to the listener: -11 gives 105, -10 gives 106, and 0 reports a
	 * successful exit; other codes are ignored.
	 */
	class OpenUserCenterCallBack implements UCCallbackListener<String> {

		private EnterUserCenterListener listener;

		public OpenUserCenterCallBack(Activity activity,
				EnterUserCenterListener listener) {
			this.listener = listener;
		}

		@Override
		public void callback(int code, String msg) {
			switch (code) {
			case -11:
				listener.OnEnterUserCenterFailure(105,
						"unlogin");
				break;
			case -10:
				listener.OnEnterUserCenterFailure(106,
						"uninit");
				break;
			case 0:
				listener.OnExitUserCenterSuccess();
				break;
			}
		}

	}

	/**
	 * Same code mapping as OpenUserCenterCallBack, reported through the forum listener.
	 */
	class EnterGameForumCallBack implements UCCallbackListener<String> {

		private EnterGameForumListener listener;

		public EnterGameForumCallBack(Activity activity,
				EnterGameForumListener listener) {
			this.listener = listener;
		}

		@Override
		public void callback(int code, String msg) {
			switch (code) {
			case -11:
				listener.OnEnterGameForumFailure(105,
						"unlogin");
				break;
			case -10:
				listener.OnEnterGameForumFailure(106, "uninit");
				break;
			case 0:
				listener.OnExitGameForumSuccess();
				break;
			}
		}

	}
	
	/**
	 * Tracks UC login (ucLogined), server login (mpLogined), a server request in flight
	 * (mpRequest), and whether the user has already closed the UC login screen and is waiting for
	 * the outcome (needNotify).
	 */
	class LoginCallBack extends LoginListener implements
			UCCallbackListener<String>, Observer {
		LoginAction action;
		Activity activity;
		boolean ucLogined;
		boolean mpLogined;
		boolean mpRequest;
		boolean needNotify;

		public LoginCallBack(Object loginListener) {
			super(loginListener);
		}

		/**
		 * Called once per login request; the flags restart so a previous attempt cannot count as
		 * logged in.
		 */
		void init(Activity activity) {
			this.activity = activity;
			action = (LoginAction) service.getAction(BaseAction.ACTION_ID_LOGIN,
					Integer.parseInt(sdkId));
			action.addObserver(this);
			ucLogined = false;
			mpLogined = false;
			mpRequest = false;
			needNotify = false;
		}

		@Override
		public void onLoginSuccess(String skyId, String userName,
				String userNick, String skyToken) {
			super.onLoginSuccess(skyId, userName, userNick, skyToken);
			SdkTool.setDataPoint(activity, "sdkProxy_login_suc", sdkId, skyId);
		}

		@Override
		public void onLoginFailure(int errorCode, String msg) {
			super.onLoginFailure(errorCode, msg);
			SdkTool.setDataPoint(activity, "sdkProxy_login_fail", sdkId,
					String.valueOf(errorCode), msg);
		}

		@Override
		public void update(Observable observable, Object data) {
			// Any server answer ends the in-flight request, letting a later -600 start a new one.
			mpRequest = false;
			// The dialog exists only if the -600 branch showed it.
			if (needNotify) {
				dismissWaitingDialog();
			}
			// 0: 成功, 1: 失败, 2: 超时
			switch ((Integer) data) {
			case BaseAction.SUCCESS:
				mpLogined = true;
				// Credentials are stored even while the UC screen is open, because pay reads them
				// from AppContext.
				AppContext.put("skyId", action.skyId);
				AppContext.put("skyToken", action.skyToken);
				// If the UC screen is still open, success is reported later from the -600 branch
				// through mpLogined.
				if (needNotify) {
					onLoginSuccess(action.skyId, action.skyUserName,
							action.skyNickName, action.skyToken);
				}
				break;
			case BaseAction.ERROR:
				// While the screen is open, errors stay silent; at -600, mpLogined and mpRequest
				// are both false, so the request is retried.
				if (needNotify) {
					onLoginFailure(103, action.getResMsg());
				}
				break;
			case BaseAction.EXCEPTION:
				if (needNotify) {
					onLoginFailure(104, action.getResMsg());
				}
				break;
			}
		}

		@Override
		public void callback(int code, String msg) {
			// 0: 登录成功, -600: 退出登录界面, -10: 未初始化
			switch (code) {
			// The server login starts as soon as UC returns a session id, while the UC screen is
			// still open.
			case 0:
				ucLogined = true;
				mpRequest = true;
				action.putData(UCGameSDK.defaultSDK().getSid());
				Log.i(TAG, "login success");
				action.actionStart();
				try {
					// 显示浮点(Android)
					UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50,
							true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
					onLoginFailure(103,
							"show floatButton fail");
				}
				break;
			case -600:
				Log.i(TAG, "login exit");
				// On close: no UC login means cancel (201); server already logged in means
				// immediate success; otherwise wait with a dialog and let update notify.
				if (!ucLogined) {
					onLoginFailure(201,
							"user cancel login");
				} else {
					if (mpLogined) {
						onLoginSuccess(action.skyId, action.skyUserName,
								action.skyNickName, action.skyToken);
					} else {
						showWaitingDialog(activity, "数据加载中...");
						needNotify = true;
						// Restarts the server login only if none is running; a request already in
						// flight will notify through update now that needNotify is set.
						if (!mpRequest) {
							action.actionStart();
						}
					}
				}
				break;
			case -10:
				onLoginFailure(102, "uninit");
				break;
			}
		}
	}

}
