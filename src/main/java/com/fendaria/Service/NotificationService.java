/*
 * Runs a started background service that polls an HTTP endpoint and posts each message it returns
 * as a system notification. onStartCommand prepares one shared notification builder and the
 * notification manager, then starts a MessageThread. That thread calls CheckMsg over and over, and
 * CheckMsg posts the character id and passes the response to RevData. Between rounds the thread
 * sleeps for the interval RevData last read. The builder and manager are set before the thread
 * starts, and onDestroy or a new start interrupts the thread to end polling.
 */
package com.fendaria.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fendaria.channel.UrlRequest;
import com.fendaria.system.SystemSetting;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationService extends Service {
    /**
     * Default poll interval in milliseconds, 10 seconds, also used when the server sends a sleep
     * of zero or less.
     */
    final int   DefaultSleep = 10000;
    private NotificationManager  notifyMgr = null;
    private NotificationCompat.Builder  _NotifyBuilder;
    private MessageThread _MsgThread;
    /**
     * Id for the next notification. Each posted message takes the current value and raises it, so
     * messages from 1000 upward never replace one another.
     */
    private int _NotificationID = 1000;
    private int _Sleep = DefaultSleep;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through start requests handled in
        // onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("UnitySvr","onCreate");

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("UnitySvr","Service Destroy");
        if (_MsgThread != null)
            _MsgThread.interrupt();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("UnitySvr","onStartCommand");
        try
        {
            //============== 构建点击通知跳转类 =====================
            String  pkg = getPackageName();
            // If the package has no launch activity, this returns null and the next line throws;
            // the catch below logs it and no polling thread starts.
            Intent in = getPackageManager().getLaunchIntentForPackage(pkg);
            String  cls_name = in.getComponent().getClassName();
            Class<?> appClass = Class.forName(cls_name);

            Intent clickTo = new Intent(getApplicationContext(), appClass);
            // Tapping any of these notifications opens the app's launch activity.
            PendingIntent  pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, clickTo, 0);
            //============== 取应用的 icon =====================
            int icon = getApplicationInfo().icon;

            //============== 构建通知信息 =====================
            _NotifyBuilder = new NotificationCompat.Builder(this.getApplicationContext());
            _NotifyBuilder.setDefaults(Notification.DEFAULT_SOUND);
            _NotifyBuilder.setSmallIcon(icon);
            _NotifyBuilder.setContentTitle("测试消息");
            _NotifyBuilder.setContentInfo("以上部分的内容是基于 4.4 及以下版本的 SDK");
            _NotifyBuilder.setContentIntent(pendingIntent);
            //============= 构建总通知管理器 =========================
            notifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            //============ 开始定时检查 =====================
            // A repeated start replaces the polling thread, so only one polls.
            if (_MsgThread != null)
                _MsgThread.interrupt();
            _MsgThread = new MessageThread();
            _MsgThread.start();
        }
        catch (Exception e)
        {
            Log.i("UnitySvr","onStartCommand Service failed!\n" + e.toString());
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which does no harm because this method never reads it.
        return START_STICKY;
    }

    class MessageThread extends Thread
    {
        public void run()
        {
            while(true)
            {
                try
                {
                    CheckMsg ();
                    // If the interrupt arrives while CheckMsg is running and the flag is still
                    // set, this sleep throws at once, so the loop still ends.
                    Thread.sleep (_Sleep);
                }
                catch (InterruptedException e)
                {
                    // interrupted by onDestroy or a repeated start: stop polling
                    return;
                }
                catch (Exception e)
                {
                    // Any other failure is logged and polling goes on with the next round.
                    Log.i("UnitySvr", "Notification:" + e.toString());
                }
            }
        }
    }

    void CheckMsg()
    {
        String  bg_host = SystemSetting.GetBAckgroundUrl();
        // With no background host configured, the round does nothing and the thread just sleeps
        // again.
        if (bg_host == null || bg_host.isEmpty()) return;
        Bundle  fields = new Bundle ();
        fields.putString("charid", Notify.GetCharID());
        String  url = String.format("%s/uer/index.php/Api/GetAndroidNotify",bg_host);
        // Blocks this polling thread until the POST returns; the raw response body goes to
        // RevData.
        String  data = UrlRequest.RequestUrlPost(url,fields);
        RevData(data);
    }

    void RevData(String data)
    {
        if (data == null || data.isEmpty()) return;
        try
        {
            JSONObject obj = new JSONObject(data);
            // A missing sleep key throws, is caught below, and skips every message in that
            // response.
            int sleep = obj.getInt("sleep");
            if (sleep <= 0) sleep = DefaultSleep;
            // Example: a response with sleep 0 sets the interval to 10000 ms, while sleep 3000
            // makes the next wait 3 seconds.
            _Sleep = sleep;
            JSONArray messages = obj.getJSONArray("messages");
            for (int i = 0;i < messages.length();++i)
            {
                JSONObject  msg_obj = messages.getJSONObject(i);
                String title = msg_obj.getString("title");
                String content= msg_obj.getString("content");
                //============= 设定标题及内容 ==============
                _NotifyBuilder.setContentTitle(title);
                // The one builder is reused, so title and text are overwritten for each message
                // before build, while the sound, icon and tap target set in onStartCommand carry
                // over.
                _NotifyBuilder.setContentText(content);
                //============= 创建通知 =============
                Notification notify = _NotifyBuilder.build();
                notifyMgr.notify(_NotificationID ,notify);
                // Example: two messages in the first response get ids 1000 and 1001, and the next
                // response starts at 1002.
                _NotificationID++;
            }
        }
        catch (Exception e)
        {
            // A malformed entry stops the loop here, but notifications already posted from this
            // response stay up.
            Log.e("UnitySvr","Parse notification failed!\n" + e.toString());
        }
    }
}
