// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.dto;

public class VelritoFBFriend {
    private String name;
    private String id;
    private String pictureUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
