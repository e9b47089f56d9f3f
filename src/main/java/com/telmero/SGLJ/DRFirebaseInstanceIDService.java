/*
 * Passes Firebase messaging tokens to the Unity game: each refresh is logged and sent as a message
 * to the ChannelAgent object, and a static getter returns the current token on demand.
 */
package com.telmero.SGLJ;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.unity3d.player.UnityPlayer;

public class DRFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh(){
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.v("FCM----",token);
        sendRefreshToken(token);
    }
    public void sendRefreshToken(String tk){
        try {
            // The payload is the command word and the token joined by one space, for the game side
            // to split.
            UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "onTokenRefresh " + tk);
        }catch (Exception e){
            Log.i("UnitySrv","sendRefreshToken failed." + e.getMessage());
        }
    }

    public static String GetFCMToken(){
        String token =null;
        try{
            token = FirebaseInstanceId.getInstance().getToken();
        }catch (Exception e){
            Log.i("UnitySrv","GetFCMToken failed." + e.getMessage());
        }
        return token;
    }
}
