/*
 * Wraps QbSdk's X5 environment start-up for one context. initX5WebViewCore begins it, and the two
 * callbacks only log, once when the core finishes and once when the view finishes, the second
 * reporting whether X5 is in use.
 */
package com.silangjiuyou.djsd;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the X5 WebView core; without one the system WebView is used.
 */
public class X5App {

	private static final String TAG = "X5App";
	private final Context context;

	public X5App(Context context) {
		this.context = context;
	}

	public void initX5WebViewCore() {
		QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {
				Log.i(TAG, "x5 core init finished");
			}

			@Override
			public void onViewInitFinished(boolean isX5) {
				Log.i(TAG, "x5 view init finished, x5 core: " + isX5);
			}
		});
	}
}
