/*
 * Copies the backend address and the two flags from the application's manifest meta-data into
 * SLSDKConfig; any failure is only logged.
 */
package com.syvador.game.jy_sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvador.game.jy_sdk.sdk.SLSDKConfig;

/**
 * 读取manifest中的sdk配置
 */
public class SLConfigManager {

    public static void initManifestData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            SLSDKConfig config = SLSDKConfig.getInstance();
            config.setServerUrl(SLCommonUtils.text(metaData.getString("sl_server_url")));
            // getBoolean gives false for a missing key. A missing meta-data bundle throws before
            // the first set, is caught, and leaves all three settings as they were.
            config.setPreventMystery(metaData.getBoolean("sl_prevent_mystery"));
            config.setConstRealName(metaData.getBoolean("sl_const_real_name"));
        } catch (Exception e) {
            SLCommonUtils.log("sdk配置读取失败:" + e.toString());
        }
    }
}
