package com.velrito.efunfunplatformbasesdk.util;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.valvivik.tw.gj.R;
import com.velrito.efunfunplatformbasesdk.dto.VelritoPermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VelritoPermissionTipsTest {
    @Test
    public void showsKnownPermissions() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] next = {false};
        VelritoPermissionTips tips = new VelritoPermissionTips(a)
                .setText(Arrays.asList(RECORD_AUDIO, ACCESS_FINE_LOCATION, "x.UNKNOWN"))
                .setOnClickListener(() -> next[0] = true);
        GridView g = tips.view.findViewById(R.id.velrito_gridview);
        assertEquals(2, g.getAdapter().getCount());
        assertEquals("Permissions for SGLJ", ((TextView) tips.view.findViewById(R.id.velrito_permission_title)).getText().toString());
        assertEquals("Location", ((VelritoPermissionInfo) g.getAdapter().getItem(1)).getTitle());
        tips.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(2, g.getNumColumns());
        int w = a.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (w * 0.625f), d.getWindow().getAttributes().width);
        tips.view.findViewById(R.id.velrito_permission_next).performClick();
        assertTrue(next[0]);
        assertFalse(d.isShowing());
    }
}
