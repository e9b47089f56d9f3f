/*
 * Receives a channel payment result as one UyePayInfo.
 */
package com.fendaria.channel;

/**
 * 渠道支付回调
 */
public interface UyeChanPayCallback {
    void callback(UyePayInfo payInfo);
}
