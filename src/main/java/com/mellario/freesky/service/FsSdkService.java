/*
 * Proxy Service: onCreate loads a plugin class by name through FsSdkBasic and makes one instance,
 * and later lifecycle callbacks are forwarded to that instance by reflection. The plugin class and
 * instance fields are the shared state, and most callbacks forward only when onCreate managed to
 * load the class, otherwise falling back to the base Service behavior. Reflection errors are
 * printed or logged and not rethrown, so a broken plugin yields default results instead of
 * crashing the service.
 */
package com.mellario.freesky.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.freesky.basic.FsSdkLog;

import java.lang.reflect.Method;

public class FsSdkService extends Service {

  private static String LOG_TAG = FsSdkService.class.getName();
  public final static String PLUG_CLASS_PATH =
      "com.mellario.freesky.plug.action.FsSdkServiceAct";

  private Class<?> plugClass = null;
  private Object plugInstance = null;

  @Override
  public void onCreate() {
    try {
      // [1].获得插件Service类
      plugClass = FsSdkBasic.getInstance().loadClassFromBasicPlug(PLUG_CLASS_PATH);
      if (null != plugClass) {
        plugInstance = plugClass.newInstance();
        // [2].调用对应的生命周期方法
        Method onCreateMethod = plugClass.getMethod("onCreate", Service.class);
        onCreateMethod.invoke(plugInstance, this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The base onCreate runs after the plugin's, even when loading failed.
    super.onCreate();
  }

  @Override
  public void onStart(Intent intent, int startId) {
    try {
      // Retries loading when onCreate failed earlier; if plugClass is still null, getMethod throws
      // and the catch falls back to super.onStart.
      if (null == plugClass) {
        onCreate();
      }
      Method onStartMethod = plugClass.getMethod("onStart", Intent.class, int.class);
      onStartMethod.invoke(plugInstance, intent, startId);
    } catch (Exception e) {
      e.printStackTrace();
      super.onStart(intent, startId);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (null != plugClass) {
      try {
        Method onStartCommandMethod =
            plugClass.getMethod("onStartCommand", Intent.class, int.class, int.class);
        // [3].获得插件Service重要方法的返回值
        int res = (Integer) onStartCommandMethod.invoke(plugInstance, intent, flags, startId);
        return res;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    if (null != plugClass) {
      try {
        Method onBindMethod = plugClass.getMethod("onBind", Intent.class);
        IBinder res = (IBinder) onBindMethod.invoke(plugInstance, intent);
        return res;
      } catch (Exception e) {
        FsSdkLog.e(LOG_TAG, "onBind Except:" + e.getMessage());
        e.printStackTrace();
      }
    }
    // A null binder means clients cannot bind while the plugin is missing or failing.
    return null;
  }

  @Override
  public void onDestroy() {
    if (null != plugClass) {
      try {
        Method onDestroyMethod = plugClass.getMethod("onDestroy");
        onDestroyMethod.invoke(plugInstance);
      } catch (Exception e) {
        FsSdkLog.e(LOG_TAG, "onDestroy Except:" + e.getMessage());
        e.printStackTrace();
      }
    }
    // The base onDestroy runs after the plugin's cleanup whether or not that cleanup succeeded.
    super.onDestroy();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    if (null != plugClass) {
      try {
        Method onUnbindMethod = plugClass.getMethod("onUnbind", Intent.class);
        boolean res = (Boolean) onUnbindMethod.invoke(plugInstance, intent);
        return res;
      } catch (Exception e) {
        FsSdkLog.e(LOG_TAG, "onUnbind Except:" + e.getMessage());
        e.printStackTrace();
      }
    }
    return super.onUnbind(intent);
  }
}
