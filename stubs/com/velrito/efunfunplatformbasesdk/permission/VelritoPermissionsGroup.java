// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.permission;

/** Maps a permission to the number its tip icon and texts are named with. */
public class VelritoPermissionsGroup {
    public static int getCheckType(String permission) {
        switch (permission) {
            case "android.permission.RECORD_AUDIO":
                return 1;
            case "android.permission.ACCESS_FINE_LOCATION":
                return 2;
            case "android.permission.READ_PHONE_STATE":
                return 3;
            default:
                return -1;
        }
    }
}
