/*
 * Sets up Bugly crash reporting with a version string that joins the app version name with a
 * resource version, and tags reports with the current channel name. Init reads the package info,
 * then the resource version bundled in assets, then an optional version file under external
 * storage, and keeps the larger resource version. It stores the context and the version code in
 * static fields. SetAppVersion and GetVersionCode read those fields later, so they depend on Init
 * having run.
 */
package com.fendaria.bugly;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.fendaria.channel.Channel;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Bugly {
    static Context _Context;

    public static void Init( Context appContext, String appID, boolean debug ){
        // These defaults are kept when the package lookup fails; _VersionCode then stays 0.
        String appVer = "0.0.0";

        _Context = appContext;

        //获取App版本
        try{
            PackageManager pm = appContext.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
            appVer = packInfo.versionName;
            _VersionCode = packInfo.versionCode;
        }catch (Exception ex){
            Log.e("Unity", "Get app version failed!"+ex.toString());
        }
        Log.i("Unity", "java=>app version:" + appVer);

        //获取资源版本
        long resVersion = 0;
        // Both version sources share one try block. A missing or unparsable version.ab leaves
        // resVersion at 0 and skips the external file as well.
        try {
            //获取包体资源版本
            AssetManager am = appContext.getAssets();
            InputStream innerVerFile = am.open("version.ab");

            InputStreamReader inputStreamReader = new InputStreamReader(innerVerFile);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            resVersion = Long.parseLong(bufferedReader.readLine());
            bufferedReader.close();
            inputStreamReader.close();
            innerVerFile.close();
            Log.i("Unity", "java=>inner res ver:"+resVersion);

            //获取更新的版本
            String extVersionFilePath=appContext.getExternalFilesDir("").getPath()+"/ExtRes/.version";
            File versionFile = new File(extVersionFilePath);
            if(versionFile.exists()) {
                InputStream instream = new FileInputStream(versionFile);
                DataInputStream data = new DataInputStream(instream);
                // File layout: one branch byte followed by an 8-byte version.
                byte branch = data.readByte();
                ByteBuffer buff = ByteBuffer.allocate(8);
                buff.order(ByteOrder.BIG_ENDIAN);
                data.read(buff.array());
                // The order is switched before asLongBuffer, so the 8 bytes are read
                // little-endian: bytes 2C 01 00 00 00 00 00 00 give 300.
                buff.order(ByteOrder.LITTLE_ENDIAN);
                long extVer = buff.asLongBuffer().get();

                data.close();
                instream.close();
                Log.i("Unity", String.format("java=>ext res ver:%d, branch:%d", extVer, branch));
                // Keeps the larger value: inner 120 and external 300 give 300, while an external
                // 100 would leave 120.
                if(extVer > resVersion){
                    resVersion = extVer;
                }
            }
        }catch (Exception ex){
            Log.e("Unity", "Get res version failed!"+ex.toString());
        }
        Log.i("Unity", "java=>res version:" + resVersion);

        String buglyVer = String.format("%s.%d", appVer, resVersion);

        //创建用户设置
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(appContext);
        userStrategy.setAppVersion(buglyVer);
        // Channel.GetName reads the static agent, which is a DefaultAgent if none has been set
        // yet.
        userStrategy.setAppChannel( Channel.GetName() );

        //初始化Bugly
        CrashReport.initCrashReport(appContext, appID, debug, userStrategy);
        
        Log.i("Unity", String.format("Init bugly with version:%s", buglyVer));
    }

    //设置bugly上报的App版本
    public static void SetAppVersion( String ver ){
        // _Context is only set by Init, so before Init this call does nothing except log an error.
        if(_Context != null){
            Log.i("Unity", "SetBugly App version:"+ver);
            CrashReport.setAppVersion(_Context, ver);
        }else{
            Log.e("Unity", "Bugly hasn't init!");
        }
    }

    public static void SetUserName( String name ){
        CrashReport.setUserId( name );
    }

    public static void OpenOrCloseCrashReport( boolean open ){
        if(open){
            Log.i("Unity", "startCrashReport");
            CrashReport.startCrashReport();
        }else{
            Log.i("Unity", "closeCrashReport");
            CrashReport.closeCrashReport();
        }
    }

    public static int GetVersionCode() { return _VersionCode; }
    static int _VersionCode;
}
