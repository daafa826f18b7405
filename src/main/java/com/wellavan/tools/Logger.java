/*
 * Logs under one tag: e writes an error line, and Print writes a title followed by one line per
 * public field.
 */
package com.wellavan.tools;

import android.util.Log;

import java.lang.reflect.Field;

public class Logger {

	private static final String TAG = "wellavan";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	// 打印对象的每个公共字段
	public static void Print(Object obj, String title) {
		StringBuilder sb = new StringBuilder(title).append(":");
		// getFields includes inherited public fields and static ones; a field that cannot be read
		// prints as "?".
		for (Field field : obj.getClass().getFields()) {
			try {
				sb.append("\n  ").append(field.getName()).append(" = ").append(field.get(obj));
			} catch (IllegalAccessException e) {
				sb.append("\n  ").append(field.getName()).append(" = ?");
			}
		}
		Log.i(TAG, sb.toString());
	}
}
