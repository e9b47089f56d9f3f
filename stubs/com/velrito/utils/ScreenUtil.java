// Stands in for the velrito platform SDK's screen helper (not rebuilt here).
package com.velrito.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ScreenUtil {
    private int screenWidth;
    private int screenHeight;

    public void setWidthAndHighByActivity(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** Sets one margin (1 top, 2 bottom, 3 left, 4 right) to ratio x screen width. */
    public void setViewLayoutMagin(View view, float ratio, int side) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int margin = (int) (ratio * screenWidth);
        if (side == 1) lp.topMargin = margin;
        else if (side == 2) lp.bottomMargin = margin;
        else if (side == 3) lp.leftMargin = margin;
        else if (side == 4) lp.rightMargin = margin;
        view.setLayoutParams(lp);
    }
}
