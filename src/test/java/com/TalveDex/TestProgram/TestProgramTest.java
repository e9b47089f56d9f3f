/*
 * Robolectric tests for the analytics test program. They move from FirstActivity to MainActivity
 * to TestOneActivity by clicking views whose ids are these R.string constants. Each test starts
 * with the analyzer removed, the "oneTimeEvent" preferences cleared and a new collector, and
 * tearDown restores the default crash handler. Collector bodies are parsed as JSON and filtered by
 * kind. Sends arrive asynchronously, so assertions on them wait through await first. Event rows
 * are read straight from the database with DataBaseUtil.
 */
package com.TalveDex.TestProgram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.await;

import android.app.Activity;

import com.TalveDex.Entity.EventType;
import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Interface.TalveDexCore;
import com.TalveDex.Message.LoginMessage;
import com.TalveDex.Util.CrashDispose;
import com.TalveDex.Util.DataBaseUtil;
import com.velrito.tw.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import standin.Collector;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TestProgramTest {
	/**
	 * Button ids shared by several tests; the rest are used inline.
	 */
	static final int INIT = R.string.abc_action_bar_home_subtitle_description_format,
			INIT_CRASH = R.string.abc_action_bar_up_description,
			REC1 = R.string.abc_action_mode_done, REC2 = R.string.abc_activity_chooser_view_see_all,
			REC3 = R.string.abc_activitychooserview_choose_application, NEXT = R.string.abc_capital_off;
	/**
	 * A new collector for each test, so bodies never carry over.
	 */
	Collector c;
	/**
	 * The default handler saved before each test, so that tests which install CrashDispose can be
	 * undone.
	 */
	Thread.UncaughtExceptionHandler h;

	@Before
	public void setUp() throws Exception {
		// Clears the analyzer's singletons, since CreateInstance only acts while none exists.
		TalveDexCore.RemoveInstance();
		// Clears one-time state that an earlier test may have left.
		RuntimeEnvironment.getApplication().getSharedPreferences("oneTimeEvent", 0).edit().clear().commit();
		h = Thread.getDefaultUncaughtExceptionHandler();
		c = TestSupport.startCollector();
	}

	@After
	public void tearDown() {
		c.stop();
		Thread.setDefaultUncaughtExceptionHandler(h);
		// Removed again so the database helper is closed and the next test starts over.
		TalveDexCore.RemoveInstance();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String next(Activity a, int id) {
		click(a, id);
		// If the click started nothing, getNextStartedActivity gives null and the test fails on
		// this line.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static <T extends Activity> T open(Activity a, int id, Class<T> to) {
		click(a, id);
		// Builds the target with the intent the click started, so any extras reach it.
		return Robolectric.buildActivity(to, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	static Activity first() {
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	static MainActivity main() {
		return open(first(), R.string.abc_capital_on, MainActivity.class);
	}

	static TestOneActivity one(MainActivity m) {
		return open(m, NEXT, TestOneActivity.class);
	}

	/**
	 * For each body of the given kind, the values of keys are joined with ":", and a missing key
	 * gives "". For example, keys eventID and amount give "TESTEVENT0095:1". The list keeps
	 * arrival order, and a body with no kind throws.
	 */
	List<String> f(String kind, String... keys) throws Exception {
		List<String> l = new ArrayList<>();
		for (String b : c.bodies()) {
			JSONObject o = new JSONObject(b);
			List<String> v = new ArrayList<>();
			for (String k : keys) v.add(o.optString(k));
			if (o.getString("kind").equals(kind)) l.add(String.join(":", v));
		}
		return l;
	}

	List<String> ev(String prefix) throws Exception {
		List<String> l = f("event", "eventID", "amount");
		// A prefix match, so "TESTEVENT009" keeps every id from TESTEVENT0090 to TESTEVENT00929.
		l.removeIf(s -> !s.startsWith(prefix));
		return l;
	}

	static List<Integer> rows() {
		List<Integer> l = new ArrayList<>();
		// Throws if selectAllRecord gives null on a database error.
		for (EventType e : DataBaseUtil.selectAllRecord()) l.add(e.getEventAmount());
		return l;
	}

	/**
	 * A TreeSet, so comparisons against it ignore order and duplicates; the tests that need an
	 * exact count check the size on their own.
	 */
	static Set<String> all(String prefix, int amount) {
		Set<String> s = new TreeSet<>();
		for (int i = 0; i < 30; i++) s.add(prefix + i + ":" + amount);
		return s;
	}

	@Test
	public void firstOpensMain() {
		assertEquals(MainActivity.class.getName(), next(first(), R.string.abc_capital_on));
	}

	@Test
	public void initButtons() {
		MainActivity m = main();
		ExtraDataBean.getExtraDataBean().setNation("x");
		// Nation is set to "x" first so the assertion proves INIT wrote "china".
		click(m, INIT);
		assertEquals("china", ExtraDataBean.getExtraDataBean().getNation());
		click(m, INIT_CRASH);
		// The analyzer already exists, so INIT_CRASH leaves the handler alone; only after
		// RemoveInstance does it install CrashDispose.
		assertSame(h, Thread.getDefaultUncaughtExceptionHandler());
		TalveDexCore.RemoveInstance();
		click(m, INIT_CRASH);
		assertSame(CrashDispose.getCrashDispose(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void login() throws Exception {
		click(main(), R.string.abc_action_menu_overflow_description);
		await(() -> !f("login").isEmpty());
		// Each expected field is one login value; they are joined by ":" in the order of the keys
		// listed.
		assertEquals(Arrays.asList("robolectric:15:1.0.0:470*320:china:talvedex-test-key"),
				f("login", "deviceTypeAndName", "systemVersion", "appVersion", "resolution", "nation", "appKey"));
		// The regex's empty first branch allows an empty device id; otherwise it must be hex pairs
		// joined by colons.
		assertTrue(f("login", "deviceId").get(0).matches("|([0-9a-f]{2}:)*[0-9a-f]{2}"));
	}

	@Test
	public void singleEvents() throws Exception {
		MainActivity m = main();
		click(m, INIT);
		click(m, REC1);
		// Right after the click, all 30 rows are -2, not yet sent; once they are sent, each
		// becomes -1, and a second click leaves them at -1.
		assertEquals(Collections.nCopies(30, -2), rows());
		await(() -> ev("TESTEVENT009").size() >= 30);
		// The size is checked apart from the set, so duplicate sends would fail.
		assertEquals(30, ev("TESTEVENT009").size());
		assertEquals(all("TESTEVENT009", 1), new TreeSet<>(ev("TESTEVENT009")));
		assertEquals(Collections.nCopies(30, -1), rows());
		click(m, REC1);
		assertEquals(Collections.nCopies(30, -1), rows());
	}

	@Test
	public void countedEvents() throws Exception {
		MainActivity m = main();
		click(m, REC2);
		click(m, REC2);
		// Rows may not be written yet when the click returns, so this polls up to 500 × 10 ms,
		// five seconds.
		for (int i = 0; i < 500 && !rows().equals(Collections.nCopies(30, 2)); i++) Thread.sleep(10);
		assertEquals(Collections.nCopies(30, 2), rows());
		// INIT after two rounds of counting sends each count with amount 2 and leaves the table
		// empty.
		click(m, INIT);
		await(() -> ev("TESTEVENT008").size() >= 30);
		assertEquals(all("TESTEVENT008", 2), new TreeSet<>(ev("TESTEVENT008")));
		assertEquals(0, DataBaseUtil.selectEventAmount());
	}

	@Test
	public void oneTimeLuaAndLog() throws Exception {
		MainActivity m = main();
		click(m, INIT);
		click(m, REC3);
		click(m, REC3);
		// Two clicks give two log and two luaCrash bodies, while the one-time event is sent only
		// once.
		await(() -> f("log").size() == 2 && f("luaCrash").size() == 2);
		assertEquals(Arrays.asList("TESTEVENTONE:1"), ev("TESTEVENTONE"));
		assertEquals(Arrays.asList("TESTEVENTLUA", "TESTEVENTLUA"), f("luaCrash", "content"));
		assertEquals(Collections.nCopies(2, "LogEvent:TESTEVENTDEFINEDLOG"), f("log", "type", "text"));
	}

	@Test
	public void refresh() {
		MainActivity m = main();
		assertEquals("Login message", m.test_tv.getText().toString());
		// The field is cleared so that assertSame proves the Refresh click set it again.
		m.loginMessage = null;
		click(m, R.string.abc_action_bar_home_description_format);
		assertSame(LoginMessage.getLoginMessage(), m.loginMessage);
	}

	@Test
	public void mainOpensTestOne() {
		assertEquals(TestOneActivity.class.getName(), next(main(), NEXT));
	}

	@Test
	public void caughtException() throws Exception {
		click(one(main()), R.string.abc_search_hint);
		await(() -> !f("exception").isEmpty());
		// The content is the stack trace, so it begins with the exception's own line.
		assertTrue(f("exception", "content").get(0).startsWith("java.lang.ArithmeticException: / by zero"));
	}

	@Test
	public void crash() throws Exception {
		MainActivity m = main();
		click(m, INIT_CRASH);
		TestOneActivity t = one(m);
		// The click throws on the test thread itself, so the NullPointerException reaches
		// assertThrows instead of the crash handler.
		assertThrows(NullPointerException.class, () -> click(t, R.string.abc_searchview_description_clear));
		Thread th = new Thread(() -> {
			throw new RuntimeException("outer", new IllegalStateException("inner", new ArithmeticException("root")));
		});
		// An uncaught exception on a separate thread reaches the default handler, which is
		// CrashDispose here.
		th.start();
		th.join();
		await(() -> !f("crash").isEmpty());
		String s = f("crash", "content").get(0);
		// The crash content must hold every exception in the cause chain, from outer down to root.
		assertTrue(s, s.contains("RuntimeException: outer") && s.contains("IllegalStateException: inner")
				&& s.contains("ArithmeticException: root"));
	}
}
