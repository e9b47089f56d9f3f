package com.fendaria.Service;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the notification service; the game hands in the character id it polls for.
 */
public class Notify {
    static String _CharID = "";

    public static void StartNotifySvr(Activity activity) {
        activity.startService(new Intent(activity, NotificationService.class));
    }

    public static void SetCharID(String charID) {
        _CharID = charID;
    }

    public static String GetCharID() {
        return _CharID;
    }
}
