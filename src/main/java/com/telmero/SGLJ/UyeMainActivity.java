/*
 * Unity player activity that is the game's launcher. It forwards its lifecycle, intents and result
 * callbacks to Channel's static methods. onCreate sets the channel agent right after super, so
 * later Channel calls, onResume included, happen with an agent in place. Each callback calls super
 * first and then Channel, except onDestroy, where Channel is told first.
 */
package com.telmero.SGLJ;

import android.content.Intent;
import android.os.Bundle;

import com.fendaria.channel.Channel;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher activity: sets the channel agent and hands its lifecycle to Channel.
 */
public class UyeMainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate makes a new ChanSDK, so a recreated activity replaces the agent.
        Channel.SetAgent(new ChanSDK());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Channel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Channel.OnPause();
    }

    @Override
    protected void onDestroy() {
        // Channel is told before the Unity player's own teardown runs, the reverse of the other
        // callbacks.
        Channel.OnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Channel.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Channel.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Channel.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data are passed on unchanged after super.
        Channel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission results reach Channel exactly as the activity received them.
        Channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
