// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.dto;

public class VelritoFaceBookInviteFriendResult {
    private final int code;

    public VelritoFaceBookInviteFriendResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
