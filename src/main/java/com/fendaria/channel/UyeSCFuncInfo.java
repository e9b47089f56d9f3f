/*
 * Per-channel feature flags, all 0 by default, that ChanAgent.GetSDKControlFunc serialises to
 * JSON.
 */
package com.fendaria.channel;

/**
 * 用于记录当前渠道是否支持某一些SDK功能
 */
public class UyeSCFuncInfo {
    public int serverList = 0;
    public int pay = 0;
    public int detectUser = 0;
    public int facebook = 0;

    public String toString() {
        return String.format("serverList:%s pay:%s detectUser:%s", serverList, pay, detectUser);
    }
}
