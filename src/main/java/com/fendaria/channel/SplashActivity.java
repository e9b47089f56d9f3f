/*
 * Splash screen: a full-screen ImageView shows the drawable given by the "splashIcon" extra, and
 * the activity finishes itself SHOW_TIME milliseconds after onCreate.
 */
package com.fendaria.channel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 闪屏：全屏显示"splashIcon"指定的图片，片刻后自动关闭
 */
public class SplashActivity extends Activity {
    /**
     * In milliseconds: 2000 is two seconds.
     */
    static final long SHOW_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        splash.setImageResource(getIntent().getIntExtra("splashIcon", 0));
        setContentView(splash);

        // The Handler binds to the looper of the thread running onCreate, the main thread, so
        // finish runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SHOW_TIME);
    }
}
