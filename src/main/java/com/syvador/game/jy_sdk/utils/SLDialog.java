/*
 * A Dialog subclass that adds nothing beyond opening with the given theme resource.
 */
package com.syvador.game.jy_sdk.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * sdk弹窗
 */
public class SLDialog extends Dialog {

    public SLDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
