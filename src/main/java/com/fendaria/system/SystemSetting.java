package com.fendaria.system;

/**
 * Settings the game hands in: the background host that the notification service polls.
 */
public class SystemSetting {
    static String _BackgroundUrl = null;

    public static void SetBAckgroundUrl(String url) {
        _BackgroundUrl = url;
    }

    public static String GetBAckgroundUrl() {
        return _BackgroundUrl;
    }
}
