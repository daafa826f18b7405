/*
 * Sends the SDK's backend calls and turns the replies into callbacks. Each public call builds an
 * ordered form, then post runs request on a new thread and hands the parsed reply back on the main
 * looper: success when its code is 0, failure otherwise. loginWithJY stores the returned account
 * and token in SLSDKConfig, and updateRoleData later sends them back. dataCallback unwraps "data"
 * for callers that only want that part. loginOut works locally, without a request.
 */
package com.syvador.game.jy_sdk.networking;

import android.os.Handler;
import android.os.Looper;

import com.syvador.game.jy_sdk.callback.SLResponseCallback;
import com.syvador.game.jy_sdk.model.SLOrder;
import com.syvador.game.jy_sdk.model.SLRoleData;
import com.syvador.game.jy_sdk.sdk.SLGameSDK;
import com.syvador.game.jy_sdk.sdk.SLSDKConfig;
import com.syvador.game.jy_sdk.utils.SLCommonUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SL后台接口: form posts to the address from the manifest, answered with
 * {"code": 0 for success, "msg": .., "data": {..}}. Requests run off the main thread, callbacks on it.
 */
public class SLHttpManager {

    public static SLHttpManager instance = new SLHttpManager();

    /**
     * 九游sid登录: success stores the account and token and hands on the whole reply.
     */
    public void loginWithJY(String sid, final SLResponseCallback callback) {
        // LinkedHashMap keeps insertion order, so the form body lists fields in the order they are
        // put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sid", sid);
        post("/api/jy/login", params, new SLResponseCallback() {
            @Override
            public void success(JSONObject responseObj) {
                JSONObject data = responseObj.optJSONObject("data");
                // A success reply without a "data" object becomes a failure with code -1, so
                // callback.success is reached only after the account and token are stored.
                if (data == null) {
                    SLHttpParamUtil.failureCallback("登录数据为空", callback);
                    return;
                }
                // optString gives "" for a missing key, so a reply lacking userid or access_token
                // leaves the stored value empty rather than null.
                SLSDKConfig.getInstance().setChildAccount(data.optString("userid"));
                SLSDKConfig.getInstance().setSmallToken(data.optString("access_token"));
                callback.success(responseObj);
            }

            @Override
            public void failure(JSONObject responseObj) {
                callback.failure(responseObj);
            }
        });
    }

    /**
     * 下单: success hands on the order data.
     */
    public void createOrder(SLOrder order, SLResponseCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userid", order.getUserid());
        params.put("access_token", order.getAccess_token());
        params.put("paytype", order.getPaytype());
        params.put("orderid", order.orderid);
        params.put("serverid", order.serverid);
        params.put("servername", order.servername);
        params.put("productid", order.productid);
        params.put("productname", order.productname);
        params.put("roleid", order.roleid);
        params.put("rolename", order.rolename);
        params.put("amount", order.amount);
        params.put("orderext", order.orderext);
        params.put("notifyurl", order.notifyurl);
        post("/api/order/create", params, dataCallback(callback));
    }

    /**
     * 用户协议和隐私政策: success hands on the two texts.
     */
    public void getUserPolicy(SLResponseCallback callback) {
        post("/api/policy", new LinkedHashMap<String, String>(), dataCallback(callback));
    }

    /**
     * 角色数据上报
     */
    public void updateRoleData(String eventName, SLRoleData roleData, SLResponseCallback callback) {
        // The account and token come from SLSDKConfig, so before loginWithJY succeeds they are
        // sent as empty strings.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userid", SLSDKConfig.getInstance().getChildAccount());
        params.put("access_token", SLSDKConfig.getInstance().getSmallToken());
        params.put("eventName", eventName);
        params.put("roleId", roleData.getRoleId());
        params.put("roleName", roleData.getRoleName());
        params.put("roleLevel", roleData.getRoleLevel());
        params.put("vipLevel", roleData.getVipLevel());
        params.put("serverid", roleData.getServerid());
        params.put("serverName", roleData.getServerName());
        params.put("extraInfo", roleData.getExtraInfo());
        // The raw callback gets the whole reply, unlike createOrder and getUserPolicy, which go
        // through dataCallback.
        post("/api/role/report", params, callback);
    }

    /**
     * 注销: clears the account and tells the logout callback.
     */
    public void loginOut() {
        // Runs on the caller's thread and sends nothing to the backend. The callback hears code 0
        // only if one was registered through loginOutCallback.
        SLSDKConfig.getInstance().setChildAccount("");
        SLSDKConfig.getInstance().setSmallToken("");
        if (SLGameSDK.instance.getLoginOutCallback() != null) {
            SLHttpParamUtil.successCall("注销成功", SLGameSDK.instance.getLoginOutCallback());
        }
    }

    private SLResponseCallback dataCallback(final SLResponseCallback callback) {
        return new SLResponseCallback() {
            @Override
            public void success(JSONObject responseObj) {
                // A missing "data" becomes an empty object, so callers never get null; for a reply
                // of {"code":0} the caller sees {}.
                JSONObject data = responseObj.optJSONObject("data");
                callback.success(data == null ? new JSONObject() : data);
            }

            @Override
            public void failure(JSONObject responseObj) {
                callback.failure(responseObj);
            }
        };
    }

    private void post(final String path, final Map<String, String> params, final SLResponseCallback callback) {
        // Each request gets its own new thread, with no pool or limit. request blocks on the
        // network, which Android does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                String error = "";
                try {
                    // Any failure lands here: an unreachable host, an HTTP error status thrown by
                    // getInputStream, a malformed URL when serverUrl is empty, or a body that is
                    // not a JSON object. In each case reply stays null.
                    reply = new JSONObject(request(path, params));
                } catch (Exception e) {
                    error = e.toString();
                    SLCommonUtils.log("请求失败 " + path + ":" + error);
                }
                final JSONObject result = reply;
                final String message = "网络请求失败:" + error;
                // 回到主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // result is null only after an exception, so the failure carries code -1
                        // and the exception text after the prefix.
                        if (result == null) {
                            SLHttpParamUtil.failureCallback(message, callback);
                        } else if (result.optInt("code", SLHttpParamUtil.CODE_FAILURE) == SLHttpParamUtil.CODE_SUCCESS) {
                            callback.success(result);
                        } else {
                            callback.failure(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String request(String path, Map<String, String> params) throws Exception {
        // Builds key=value pairs joined by '&', with each side URL-encoded in UTF-8 and a null
        // value sent as empty. For sid "a b" the body is sid=a+b.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(SLCommonUtils.text(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SLSDKConfig.getInstance().getServerUrl() + path).openConnection();
        // Connecting, and each read, may wait up to 10 seconds before throwing.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
