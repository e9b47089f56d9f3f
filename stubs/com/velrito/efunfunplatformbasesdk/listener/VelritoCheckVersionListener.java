// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.listener;

public interface VelritoCheckVersionListener {
    void onCheckVersionResult(int resultCode, boolean showAD);
}
