package com.syvador.game.jy_sdk.jy;

/**
 * 九游sdk相关数据
 */

public class SLJYAppData {

    // 九游渠道的id
    public static String JY_APP_ID = "";

}
