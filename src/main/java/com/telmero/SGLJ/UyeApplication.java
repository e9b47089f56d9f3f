/*
 * Sets up the process at launch: multidex is installed when the base context attaches, then
 * onCreate initialises the YvLoginInit library with an app ID.
 */
package com.telmero.SGLJ;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.yunva.im.sdk.lib.YvLoginInit;

public class UyeApplication extends MultiDexApplication {
    @Override public void onCreate() {
        super.onCreate();
        YvLoginInit.initApplicationOnCreate(this, "YOUR_YUNVA_APP_ID");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
