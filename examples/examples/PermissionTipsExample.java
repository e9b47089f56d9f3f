/*
 * Builds the library's permission tips dialog on a bare activity with three permission strings,
 * one of them not a real permission, and a next listener that prints. It shows the dialog, idles
 * the main looper and reads the grid's adapter for the entries. Then it clicks the next button and
 * checks whether the dialog is still showing. Views are found by resource name through
 * getIdentifier in the activity's package, so no generated id constants are needed.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.velrito.efunfunplatformbasesdk.dto.VelritoPermissionInfo;
import com.velrito.efunfunplatformbasesdk.util.VelritoPermissionTips;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The library's permission tips dialog on an activity: two known permissions and one it doesn't
 * know, shown, then its next button pressed. Prints the entries shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTipsExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VelritoPermissionTips tips = new VelritoPermissionTips(activity)
                .setText(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                        "android.permission.UNKNOWN"))
                .setOnClickListener(new VelritoPermissionTips.onClickListener() {
                    @Override
                    public void onNext() {
                        System.out.println("== next pressed: the listener was called");
                    }
                });
        tips.show();
        // Lets the show work posted to the main looper run before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = tips.view.findViewById(activity.getResources()
                .getIdentifier("velrito_gridview", "id", activity.getPackageName()));
        System.out.println("== dialog showing: " + ShadowDialog.getLatestDialog().isShowing() + ", "
                + grid.getAdapter().getCount() + " entries:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each adapter item is cast to VelritoPermissionInfo for its title and description.
            VelritoPermissionInfo info = (VelritoPermissionInfo) grid.getAdapter().getItem(i);
            System.out.println("   " + info.getTitle() + ": " + info.getDescription());
        }
        tips.view.findViewById(activity.getResources()
                .getIdentifier("velrito_permission_next", "id", activity.getPackageName())).performClick();
        // getLatestDialog is still the tips dialog, so this shows whether pressing next dismissed
        // it.
        System.out.println("== dialog showing after next: " + ShadowDialog.getLatestDialog().isShowing());
    }
}
