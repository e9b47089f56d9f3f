/*
 * Static facade the game calls into. It holds one ChanAgent, a DefaultAgent until SetAgent
 * replaces it, and forwards login, pay, role, exit and Android lifecycle calls to it. Results come
 * back asynchronously through agent callbacks. Channel turns them into JSON and sends them to the
 * Unity object "ChannelAgent" via OnLoginRet or OnPayRet. Login may defer itself with a timer
 * until the agent reports it is initialised. Activity-bound calls use UnityPlayer.currentActivity,
 * so they need the Unity activity to exist.
 */
package com.fendaria.channel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.fendaria.Service.Notify;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道管理类
 */
public class Channel {
    /**
     * 设置当前所用的渠道代理，并初始化
     * @param chanAgent 渠道代理
     */
    public static void SetAgent( ChanAgent chanAgent ){
        // Initialises the new agent at once with the current Unity activity, which also starts the
        // notify service.
        _ChanAgent = chanAgent;
        InitAgent();
    }
    public static void SetDefaultAgent(){
        SetAgent( new DefaultAgent() );
    }
    public static void InitAgent(Activity activity){
        // Started before the agent's Init on every InitAgent call, including each call to
        // SetAgent.
        Notify.StartNotifySvr(activity);

        _ChanAgent.Init( activity );
    }
    public static void InitAgent(){
        InitAgent(UnityPlayer.currentActivity);
    }

    /**
     * 获取当前渠道代理的名称
     * @return 渠道代理名称
     */
    public static String GetName(){
        return _ChanAgent.GetChanName();
    }

    /**
     * 获取当前渠道的SDK功能信息
     * @return SDK功能信息
     */
    public static String GetSDKControlFunc(){
        return _ChanAgent.GetSDKControlFunc();
    }


    public static void CallFunc( String funcID, String jsonData ){
        _ChanAgent.CallFunc(funcID, jsonData);
    }

    /**
     * 登录
     */
    public static void Login(){
        // If the agent is not ready and no poll is pending, Init runs here. Login then follows
        // from a poll every 300 ms, starting after 300 ms. While a poll is pending, Login waits
        // for it.
        if(!_ChanAgent.hasInited() && _InitTimer == null) {
            // Init may finish asynchronously, so the timer below polls hasInited instead of
            // assuming Init is done when it returns.
            _ChanAgent.Init(UnityPlayer.currentActivity);

            // 定时检查初始化是否完成，完成后再登录
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    if(_ChanAgent.hasInited()){
                        // Runs on the timer's daemon thread, so in this path the agent's Login is
                        // invoked off the main thread.
                        DoLogin();
                        // Clearing the field lets later Login calls log in directly through the
                        // else branch.
                        _InitTimer.cancel();
                        _InitTimer = null;
                    }
                }
            };
            _InitTimer = new Timer(true);
            // E.g. if hasInited turns true after 700 ms, the checks at 300 and 600 ms miss it and
            // login starts at the 900 ms check.
            _InitTimer.schedule(tt, 300, 300);
        }else if(_InitTimer == null) {
            DoLogin();
        }
    }

    private static void DoLogin(){
        _ChanAgent.Login(new UyeChanLoginCallback() {
            @Override
            public void callback(UyeLoginStatus status, UyeLoginInfo loginInfo) {
                // Only Success reaches the game. Any other status is dropped, and the game gets no
                // OnLoginRet for it.
                switch (status) {
                    case Success: {
                        //执行登录成功动作
                        Log.i("Unity", "Login Result："+loginInfo.toString());
                        JSONObject json=new JSONObject();
                        try {
                            json.put("userID", loginInfo.userID);
                            json.put("token", loginInfo.token);
                            json.put("extData", loginInfo.extData);
                        }catch( JSONException ex ){
                            Log.e("SGLJ" , ex.getMessage());
                        }
                        UnityPlayer.UnitySendMessage("ChannelAgent", "OnLoginRet", json.toString());
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 走完验证流程
     */
    public static void DoneVerify(String jsonData){
        try{
            JSONObject data = new JSONObject(jsonData);
            LoginVerifyResult vr = new LoginVerifyResult();
            // Only userID is read. A missing key or bad JSON throws and is logged, and the agent's
            // DoneVerify is not called.
            vr.userID = data.getString("userID");
            _ChanAgent.DoneVerify(vr);
        }catch ( Exception ex ){
            Log.e("Unity", "Done verify failed!\n"+ex.toString());
        }
    }

    /**
     * 登出
     */
    public static void Logout(){
        _ChanAgent.Logout();
    }

    /**
     * 支付
     */
    public static void Pay( String orderID, String itemName, int itemID, String bundle, int money, String zoneID, String jsonData ) {
        UyePayParam pay = new UyePayParam();
        pay.orderID = orderID;
        pay.itemName = itemName;
        pay.itemID = itemID;
        pay.bundle = bundle;
        pay.money = money;
        pay.zoneID = zoneID;
        pay.jsonData = jsonData;

        _ChanAgent.Pay(pay, new UyeChanPayCallback() {
            @Override
            public void callback(UyePayInfo payInfo) {
                Log.i("Unity", "Pay Ret:"+payInfo);
                JSONObject json=new JSONObject();
                try {
                    // A null payInfo is reported as a failure with success false. Each callback
                    // ends in an OnPayRet message, even if a JSON put fails.
                    if( payInfo != null){
                        json.put("success", payInfo.success);
                        json.put("msg", payInfo.msg);
                        json.put("extData", payInfo.extData);
                    }else{
                        json.put("success", false);
                        json.put("msg", "支付初始化未完成!");
                    }
                }catch( JSONException ex ){
                    Log.e("SGLJ" , ex.getMessage());
                }
                UnityPlayer.UnitySendMessage("ChannelAgent", "OnPayRet", json.toString());
            }
        });
    }

    /**
     * 上报角色信息
     * @param jsonRoleInfo 角色信息，json
     */
    public static void UploadRoleInfo( String jsonRoleInfo ){
        try{
            UyeRoleInfo role = new UyeRoleInfo();
            // ParseFromJson needs all four keys; if one is missing the agent is not called.
            role.ParseFromJson(jsonRoleInfo);
            _ChanAgent.UploadRoleInfo(role);
        }catch(JSONException ex){
            Log.e("Unity", "Parse json failed!"+ex.toString());
        }
    }

    /**
     * 角色等级提升
     * @param newLevel 新的等级
     * @param oldLevel 老的等级
     */
    public static void LevelUp( int newLevel, int oldLevel ){ _ChanAgent.LevelUp(newLevel, oldLevel); }

    /**
     * 角色创建时回调
     * @param jsonRoleInfo 角色信息，json
     */
    public static void RoleCreate( String jsonRoleInfo ){
        try{
            UyeRoleInfo role = new UyeRoleInfo();
            role.ParseFromJson(jsonRoleInfo);
            _ChanAgent.RoleCreate(role);
        }catch(JSONException ex){
            Log.e("Unity", "Parse role from json failed!"+ex.toString());
        }
    }

    /**
     * 退出应用
     */
    public static void Exit(){
        _ChanAgent.Exit();
    }
    public static void ShowExit(){
        _ChanAgent.ShowExitDlg();
    }

    /**
     * 重启应用
     */
    public static void ResatrtApp(){
        Log.i("Unity", "Restart App");

        Activity ac = UnityPlayer.currentActivity;

        Intent restartIntent = ac.getPackageManager()
                .getLaunchIntentForPackage(ac.getPackageName());

        // Wraps the app's own launch intent so that the alarm can start it after the process is
        // gone.
        PendingIntent intent = PendingIntent.getActivity(ac, 0,
                restartIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager)ac.getSystemService(Context.ALARM_SERVICE);
        // Fires 1 ms from now. The alarm is held by the system, so it outlives the System.exit
        // below that ends this process.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1, intent);

        System.exit(2);
    }

    /**
     * 暂停
     */
    public static void OnPause(){
        _ChanAgent.OnPause();
    }
    public static void OnDestroy(){
    	_ChanAgent.OnDestroy();
    }


    public static void onRestart(){
        _ChanAgent.onRestart();
    }
    public static void onStop(){
        _ChanAgent.onStop();
    }

    
    public static void onNewIntent( Intent intent ){
        _ChanAgent.onNewIntent(intent);
    }

    public static void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults){
        _ChanAgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult( int requestCode, int resultCode, Intent data ){
        _ChanAgent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The default keeps every forward valid before SetAgent runs. A DefaultAgent reports itself
     * initialised and ignores login and pay.
     */
    static ChanAgent _ChanAgent = new DefaultAgent();
    /**
     * Non-null only while the post-Init poll is pending; Login checks it to avoid starting a
     * second Init.
     */
    private static Timer _InitTimer = null;///<初始化计时器

    public static void onResume(){
        _ChanAgent.OnResume();
    }


    public static void SetSplash(int splashIcon){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(UnityPlayer.currentActivity, SplashActivity.class);
        // Starts SplashActivity in a new task and passes the icon resource id as the splashIcon
        // extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("splashIcon", splashIcon);
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
