/*
 * Drives the game as its host would, under Robolectric. It starts a local collector and a
 * background server, builds the launcher activity, then calls Channel's entry points in turn.
 * After that it runs the notification service, the analyzer, the crash reporter, the WeChat share
 * agent, DeviceInfo and the token refresh. Results are printed, not asserted. The main looper is
 * idled by hand so that work posted to it runs. The background URL and character id are set before
 * the notification service is built, because the service polls that host for that id.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.fendaria.Service.NotificationService;
import com.fendaria.Service.Notify;
import com.fendaria.Share.WXShareDefaultAgent;
import com.fendaria.analyzer.TalveDex;
import com.fendaria.bugly.Bugly;
import com.fendaria.channel.Channel;
import com.fendaria.system.DeviceInfo;
import com.fendaria.system.SystemSetting;
import com.telmero.SGLJ.DRFirebaseInstanceIDService;
import com.tencent.bugly.crashreport.CrashReport;
import com.telmero.SGLJ.UyeMainActivity;
import com.valvivik.tw.gj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import standin.BackgroundServer;
import standin.Collector;
import support.ProcessMemoryShadow;
import support.TestSupport;

/**
 * Does the host's part: starts the game's launcher activity with the stand-ins running, then calls
 * what the game's scripts call. Prints every message that reached the game and every notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessMemoryShadow.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        Collector collector = TestSupport.startCollector();
        // Port 0 leaves the choice of port to the server; the port actually used is read back
        // later through port().
        BackgroundServer background = BackgroundServer.start(0);
        // setup() runs create, start and resume, so UyeMainActivity.onCreate has set the channel
        // agent before any Channel call below.
        Activity game = Robolectric.buildActivity(UyeMainActivity.class).setup().get();

        System.out.println("== GetName: " + Channel.GetName() + ", GetSDKControlFunc: " + Channel.GetSDKControlFunc());
        Channel.Login();
        // Runs whatever Login posted to the main looper before the CallFunc calls go in.
        idle();
        Channel.CallFunc("serverList", "{}");
        Channel.CallFunc("detectUser", "{}");
        Channel.CallFunc("vistorBinding", "{}");
        Channel.CallFunc("service", "{\"roleName\":\"Hero\"}");
        Channel.CallFunc("facebook", "{\"name\":\"Ann\",\"id\":\"fb-1\",\"picture\":\"http://localhost/ann.png\"}");
        Channel.CallFunc("getFBFriends", "{}");
        Channel.CallFunc("showPay", "{\"roleName\":\"Hero\",\"roleID\":\"42\"}");
        // The userID here, "guest", matches the userid in the role JSON used next.
        Channel.DoneVerify("{\"userID\":\"guest\"}");
        String role = "{\"name\":\"Hero\",\"level\":1,\"zone\":\"1\",\"userid\":\"guest\"}";
        Channel.UploadRoleInfo(role);
        Channel.RoleCreate(role);
        Channel.LevelUp(2, 1);
        Channel.ShowExit();
        Channel.CallFunc("changeAccount", "{}");
        Channel.Logout();
        Channel.SetSplash(R.drawable.app_icon_placeholder);
        // Reads the activity that SetSplash asked the game activity to start; if none was started,
        // getNextStartedActivity gives null and this line throws.
        System.out.println("== SetSplash started " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // The notification service, as the system starts it once StartNotifySvr asked for it.
        SystemSetting.SetBAckgroundUrl("http://127.0.0.1:" + background.port());
        // Set before the message is queued and the service starts; the queue entry is keyed on the
        // same "1001".
        Notify.SetCharID("1001");
        background.queue("1001", "Castle", "Your castle is under attack");
        // startCommand(0, 1) passes no flags and start id 1, as the system would for a first
        // start.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class)
                .create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls every 50 ms for at most 10 s and stops as soon as one notification is posted; a
        // timeout does not fail, it just leaves the printed list empty.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(notifications).size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Destroyed once the wait ends, so the service stops before the analyzer steps run.
        service.destroy();

        TalveDex.Init(game, false);
        TalveDex.SetNation("tw");
        TalveDex.RecordEvent("OPEN_BAG", true);
        TalveDex.RecordFirstLaunchEvent("FIRST_OPEN");
        // Bugly's own server is out of reach here: point it at this machine.
        CrashReport.setServerUrl("http://127.0.0.1:1/");
        Bugly.Init(game.getApplicationContext(), "bugly-app-id", false);
        Bugly.SetAppVersion("1.0.0.2");
        Bugly.SetUserName("Hero");

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package under WeChat's package name with the shadow package manager, so code
        // that looks that package up finds it.
        shadowOf(game.getPackageManager()).installPackage(weChat);
        WXShareDefaultAgent share = new WXShareDefaultAgent();
        share.Init("wx-app-id");
        share.ShareText("Come and play");
        // The share is seen as the next activity the game activity started; its extras hold what
        // was handed over.
        System.out.println("== WeChat received: " + shadowOf(game).getNextStartedActivity().getExtras());

        System.out.println("== DeviceInfo: battery " + DeviceInfo.getBattery() + ", brightness "
                + DeviceInfo.getScreenBrightness() + " (auto " + DeviceInfo.isAutoBrightness() + "), device "
                + DeviceInfo.getDeviceInfo() + ", cores " + DeviceInfo.getNumberOfCPUCores()
                + ", low-memory threshold " + DeviceInfo.registerLowMemoryCallback());
        // Builds the service and calls onTokenRefresh directly, with no messaging service
        // involved.
        Robolectric.buildService(DRFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        System.out.println("== FCM token: " + DRFirebaseInstanceIDService.GetFCMToken());

        // A second wait of up to 10 s for at least two collector bodies; each round idles the main
        // looper so that posted sends can run.
        end = System.currentTimeMillis() + 10000;
        while (collector.bodies().size() < 2 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        System.out.println("== messages that reached the game:");
        for (String message : TestSupport.gameMessages()) {
            System.out.println("   " + message);
        }
        System.out.println("== notifications posted:");
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("   " + n.extras.getString(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getString(Notification.EXTRA_TEXT));
        }
        System.out.println("== the collector received: " + collector.bodies());
        // The background server stops first, then the collector.
        background.stop();
        collector.stop();
    }

    /**
     * Runs every task that is due on the main looper, which Robolectric keeps paused until told.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
