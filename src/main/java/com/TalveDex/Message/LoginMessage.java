package com.TalveDex.Message;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Util.GetInformation;

/**
 * Sends the device profile and the nation once the user logs in.
 */
public class LoginMessage {
	private static LoginMessage gLoginMessage;

	public static synchronized LoginMessage getLoginMessage() {
		if(gLoginMessage == null) {
			gLoginMessage = new LoginMessage();
		}
		return gLoginMessage;
	}

	public void sendLoginMessage() {
		GetInformation info = GetInformation.getGetInformation();
		// The device id that every message carries is the MAC address.
		MessagePoster.send("login",
				"deviceTypeAndName", info.getDeviceTypeAndName(),
				"systemVersion", info.getSystemVersion(),
				"appVersion", info.getAppVersionNameCode(),
				"operator", info.getMobileOperator(),
				"networkType", info.getNetworkType(),
				"resolution", info.getResolution(),
				"ip", info.getLocalIpAddress(),
				"nation", ExtraDataBean.getExtraDataBean().getNation());
	}
}
