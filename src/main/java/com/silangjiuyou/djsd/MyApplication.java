/*
 * Application that, after the base SDK application's setup, keeps an X5App bound to itself.
 */
package com.silangjiuyou.djsd;

import com.syvador.game.jy_sdk.SLApplication;

public class MyApplication extends SLApplication {

	public X5App x5App;

	@Override
	public void onCreate() {
		super.onCreate();
		x5App = new X5App(this);
	}
}
