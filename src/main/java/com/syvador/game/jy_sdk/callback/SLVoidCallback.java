/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.syvador.game.jy_sdk.callback;

/**
 * 无返回值的回调
 */
public interface SLVoidCallback {
    public void run();
}
