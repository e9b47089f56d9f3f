/*
 * Tests the TalveDex facade, which records events in a database through DBHelper and DataBaseUtil
 * and uploads them to the local Collector started in setUp. The facade keeps its state in statics
 * (_Inited, _Context, the TalveDexCore instance), and reset clears them before and after each
 * test. setUp also empties the nation and the "oneTimeEvent" preferences, so every test starts as
 * a first launch. The tests cover calls made before Init, the merged amounts in uploads, the error
 * values of the event table after Dispose, and the launch counter that controls one-time events.
 */
package com.fendaria.analyzer;

import static org.junit.Assert.*;
import static support.TestSupport.await;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Interface.TalveDexCore;
import com.TalveDex.Util.DBHelper;
import com.TalveDex.Util.DataBaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Collector;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TalveDexTest {
    Context ctx = RuntimeEnvironment.getApplication();
    SharedPreferences p = ctx.getSharedPreferences("oneTimeEvent", 0);
    /**
     * Captured at construction so tearDown can restore it; facade also asserts that Init leaves
     * this handler installed.
     */
    Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
    Collector c;

    @Before
    public void setUp() throws Exception {
        reset();
        ExtraDataBean.getExtraDataBean().setNation("");
        p.edit().clear().commit();
        c = TestSupport.startCollector();
    }

    @After
    public void tearDown() {
        c.stop();
        Thread.setDefaultUncaughtExceptionHandler(h);
        reset();
    }

    /**
     * Clears the core singleton and the facade statics so the next Init runs from scratch;
     * firstLaunchFlag calls it on every pass to simulate a new launch.
     */
    static void reset() {
        TalveDexCore.RemoveInstance();
        TalveDex._Inited = false;
        TalveDex._Context = null;
    }

    /**
     * Matches a substring of any body the collector has received so far.
     */
    boolean sent(String body) {
        for (String b : c.bodies()) if (b.contains(body)) return true;
        return false;
    }

    @Test
    public void facade() throws Exception {
        // Only the database helper exists here, so none of these calls has any effect: the nation
        // stays "" and no event is stored.
        DBHelper.createDBHelper(ctx);
        TalveDex.SetNation("x");
        TalveDex.RecordEvent("e", true);
        TalveDex.RecordFirstLaunchEvent("e");
        TalveDex.Dispose();
        assertEquals("", ExtraDataBean.getExtraDataBean().getNation());
        assertEquals(0, DataBaseUtil.selectEventAmount());
        // One Init runs on another thread and one is given a wrapper, yet _Context ends up as the
        // application object itself.
        Thread t = new Thread(() -> TalveDex.Init(ctx, false));
        t.start();
        t.join();
        TalveDex.Init(new ContextWrapper(ctx), true);
        assertSame(ctx, TalveDex._Context);
        assertSame(h, Thread.getDefaultUncaughtExceptionHandler());
        TalveDex.SetNation("fr");
        assertEquals("fr", ExtraDataBean.getExtraDataBean().getNation());
        TalveDex.RecordEvent("A1", true);
        TalveDex.RecordEvent("A1", true);
        TalveDex.RecordFirstLaunchEvent("F1");
        // The two A1 records are uploaded as a single entry with amount 2.
        await(() -> sent("\"eventID\":\"A1\",\"amount\":2") && sent("\"eventID\":\"F1\",\"amount\":1"));
        TalveDex.Dispose();
        assertNull(DBHelper.getDBHelper());
    }

    /** Event table answers and error codes */
    @Test
    public void eventTable() {
        TalveDex.Init(ctx, false);
        TalveDex.RecordEvent("s", false);
        assertEquals(1, DataBaseUtil.selectEventByID("s"));
        assertEquals(0, DataBaseUtil.selectEventByID("n"));
        assertEquals(1, DataBaseUtil.selectEventAmount());
        TalveDex.Dispose();
        TalveDex.RecordEvent("s", false);
        // Once disposed, the table lookups answer with -500 and 500 and selectAllRecord returns
        // null, rather than real counts.
        assertEquals(-500, DataBaseUtil.selectEventByID("s"));
        assertEquals(500, DataBaseUtil.selectEventAmount());
        assertNull(DataBaseUtil.selectAllRecord());
    }

    /** One-time events only on the first launch */
    @Test
    public void firstLaunchFlag() {
        for (int i = 1; i <= 3; i++) {
            reset();
            TalveDex.Init(ctx, false);
            // The "FristStartUp" value reads 1, 2, 2 over the three launches: Math.min(i, 2) means
            // it stops growing after the second.
            assertEquals(Math.min(i, 2), p.getInt("FristStartUp", 0));
            TalveDex.RecordFirstLaunchEvent("L" + i);
        }
        // Only L1 is kept, since L2 and L3 are recorded after the counter shows a later launch.
        assertEquals(1, p.getInt("L1", 0));
        assertEquals(0, p.getInt("L2", 0) + p.getInt("L3", 0));
    }
}
