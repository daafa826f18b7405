package com.wellavan.sdk;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.wellavan.plugs.RoleInfo;

import org.json.JSONObject;

/**
 * Base of a channel adapter: the page's calls come in through the adapter methods, and the game
 * WebView is told of the SDK's results.
 */
public abstract class SDKBase {

	public Activity activity;
	public WebView webView;
	public RoleInfo role = new RoleInfo();

	public abstract void InitSDK();

	public abstract void Login();

	public abstract void Logout();

	public abstract String GetUrl();

	public abstract boolean HasExit();

	public JSONObject Pay(String jsonInfo) {
		return role.SetPayUser(jsonInfo);
	}

	public void SubmitInfo(String info) {
		role.SetSubUser(info);
	}

	// 加载游戏地址
	public void initSuccess() {
		webView.loadUrl(GetUrl());
	}

	public void reload() {
		webView.reload();
	}

	// 通知游戏页面登录成功
	public void loginSuccess(String userId, String username, String token) {
		webView.loadUrl("javascript:loginSuccess(" + JSONObject.quote(userId) + ","
				+ JSONObject.quote(username) + "," + JSONObject.quote(token) + ")");
	}
}
