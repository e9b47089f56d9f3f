/*
 * Adapts a game platform SDK to the ChanAgent channel interface. Init sets the platform up once
 * and runs its version and ad check. Login opens the platform login and keeps the returned user
 * and server, and CallFunc sends string feature ids to helpers for server switching, payment, user
 * checks, guest binding, customer service, friend invites and friend lists. Most helpers require
 * the saved user and server, checked by CheckEnv or a null test, and several platform callbacks
 * replace them. Results go back through CallFuncRet under the same ids CallFunc uses, mostly as
 * JSON strings. Init must run first because it sets _MyActivity and _MPlatform.
 */
package com.telmero.SGLJ;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.velrito.efunfunplatformbasesdk.dto.VelritoFBFriend;
import com.velrito.efunfunplatformbasesdk.dto.VelritoFaceBookInviteFriendResult;
import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.dto.VelritoUser;
import com.velrito.efunfunplatformbasesdk.listener.VelritoBindListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoChangeServiceListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoCheckVersionListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoFBGetInvitableFriListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoFaceBookInviteFriendResultListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoLoginListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoPageCloseListener;
import com.velrito.efunfunplatformbasesdk.listener.VelritoUserServiceListener;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.fendaria.channel.ChanAgent;
import com.fendaria.channel.UrlRequest;
import com.fendaria.channel.UyeChanLoginCallback;
import com.fendaria.channel.UyeChanPayCallback;
import com.fendaria.channel.UyeLoginInfo;
import com.fendaria.channel.UyeLoginStatus;
import com.fendaria.channel.UyePayParam;
import com.fendaria.channel.UyeSCFuncInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK类，命名规则：Chan + 渠道简写
 * 继承接口类ChanAgent，实现接口方法
 *
 */
class ChanSDK extends ChanAgent {
	/**
	 * Platform singleton obtained from getInstance during the first Init.
	 */
	private VelritoBasePlatform _MPlatform;
	private Activity _MyActivity;
	private boolean _HasInited = false;
	/**
	 * True after a successful login, which makes the next Login switch accounts instead of opening
	 * the login.
	 */
	private boolean _LoginSucc = false;
	/**
	 * Set by the login callback even when login fails. The bind, pay, customer-service and
	 * server-change callbacks replace it later.
	 */
	private VelritoUser _VelritoUser;
	private VelritoServerInfo _VelritoServerInfo;
	/**
	 * 接口：初始化
	 *
     * NOTE: 平台只初始化一次
     *
	 */
	@Override
	public void Init(Activity activity)
	{
		// Permission names handed to the platform's version and ad check.
		ArrayList<String> permissionList = new ArrayList<String>();

		permissionList.add("android.permission.RECORD_AUDIO");
		permissionList.add("android.permission.ACCESS_FINE_LOCATION");

		// Updated on every call, even when initialization is skipped, so later UI calls use the
		// newest activity.
		_MyActivity = activity;
		if (!_HasInited)
		{
			InitSCFunc();

			_MPlatform = VelritoBasePlatform.getInstance();
			VelritoBasePlatform.initPlatform(_MyActivity);

			_MPlatform.velritoAdAndVersion(_MyActivity, permissionList, new VelritoCheckVersionListener() {
				@Override
				public void onCheckVersionResult(int resultCode, boolean showAD) {
					// Code 200 counts as normal, while 300 or 400 show a message and quit the
					// game. Any other code is ignored.
					if (200 != resultCode) {
						if (300 == resultCode || 400 == resultCode)
						{
							Log.e("Unity", "版本更新异常");

							Toast.makeText(_MyActivity, "版本更新异常", Toast.LENGTH_SHORT).show();
							QuitGameDirect();
						}
					}
				}
			});

			_HasInited = true;
			_LoginSucc = false;
		}
	}
	
	private void InitSCFunc() {
		// Sets four feature flags to 1. vistorBinding, service, changeAccount and getFBFriends are
		// handled by CallFunc but have no flag here.
		scFuncInfo = new UyeSCFuncInfo();
		
		scFuncInfo.serverList = 1;	//服务器列表	
		scFuncInfo.detectUser = 1;	//user检测
		scFuncInfo.pay = 1;			//充值
		scFuncInfo.facebook = 1;	//facebook
    }
	
	/**
	 * 接口：是否已初始化
	 */
    @Override
    public boolean hasInited() {
        return _HasInited;
    }

	/**
	 * 接口：获取渠道名称
	 * @return 渠道标识
	 */
	@Override
	public String GetChanName() {
		// Fixed channel identifier returned to the game.
		return "twA";
	}
	
	/**
	 * 接口：登录
	 * 
	 * @param callback 渠道登录回调
	 */
	@Override
	public void Login(final UyeChanLoginCallback callback) {

		// Login after a success switches accounts and returns without invoking the callback.
		// ChangeAccount clears _LoginSucc, so the following Login opens the platform login again.
		if (_LoginSucc)
		{
			ChangeAccount();
			return;
		}
		_MyActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_MPlatform.velritoLogin(_MyActivity, new VelritoLoginListener() {
					@Override
					public void onLoginResult(VelritoUser velritoUser, VelritoServerInfo velritoServerInfo) {
						//1 明确“登入结果”的类型
						UyeLoginInfo loginInfo = new UyeLoginInfo();
						UyeLoginStatus result = UyeLoginStatus.Failed;

						// Success is decided only by a non-null server.
						if (velritoServerInfo == null)
						{
							Log.i("Unity", "伺服器为空!");
							result = UyeLoginStatus.Failed;
						}
						else
						{
							Log.i("Unity", "登陆成功");

							// 2 组装登入会用到的数据
							loginInfo.token = velritoUser.getValue();
							loginInfo.userID = velritoUser.getLoginId();
							result = UyeLoginStatus.Success;
							// Sends the server JSON before the login callback, so the game gets
							// the server before the success status.
							CallFuncRet("serverList",assembleServerListJson(velritoServerInfo));
						}
						// Both objects are stored even on failure, so a null server keeps CheckEnv
						// false afterwards.
						_VelritoUser = velritoUser;
						_VelritoServerInfo = velritoServerInfo;
						//3 调用“登陆结果“的回调
						callback.callback(result, loginInfo);
						_LoginSucc = result == UyeLoginStatus.Success;
					}
				});
			}
		});
	}

	/**
	 * 接口：充值
	 */
	@Override
	public void Pay(UyePayParam pay, UyeChanPayCallback callback) {
	}

	/**
	 * 接口：调用功能
	 */
	@Override
	protected void CallFunc(String id, String argsInJson) {

		// Unknown ids are ignored. "showPay" opens the platform payment page; the empty Pay method
		// is not involved.
		switch (id){	//根据功能ID分派到具体的功能
			case "serverList":	//服务器列表
				OnServerListHandler();
				break;



            case "showPay":	//充值
				PayOnSDK(argsInJson);
                break;

			case "detectUser":	//user检测
				DetectUser();
				break;

			case "vistorBinding":	//游客绑定
				BindingUser();
				break;

			case "service":	//客服
				Service(argsInJson);
				break;

			case "facebook":	//facebook邀请
				Facebook(argsInJson);
				break;

			case "changeAccount":	//切换账号
				ChangeAccount();
				break;

			case "getFBFriends":	//获取facebook好友
				GetFBFriends();
				break;
			default:
				break;		
		}
	}

	private void GetFBFriends() {
		_MPlatform.velritoFBGetInvitableFriendList(_MyActivity, new VelritoFBGetInvitableFriListener() {
			@Override
			public void onResult(int code, List<VelritoFBFriend> friends) {
				// Only code 201 counts as failure. Each friend becomes an object with name, id and
				// picture, the same keys Facebook reads back when inviting.
				if (201 == code)
				{
					Log.e("Unity", "获取facebook好友列表失败!");
				}
				else
				{
					JSONArray jsonArray = new JSONArray();
					try {
						for (VelritoFBFriend friend : friends) {
							JSONObject friendObject = new JSONObject();
							friendObject.put("name", friend.getName());
							friendObject.put("id", friend.getId());
							friendObject.put("picture", friend.getPictureUrl());
							jsonArray.put(friendObject);
						}
					} catch (JSONException e) {
						Log.i("错误", e.toString());
						// A JSON error drops the whole list, and no result is sent.
						return;
					}
					CallFuncRet("getFBFriends",jsonArray.toString());
				}
			}
		});
	}

	private void ChangeAccount() {
		_MPlatform.velritoSwitchAccount(_MyActivity);
		// Cleared so the next Login opens the platform login instead of switching again.
		_LoginSucc = false;
	}

	private void Facebook(final String argsInJson) {
		if (CheckEnv())
		{
			// The decoded arguments must hold name, id and picture, matching the entries produced
			// by GetFBFriends. A missing key logs an error and aborts.
			JSONObject request = UrlRequest.delMsgToJson(argsInJson);
			VelritoFBFriend friend = new VelritoFBFriend();
			List<VelritoFBFriend> fbFriends;
			try {
				friend.setName(request.getString("name"));
				friend.setId(request.getString("id"));
				friend.setPictureUrl(request.getString("picture"));
			} catch (JSONException e) {
				Log.i("错误", e.toString());
				return;
			}
			// Each call invites exactly one friend.
			fbFriends = Collections.singletonList(friend);
			//邀请的标题
			String title="榮耀王座";
			//邀请的内容
			String msg="2017磅礴國戰攻城手遊，崛起吧！英雄，王者浴血重生！";

			_MPlatform.velritoFBInviteFriends(_MyActivity, _VelritoUser, _VelritoServerInfo, fbFriends, title, msg, new VelritoFaceBookInviteFriendResultListener() {
				@Override
				public void onFaceBookInviteFriendResult(VelritoFaceBookInviteFriendResult result) {
					int code = result.getCode();
					// 邀请成功
					if (code == 200) {
						// On success the original argument string is sent back under "facebook".
						// Codes 202 and 201 show a toast, and other codes do nothing.
						CallFuncRet("facebook",argsInJson);
					} else if (code == 202) {
						Toast.makeText(_MyActivity, "已邀请过该好友!", Toast.LENGTH_SHORT).show();
					} else if (code == 201) {
						Toast.makeText(_MyActivity, "邀请失败!", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void PayOnSDK(final String argsInJson) {

		if (CheckEnv())
		{
			// Needs both roleName and roleID. If either is missing the error is logged and the
			// payment page is not opened.
			JSONObject obj = UrlRequest.delMsgToJson(argsInJson);

			String roleName;
			String roleID;
			try {
				roleName = obj.getString("roleName");
				roleID = obj.getString("roleID");

			} catch (JSONException e) {
				Log.i("SDK充值 json解析错误", e.toString());
				return;
			}
			// The bind listener replaces the stored user if binding happens inside the payment
			// page. The page-close result is ignored.
			_MPlatform.velritoPay(_MyActivity, _VelritoUser, _VelritoServerInfo, roleName, roleID, new VelritoBindListener() {
				@Override
				public void onBindResult(VelritoUser velritoUser) {
					_VelritoUser = velritoUser;
				}
			}, new VelritoPageCloseListener() {
				@Override
				public void onPageClosed(int result) {
				}
			});
		}
	}

	private void BindingUser() {
		// Checks only the user, not the server as CheckEnv does, before asking the platform to
		// bind the guest account.
		if (_VelritoUser == null)
		{
			Log.e("Unity", "玩家数据未获得");
			return;
		}

		_MPlatform.velritoBindGuestUser(_MyActivity, new VelritoBindListener() {
			@Override
			public void onBindResult(VelritoUser velritoUser) {
				_VelritoUser = velritoUser;
			}
		},_VelritoUser);
	}

	private void Service(String argsInJson) {
		if (CheckEnv())
		{
			JSONObject obj = UrlRequest.delMsgToJson(argsInJson);
			String roleName;
			try {
				roleName = obj.getString("roleName");
			} catch (JSONException e) {
				Log.i("错误", e.toString());
				return;
			}
			_MPlatform.velritoCSCenter(_MyActivity, _VelritoUser, _VelritoServerInfo, roleName, new VelritoBindListener() {
				@Override
				public void onBindResult(VelritoUser velritoUser) {
					_VelritoUser = velritoUser;
				}
			});
		}
	}

	private void OnServerListHandler() {
		if (_VelritoUser == null)
		{
			Log.e("Unity", "玩家数据未获得");
			return;
		}
		// The chosen server replaces the stored one and is sent to the game as "serverList". A
		// null result clears the stored server without notifying the game.
		_MPlatform.velritoChangeService(_MyActivity, _VelritoUser, new VelritoChangeServiceListener() {
			@Override
			public void changeSuccess(VelritoServerInfo velritoServerInfo) {
				_VelritoServerInfo = velritoServerInfo;
				if (_VelritoServerInfo != null)
				{
					CallFuncRet("serverList",assembleServerListJson(velritoServerInfo));
				}
			}
		});
	}

    private void DetectUser() {
		if (!CheckEnv())
		{
			return;
		}

		// Verifies the stored user on the stored server; result 0 means success.
		_MPlatform.velritoUserServiceLogin(_MyActivity, _VelritoUser, _VelritoServerInfo, new VelritoUserServiceListener() {
			@Override
			public void onUserServiceResult(int result, String msg, VelritoServerInfo velritoServerInfo) {
				// 验证成功
				if (result == 0) {
					_VelritoServerInfo = velritoServerInfo;
					if (_VelritoServerInfo != null)
					{
						CallFuncRet("serverList",assembleServerListJson(velritoServerInfo));
					}
					// The detectUser result carries the stored user's userID and token, the same
					// fields Login puts in its login info.
					JSONObject json = new JSONObject();
					try {
						json.put("userID", _VelritoUser.getLoginId());
						json.put("token", _VelritoUser.getValue());
					} catch (JSONException e) {
						Log.e("SGLJ", e.getMessage());
					}
					CallFuncRet("detectUser", json.toString());

				}
				// 验证失败
				else {
					// Failure is only logged, and no result reaches the game.
					Log.i("玩家检测失败", String.format("resultCode:%d", result));
				}
			}
		});
	}

    /**
     * Builds an object with the keys serverid, name, address, port and status. On a JSON error it
     * returns whatever was added before the failure.
     */
    private String assembleServerListJson(VelritoServerInfo em) {	//组装服务器信息JSON
		JSONObject json = new JSONObject();
			try {
				json.put("serverid", em.getServerid());
				json.put("name", em.getName());
				json.put("address", em.getAddress());
				json.put("port", em.getPort());
				json.put("status", em.getStatus());
			} catch (JSONException e) {
				Log.e("SGLJ", e.getMessage());
		}
		
		return json.toString();
	}

	/**
	 * Both the user and the server must be present, and the log names whichever one is missing.
	 */
	private boolean CheckEnv()
	{
		if (_VelritoUser == null)
		{
			Log.e("Unity", "玩家数据未获得");
			return false;
		}
		if (_VelritoServerInfo == null)
		{
			Log.e("Unity", "伺服器数据未获得");
			return false;
		}

		return true;
	}
}
