/*
 * Holds process-wide SDK settings in one eagerly made instance. These are the backend address and
 * two flags that SLConfigManager reads from the manifest, the screen orientation set at init, and
 * the account and token that loginWithJY stores and loginOut clears.
 */
package com.syvador.game.jy_sdk.sdk;

/**
 * SDK配置信息: manifest settings, screen orientation and the logged-in account.
 */
public class SLSDKConfig {

    private static SLSDKConfig instance = new SLSDKConfig();

    // 后台地址
    private String serverUrl = "";
    // 防沉迷
    private boolean preventMystery;
    // 强制实名
    private boolean constRealName;
    // 是否横屏
    private boolean landscape;
    // 登录后的小号和token
    private String childAccount = "";
    /**
     * These strings start as "", so callers that read them before login, such as updateRoleData,
     * send empty values instead of null.
     */
    private String smallToken = "";

    public static SLSDKConfig getInstance() {
        return instance;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * The value is not checked. SLHttpManager prefixes it to every request path, so an empty value
     * makes every request fail.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean getPreventMystery() {
        return preventMystery;
    }

    public void setPreventMystery(boolean preventMystery) {
        this.preventMystery = preventMystery;
    }

    public boolean getConstRealName() {
        return constRealName;
    }

    public void setConstRealName(boolean constRealName) {
        this.constRealName = constRealName;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public String getChildAccount() {
        return childAccount;
    }

    public void setChildAccount(String childAccount) {
        this.childAccount = childAccount;
    }

    public String getSmallToken() {
        return smallToken;
    }

    public void setSmallToken(String smallToken) {
        this.smallToken = smallToken;
    }
}
