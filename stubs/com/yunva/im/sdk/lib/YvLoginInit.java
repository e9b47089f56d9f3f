// Stands in for the Yunva voice SDK (not served by any registry here): init is only logged.
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {
    public static void initApplicationOnCreate(Application application, String appId) {
        Log.i("YvLoginInit", "init voice SDK, appId " + appId);
    }
}
