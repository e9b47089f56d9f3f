/*
 * Receives a channel login result: a status of Success or Failed, with the user id, token and
 * extra data.
 */
package com.fendaria.channel;

/**
 * 渠道登录回调
 */
public interface UyeChanLoginCallback {
    void callback(UyeLoginStatus status, UyeLoginInfo loginInfo);
}
