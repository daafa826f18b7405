/*
 * Builds a short Android toast for a message; callers must still call show().
 */
package com.syvador.game.jy_sdk.custom;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class Toasty {

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
