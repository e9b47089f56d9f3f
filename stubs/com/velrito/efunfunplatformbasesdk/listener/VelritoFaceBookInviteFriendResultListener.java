// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.listener;

import com.velrito.efunfunplatformbasesdk.dto.VelritoFaceBookInviteFriendResult;

public interface VelritoFaceBookInviteFriendResultListener {
    void onFaceBookInviteFriendResult(VelritoFaceBookInviteFriendResult result);
}
