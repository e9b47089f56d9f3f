// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.listener;

public interface VelritoPageCloseListener {
    void onPageClosed(int result);
}
