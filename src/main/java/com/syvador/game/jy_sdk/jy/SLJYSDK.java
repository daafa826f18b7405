/*
 * Singleton bridge for the JY channel. It extends SLGameSDK and forwards login, pay, logout, exit
 * and event registration to the static SLJYService. It also holds the four result callbacks, which
 * SLJYService reads back through instance. Callers set the callbacks and then call sdkInit. When
 * the base initialisation succeeds it triggers SLJYService.initData; when it fails, the failure
 * goes to the init callback.
 */
package com.syvador.game.jy_sdk.jy;

import android.app.Activity;

import com.syvador.game.jy_sdk.callback.SLResponseCallback;
import com.syvador.game.jy_sdk.model.SLOrder;
import com.syvador.game.jy_sdk.sdk.SLGameSDK;
import com.syvador.game.jy_sdk.utils.SLCommonUtils;

import org.json.JSONObject;

/**
 * 九游sdk
 */
public class SLJYSDK extends SLGameSDK {

    /**
     * Eagerly created shared instance. SLJYService reaches the callbacks only through this field,
     * so any other SLJYSDK object would never receive results.
     */
    public static SLJYSDK instance = new SLJYSDK();

    // 登录回调
    private SLResponseCallback loginCallback;
    // 支付回调
    private SLResponseCallback payCallback;
    // 初始化回调
    private SLResponseCallback initCallback;
    // 退出游戏回调
    private SLResponseCallback exitCallback;

    public void sdkInit(Activity activity) {
        super.sdkInit(activity, new SLResponseCallback() {
            @Override
            public void success(JSONObject responseObj) {
                // The init callback is not called here; initData reports the outcome later, either
                // from its own errors or from the channel SDK's events.
                SLJYService.initData();
            }

            @Override
            public void failure(JSONObject responseObj) {
                SLCommonUtils.log("sdk初始化失败:"+responseObj.toString());
                // Every callback is optional, so each use checks it for null first.
                if(SLJYSDK.instance.getInitCallback() != null){
                    SLJYSDK.instance.getInitCallback().failure(responseObj);
                }
            }
        });
    }
    @Override
    public void login() {
        SLJYService.login();
    }

    @Override
    public void payOrder(SLOrder order) {
        SLJYService.payOrder(order);
    }

    @Override
    public void loginOut() {
        SLJYService.loginOut();
    }

    /**
     * The result arrives later through the exit callback, not as a return value.
     */
    public void exitGame() {
        SLJYService.exitGame();
    }

    public void registerSDKEvent() {
        SLJYService.registerSDKEvent();
    }

    public void unRegisterSDKEvent() {
        SLJYService.unRegisterSDKEvent();
    }


    public SLResponseCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(SLResponseCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public SLResponseCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(SLResponseCallback payCallback) {
        this.payCallback = payCallback;
    }

    public SLResponseCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(SLResponseCallback initCallback) {
        this.initCallback = initCallback;
    }

    public SLResponseCallback getExitCallback() {
        return exitCallback;
    }

    public void setExitCallback(SLResponseCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

}
