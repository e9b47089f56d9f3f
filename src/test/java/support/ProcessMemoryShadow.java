package support;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** The device's per-process memory figures, which Robolectric leaves out: a process's PSS in kB is its pid. */
@Implements(ActivityManager.class)
public class ProcessMemoryShadow extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo m = new Debug.MemoryInfo();
        m.otherPss = pids[0];
        return new Debug.MemoryInfo[] {m};
    }
}
