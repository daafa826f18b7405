package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the JY game SDK: screen orientation of the SDK's pages.
 */
public enum UCOrientation {
    LANDSCAPE, PORTRAIT;

    /**
     * 0 is landscape, 1 is portrait.
     */
    public static UCOrientation valueOf(int value) {
        return value == 0 ? LANDSCAPE : PORTRAIT;
    }
}
