/*
 * Base for the listener wrappers that call back the game's own listener object.
 */
package com.mellario.sdkproxy.entry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 包装游戏传入的监听对象，按方法名和参数个数反射调用其同名方法；对象为null时不回调
 */
abstract class ListenerWrapper {
	private Object listener;

	ListenerWrapper(Object listener) {
		this.listener = listener;
	}

	protected void call(String name, Object... args) {
		if (listener == null)
			return;
		// getMethods includes inherited public methods; argument types are not checked, and no
		// name-and-count match means no callback.
		for (Method m : listener.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				try {
					// 游戏的监听可能是匿名类，非public类的方法需放开访问
					m.setAccessible(true);
					m.invoke(listener, args);
				} catch (InvocationTargetException e) {
					// An exception thrown by the game's method is rethrown unchecked with that
					// exception as its cause.
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
	}
}
