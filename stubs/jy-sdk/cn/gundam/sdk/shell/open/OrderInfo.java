package cn.gundam.sdk.shell.open;

import cn.gundam.sdk.shell.param.SDKParams;

/**
 * Stand-in for the JY game SDK: the order that pay creates from the game's pay params.
 */
public class OrderInfo {
    private final String orderId;
    private final SDKParams params;

    public OrderInfo(String orderId, SDKParams params) {
        this.orderId = orderId;
        this.params = params;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", " + params + "}";
    }
}
