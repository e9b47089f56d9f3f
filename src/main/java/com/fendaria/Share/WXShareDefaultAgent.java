/*
 * Sends images or text to the timeline through the WeChat open SDK for a Unity game. Init must run
 * first: it creates and registers the API object and sets sdkInited, and both share methods check
 * that flag before touching the API. Calls made before Init, or after a failed registration,
 * therefore only log. Each share checks that the app is installed, builds a media message, tags it
 * with a numbered transaction id and sends it. The send result is only logged and is not reported
 * back to the game.
 */
package com.fendaria.Share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXShareDefaultAgent extends WXShareAgent {
    public String APP_ID;
    private IWXAPI api;
    private boolean sdkInited;
    /**
     * Counts requests since the last Init and is shared by image and text shares, so transaction
     * ids stay distinct across both kinds.
     */
    private int reqCount;
    /**
     * Edge of the square thumbnail in pixels: the image is stretched to 50 by 50 whatever its
     * aspect ratio.
     */
    private int thumbSize = 50;

    public void Init(String appid) {
        APP_ID = appid;

        api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, APP_ID, true);
        sdkInited = api.registerApp(APP_ID);
        if (sdkInited) {
            Log.i("Unity", "微信分享SDK初始化成功。");
        } else {
            Log.i("Unity", "微信分享SDK初始化失败。");
        }

        // Reset on every Init, so ids start again from 1 after re-initialising.
        reqCount = 0;
    }

    /**
     * Increments before formatting, so the first id after Init is e.g. "Image_1", and a text share
     * after it gives "Text_2".
     */
    private String BuildReqTransaction(String type){
        reqCount++;
        return String.format("%s_%d", type, reqCount);
    }

    /**
     * 将bitmap转化成字节数组
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Encodes as lossless PNG into memory. Recycling the bitmap afterwards is fine because the
        // bytes are already in the stream.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void ShareImage(String imagePath) {
        if (!sdkInited) {
            Log.i("Unity", "sdk初始化失败，无法分享。");
            return;
        }

        // Only this case and a missing or undecodable image tell the game through OnSDKToGame. A
        // failed SDK init is only logged.
        if (!api.isWXAppInstalled()) {
            UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "HeadMessage 微信未安装,无法分享");
            Log.i("Unity", "微信app未安装无法分享。");
            return;
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "HeadMessage 分享失败请重试");
            Log.i("Unity", "分享的图片地址不存在。");
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        // The SDK gets the path of the full image, not its bytes; only the thumbnail is embedded
        // in the message.
        imgObj.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The full image is decoded only to build the thumbnail. It is recycled right after
        // scaling unless it already is the thumbnail, which is recycled inside bmpToByteArray.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        if (bmp == null) {
            UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "HeadMessage 分享失败请重试");
            Log.i("Unity", "分享的图片无法读取。");
            return;
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);
        if (thumbBmp != bmp) bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildReqTransaction("Image");
        req.message = msg;
        // Targets the timeline scene rather than a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        boolean sendRet = api.sendReq(req);
        if (sendRet) {
            Log.i("Unity", "发送分享成功。");
        } else {
            Log.i("Unity", "发送分享失败。");
        }
    }

    /**
     * Uses the same guards as ShareImage but has no file or thumbnail step, so the not-installed
     * message is the only outcome reported to the game.
     */
    public void ShareText(String text) {
        if (!sdkInited) {
            Log.i("Unity", "sdk初始化失败，无法分享。");
            return;
        }

        if (!api.isWXAppInstalled()) {
            UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "HeadMessage 微信未安装,无法分享");
            Log.i("Unity", "微信app未安装无法分享。");
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildReqTransaction("Text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        boolean sendRet = api.sendReq(req);
        if (sendRet) {
            Log.i("Unity", "发送分享成功。");
        } else {
            Log.i("Unity", "发送分享失败。");
        }
    }
}
