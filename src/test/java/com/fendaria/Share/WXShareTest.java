/*
 * Tests WXShareDefaultAgent, which shares text and images by starting an activity aimed at the
 * com.tencent.mm package and reports failures to the game. setUp builds an activity, publishes it
 * through UnityPlayer.currentActivity and installs that package; tearDown clears the static.
 * Sharing does nothing until Init has been called. After that, text and image shares carry their
 * data as intent extras, and a missing or unreadable image or an absent package sends a message to
 * the game instead.
 */
package com.fendaria.Share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.gameMessages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.*;

import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.*;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WXShareTest {
    Activity a;
    WXShareDefaultAgent wx = new WXShareDefaultAgent();

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        // The agent finds its activity through this static field, so tearDown sets it back to
        // null.
        UnityPlayer.currentActivity = a;
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        // With this package installed the agent treats the target app as present;
        // tellsGameOnFailure deletes it to reach the not-installed branch.
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    @After
    public void tearDown() {
        UnityPlayer.currentActivity = null;
    }

    Intent sent() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void shares() throws Exception {
        // Before Init the agent starts no activity at all.
        wx.ShareText("x");
        assertNull(sent());
        wx.Init("wxid");
        wx.ShareText("hi");
        Intent i = sent();
        assertEquals("com.tencent.mm", i.getPackage());
        assertEquals("hi", i.getStringExtra("text"));
        File f = new File(a.getCacheDir(), "p.png");
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        wx.ShareImage(f.getPath());
        i = sent();
        assertEquals(f.getPath(), i.getStringExtra("imagePath"));
        byte[] t = i.getByteArrayExtra("thumbData");
        Bitmap thumb = BitmapFactory.decodeByteArray(t, 0, t.length);
        // A 200x100 source image must give a 50x50 thumbnail, sent as encoded bytes under
        // "thumbData".
        assertEquals("50x50", thumb.getWidth() + "x" + thumb.getHeight());
    }

    /** Missing or unreadable image, WeChat not installed */
    @Test
    public void tellsGameOnFailure() throws Exception {
        wx.Init("wxid");
        wx.ShareImage("/no/such.png");
        File bad = new File(a.getCacheDir(), "bad.png");
        new FileOutputStream(bad).close();
        // Robolectric's BitmapFactory decodes any bytes by default; turning that off makes the
        // empty file fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        wx.ShareImage(bad.getPath());
        shadowOf(a.getPackageManager()).deletePackage("com.tencent.mm");
        wx.ShareText("hi");
        wx.ShareImage("/no/such.png");
        assertNull(sent());
        String h = "ChannelAgent OnSDKToGame HeadMessage ";
        // The two image failures with the package present give the first message; after the
        // package is removed, text and image each give the second, and no intent is started for
        // any of the four calls.
        assertEquals(Arrays.asList(h + "分享失败请重试", h + "分享失败请重试", h + "微信未安装,无法分享", h + "微信未安装,无法分享"), gameMessages());
    }
}
