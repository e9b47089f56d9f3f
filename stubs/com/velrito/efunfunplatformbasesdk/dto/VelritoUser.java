// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.dto;

public class VelritoUser {
    private final String loginId;
    private final String value;
    /** Whether the guest is bound to an account. */
    private final boolean bound;

    public VelritoUser(String loginId, String value, boolean bound) {
        this.loginId = loginId;
        this.value = value;
        this.bound = bound;
    }

    public String getLoginId() {
        return loginId;
    }

    /** The token. */
    public String getValue() {
        return value;
    }
}
