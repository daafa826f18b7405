/*
 * Builds {"code": .., "msg": ..} objects and hands them to a callback. successCall passes code 0
 * to success; errorCall and failureCallback pass codes 1 and -1 to failure. SLHttpManager uses
 * failureCallback for network errors and for a login reply without data.
 */
package com.syvador.game.jy_sdk.networking;

import com.syvador.game.jy_sdk.callback.SLResponseCallback;

import org.json.JSONObject;

/**
 * 回调结果: {"code": .., "msg": ..} handed to a callback.
 */
public class SLHttpParamUtil {

    public static final int CODE_SUCCESS = 0;
    // sdk内部错误
    public static final int CODE_ERROR = 1;
    // 请求失败
    public static final int CODE_FAILURE = -1;

    public static void successCall(String msg, SLResponseCallback callback) {
        callback.success(result(CODE_SUCCESS, msg));
    }

    public static void errorCall(String msg, SLResponseCallback callback) {
        callback.failure(result(CODE_ERROR, msg));
    }

    public static void failureCallback(String msg, SLResponseCallback callback) {
        callback.failure(result(CODE_FAILURE, msg));
    }

    /**
     * The object is returned even if put throws, so a callback always gets a non-null result.
     */
    private static JSONObject result(int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
        } catch (Exception e) {
            // put only fails for non-finite numbers
        }
        return result;
    }
}
