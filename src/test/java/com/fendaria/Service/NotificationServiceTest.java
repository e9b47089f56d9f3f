/*
 * Robolectric tests for NotificationService, which polls a local BackgroundServer for messages
 * queued under the character id set by Notify.SetCharID and posts each one as a notification.
 * setUp starts the server, sets id "c7", creates the service and keeps the shadow
 * NotificationManager that the assertions read. tearDown destroys the service, stops the server
 * and clears the background URL and the character id, because both are held statically and would
 * carry into the next test. The tests check the posted title, text and content intent, the delay
 * before a later message appears, and rounds that must post nothing.
 */
package com.fendaria.Service;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.await;

import android.app.*;

import com.fendaria.system.SystemSetting;
import com.telmero.SGLJ.UyeMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.BackgroundServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    BackgroundServer bg;
    ServiceController<NotificationService> sc;
    ShadowNotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so tests build the URL from bg.port() rather
        // than a fixed number.
        bg = BackgroundServer.start(0);
        Notify.SetCharID("c7");
        sc = Robolectric.buildService(NotificationService.class).create();
        nm = shadowOf(sc.get().getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        sc.destroy();
        bg.stop();
        SystemSetting.SetBAckgroundUrl(null);
        Notify.SetCharID("");
    }

    /**
     * If the notification with this id was never posted this throws a NullPointerException; a
     * missing extra becomes the text "null" through String.valueOf.
     */
    String text(int id, String key) {
        return String.valueOf(nm.getNotification(id).extras.getCharSequence(key));
    }

    @Test
    public void postsQueuedMessages() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Notify.StartNotifySvr(a);
        assertEquals(NotificationService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // The second message is queued only after the first has been shown and must be posted
        // within 5 seconds, so this delay the server uses has to stay small.
        bg.sleep = 100;
        bg.queue("c7", "T1", "C1");
        // The message is queued before the URL is set, so it can only be fetched by the polling
        // that startCommand begins.
        SystemSetting.SetBAckgroundUrl("http://127.0.0.1:" + bg.port());
        sc.startCommand(0, 1);
        // Notification ids start at 1000 and go up by one per posted message, so the next message
        // gets 1001.
        await(() -> nm.getNotification(1000) != null);
        assertEquals("T1", text(1000, EXTRA_TITLE));
        assertEquals("C1", text(1000, EXTRA_TEXT));
        assertEquals(UyeMainActivity.class.getName(),
                shadowOf(nm.getNotification(1000).contentIntent).getSavedIntent().getComponent().getClassName());
        long t = System.currentTimeMillis();
        bg.queue("c7", "T2", "C2");
        await(() -> nm.getNotification(1001) != null);
        assertTrue(System.currentTimeMillis() - t < 5000);
    }

    /** A repeated start leaves one polling thread; no host, bad JSON and a broken message */
    @Test
    public void skipsBadRounds() throws Exception {
        // Two starts and a destroy; the loop then waits up to 5 seconds for every MessageThread
        // and requires each to have ended.
        sc.startCommand(0, 1).startCommand(0, 2).destroy();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof NotificationService.MessageThread) {
                t.join(5000);
                assertFalse(t.isAlive());
            }
        }
        NotificationService s = sc.get();
        bg.queue("c7", "T", "C");
        // No background URL is set yet, so this round and the malformed JSON after it both post
        // nothing.
        s.CheckMsg();
        s.RevData("{bad");
        assertEquals(0, nm.size());
        SystemSetting.SetBAckgroundUrl("http://127.0.0.1:" + bg.port());
        s.CheckMsg();
        assertEquals("T", text(1000, EXTRA_TITLE));
        // After 1000 is posted, "a"/"b" takes 1001; the second entry has no content and is not
        // posted, so the count stays at 2.
        s.RevData("{\"sleep\":1,\"messages\":[{\"title\":\"a\",\"content\":\"b\"},{\"title\":\"x\"}]}");
        assertEquals(2, nm.size());
        assertEquals("b", text(1001, EXTRA_TEXT));
    }
}
