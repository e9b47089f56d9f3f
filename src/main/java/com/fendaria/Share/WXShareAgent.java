/*
 * Base class for a WeChat share agent: an implementation is initialised with an app id, then
 * shares an image path or a text.
 */
package com.fendaria.Share;

/**
 * 微信分享代理基类
 */
public abstract class WXShareAgent {
    public abstract void Init(String appid);

    public abstract void ShareImage(String imagePath);

    public abstract void ShareText(String text);
}
