// Stands in for the velrito platform SDK (sign-in, payment, Facebook, customer service; not rebuilt here).
// Plain behaviour: one guest user and one loopback server; billing never pays.
package com.velrito.efunfunplatformbasesdk.util;

import android.app.Activity;
import android.util.Log;

import com.velrito.efunfunplatformbasesdk.dto.*;
import com.velrito.efunfunplatformbasesdk.listener.*;

import java.util.*;

public class VelritoBasePlatform {
    private static final String TAG = "VelritoPlatform";
    /** Code the version check answers. */
    public static int versionResult = 200;
    /** When false, login answers a null server. */
    public static boolean serverOnline = true;

    private static VelritoBasePlatform instance;

    private final VelritoServerInfo server = new VelritoServerInfo();
    private final Set<String> invited = new HashSet<String>();
    private VelritoUser guest;

    private VelritoBasePlatform() {
        server.serverid = 1;
        server.name = "Local";
        server.address = "127.0.0.1";
        server.port = 9000;
        server.status = 1;
    }

    public static synchronized VelritoBasePlatform getInstance() {
        if (instance == null) {
            instance = new VelritoBasePlatform();
        }
        return instance;
    }

    public static void initPlatform(Activity activity) {
        Log.i(TAG, "platform initialized");
    }

    public void velritoAdAndVersion(Activity activity, List<String> permissionList, VelritoCheckVersionListener listener) {
        listener.onCheckVersionResult(versionResult, false);
    }

    public void velritoLogin(Activity activity, VelritoLoginListener listener) {
        if (guest == null) {
            guest = new VelritoUser("guest-" + UUID.randomUUID(), UUID.randomUUID().toString(), false);
        }
        listener.onLoginResult(guest, serverOnline ? server : null);
    }

    public void velritoChangeService(Activity activity, VelritoUser user, VelritoChangeServiceListener listener) {
        listener.changeSuccess(server);
    }

    public void velritoUserServiceLogin(Activity activity, VelritoUser user, VelritoServerInfo serverInfo, VelritoUserServiceListener listener) {
        listener.onUserServiceResult(0, "ok", server);
    }

    public void velritoSwitchAccount(Activity activity) {
        guest = null;
    }

    public void velritoBindGuestUser(Activity activity, VelritoBindListener listener, VelritoUser user) {
        listener.onBindResult(new VelritoUser(user.getLoginId(), user.getValue(), true));
    }

    public void velritoCSCenter(Activity activity, VelritoUser user, VelritoServerInfo serverInfo, String roleName, VelritoBindListener bindListener) {
        Log.i(TAG, "customer service page opened for role " + roleName);
    }

    public void velritoFBGetInvitableFriendList(Activity activity, VelritoFBGetInvitableFriListener listener) {
        listener.onResult(200, new ArrayList<VelritoFBFriend>());
    }

    public void velritoFBInviteFriends(Activity activity, VelritoUser user, VelritoServerInfo serverInfo, List<VelritoFBFriend> friends,
            String title, String msg, VelritoFaceBookInviteFriendResultListener listener) {
        int code = 200;
        for (VelritoFBFriend friend : friends) {
            if (!invited.add(friend.getId())) {
                code = 202;
            }
        }
        listener.onFaceBookInviteFriendResult(new VelritoFaceBookInviteFriendResult(code));
    }

    public void velritoPay(Activity activity, VelritoUser user, VelritoServerInfo serverInfo, String roleName, String roleID,
            VelritoBindListener bindListener, VelritoPageCloseListener pageCloseListener) {
        Log.i(TAG, "payment page for role " + roleName + " (" + roleID + ") closed, nothing paid");
        pageCloseListener.onPageClosed(0);
    }
}
