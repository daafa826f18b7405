/*
 * Shows a normal-style Toasty toast of SLCommonUtils.text(text), doing nothing while
 * SLGameSDK.context is null.
 */
package com.syvador.game.jy_sdk.utils;

import com.syvador.game.jy_sdk.custom.Toasty;
import com.syvador.game.jy_sdk.sdk.SLGameSDK;

public class SLToast {

    public static void showToast(String text) {
        if (SLGameSDK.context == null) {
            return;
        }
       Toasty.normal(SLGameSDK.context,SLCommonUtils.text(text)).show();
    }
}
