/*
 * Reads device state for a Unity game through static methods that all use
 * UnityPlayer.currentActivity. Battery level comes from a broadcast receiver, screen brightness
 * from system settings and the activity window, memory figures from ActivityManager and
 * /proc/meminfo, and the highest CPU frequency from sysfs. getDeviceInfo and getMemoryInfo join
 * these numbers into dash-separated strings. The only shared state is the two battery fields. The
 * first getBattery call registers the receiver, and _Battery stays 0 until that receiver runs.
 */
package com.fendaria.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class DeviceInfo
{
    /**
     * Last battery percentage computed by the receiver. It is 0 until the first
     * ACTION_BATTERY_CHANGED broadcast is handled.
     */
    static int _Battery = 0;
    /**
     * A non-null value marks that the receiver has been registered. It is registered once and
     * never unregistered.
     */
    static BroadcastReceiver batteryChangedReceiver = null;

    public static int getBattery() {
        // Registration happens lazily on the first call, and later calls only read _Battery.
        // Delivery to onReceive happens later, so the first call usually returns the starting 0.
        if(batteryChangedReceiver == null) {
            batteryChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    /* extract battery level at time of intent broadcast */
                    String action = intent.getAction();

                    if(Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                        int level = intent.getIntExtra("level", 0);
                        int maxLevel = intent.getIntExtra("scale", 100);
                        // Scales the raw level to a percentage with integer division. For example,
                        // level 37 on scale 50 gives 3700 / 50 = 74. The scale defaults to 100
                        // when the extra is missing.
                        _Battery = level * 100 / maxLevel;
                    }
                }
            };

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // state without waiting for the level to change.
            UnityPlayer.currentActivity.registerReceiver(
                    batteryChangedReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        return _Battery;
    }

    /**
     * Maps a 0–255 value onto this activity window's brightness only, not the system setting. It
     * returns the input at once, before the UI thread applies it, and does nothing when there is
     * no current activity.
     */
    public static int setScreenBrightness(final int value) {
        final Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            // Window attributes have to be changed on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("Unity", "Do setScreenBrightness " + value);
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    // Float division keeps the fraction: 255 becomes 1.0 and 128 becomes about
                    // 0.502, where integer division would give 0.
                    params.screenBrightness = value / 255f;
                    activity.getWindow().setAttributes(params);
                }
            });

        }
        return value;
    }

    public static boolean isAutoBrightness()
    {
        Activity activity = UnityPlayer.currentActivity;
        boolean automaticBrightness = false;
        try {
            // If the mode setting is missing, the exception leaves the default false, so
            // getScreenBrightness falls back to the manual value.
            automaticBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return automaticBrightness;
    }

    public static int getManualScreenBrightness()
    {
        Activity activity = UnityPlayer.currentActivity;
        ContentResolver contentResolver = activity.getContentResolver();
        int nowBrightnessValue = 0;
        try {
            // The manual setting uses the same 0–255 scale that setScreenBrightness takes. The
            // value stays 0 on any failure.
            nowBrightnessValue = android.provider.Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("Unity", "Do getManualScreenBrightness " + nowBrightnessValue);
        return nowBrightnessValue;
    }

    public static int getAutoScreenBrightness()
    {
        Activity activity = UnityPlayer.currentActivity;
        ContentResolver contentResolver = activity.getContentResolver();
        float nowBrightnessValue = 0.0f;
        try {
            // Reads an adjustment setting rather than an actual brightness. On failure it stays 0,
            // which maps to the midpoint 127.
            nowBrightnessValue = android.provider.Settings.System.getFloat(contentResolver, "screen_auto_brightness_adj");

        } catch (Exception e) {
            Log.i("Unity", "Do getAutoScreenBrightness Exception "  + e.getMessage());
            e.printStackTrace();
        }

        // range of screen_auto_brightness is [-1.0, 1.0], map to [0, 255]
        float fValue = (nowBrightnessValue + 1f) / 2f * 255f;
        Log.i("Unity", "Do getAutoScreenBrightness " + fValue);
        // The cast truncates: -1.0 gives 0, 0.0 gives 127 (from 127.5), and 1.0 gives 255.
        return (int)fValue;
    }

    public static int getScreenBrightness()
    {
        // Picks the source that matches the current mode, so both branches return a value on the
        // 0–255 scale.
        if (isAutoBrightness()) {
            return getAutoScreenBrightness();
        } else {
            return getManualScreenBrightness();
        }
    }

    /**
     * Each call registers a new callback object. It returns the system low-memory threshold in
     * bytes, or -1 when there is no current activity.
     */
    public static long registerLowMemoryCallback() {
        final Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            MemoryLowCallback memoryLowCallback = new MemoryLowCallback();
            activity.registerComponentCallbacks(memoryLowCallback);
            return getLowThreshold();
        }
        return -1;
    }

    /**
     * Produces "total-avail-process-threshold-cpuFreq", with the CPU frequency in kHz. It returns
     * an empty string when there is no activity.
     */
    public static String getDeviceInfo()
    {
        final Activity activity = UnityPlayer.currentActivity;
        String info = "";
        if (activity != null) {
            info += DeviceInfo.getMemoryInfo();
            info += "-" + getMaxCpuFreq();
        }
        return info;
    }

    /**
     * Mixes units: total memory and process PSS are in kB, while available memory and the low
     * threshold are in bytes, for example "3800000-1200000000-250000-226492416".
     */
    public static String getMemoryInfo()
    {
        String info = "";
        info += DeviceInfo.getTotalMemory();
        info += "-" + DeviceInfo.getAvailMemory();
        info += "-" + DeviceInfo.getCurrentProcessMemory();
        info += "-" + DeviceInfo.getLowThreshold();
        return info;
    }

    /**
     * Returns the total PSS in kB of the process whose name equals the package name. It returns 0
     * when there is no activity, no process list or no match.
     */
    public static long getCurrentProcessMemory() {
        long size = 0;
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ProcessInfo process = null;
            List<ActivityManager.RunningAppProcessInfo> appProcessList =
                    activityManager.getRunningAppProcesses();
            if (appProcessList == null || appProcessList.size() == 0) {
                Log.i("UnityLog", "未获取到手机上的进程");

            } else {

                for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
                    int pid = appProcessInfo.pid;
                    int uid = appProcessInfo.uid;
                    String processName = appProcessInfo.processName;
                    int[] pids = new int[] { pid };

                    // Memory info is fetched for every listed process before its name is compared.
                    Debug.MemoryInfo[] memoryInfo = activityManager
                            .getProcessMemoryInfo(pids);

                    int memSize = memoryInfo[0].getTotalPss();

                    // Only the process named exactly as the package matches. If several entries
                    // match, the last one wins.
                    if (processName.equals(activity.getPackageName())){
                        process = new ProcessInfo();
                        process.setPid(pid);
                        process.setUid(uid);
                        process.setMemSize(memSize);
                        process.setProcessName(processName);
                    }
                }
                if (process != null) {
                    size = process.getMemSize();
                }
            }
        }
        return size;
    }

    public static long getTotalMemory()
    {
        long totalMemory = 0;

        try
        {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            //这一步是建立缓冲区
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            //读第一行，如 MemTotal: 513648 kB
            //取第二个字段即为513648，结果是以kB为单位的，B为Bytes。
            //如果需要转换成MB则除以1024即可。
            totalMemory = Integer.parseInt(localBufferedReader.readLine().split("\\s+")[1]);
            localBufferedReader.close();

        }
        catch (IOException e)
        {
        }
        // The value is in kB, and it stays 0 when /proc/meminfo cannot be read.
        return totalMemory;
    }

    public static long getAvailMemory() {
        long freeMemory = 0;
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // availMem is reported in bytes.
            freeMemory = mi.availMem;
        }
        return freeMemory;
    }

    private static long getLowThreshold() {
        long lowThreshold = 0;
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // threshold is in bytes; the system treats available memory below it as low memory.
            lowThreshold = mi.threshold;
        }
        return lowThreshold;
    }

    /**
     * Reads the maximum CPU frequency over all cores.
     *
     * @return The maximum cpu frequency in kHz or 0 if not available
     */
    private static long getMaxCpuFreq() {
        // An IOException on any core ends the scan and returns 0, discarding the frequencies
        // already read.
        try {
            long result = 0;
            // Checks cpu0 through cpu(n-1), where n is recounted by getNumberOfCPUCores on every
            // loop test. Cores without the file are skipped.
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                final File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    final FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // Only the first read, of up to 128 bytes, is used. The file holds a
                        // decimal kHz value followed by a newline.
                        stream.read(buffer);
                        int endIndex = 0;
                        // Count the leading digits
                        while (buffer[endIndex] >= '0'
                                && buffer[endIndex] <= '9'
                                && endIndex < buffer.length) {
                            endIndex++;
                        }
                        // For "1804800\n" the digit run stops at the newline and gives "1804800".
                        String str = new String(buffer, 0, endIndex);
                        // An empty digit run throws NumberFormatException, which skips this core.
                        int freqBound = Integer.parseInt(str);
                        if (freqBound > result) {
                            result = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        // Skip this core.
                    } finally {
                        stream.close();
                    }
                }
            }
            return result;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Gets the number of CPU cores on the device.
     *
     * @return The number of cores.
     */
    public static int getNumberOfCPUCores() {
        // API level 10 and below is reported as one core without reading sysfs.
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        }
        int cores;
        try {
            // listFiles returns null when the directory can't be listed; the resulting
            // NullPointerException is caught and gives 0.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cores = 0;
        } catch (NullPointerException e) {
            cores = 0;
        }
        return cores;
    }

    /**
     * Filter to only count cores.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // Accepts "cpu" followed only by digits, such as cpu0 or cpu12, and rejects cpufreq or
            // cpuidle. A bare "cpu" also passes, because the digit loop never runs.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if(path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
}
