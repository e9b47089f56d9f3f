/*
 * Channel agent used when no real channel is set: its name is "uye", it always reports
 * initialised, and Login and Pay do nothing, so no callbacks fire.
 */
package com.fendaria.channel;

import android.app.Activity;

/**
 * 默认渠道
 */
class DefaultAgent extends ChanAgent {
    public void Init(Activity activity){

    }
    public void Login( UyeChanLoginCallback callback ){

    }
    public void Pay( UyePayParam pay, UyeChanPayCallback callback ){

    }
    public String GetChanName(){
        return "uye";
    }
    public boolean hasInited(){
        return true;
    }
}
