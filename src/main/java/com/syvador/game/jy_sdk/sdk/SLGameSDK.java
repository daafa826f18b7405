package com.syvador.game.jy_sdk.sdk;

import android.app.Activity;

import com.syvador.game.jy_sdk.callback.SLResponseCallback;
import com.syvador.game.jy_sdk.model.SLOrder;
import com.syvador.game.jy_sdk.model.SLRoleData;
import com.syvador.game.jy_sdk.networking.SLHttpManager;
import com.syvador.game.jy_sdk.utils.SLUIManager;

/**
 * SL SDK基类: the channel SDK (SLJYSDK) extends it and provides login, pay and logout.
 */
public abstract class SLGameSDK {

    // 当前activity
    public static Activity context;
    // 当前使用的渠道sdk
    public static SLGameSDK instance;

    // 注销回调
    private SLResponseCallback loginOutCallback;

    /**
     * 初始化: the callback hears success once the user policy is agreed (at once when it was
     * agreed before), failure when the policy texts cannot be fetched.
     */
    public void sdkInit(Activity activity, SLResponseCallback callback) {
        context = activity;
        instance = this;
        SLSDKConfig.getInstance().setLandscape(SLUIManager.isScreenLandscape(activity));
        SLUIManager.showPolicyAlert(activity, callback);
    }

    public abstract void login();

    public abstract void payOrder(SLOrder order);

    public abstract void loginOut();

    public void loginOutCallback(SLResponseCallback callback) {
        this.loginOutCallback = callback;
    }

    public SLResponseCallback getLoginOutCallback() {
        return loginOutCallback;
    }

    /**
     * 角色数据上报
     */
    public void updateRoleData(String eventName, SLRoleData roleData, SLResponseCallback callback) {
        SLHttpManager.instance.updateRoleData(eventName, roleData, callback);
    }
}
