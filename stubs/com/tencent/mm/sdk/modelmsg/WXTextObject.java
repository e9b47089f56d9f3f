// Stands in for the old WeChat SDK text object (only a renamed package is served, and it needs the real app).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
