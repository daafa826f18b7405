/*
 * Small helpers shared by the SDK: logging under one tag, turning null into empty text, a tap
 * throttle, and a jump back to the channel login.
 */
package com.syvador.game.jy_sdk.utils;

import android.os.SystemClock;
import android.util.Log;

import com.syvador.game.jy_sdk.sdk.SLGameSDK;

/**
 * 常用工具
 */
public class SLCommonUtils {

    private static final String TAG = "SLSDK";
    // 两次点击的最短间隔
    private static final long FAST_CLICK_DELAY = 500;
    /**
     * Starting at -500 lets the first tap through even at elapsed time 0, since 0 - (-500) = 500,
     * which is not under 500.
     */
    private static long lastClickTime = -FAST_CLICK_DELAY;

    public static void log(String msg) {
        Log.d(TAG, text(msg));
    }

    public static String text(String text) {
        return text == null ? "" : text;
    }

    /**
     * 是否快速点击: true for a tap that comes too soon after the last accepted one.
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < FAST_CLICK_DELAY) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 返回登录页
     */
    public static void forwardLoginPage() {
        SLGameSDK.instance.login();
    }
}
