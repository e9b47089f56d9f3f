// Stands in for the velrito platform SDK's resource loader (not rebuilt here): looks resources up by name.
package com.velrito.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResLoader {
    private static int id(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(type + "/" + name);
        }
        return id;
    }

    public static String getString(Context context, String name) {
        return context.getString(id(context, name, "string"));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getDrawable(id(context, name, "drawable"));
    }
}
