package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the JY game SDK (not served by any registry): the base of a receiver whose
 * {@link Subscribe} methods get the SDK's events.
 */
public abstract class SDKEventReceiver {
}
