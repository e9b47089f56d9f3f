/*
 * Checks that a token refresh in DRFirebaseInstanceIDService sends the FCM token to the game, and
 * that the running application is a UyeApplication whose startup logs under the "MultiDex" and
 * "YvLoginInit" tags.
 */
package com.telmero.SGLJ;

import static org.junit.Assert.*;
import static support.TestSupport.gameMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void tokenRefresh() {
        Robolectric.buildService(DRFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The game message carries the same token that GetFCMToken returns after the refresh.
        String m = "ChannelAgent OnSDKToGame onTokenRefresh " + DRFirebaseInstanceIDService.GetFCMToken();
        assertEquals(Arrays.asList(m), gameMessages());
    }

    @Test
    public void application() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UyeApplication);
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
        assertEquals("init voice SDK, appId YOUR_YUNVA_APP_ID", ShadowLog.getLogsForTag("YvLoginInit").get(0).msg);
    }
}
