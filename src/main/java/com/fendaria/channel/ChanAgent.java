/*
 * Base class that each channel SDK integration extends. Subclasses must supply the name, Init,
 * hasInited, Login and Pay; the other members are hooks with empty or default behaviour, such as
 * lifecycle callbacks, logout and exit. The protected helpers talk back to the Unity object
 * "ChannelAgent" through UnitySendMessage. They send either fixed commands to OnSDKToGame or JSON
 * to CallFuncRet. Channel holds one instance and forwards each game call to it.
 */
package com.fendaria.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道代理基类
 */
 public abstract class ChanAgent {
    /**
     * 获取渠道名称
     * @return 渠道名称
     */
    public abstract String GetChanName();

    /**
     * 初始化，如果不需要初始化，可直接返回
     */
    public abstract void Init( Activity activity );

    /**
     * 是否初始化完毕
     * @return 是否初始化
     */
    public abstract boolean hasInited();

    /**
     * 登录
     * @param cb 登录回调
     */
    public abstract void Login(UyeChanLoginCallback cb);

    /**
     * 完成验证
     * @param result 验证结果
     */
    public void DoneVerify(LoginVerifyResult result){
        //继承这个方法，来处理验证结果
    }

    /**
     * 登出
     */
    public void Logout(){
        // Logout and Exit only forward to OnLogout and OnExit, so overriding the hooks is enough.
        // Overriding these public methods skips the hook unless super is called.
        OnLogout();
    }

    /**
     * 支付
     * @param payInfo 支付参数
     * @param cb 支付回调
     */
    public abstract void Pay(UyePayParam payInfo, UyeChanPayCallback cb);

    /**
     * 上报角色信息
     * @param roleInfo 角色信息
     */
    public void UploadRoleInfo( UyeRoleInfo roleInfo ){
        Log.i("Unity", "渠道不要求上传角色信息。");
        return;
    }

    /**
     * Final, so subclasses customise level-ups through OnLevelUp; RoleCreate follows the same
     * pattern with OnRoleCreate.
     */
    public final void LevelUp( int newLevel, int oldLevel ) { OnLevelUp(newLevel, oldLevel); }

    /**
     * 角色创建
     * @param roleInfo 角色信息
     */
    public final void RoleCreate( UyeRoleInfo roleInfo ) { OnRoleCreate(roleInfo); }

    /**
     * 显示退出对话框
     */
    public void ShowExitDlg(){
        // By default asks the game, via DefaultQuit, to handle quitting itself. Channels that have
        // their own exit dialog override this.
        UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "DefaultQuit");
    }

    /**
     * 退出应用
     */
    public void Exit(){
        OnExit();
    }

    /**
     * 显示默认登录
     */
    protected void ShowDefaultLogin(){
        UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "DefaultLogin");
    }

    /**
     * 直接退出游戏
     */
    protected void QuitGameDirect(){
        UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "QuitDirect");
    }

    protected void ReturnLogin() {
        UnityPlayer.UnitySendMessage("ChannelAgent", "OnSDKToGame", "ReturnLogin");
    }

    protected void OnLogout(){
        //继承这个方法，来实现Logout的逻辑
    }

    protected void OnResume(){
        //继承这个方法，来实现SDK的OnResume
    }
    protected void OnPause(){
        //继承这个方法，来实现SDK的OnPause
    }
    protected void OnDestroy(){
        //继承这个方法，来实现SDK的OnDestroy
    }
    protected void OnExit(){
        //继承这个方法，来处理退出逻辑
    }
    protected void OnLevelUp( int newLevel, int oldLevel ) { }
    protected void OnRoleCreate( UyeRoleInfo roleInfo ) { }
    protected void onRestart(){
        //继承这个方法，来处理SDK的onRestart
    }
    protected void onStop(){
        //继承这个方法，来处理SDK的onStop
    }
    
    protected void onNewIntent( Intent intent ){
        //继承这个方法，来处理SDK的onNewIntent
    }
    
    protected void onActivityResult( int requestCode, int resultCode, Intent data ){
        //继承这个方法，来处理SDK的onActivityResult
    }

    protected void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {
        //继承这个方法，来处理SDK的onRequestPermissionsResult
    }

    //获取当前渠道支持的SDK功能
    protected String GetSDKControlFunc(){
        // Created lazily with every flag at 0 when a subclass never set one, so the JSON then
        // carries serverList, pay, detectUser and facebook all as 0.
        if(scFuncInfo == null) {
            scFuncInfo = new UyeSCFuncInfo();
        }
        JSONObject json=new JSONObject();
        try {
            json.put("serverList", scFuncInfo.serverList);
            json.put("pay", scFuncInfo.pay);
            json.put("detectUser", scFuncInfo.detectUser);
            json.put("facebook", scFuncInfo.facebook);
        }catch(JSONException ex){
            Log.e("SGLJ" , ex.getMessage());
        }
        return json.toString();
    }

    /**
     * Empty by default. A subclass overrides it to handle named functions and may answer through
     * CallFuncRet.
     */
    protected void CallFunc( String funcID, String jsonData ){

    }

    protected void CallFuncRet(String funcID, String jsonData ){
        JSONObject json=new JSONObject();
        try {
            json.put("funcID", funcID);
            // args is stored as a string, not parsed, so jsonData {"a":1} arrives escaped inside
            // the outer object, e.g. {"funcID":"f","args":"{\"a\":1}"}.
            json.put("args", jsonData);
        }catch(JSONException ex){
            Log.e("SGLJ" , ex.getMessage());
        }

        UnityPlayer.UnitySendMessage("ChannelAgent", "CallFuncRet", json.toString());
    }

    public final String SERVER_LIST = "serverList";
    public final String PAY = "showPay";
    public final String DETECT_USER = "detectUser";
    public final String VISTOR_BINDING = "vistorBinding";
    public final String SERVICE = "service";
    public final String FACEBOOK = "facebook";
    public final String CHANGE_ACCOUNT = "changeAccount";
    public final String GET_FB_FRIENDS = "getFBFriends";

    /**
     * Null until a subclass assigns it or GetSDKControlFunc creates a default.
     */
    protected UyeSCFuncInfo scFuncInfo;//支持SDK函数的信息
}
