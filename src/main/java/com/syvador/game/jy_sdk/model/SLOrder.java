/*
 * Carries one purchase to SLHttpManager.createOrder, which posts each field as a form value under
 * the same name. The game fills the public fields, while userid, access_token and paytype sit
 * behind accessors. Every value is a string, so an amount in fen is text such as "600", and a null
 * value is posted as empty.
 */
package com.syvador.game.jy_sdk.model;

/**
 * 订单数据
 */
public class SLOrder {

    public String orderid;      // cp订单号
    public String serverid;
    public String servername;
    public String productid;
    public String productname;
    public String roleid;
    public String rolename;
    public String amount;       // 金额,单位分
    public String orderext;     // 额外参数
    public String notifyurl;    // 通知地址

    private String userid;
    private String access_token;
    private String paytype;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
