/*
 * Holds the activity that actions run against and builds an action by id: login or pay ids give
 * LoginAction or PayAction, any other id gives null, cast unchecked to the caller's type.
 */
package com.mellario.sdkproxy.net;

import android.app.Activity;

/**
 * @desc  请求服务
 *
 */
public class ActionService {
	private Activity activity;
	
	public Activity getActivity() {
		return activity;
	}

	public ActionService(Activity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getAction(int actionId, int sdkId) {
		BaseAction action = null;
		switch(actionId) {
    	case BaseAction.ACTION_ID_LOGIN: action = new LoginAction(this, sdkId); break;
    	case BaseAction.ACTION_ID_PAY: action = new PayAction(this, sdkId); break;
    	}
		return (T)action;
	}
}
