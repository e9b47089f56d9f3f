/*
 * ComponentCallbacks2 that tells the game when memory runs short. It sends UnitySendMessage to
 * object "ChannelAgent", method "OnSDKToGame", with "onLowMemory " followed by
 * DeviceInfo.getMemoryInfo().
 */
package com.fendaria.system;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.unity3d.player.UnityPlayer;

/**
 * Tells the game when memory runs low, with the memory figures of DeviceInfo.getMemoryInfo.
 */
public class MemoryLowCallback implements ComponentCallbacks2 {
    @Override
    public void onTrimMemory(int level) {
        // Only RUNNING_LOW and RUNNING_CRITICAL are passed on; other trim levels, such as
        // RUNNING_MODERATE or BACKGROUND, send nothing.
        if (level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            onLowMemory();
        }
    }

    @Override
    public void onLowMemory() {
        UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "onLowMemory " + DeviceInfo.getMemoryInfo());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
