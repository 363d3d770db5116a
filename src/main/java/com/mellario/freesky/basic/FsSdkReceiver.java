/*
 * Forwards each broadcast to a plugin receiver class loaded by name through FsSdkBasic, creating a
 * fresh plugin instance per broadcast and calling its onReceive(Context, Intent) by reflection.
 */
package com.mellario.freesky.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

/**
 * 广播接收者
 */
public class FsSdkReceiver extends BroadcastReceiver {
  public static final String PLUG_CLASS_NAME = "com.mellario.freesky.plug.action.FsSdkReceiverAct";

  private Class<?> plugClass;
  private Object plugInstance;

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      // [1].获得插件Receiver类
      plugClass = FsSdkBasic.getInstance().loadClassFromBasicPlug(PLUG_CLASS_NAME);
      // When the plugin class cannot be loaded, the broadcast is ignored.
      if (null != plugClass) {
        plugInstance = plugClass.newInstance();
        // [2].调用对应的生命周期方法
        Method onReceiveMethod = plugClass.getMethod("onReceive", Context.class, Intent.class);
        onReceiveMethod.invoke(plugInstance, context, intent);
      }
    } catch (Exception e) {
      // Any failure, such as a missing no-argument constructor or onReceive method, is printed and
      // swallowed, so the broadcast is dropped quietly.
      e.printStackTrace();
    }
  }
}
