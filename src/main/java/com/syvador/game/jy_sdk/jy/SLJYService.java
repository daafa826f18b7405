/*
 * Drives the JY channel SDK, UCGameSdk, on behalf of SLJYSDK. initData reads and checks the
 * channel app id from manifest meta-data, initialises UCGameSdk and registers an event receiver.
 * The receiver's handlers turn SDK events into calls on the callbacks held by SLJYSDK.instance.
 * Login takes two steps: UCGameSdk login delivers a sid to the receiver, and loginWithJY sends it
 * to the server through SLHttpManager. Payment also takes two steps: payOrder creates the order on
 * the server, then payWithJY passes the returned signed fields to UCGameSdk.pay.
 */
package com.syvador.game.jy_sdk.jy;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.syvador.game.jy_sdk.callback.SLResponseCallback;
import com.syvador.game.jy_sdk.model.SLOrder;
import com.syvador.game.jy_sdk.networking.SLHttpManager;
import com.syvador.game.jy_sdk.networking.SLHttpParamUtil;
import com.syvador.game.jy_sdk.sdk.SLGameSDK;
import com.syvador.game.jy_sdk.sdk.SLSDKConfig;
import com.syvador.game.jy_sdk.utils.SLCommonUtils;

import org.json.JSONObject;

public class SLJYService {

    /**
     * The receiver currently registered with UCGameSdk. It is replaced on each registerSDKEvent
     * and is null until the first one, so unRegisterSDKEvent does nothing before init.
     */
    private static SDKEventReceiver sdkEventReceiver;

    /**
     * 初始化九游sdk
     */
    public static void initData(){

        try {
            // The meta-data value sl_jy_appid has its "jy_" prefix removed, e.g. "jy_123" becomes
            // "123"; a missing key or a non-numeric id throws and ends init here.
            String appIdKey = SLJYSDK.context.getPackageManager().getApplicationInfo(SLJYSDK.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("sl_jy_appid").replace("jy_","");
            // The int round trip checks that the id is numeric and drops leading zeros: "0042" is
            // stored as "42".
            SLJYAppData.JY_APP_ID = String.valueOf(Integer.parseInt(appIdKey));
            SLCommonUtils.log("JY_APP_ID:"+SLJYAppData.JY_APP_ID);


        } catch (Exception e) {
            SLCommonUtils.log("jy sdk渠道参数不正确,请检查参数是否配置");
            // Without an app id the JY SDK is not initialised; the init callback hears of it.
            if(SLJYSDK.instance.getInitCallback() != null){
                SLHttpParamUtil.errorCall("jy sdk渠道参数不正确", SLJYSDK.instance.getInitCallback());
            }
            return;
        }

        // 初始化
        int mIsLand = 0;
        // Landscape gives 0 and portrait gives 1; that int is passed to UCOrientation.valueOf.
        if(!SLSDKConfig.getInstance().isLandscape()){
            mIsLand = 1;
        }

        ParamInfo pinf = new ParamInfo();
        // Integer.valueOf cannot fail here, because the id was already parsed as an int above.
        pinf.setGameId(Integer.valueOf(SLJYAppData.JY_APP_ID));
        pinf.setOrientation(UCOrientation.valueOf(mIsLand));
        SDKParams sdkparams = new SDKParams();
        sdkparams.put("gameParams", pinf);
        //如果已经有权限工具包申请过权限就传true没有就是false
        sdkparams.put("game_had_request_permission", false);
        try {
            SLCommonUtils.log("九游sdk - 初始化ing");
            // The init result arrives as an event, so the receiver is registered right after
            // initSdk returns. If initSdk throws, registration is skipped, the error is only
            // logged and the init callback is not called.
            UCGameSdk.defaultSdk().initSdk(SLGameSDK.context, sdkparams);
            registerSDKEvent();
        } catch (Exception e) {
            SLCommonUtils.log("九游sdk初始化失败:"+e.toString());
        }
    }

    /**
     * 登录
     */
    public static void login() {
        try {
            // The result comes through the event receiver, not here: a sid leads to loginWithJY,
            // and a failure goes to the login callback's failure.
            UCGameSdk.defaultSdk().login(SLGameSDK.context, null);
        } catch (Exception ex) {
            SLCommonUtils.log("九游sdk授权登录报错：" + ex.toString());
        }
    }

    /**
     * 登录到服务器
     */
    private static void loginWithJY(String loginData){
        // The server's response decides the final login outcome, and both branches pass its JSON
        // unchanged to the login callback.
        SLHttpManager.instance.loginWithJY(loginData, new SLResponseCallback() {
            @Override
            public void success(JSONObject responseObj) {
                SLCommonUtils.log("九游渠道 登录成功");
                if(SLJYSDK.instance.getLoginCallback() != null){
                    SLJYSDK.instance.getLoginCallback().success(responseObj);
                }
            }

            @Override
            public void failure(JSONObject responseObj) {
                SLCommonUtils.log("九游渠道 登录失败");
                if(SLJYSDK.instance.getLoginCallback() != null){
                    SLJYSDK.instance.getLoginCallback().failure(responseObj);
                }
            }
        });
    }

    /**
     * 注销
     */
    public static void loginOut() {
        // Posted to the main looper, so loginOut returns at once and can be called from any
        // thread. The server logout follows from the logout event.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SLCommonUtils.log("jy 用户注销");
                    UCGameSdk.defaultSdk().logout(SLGameSDK.context, null);
                } catch (Exception ex) {
                    SLCommonUtils.log("jy 注销失败 - 异常：" + ex.toString());
                }
            }
        });
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        // Posted to the main thread the same way as loginOut. The exit callback fires only from
        // the receiver's exit handler, and a cancelled exit reaches no callback.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(SLGameSDK.context, null);
                } catch (Exception ex) {
                    SLCommonUtils.log("jy 退游游戏失败 - 异常：" + ex.toString());
                }
            }
        });
    }

    /**
     * 下单
     */
    public static void payOrder(final SLOrder order){

        // Changes the caller's order: the user id and token from the current SLSDKConfig session
        // overwrite whatever the order held.
        order.setUserid(SLSDKConfig.getInstance().getChildAccount());
        order.setAccess_token(SLSDKConfig.getInstance().getSmallToken());

        order.setPaytype("1010");

        SLHttpManager.instance.createOrder(order, new SLResponseCallback() {
            @Override
            public void success(JSONObject responseObj) {

                SLCommonUtils.log("jy 下单成功："+responseObj.toString());
                // On server success the order JSON goes straight to payWithJY. On failure the pay
                // callback gets a generic failure rather than the server's response.
                payWithJY(responseObj);
            }

            @Override
            public void failure(JSONObject responseObj) {

                if(SLJYSDK.instance.getPayCallback() != null){
                    SLHttpParamUtil.failureCallback("jy 下单失败",SLJYSDK.instance.getPayCallback());
                }
            }
        });

    }

    /**
     * 拉起支付
     */
    private static void payWithJY(JSONObject orderData){

        try {
            // getString throws JSONException when a key is missing, and the outer catch turns that
            // into an error on the pay callback; all six keys must be present.
            String cpOrderId = orderData.getString("cpOrderId");
            String notifyUrl = orderData.getString("notifyUrl");
            String amount = orderData.getString("amount");
            String accountId = orderData.getString("accountId");
            String signType = orderData.getString("signType");
            String sign = orderData.getString("sign");


            SDKParams data = new SDKParams();
            data.put("notifyUrl", SLCommonUtils.text(notifyUrl));
            data.put("amount", SLCommonUtils.text(amount));
            data.put("cpOrderId", SLCommonUtils.text(cpOrderId));
            data.put("accountId", SLCommonUtils.text(accountId));
            data.put("signType", SLCommonUtils.text(signType));
            data.put("sign", SLCommonUtils.text(sign));


            try {
                SLCommonUtils.log("jy拉起支付数据:"+data);
                // A normal return from pay only means the payment UI was requested; the pay
                // callback's success comes from the receiver's order handler.
                UCGameSdk.defaultSdk().pay(SLGameSDK.context, data);
            } catch (Exception e) {
                SLCommonUtils.log("jy 支付失败 - 异常：" + e.toString());
                if(SLJYSDK.instance.getPayCallback() != null){
                    SLHttpParamUtil.errorCall("jy支付失败",SLJYSDK.instance.getPayCallback());
                }
            }

        } catch (Exception e) {
            SLCommonUtils.log("jy 下单回调数据解析异常:"+e.toString());
            if(SLJYSDK.instance.getPayCallback() != null){
                SLHttpParamUtil.errorCall("jy 下单回调数据解析异常:"+e.toString(),SLJYSDK.instance.getPayCallback());
            }
        }

    }

    public static void unRegisterSDKEvent(){
        if(sdkEventReceiver != null){
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(
                    sdkEventReceiver);
            SLCommonUtils.log("销毁九游sdk事件监听");
        }
    }

    /**
     * 监听九游sdk事件
     */
    public static void registerSDKEvent(){

        // Each handler is a private method picked by its @Subscribe event number. Each one logs
        // and, when a callback is set, forwards the result to SLJYSDK.instance.
        sdkEventReceiver = new SDKEventReceiver(){

            @Subscribe(event = 1)
            private void onInitSucc() {
                SLCommonUtils.log("jy初始化成功");

                if(SLJYSDK.instance.getInitCallback() != null){
                    SLHttpParamUtil.successCall("九游sdk初始化成功", SLJYSDK.instance.getInitCallback());
                }

            }

            @Subscribe(event = 2)
            private void onInitFailed(String msg) {
                SLCommonUtils.log("九游sdk初始化失败：" + msg);

                if(SLJYSDK.instance.getInitCallback() != null){
                    SLHttpParamUtil.errorCall("九游sdk初始化失败", SLJYSDK.instance.getInitCallback());
                }
            }

            @Subscribe(event = 4)
            private void onLoginSucc(String sid) {
                SLCommonUtils.log("jy登录成功：" + sid);

                // Login is not reported yet; the sid must first be checked by the server in
                // loginWithJY.
                loginWithJY(sid);
            }

            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                SLCommonUtils.log("jy登录失败：" + msg);

                if(SLJYSDK.instance.getLoginCallback() != null){
                    SLHttpParamUtil.errorCall("jy登录失败", SLJYSDK.instance.getLoginCallback());
                }
            }

            @Subscribe(event = 13)
            private void onLogoutSucc() {
                SLCommonUtils.log("jy注销成功：");

                // The server-side logout runs only after the channel confirms the logout, and no
                // callback is called in either case.
                SLHttpManager.instance.loginOut();
            }

            @Subscribe(event = 14)
            private void onLogoutFailed() {
                SLCommonUtils.log("jy注销失败");

            }

            @Subscribe(event = 15)
            private void onExit(String msg) {
                SLCommonUtils.log("jy退出游戏："+msg);

                if(SLJYSDK.instance.getExitCallback() != null){
                    // Exit is reported to the exit callback as success; the cancel handler below
                    // reports nothing.
                    SLHttpParamUtil.successCall("九游sdk退出游戏成功", SLJYSDK.instance.getExitCallback());
                }
            }

            @Subscribe(event = 16)
            private void onExitCanceled(String msg) {
                SLCommonUtils.log("jy退出取消："+msg);
            }

            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo order) {
                // The pay callback's success comes from this handler, with a fixed message instead
                // of the order details.
                SLCommonUtils.log("jy sdk拉起支付成功:"+order.toString());

                if(SLJYSDK.instance.getPayCallback() != null){
                    SLHttpParamUtil.successCall("jy sdk下单成功", SLJYSDK.instance.getPayCallback());
                }
            }

        };
        // A second call builds and registers a new receiver and keeps only the new reference,
        // which unRegisterSDKEvent then removes.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(sdkEventReceiver);
        SLCommonUtils.log("注册九游sdk事件监听");
    }
}
