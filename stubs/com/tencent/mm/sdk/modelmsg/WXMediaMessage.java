// Stands in for the old WeChat SDK message (only a renamed package is served, and it needs the real app).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
    public String description;
}
