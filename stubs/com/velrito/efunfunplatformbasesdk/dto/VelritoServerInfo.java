// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.dto;

public class VelritoServerInfo {
    public int serverid;
    public String name;
    public String address;
    public int port;
    public int status;

    public int getServerid() {
        return serverid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getStatus() {
        return status;
    }
}
