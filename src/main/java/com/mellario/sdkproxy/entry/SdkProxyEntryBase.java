/*
 * Bridges a host activity to the FreeSky SDK: lifecycle, update-check and active-report calls go
 * to the FreeSky singleton, and update results are mapped onto a CheckUpdateListener wrapper. A
 * waiting dialog is driven by broadcasts: showWaitingDialog and dismissWaitingDialog with a
 * Context send SHOW_ALERT or CLOSE_ALERT, and the AlertReceiver registered in init turns them into
 * a ProgressDialog on the last activity given to init. init must run before those broadcasts have
 * any effect, and onDestroy unregisters the receiver. openUrl shows a forum page in a translucent
 * dialog holding a WebView, kept weakly so a later call can reuse it while it is still alive.
 */
package com.mellario.sdkproxy.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellario.freesky.BasicAppUpdateInfo;
import com.mellario.freesky.FreeSkySdk;
import com.mellario.freesky.IFreeSkyAppUpdate;
import com.mellario.sdkproxy.ui.UiTool;

import java.lang.ref.WeakReference;

public abstract class SdkProxyEntryBase implements SdkProxyPlugin {
	/**
	 * Created lazily by getContext and cached; it stays null if creation throws, so getContext
	 * returns null and the next call tries again.
	 */
	private SdkContext _context;
	/**
	 * Last activity passed to init; AlertReceiver shows the waiting dialog on it, and onDestroy
	 * uses it to reach the application context.
	 */
	private Activity _hostContext;
	/**
	 * Non-null while registered: the null check in init keeps it from being registered twice, and
	 * onDestroy clears it so a later init registers again.
	 */
	private BroadcastReceiver _receiver;
	/** 互联网请求提示对话框 */
	protected ProgressDialog waitingDialog;
	
	/**
	 * Broadcasts SHOW_ALERT instead of showing the dialog directly, so any context can request it;
	 * nothing is shown unless init has registered AlertReceiver.
	 */
	public void showWaitingDialog(Context context) {
    	Intent intent = new Intent();
    	intent.setAction(AlertReceiver.SHOW_ALERT);
    	context.sendBroadcast(intent);
    }
    
    public void dismissWaitingDialog(Context context) {
    	Intent intent = new Intent();
    	intent.setAction(AlertReceiver.CLOSE_ALERT);
    	context.sendBroadcast(intent);
    }
	
	/**
	 * Dismisses any dialog still held first, so at most one waiting dialog is referenced; the new
	 * one cannot be cancelled by the user and stays until dismissWaitingDialog runs.
	 */
	public void showWaitingDialog(Context activity, String string) {
        dismissWaitingDialog();
        waitingDialog = new ProgressDialog(activity);
        waitingDialog.setCancelable(false);
        waitingDialog.setMessage(string);
        waitingDialog.show();
    }
	
	/**
	 * Does nothing visible when no dialog is held or it is already hidden, but always clears the
	 * field.
	 */
	public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
        	waitingDialog.dismiss();
        }
        waitingDialog = null;
    }
	
	protected SdkContext getContext(Activity activity) {
		try {
			if(_context == null)
				_context = SdkContext.create(activity);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return _context;
	}
	
	@Override
	public void init(Activity activity) {
		FreeSkySdk.getInstance().init(activity);
		_hostContext = activity;
		if (_receiver == null) {
			//show/close waiting dialog receiver
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(AlertReceiver.CLOSE_ALERT);
			iFilter.addAction(AlertReceiver.SHOW_ALERT);
			_receiver = new AlertReceiver();
			// Registered on the application, so an activity recreated in between leaves nothing behind;
			// the dialog shows on _hostContext, the last activity passed to init.
			activity.getApplicationContext().registerReceiver(_receiver, iFilter);
		}
	}
	
	@Override
	public void init(Activity activity, Object listener) {
		init(activity);
		if(listener != null) {
			// The listener is wrapped and told of success straight after init returns; this path
			// never reports a failure.
			InitListener cb = new InitListener(listener);
			cb.onInitSuccess();
		}
	}
	
	@Override
	public void checkUpdate(Activity activity) {
		FreeSkySdk.getInstance().doCheckUpdate();
	}
	
	@Override
	public void checkUpdate(Activity activity, final Object listener) {
		// Result 1, -1 or 2 reports failure with code 401 and "no update"; any other value, for
		// example 0, reports success with the force flag, app URL, size turned into a string, and
		// version code.
		final CheckUpdateListener cb = new CheckUpdateListener(listener);
		FreeSkySdk.getInstance().doCheckUpdate(new IFreeSkyAppUpdate() {
			
			@Override
			public void onAppUpdate(BasicAppUpdateInfo info) {
				if(info.result != 1 && info.result != -1 && info.result != 2) {
					cb.onCheckUpdateSuccess(info.isForceUpdate, info.appUrl, ""+info.appSize, info.appVerCode);
				} else {
					cb.onCheckUpdateFailure(401, "no update");
				}
			}
		});
	}
	
	@Override
	public void activeReport(Activity activity) {
		FreeSkySdk.getInstance().doActiveReport();
	}
	
	@Override
	public void onCreate(Activity activity) {
		FreeSkySdk.getInstance().onCreate(activity);
	}
	
	@Override
	public void onResume(Activity activity) {
		FreeSkySdk.getInstance().onResume(activity);
	}
	
	@Override
	public void onPause(Activity activity) {
		FreeSkySdk.getInstance().onPause(activity);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		FreeSkySdk.getInstance().onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters from the application context, matching where init registered it.
		_hostContext.getApplicationContext().unregisterReceiver(_receiver);
		_receiver = null;
		FreeSkySdk.getInstance().onDestroy();
	}
	
	/**
	 * Held weakly so openUrl can reuse the forum dialog without this object keeping it alive.
	 */
	private WeakReference<Dialog> webDialogReference;
	
	class AlertReceiver extends BroadcastReceiver{
		public static final String CLOSE_ALERT = "close_alert";
		public static final String SHOW_ALERT = "show_alert";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shown on _hostContext rather than on the broadcast's context, so the dialog appears
			// on the activity given to init.
			if(intent.getAction().equals(SHOW_ALERT)){
				showWaitingDialog(_hostContext,"亲，请稍等...");
			}else if (intent.getAction().equals(CLOSE_ALERT)){
				dismissWaitingDialog();
			 }
		}	
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void openUrl(final Activity activity, final EnterGameForumListener cb, String url) {
		// Reuse path: the live dialog keeps its layout, only its dismiss callback is replaced with
		// the new cb, and its WebView, found by the id 1025 set below, loads the new URL.
		if (webDialogReference != null && webDialogReference.get() != null) {
			Dialog webDialog = webDialogReference.get();
			webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					cb.OnExitGameForumSuccess();
				}
			});
			WebView webView = (WebView) webDialog.findViewById(1025);
			webView.loadUrl(url);
			webDialog.show();
		} else {
			int top = activity.getWindow().getDecorView().getTop();
			// A decor-view top above 0 selects the translucent theme without fullscreen; a top of
			// 0 selects the fullscreen variant.
			final Dialog forumFrame = new Dialog(activity, top > 0 ? android.R.style.Theme_Translucent_NoTitleBar : android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			forumFrame.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					cb.OnExitGameForumSuccess();
				}
			});
			
			LinearLayout layout = new LinearLayout(activity);
			
			LinearLayout bgLayout = new LinearLayout(activity);
			bgLayout.setBackgroundDrawable(UiTool.getDrawable(activity, "bg"));
			bgLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// The 13dip margin insets the background panel from the dialog edge and also offsets
			// the close button and title from the top.
			int margin = UiTool.dip2px(activity, 13);
			layoutParams.setMargins(margin, margin, margin, margin);
			layout.addView(bgLayout, layoutParams);
			
			
			RelativeLayout rl = new RelativeLayout(activity);
			// Header row 45dip high, with the close button aligned right and the title centred.
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, UiTool.dip2px(activity, 45));
			ImageView img = new ImageView(activity);
			img.setImageBitmap(UiTool.getBitmap("btn"));
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					forumFrame.dismiss();
				}
			});
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rllp.setMargins(0, margin, margin, 0);
			rl.addView(img, rllp);
			TextView title = new TextView(activity);
			title.setText("论坛");
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);
			rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rllp.setMargins(0, margin, margin, 0);
			rl.addView(title, rllp);
			
			bgLayout.addView(rl, layoutParams1);
			
			
			
			ImageView cutline = new ImageView(activity);
			cutline.setImageBitmap(UiTool.getBitmap("cut"));
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bgLayout.addView(cutline, layoutParams);
			
			
			WebView wv = new WebView(activity);
			// This id is how the reuse path in openUrl finds the WebView again.
			wv.setId(1025);
			wv.setBackgroundColor(0xFFE9E4DF);
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			int distance = UiTool.dip2px(activity, 11F);
			layoutParams.setMargins(distance, 0, distance, distance);
			bgLayout.addView(wv, layoutParams);
			
			forumFrame.setContentView(layout);
			
			WebSettings sets = wv.getSettings();
			sets.setJavaScriptEnabled(true);
			// Cached content is used when available, otherwise the page comes from the network.
			sets.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			sets.setDefaultTextEncodingName("utf-8");
			sets.setAppCacheMaxSize(10 * 1024 * 1024);
			
			wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// Loading the URL in the same view and returning true keeps link navigation inside
			// this WebView.
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			wv.loadUrl(url);
			forumFrame.show();
			// Stored only after show, so the next openUrl takes the reuse path while this dialog
			// is still referenced.
			webDialogReference = new WeakReference<Dialog>(forumFrame);
		}
	}
	
}
