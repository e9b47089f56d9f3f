// Stands in for the old WeChat SDK factory (only a renamed package is served, and it needs the real app).
// WeChat is another app on the device: requests go to it as an Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

public class WXAPIFactory {
    static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId, boolean check) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (req.message == null || req.message.mediaObject == null) {
                return false;
            }
            Intent intent = new Intent("com.tencent.mm.SEND");
            intent.setPackage(WX_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId", appId);
            intent.putExtra("transaction", req.transaction);
            intent.putExtra("scene", req.scene);
            intent.putExtra("description", req.message.description);
            intent.putExtra("thumbData", req.message.thumbData);
            if (req.message.mediaObject instanceof WXTextObject) {
                intent.putExtra("text", ((WXTextObject) req.message.mediaObject).text);
            } else if (req.message.mediaObject instanceof WXImageObject) {
                intent.putExtra("imagePath", ((WXImageObject) req.message.mediaObject).imagePath);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
