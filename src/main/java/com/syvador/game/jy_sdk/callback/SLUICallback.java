/*
 * Callback a UI flow uses to report that it completed or was cancelled.
 */
package com.syvador.game.jy_sdk.callback;

/**
 * UI界面回调
 */
public interface SLUICallback {
    public void done();
    public void cancel();
}
