/*
 * Tests the Bugly wrapper around CrashReport. Init logs the chosen version under the "Unity" tag
 * and sets the version and channel, and later calls change them. The version comes from
 * ExtRes/.version under the external files directory when that file exists. tearDown restores the
 * default uncaught-exception handler, clears the static context and version code, and deletes the
 * file.
 */
package com.fendaria.bugly;

import static org.junit.Assert.*;

import android.content.Context;

import com.fendaria.channel.Channel;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BuglyTest {
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    Context app = RuntimeEnvironment.getApplication();
    File ext = new File(app.getExternalFilesDir(""), "ExtRes/.version");

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Bugly._Context = null;
        Bugly._VersionCode = 0;
        ext.delete();
    }

    boolean logged(String msg) {
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /**
     * Clearing the log first means logged sees only the line written by this Init.
     */
    boolean init(String version) throws Exception {
        ShadowLog.clear();
        Bugly.Init(app, "appid", false);
        return logged("Init bugly with version:" + version);
    }

    @Test
    public void init() throws Exception {
        // Points crash reports at a local address before Init runs.
        CrashReport.setServerUrl("http://127.0.0.1:1/");
        Bugly.SetAppVersion("9");
        // Before Init, SetAppVersion only logs this line.
        assertTrue(logged("Bugly hasn't init!"));
        assertTrue(init("1.0.0.1"));
        assertEquals("1.0.0.1", CrashReport.getAppVer());
        assertEquals(Channel.GetName(), CrashReport.getAppChannel());
        assertEquals(1, Bugly.GetVersionCode());
        Bugly.SetAppVersion("2.0");
        assertEquals("2.0", CrashReport.getAppVer());
        Bugly.SetUserName("u1");
        assertEquals("u1", CrashReport.getUserId());
        Bugly.OpenOrCloseCrashReport(false);
        Bugly.OpenOrCloseCrashReport(true);
        assertTrue(logged("closeCrashReport") && logged("startCrashReport"));
        ext.getParentFile().mkdirs();
        Files.write(ext.toPath(), new byte[] {3, 45, 0, 0, 0, 0, 0, 0, 0});
        assertTrue(init("1.0.0.45"));
        Files.write(ext.toPath(), new byte[9]);
        assertTrue(init("1.0.0.1"));
    }
}
