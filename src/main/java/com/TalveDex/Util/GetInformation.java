/*
 * Collects device, app and network details as strings for reporting. createGetInformation must be
 * called first, with an Activity, to fill the static gContext that several getters read; later
 * calls keep the first instance and context. Each getter catches its own exceptions and returns
 * the shared fallback text instead. getMobileOperator, getNetworkType and getResolution return
 * null when no context has been set.
 */
package com.TalveDex.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class GetInformation {
	private static GetInformation gGetInformation;
	/**
	 * Static and public, so it is shared by every caller; the private constructor overwrites it
	 * only when createGetInformation builds the single instance.
	 */
	public static Context gContext;
	/**
	 * Returned by every getter when an exception is caught, and by getLocalIpAddress, getMetaData
	 * and getOnlyAddress when nothing is found.
	 */
	private static String gReturnCode = "Obtain Information Fail";
	
	private GetInformation(Context context) {
		gContext = context;
	}
	public static void createGetInformation(Context context) {  
	    if(gGetInformation == null) {  
	    	gGetInformation = new GetInformation(context);  
	    }  
	}  
	      
	public static GetInformation getGetInformation() {  
	    return gGetInformation;  
	}  
	
	public static void removeGetInformation() {  
	    if(gGetInformation != null) {  
	    	gGetInformation = null;  
	    }  
	}  
	/**
	 * 获取设备类型和名称
	 * 
	 * @return 返回设备类型和名称，没有则返回"Obtain Information Fail"
	 */
	
	public String getDeviceTypeAndName() {
		String manufacturer = "";
		String model = "";
		String devicetypeandname = "";
		try{
			manufacturer = Build.MANUFACTURER;
			model = Build.MODEL;
			// Avoids repeating the maker. Manufacturer "Maker" with model "Maker M1" gives "Maker
			// M1"; with model "M1" it gives "Maker M1".
			if (model.startsWith(manufacturer)) {
				devicetypeandname = model;
			} else {
				devicetypeandname = manufacturer + " " + model;
			}
		}catch (Exception e) {
			devicetypeandname = gReturnCode;
		}
		return devicetypeandname;
		
	}
	/**
	 * 获取操作系统版本 
	 * 
	 * @return 返回操作系统版本，没有则返回"Obtain Information Fail"
	 */
	public String getSystemVersion() {
		String osversion = "";
		try {
			osversion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			osversion = gReturnCode;
		} 
		return osversion;
	}
	/**
	 * 获取应用版本号
	 * 
	 * @return 返回应用版本号，没有则返回空字符串
	 */
	public String getAppVersionNameCode() {
		String appVersion = "";
		try {
			PackageManager manager = gContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(gContext.getPackageName(), 0);
			String versionName = info.versionName;
			// A null or empty versionName leaves "" rather than the fallback, since no exception
			// is thrown.
			if (null != versionName && versionName.length() > 0) {
				appVersion = versionName;
			}
			
		} catch (Exception e) {
			appVersion = gReturnCode;
		}
		return appVersion;
		
	}
	
	
	/**
	 * 获取运营商
	 * 
	 * @return 运营商名称，无卡返回"No Card"，其他运营商返回"other"，context为空返回null
	 */
	
	public String getMobileOperator() {
		
		String imsi = "";
		String mobileOperator = "";
		try {
			if (null == gContext) {
				return null;
			} else {
				// Stays "other" for an IMSI that matches none of the prefixes checked below.
				mobileOperator = "other";
				TelephonyManager telManager;
				// The cast needs gContext to be an Activity; any other Context throws
				// ClassCastException, and the result becomes the fallback text.
				telManager = (TelephonyManager) ((Activity) gContext)
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Returns null when no SIM is present. Without the phone-state permission, Android
				// throws SecurityException here, which ends in the fallback.
				imsi = telManager.getSubscriberId();
				if (null == imsi) {
					mobileOperator = "No Card";
					return mobileOperator;
				} else {
					// Picks a name from the IMSI's first five digits; only the four listed
					// prefixes produce a name.
					if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
						mobileOperator = "China mobile";
					} else if (imsi.startsWith("46001")) {
						mobileOperator = "China unicom";
					} else if (imsi.startsWith("46003")) {
						mobileOperator = "China telecom";
					}
				}
				return mobileOperator;
			}
		} catch (Exception e) {
			
			mobileOperator = gReturnCode;
		}
		return mobileOperator;
	}
	
	
	/**
	 * 获取网络类型
	 * 
	 * @return WIFI 3G 2G 4G OTHER，无网络时返回"无法连接网络"，context为空返回null
	 */
	
	public String getNetworkType() {
		String networkType = null;
		try {
			if (null == gContext) {
				networkType = null;
			} else {
				// Remains "OTHER" for an active network that is neither Wi-Fi nor one of the
				// listed mobile subtypes.
				networkType = "OTHER";
				ConnectivityManager conMan = (ConnectivityManager) ((Activity) gContext)
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = conMan.getActiveNetworkInfo();
				if (null == info) {
					// No active network gives this text instead of null, so callers must not treat
					// null as offline.
					networkType = "无法连接网络";
				} else {
					if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						NetworkInfo mobNetInfo = conMan
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						// The subtype is taken from the mobile NetworkInfo; a subtype missing from
						// the switch leaves "OTHER".
						int mobNetSubtype = mobNetInfo.getSubtype();// 通过是否可以获取到子网类型来判断是2G还是3G还是4G网络
						switch (mobNetSubtype) {
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							networkType = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkType = "4G";
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							networkType = "2G";
							break;
						}
					}
					// Checked after the mobile branch; an active network has one type, so at most
					// one of the two branches assigns.
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						networkType = "WIFI";
					}
				}
				return networkType;
			}
		} catch (Exception e) {
			networkType = gReturnCode;
		}
		return networkType;
	}
	
	/**
	 * 获取解析度
	 * 
	 * @return 返回解析度，如720*1236，context为空返回null
	 */
	
	public String getResolution() {
		
		String resolution = null;
		try {
			if (null == gContext) {
				return null;
			} else {
				Activity activity = (Activity) gContext;
				Display display = activity.getWindowManager().getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				int width = metrics.widthPixels;
				int height = metrics.heightPixels;
				// Height comes first: a screen 720 wide and 1280 tall gives "1280*720".
				resolution = height + "*" + width;
			}
			return resolution;
		} catch (Exception e) {
			resolution = gReturnCode;
		}
		return resolution;
		
	}
	/**
	 * 获取本机ip地址
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first address, IPv4 or IPv6, that is neither loopback nor
					// link-local, in interface enumeration order; if none is found the fallback
					// text is returned.
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()
							&& inetAddress.getHostAddress() != null) { 
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			return gReturnCode;
		}
		return gReturnCode;
	}
	/**
	* 获取application中指定的meta-data
	* @return 如果没有获取成功(没有对应值，或者异常)，则返回"Obtain Information Fail"
	*/
	public String getMetaData(String key){
		try {
			ApplicationInfo appInfo = gContext.getPackageManager()
					.getApplicationInfo(gContext.getPackageName(),
					PackageManager.GET_META_DATA);
			// When the manifest has no meta-data, appInfo.metaData is null and the
			// NullPointerException leads to the fallback; a missing key also returns the fallback.
			Object metaData = appInfo.metaData.get(key);
			if(metaData != null){
				return metaData.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return gReturnCode;
		}
		return gReturnCode;
	}
	/**
	 * 获取网卡硬件地址，跳过名称为interfaceName的网卡
	 */
	public String getOnlyAddress(String interfaceName) {
	    String macAddress;
	    try {
	      macAddress = "";
	      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	      for (NetworkInterface intf : interfaces) {
	        // Skips the interface whose name matches case-insensitively; a null interfaceName
	        // skips none.
	        if (interfaceName != null && intf.getName().equalsIgnoreCase(interfaceName)) continue;
	        byte[] mac = intf.getHardwareAddress();
	        if (mac == null) continue;
	        StringBuilder buf = new StringBuilder();
	        for (int idx=0; idx<mac.length; idx++)
	          buf.append(String.format("%02x:", mac[idx]));
	        // Drops the trailing colon. A zero-length address would make the index -1 and throw,
	        // which ends in the catch.
	        if (buf.length()>=0) buf.deleteCharAt(buf.length()-1);
	        macAddress = buf.toString();
	        if(!macAddress.equals("")){
	        	return macAddress;
	        }
	      }
	      // Reached when no interface has a hardware address, and returns "".
	      return macAddress;
	    } catch (Exception e) {
	      macAddress = gReturnCode;
	    }
	    return macAddress;
	}
	
}
