/*
 * Entry point that hands the host Activity to FsSdkBasic and initializes FsSdkBasic once. Its
 * deprecated load method passes plugin requests straight to FsSdkBasic.loadPlugJar.
 */
package com.mellario.freesky.dynamicload;

import android.app.Activity;
import android.content.Context;

import com.mellario.freesky.basic.FsSdkBasic;

/**
 * 官方版SDK插件加载器: 用于加载并执行不同的插件代码的统一入口，使用此类的load方法具体指定要加载的插件 {@link #load}
 */
public class DexJarLoader {

  public DexJarLoader(Context context) {
    // The cast throws ClassCastException when the Context is not an Activity, for example an
    // Application context.
    this((Activity) context, true);
  }

  public DexJarLoader(Activity activity) {
    this(activity, true);
  }

  /**
   * 提示：只有新版SDK需要使用DexJarLoader进行插件初始化
   */
  public DexJarLoader(Activity activity, boolean bShowProgress) {
    // The activity is handed over on every construction, before the isInited check, so it is
    // passed even when initialization already happened.
    FsSdkBasic.setAppActivity(activity);
    
    // The isInited guard keeps a second loader from initializing FsSdkBasic again.
    if(!FsSdkBasic.getInstance().isInited()){
      FsSdkBasic.getInstance().init(activity);
    }

  }

  /**
   * 加载各个指定的具体的插件 提示：新版sdk本接口不再使用
   * 
   * @param pluginKey
   *          插件标识
   * @param fullClassName
   *          插件主类名
   * @param loadNotify
   *          当插件加载完成，成功或失败时，采用loadNotify回调来接收结果
   */
  @Deprecated
  public void load(String pluginKey, String fullClassName, ClassLoadNotify loadNotify) {
    
    FsSdkBasic.getInstance().loadPlugJar(pluginKey, fullClassName, loadNotify);
  }

  @Deprecated
  public void setLoadingStrategy(boolean loadImmediately, boolean showProgress) {

  }

}
