/*
 * Tests the static DeviceInfo helpers with a Robolectric activity published as
 * UnityPlayer.currentActivity. ProcessMemoryShadow replaces the ActivityManager shadow so the test
 * can supply memory figures and a process list. tearDown clears the cached battery level and
 * receiver, which DeviceInfo keeps statically. The tests cover battery percentage, window and
 * system brightness in manual and automatic mode, memory strings, and the low-memory messages sent
 * to the game.
 */
package com.fendaria.system;

import static android.content.ComponentCallbacks2.*;
import static android.provider.Settings.System.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.gameMessages;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.*;

import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import support.ProcessMemoryShadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessMemoryShadow.class)
public class DeviceInfoTest {
    Activity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = a;
    }

    @After
    public void tearDown() {
        UnityPlayer.currentActivity = null;
        DeviceInfo._Battery = 0;
        DeviceInfo.batteryChangedReceiver = null;
    }

    @Test
    public void readsDevice() {
        // Before any battery broadcast the cached level is 0.
        assertEquals(0, DeviceInfo.getBattery());
        // Level 37 on a scale of 50 becomes 74 percent; idling the main looper delivers the
        // broadcast to the receiver.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(74, DeviceInfo.getBattery());
        DeviceInfo.setScreenBrightness(128);
        // The 0–255 value is applied to the window as a fraction, 128/255.
        assertEquals(128 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-6);
        var cr = a.getContentResolver();
        putInt(cr, SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_MANUAL);
        putInt(cr, SCREEN_BRIGHTNESS, 200);
        // In manual mode the stored SCREEN_BRIGHTNESS value 200 is returned unchanged.
        assertFalse(DeviceInfo.isAutoBrightness());
        assertEquals(200, DeviceInfo.getScreenBrightness());
        putInt(cr, SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        putFloat(cr, "screen_auto_brightness_adj", 0.5f);
        assertTrue(DeviceInfo.isAutoBrightness());
        // In automatic mode the value comes from the adjustment setting, and 0.5 gives 191.
        assertEquals(191, DeviceInfo.getScreenBrightness());
        assertTrue(DeviceInfo.getNumberOfCPUCores() > 0);
    }

    /** Memory figures; low memory tells the game */
    @Test
    public void lowMemory() {
        var mi = new ActivityManager.MemoryInfo();
        mi.threshold = 4096;
        mi.availMem = 8192;
        ProcessMemoryShadow am = (ProcessMemoryShadow) shadowOf(a.getSystemService(ActivityManager.class));
        am.setMemoryInfo(mi);
        String pkg = a.getPackageName();
        am.setProcesses(Arrays.asList(new RunningAppProcessInfo(pkg + ":push", 5, null), new RunningAppProcessInfo(pkg, 7, null)));
        // Registering the callback returns the threshold from MemoryInfo, 4096.
        assertEquals(4096, DeviceInfo.registerLowMemoryCallback());
        String info = DeviceInfo.getMemoryInfo();
        // The second field is availMem (8192), then 7, which is the pid of the process named
        // exactly as the package rather than the ":push" one, then the threshold; the first field
        // must be a positive number.
        assertTrue(info.matches("[1-9]\\d*-8192-7-4096"));
        // getDeviceInfo is the memory string followed by one more number.
        assertTrue(DeviceInfo.getDeviceInfo().matches(info + "-\\d+"));
        // TRIM_MEMORY_UI_HIDDEN sends nothing; onLowMemory and TRIM_MEMORY_RUNNING_LOW each send
        // one message carrying the memory string.
        a.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        a.onLowMemory();
        a.onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
        String m = "ChannelAgent OnSDKToGame onLowMemory " + info;
        assertEquals(Arrays.asList(m, m), gameMessages());
        // With no current activity the helpers fall back to -1 and an empty string.
        UnityPlayer.currentActivity = null;
        assertEquals(-1, DeviceInfo.registerLowMemoryCallback());
        assertEquals("", DeviceInfo.getDeviceInfo());
    }
}
