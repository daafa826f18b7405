/*
 * Application subclass whose onCreate loads the SDK's manifest configuration through
 * SLConfigManager once, before any activity of the app is created.
 */
package com.syvador.game.jy_sdk;

import android.app.Application;

import com.syvador.game.jy_sdk.utils.SLConfigManager;

public class SLApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 预初始化标准sdk配置信息
        SLConfigManager.initManifestData(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
