// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.listener;

import com.velrito.efunfunplatformbasesdk.dto.VelritoFBFriend;

import java.util.List;

public interface VelritoFBGetInvitableFriListener {
    void onResult(int code, List<VelritoFBFriend> friends);
}
