/*
 * Callback pair that receives a JSON response object on success or on failure.
 */
package com.syvador.game.jy_sdk.callback;

import org.json.JSONObject;

/**
 * 普通接口回调
 */
public interface SLResponseCallback {
    public void success(JSONObject responseObj);
    public void failure(JSONObject responseObj);
}
