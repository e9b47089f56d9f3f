// Stands in for the velrito platform SDK (not rebuilt here).
package com.velrito.efunfunplatformbasesdk.dto;

import android.graphics.drawable.Drawable;

public class VelritoPermissionInfo {
    private Drawable icon;
    private String title;
    private String description;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
