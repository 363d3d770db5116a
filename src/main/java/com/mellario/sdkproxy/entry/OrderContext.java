/*
 * Copies six named fields of a game order into a string map and writes text fields back, reaching
 * private and inherited fields by reflection.
 */
package com.mellario.sdkproxy.entry;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏订单对象的字段(orderCode, amount, title, description, callbackUrl, tradeCode)，按字段名反射读写
 */
public class OrderContext {
	private static final String[] KEYS = { "orderCode", "amount", "title", "description", "callbackUrl", "tradeCode" };
	private Map<String, String> values = new HashMap<String, String>();

	public static OrderContext createContext(Object order) throws Exception {
		OrderContext context = new OrderContext();
		for (String key : KEYS) {
			Field f = field(order, key);
			// A missing field or null value leaves the key out; others are stored as text, e.g. an
			// int 600 becomes "600".
			if (f != null && f.get(order) != null)
				context.put(key, String.valueOf(f.get(order)));
		}
		return context;
	}

	/**
	 * 把文本字段(如交易号tradeCode)写回订单对象
	 */
	public static Object createOrder(Object order, OrderContext context) throws Exception {
		for (String key : KEYS) {
			Field f = field(order, key);
			// Only String fields are written, so an int keeps its value; a key absent from the
			// context sets the field to null.
			if (f != null && f.getType() == String.class)
				f.set(order, context.get(key));
		}
		return order;
	}

	private static Field field(Object order, String name) {
		// Walks up from the object's class, so a field declared in a superclass is found too.
		for (Class<?> c = order.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	public String get(String key) {
		return values.get(key);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}
}
