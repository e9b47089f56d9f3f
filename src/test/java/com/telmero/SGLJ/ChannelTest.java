/*
 * Robolectric tests for Channel, the static bridge between the game and a channel agent. Launching
 * UyeMainActivity in setUp chooses the agent, starts NotificationService and runs the version
 * check; tearDown restores the VelritoBasePlatform flags that control the version answer and
 * whether a server is available. Messages to the game are read through gameMessages as
 * "ChannelAgent <method> <payload>" strings, and the helpers split them by method and by funcID.
 * recorder installs, by reflection, a ChanSDK subclass that logs which hooks Channel calls, so
 * tests can check how game calls, activity lifecycle events and their arguments reach the agent.
 */
package com.telmero.SGLJ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.await;
import static support.TestSupport.gameMessages;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendaria.Service.NotificationService;
import com.fendaria.channel.*;
import com.valvivik.tw.gj.R;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	/**
	 * Rebuilt for each test, so every test starts from a freshly launched activity and whichever
	 * agent that launch chose.
	 */
	ActivityController<UyeMainActivity> ac;
	/**
	 * Filled by the recorder agent in call order; the tests compare it to the exact expected
	 * sequence.
	 */
	final List<String> rec = new ArrayList<>();

	@Before
	public void setUp() {
		ac = Robolectric.buildActivity(UyeMainActivity.class).setup();
	}

	@After
	public void tearDown() {
		VelritoBasePlatform.versionResult = 200;
		VelritoBasePlatform.serverOnline = true;
	}

	/**
	 * _ChanAgent is a private static field of Channel, so replacing it here redirects every later
	 * Channel call in the test to the given agent.
	 */
	static void agent(ChanAgent a) throws Exception {
		Field f = Channel.class.getDeclaredField("_ChanAgent");
		f.setAccessible(true);
		f.set(null, a);
	}

	/**
	 * Keeps the payloads of one method; 14 + length strips "ChannelAgent " (13 characters), the
	 * method name and the following space, so for "OnLoginRet" the first 24 characters are
	 * dropped.
	 */
	static List<String> sent(String method) {
		List<String> r = new ArrayList<>();
		for (String m : gameMessages()) {
			if (m.startsWith("ChannelAgent " + method + " ")) r.add(m.substring(14 + method.length()));
		}
		return r;
	}

	/**
	 * CallFuncRet payloads are JSON objects with funcID and args; this returns the args of one
	 * funcID in the order they were sent.
	 */
	static List<String> ret(String funcID) throws Exception {
		List<String> r = new ArrayList<>();
		for (String m : sent("CallFuncRet")) {
			JSONObject o = new JSONObject(m);
			if (o.getString("funcID").equals(funcID)) r.add(o.getString("args"));
		}
		return r;
	}

	static String uid(String json) throws Exception {
		return new JSONObject(json).getString("userID");
	}

	static List<String> logs(String tag) {
		List<String> r = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) r.add(i.msg);
		return r;
	}

	/**
	 * Joins the four fields without separators, so a role with name n, level 12, zone z and user u
	 * is recorded as "n12zu".
	 */
	static String role(UyeRoleInfo r) {
		return r.name + r.level + r.zone + r.userid;
	}

	/**
	 * Each overridden hook only appends a tag and its arguments, so nothing runs past the agent
	 * and rec shows exactly which hooks ran and with what values.
	 */
	void recorder() throws Exception {
		agent(new ChanSDK() {
			@Override protected void OnResume() { rec.add("resume"); }
			@Override protected void OnPause() { rec.add("pause"); }
			@Override protected void OnDestroy() { rec.add("destroy"); }
			@Override protected void onRestart() { rec.add("restart"); }
			@Override protected void onStop() { rec.add("stop"); }
			@Override protected void onNewIntent(Intent i) { rec.add("intent " + i.getAction()); }
			@Override protected void onActivityResult(int q, int r, Intent d) { rec.add("result " + q + r + d.getAction()); }
			@Override protected void onRequestPermissionsResult(int q, String[] p, int[] g) { rec.add("perm " + q + p[0] + g[0]); }
			@Override public void DoneVerify(LoginVerifyResult v) { rec.add("verify " + v.userID); }
			@Override protected void OnLogout() { rec.add("logout"); }
			@Override public void UploadRoleInfo(UyeRoleInfo r) { rec.add("upload " + role(r)); }
			@Override protected void OnRoleCreate(UyeRoleInfo r) { rec.add("create " + role(r)); }
			@Override protected void OnLevelUp(int n, int o) { rec.add("level " + n + o); }
			@Override protected void OnExit() { rec.add("exit"); }
			@Override public void Pay(UyePayParam p, UyeChanPayCallback cb) {
				rec.add("pay " + p.orderID + p.itemName + p.itemID + p.bundle + p.money + p.zoneID + p.jsonData);
			}
		});
	}

	@Test
	public void launcherSetsAgentStartsNotifyAndPassesVersionCheck() {
		// The launch chose the "twA" agent, and the default version answer of 200 lets it through
		// with no game message and no toast.
		assertEquals("twA", Channel.GetName());
		Intent svc = shadowOf(ac.get()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), svc.getComponent().getClassName());
		assertTrue(gameMessages().isEmpty());
		assertNull(ShadowToast.getLatestToast());
	}

	/** 300 and 400 toast and quit, other codes pass; an inited agent does not check again */
	@Test
	public void versionAnswers() {
		// The agent is already inited, so InitAgent does not check the version again and sends
		// nothing even though the answer is now 300.
		VelritoBasePlatform.versionResult = 300;
		Channel.InitAgent();
		assertTrue(gameMessages().isEmpty());
		for (int code : new int[] {300, 400, 500}) {
			VelritoBasePlatform.versionResult = code;
			Robolectric.buildActivity(UyeMainActivity.class).setup();
		}
		// The launches with 300 and 400 each send QuitDirect and show a toast; 500 passes, so
		// there are two of each.
		assertEquals(Arrays.asList("QuitDirect", "QuitDirect"), sent("OnSDKToGame"));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("版本更新异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nameAndControlFlags() {
		assertEquals("twA", Channel.GetName());
		assertEquals("{\"serverList\":1,\"pay\":1,\"detectUser\":1,\"facebook\":1}", Channel.GetSDKControlFunc());
		// The default agent reports the name "uye" and a control string with every flag at 0.
		Channel.SetDefaultAgent();
		assertEquals("uye", Channel.GetName());
		assertEquals("{\"serverList\":0,\"pay\":0,\"detectUser\":0,\"facebook\":0}", Channel.GetSDKControlFunc());
	}

	@Test
	public void loginSendsServerListThenLoginRet() throws Exception {
		// Login sends the serverList CallFuncRet first and OnLoginRet second; the user is a guest
		// id with a non-empty token.
		Channel.Login();
		List<String> m = gameMessages();
		assertEquals(2, m.size());
		assertTrue(m.get(0).startsWith("ChannelAgent CallFuncRet "));
		JSONObject s = new JSONObject(ret("serverList").get(0));
		assertEquals("127.0.0.1:9000", s.getString("address") + ":" + s.getInt("port"));
		JSONObject l = new JSONObject(sent("OnLoginRet").get(0));
		assertTrue(l.getString("userID").startsWith("guest-"));
		assertFalse(l.getString("token").isEmpty());
	}

	/** A null server is a failure; nothing that needs the server is sent; the next Login logs in */
	@Test
	public void nullServerFails() {
		// With no server, neither the login nor detectUser sends anything, and the next Login
		// after the server returns logs in normally.
		VelritoBasePlatform.serverOnline = false;
		Channel.Login();
		Channel.CallFunc("detectUser", "");
		assertTrue(gameMessages().isEmpty());
		VelritoBasePlatform.serverOnline = true;
		Channel.Login();
		assertEquals(1, sent("OnLoginRet").size());
	}

	/** Login while logged in switches account; the next Login logs in anew */
	@Test
	public void secondLoginSwitchesAccount() throws Exception {
		Channel.Login();
		// The second Login while logged in switches account without sending OnLoginRet; the third
		// logs in again with a different userID.
		Channel.Login();
		assertEquals(1, sent("OnLoginRet").size());
		Channel.Login();
		List<String> l = sent("OnLoginRet");
		assertEquals(2, l.size());
		assertNotEquals(uid(l.get(0)), uid(l.get(1)));
	}

	/** Login with an agent not yet inited inits it and logs in from the poll, once */
	@Test
	public void loginWaitsForInit() throws Exception {
		// A fresh ChanSDK has not been inited; Login inits it and the login result arrives later
		// from polling.
		ChanSDK a = new ChanSDK();
		agent(a);
		Channel.Login();
		assertTrue(a.hasInited());
		Channel.Login();
		// The second Login does not answer at once; await then waits until exactly one OnLoginRet
		// has arrived.
		assertTrue(sent("OnLoginRet").isEmpty());
		await(() -> sent("OnLoginRet").size() == 1);
	}

	@Test
	public void callFuncs() throws Exception {
		Channel.Login();
		String user = uid(sent("OnLoginRet").get(0));
		// Counting serverList replies: one from Login, one here, and one more sent along with
		// detectUser, giving 2 and then 3.
		Channel.CallFunc("serverList", "");
		assertEquals(2, ret("serverList").size());
		Channel.CallFunc("detectUser", "");
		assertEquals(3, ret("serverList").size());
		assertEquals(user, uid(ret("detectUser").get(0)));
		// vistorBinding sends nothing to the game; getFBFriends answers with an empty JSON array.
		Channel.CallFunc("vistorBinding", "");
		Channel.CallFunc("getFBFriends", "");
		assertEquals(Arrays.asList("[]"), ret("getFBFriends"));
		String f = "{\"name\":\"n\",\"id\":\"f1\",\"picture\":\"p\"}";
		Channel.CallFunc("facebook", f);
		// Inviting the same friend id twice sends one reply; the repeat only shows a toast.
		Channel.CallFunc("facebook", f);
		assertEquals(Arrays.asList(f), ret("facebook"));
		assertEquals("已邀请过该好友!", ShadowToast.getTextOfLatestToast());
		Channel.CallFunc("service", "{\"roleName\":\"r\"}");
		Channel.CallFunc("showPay", "{\"roleName\":\"r\",\"roleID\":\"9\"}");
		assertEquals(Arrays.asList("customer service page opened for role r",
				"payment page for role r (9) closed, nothing paid"), logs("VelritoPlatform").subList(1, 3));
		// Seven messages: 2 from Login, 1 from serverList, 2 from detectUser, 1 from getFBFriends
		// and 1 from the first facebook call; service and showPay only log.
		assertEquals(7, gameMessages().size());
		// After changeAccount the next Login gives a different userID.
		Channel.CallFunc("changeAccount", "");
		Channel.Login();
		assertNotEquals(user, uid(sent("OnLoginRet").get(1)));
	}

	/** Missing keys are logged and nothing sent; unknown ids and calls before login do nothing */
	@Test
	public void callFuncErrors() throws Exception {
		// Before login, serverList and facebook send nothing to the game.
		Channel.CallFunc("serverList", "");
		Channel.CallFunc("facebook", "{\"name\":\"n\",\"id\":\"f2\",\"picture\":\"p\"}");
		assertTrue(gameMessages().isEmpty());
		Channel.Login();
		int n = gameMessages().size();
		int p = logs("VelritoPlatform").size();
		// Each of these four calls has missing keys or bad JSON, so none reaches the platform or
		// the game; between them they log two entries under one tag and one under the pay parse
		// tag, and no toast is shown.
		Channel.CallFunc("facebook", "{\"name\":\"n\"}");
		Channel.CallFunc("service", "not json");
		Channel.CallFunc("showPay", "{\"roleName\":\"r\"}");
		Channel.CallFunc("pay", "{}");
		assertEquals(n, gameMessages().size());
		assertEquals(p, logs("VelritoPlatform").size());
		assertEquals(2, logs("错误").size());
		assertEquals(1, logs("SDK充值 json解析错误").size());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void gameCallsReachAgent() throws Exception {
		// With the agent chosen at launch, ShowExit sends DefaultQuit to the game and Pay sends
		// nothing.
		Channel.ShowExit();
		Channel.Pay("o1", "gem", 3, "b", 600, "z1", "{}");
		assertEquals(Arrays.asList("ChannelAgent OnSDKToGame DefaultQuit"), gameMessages());
		recorder();
		String r = "{\"name\":\"n\",\"level\":\"12\",\"zone\":\"z\",\"userid\":\"u\"}";
		// Each game call parses its JSON or arguments and forwards them; LevelUp passes the new
		// level first, giving "level 54", and the string level "12" reaches the role as 12.
		Channel.DoneVerify("{\"userID\":\"u1\"}");
		Channel.Logout();
		Channel.UploadRoleInfo(r);
		Channel.RoleCreate(r);
		Channel.LevelUp(5, 4);
		Channel.Exit();
		Channel.Pay("o1", "gem", 3, "b", 600, "z1", "{}");
		assertEquals(Arrays.asList("verify u1", "logout", "upload n12zu", "create n12zu", "level 54", "exit",
				"pay o1gem3b600z1{}"), rec);
	}

	/** Missing keys or bad JSON are logged and the agent is not called */
	@Test
	public void gameCallErrors() throws Exception {
		recorder();
		// An empty verify object, a role without userid and a payload that is not JSON each stop
		// at parsing, log their own message, and call no hook.
		Channel.DoneVerify("{}");
		Channel.UploadRoleInfo("{\"name\":\"n\",\"level\":1,\"zone\":\"z\"}");
		Channel.RoleCreate("x");
		assertTrue(rec.isEmpty());
		String log = logs("Unity").toString();
		assertTrue(log.contains("Done verify failed!"));
		assertTrue(log.contains("Parse json failed!"));
		assertTrue(log.contains("Parse role from json failed!"));
	}

	@Test
	public void lifecycleReachesAgent() throws Exception {
		recorder();
		// Each lifecycle step of the activity calls the matching agent hook in the same order.
		ac.pause().stop().restart().resume().newIntent(new Intent("n"));
		// Recorded as request code, result code and action joined together: 1, 2 and "d" give
		// "result 12d".
		ac.get().onActivityResult(1, 2, new Intent("d"));
		ac.get().onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
		ac.pause().stop().destroy();
		assertEquals(Arrays.asList("pause", "stop", "restart", "resume", "intent n", "result 12d", "perm 3p0",
				"pause", "stop", "destroy"), rec);
	}

	@Test
	public void splashShowsIconThenCloses() {
		int id = R.drawable.app_icon_placeholder;
		// SetSplash starts SplashActivity with the drawable id, and the splash shows that drawable
		// as the only child of its content view.
		Channel.SetSplash(id);
		Intent i = shadowOf(ac.get()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class, i).setup().get();
		ImageView v = (ImageView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(id, shadowOf(v.getDrawable()).getCreatedFromResId());
		assertFalse(s.isFinishing());
		// The splash is still open at first and is finishing after 2000 ms of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(s.isFinishing());
	}

	@Test
	public void restartSchedulesLaunchThenExits() {
		// This SecurityManager turns System.exit into a SecurityException so the test JVM
		// survives; its empty checkPermission lets the old manager be restored in finally.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			// ResatrtApp exits with status 2 after scheduling the relaunch checked below.
			assertEquals("exit 2", assertThrows(SecurityException.class, Channel::ResatrtApp).getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		AlarmManager am = (AlarmManager) ac.get().getSystemService(Context.ALARM_SERVICE);
		// The scheduled alarm's operation is an activity PendingIntent that opens UyeMainActivity
		// again.
		PendingIntent op = shadowOf(am).getNextScheduledAlarm().operation;
		assertTrue(shadowOf(op).isActivityIntent());
		assertEquals(UyeMainActivity.class.getName(), shadowOf(op).getSavedIntent().getComponent().getClassName());
	}
}
