/*
 * Adapts the SLJYSDK channel SDK to the game's SDKBase interface. InitSDK reports init success to
 * SDKFactory, starts the channel SDK and registers its callbacks. A successful init sets up the X5
 * WebView core and opens login; a login result is forwarded to SDKFactory; a logout reloads the
 * game and logs in again; an exit closes the app. Pay and SubmitInfo translate the shared role
 * fields into the channel's order and role-data objects, and GetUrl reads the game address from a
 * bundled asset.
 */
package com.wellavan.silangjiuyou;

import android.content.Intent;
import android.util.Log;

import com.wellavan.sdk.SDKBase;
import com.wellavan.sdk.SDKFactory;
import com.syvador.game.jy_sdk.callback.SLResponseCallback;
import com.syvador.game.jy_sdk.jy.SLJYSDK;
import com.syvador.game.jy_sdk.model.SLOrder;
import com.syvador.game.jy_sdk.model.SLRoleData;
import com.silangjiuyou.djsd.MyActivity;
import com.silangjiuyou.djsd.MyApplication;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterFactory extends SDKBase {

	/**
	 * Cached game address. GetUrl returns it unchanged, "" at first, when the asset cannot be
	 * read.
	 */
	private String gameUrl = "";

	@Override
	public void InitSDK() {
		// Init success goes to SDKFactory before the channel SDK is initialised, so it does not
		// wait for the init callback.
		SDKFactory.GetSDK().initSuccess();
		Log.i("AdapterFactory","init");

		//SDK初始化
		SLJYSDK.instance.sdkInit(activity);
		//初始化回调
		SLJYSDK.instance.setInitCallback(new SLResponseCallback() {
			@Override
			public void success(JSONObject data) {
				Log.i("AdapterFactory","init success");

				// 初始化X5 WebView内核
				MyApplication myApplication = (MyApplication) activity.getApplication();
				myApplication.x5App.initX5WebViewCore();

				//登录
				SLJYSDK.instance.login();

				((MyActivity)activity).addLoginListener();
			}

			@Override
			public void failure(JSONObject data) {
				Log.i("AdapterFactory","init failure"+data.toString());
			}
		});

		//注销回调
		SLJYSDK.instance.loginOutCallback(new SLResponseCallback() {
			@Override
			public void success(JSONObject data) {
				Log.i("AdapterFactory","loginOutCallback success");
				//返回注销成功,重新加载游戏
				SDKFactory.GetSDK().reload();

				// After the reload the login is reopened, so a fresh login follows every logout.
				SLJYSDK.instance.login();
			}

			@Override
			public void failure(JSONObject data) {
				Log.i("AdapterFactory","loginOutCallback failure");
			}
		});

		//登录回调
		SLJYSDK.instance.setLoginCallback(new SLResponseCallback() {
			@Override
			public void success(JSONObject data) {

				Log.e("********** SL SDK","登录成功数据："+ data.toString());
				// Reads data.data.userid, username and access_token. If any is missing, the
				// exception is swallowed after onLoginSuccess has already run, so loginSuccess is
				// not called.
				try {
					((MyActivity)activity).onLoginSuccess();

					//登录返回参数
					JSONObject loginData = data.getJSONObject("data");
					//返回的userId
					String userId = loginData.getString("userid");
					//返回的用户名
					String username = loginData.getString("username");
					//Token，用于校验用户成功登录
					String access_token = loginData.getString("access_token");

					SDKFactory.GetSDK().loginSuccess(userId,username,access_token);

				} catch (Exception e) {

				}
			}

			@Override
			public void failure(JSONObject data) {
				Log.e("********** SL SDK","登录失败原因："+ data.toString());
			}
		});

		//退出回调
		SLJYSDK.instance.setExitCallback(new SLResponseCallback() {
			@Override
			public void success(JSONObject data) {
				// Finishes the activity, brings up the home screen and then kills the process.
				activity.finish();

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);

				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void failure(JSONObject data) {
			}
		});
	}

	@Override
	public void Login() {
		//登录
		SLJYSDK.instance.login();
	}

	@Override
	public void Logout() {
		Log.i("AdapterFactory",".退出游戏登录..");
	}

	/**
	 * The order is filled from role fields and handed to the channel; the returned value comes
	 * from a further super.Pay call on the same jsonInfo.
	 */
	@Override
	public JSONObject Pay(String jsonInfo) {
		super.Pay(jsonInfo);
		
		//订单数据
		SLOrder order = new SLOrder();
		// orderid takes cpNp, read from the cpNo key, not cpOrderNo.
		order.orderid = role.cpNp;        //订单号
		order.serverid = "" + role.serverId;     //serverid
		order.servername = role.serverName;   //服务器名称
		order.productid = role.goodId;      //productid
		// The product name comes from desc, not from goodName.
		order.productname = role.desc;    //产品名称
		order.roleid = role.roleId;                 //roleid
		order.rolename = role.roleName;                 //角色名
		// Converted to cents as a string, e.g. amount 6 becomes "600".
		order.amount = "" + (role.amount * 100);                 //支付的金额,单位分
		order.orderext = role.extras;              //额外参数
		order.notifyurl = role.callbackUrl;        //通知地址

		SLJYSDK.instance.payOrder(order);

		// The callback is registered after payOrder, and both handlers ignore the result.
		SLJYSDK.instance.setPayCallback(new SLResponseCallback() {
			@Override
			public void success(JSONObject data) {
			}

			@Override
			public void failure(JSONObject data) {
			}
		});
		return super.Pay(jsonInfo);
	}

	@Override
	public void SubmitInfo(String info) {
		super.SubmitInfo(info);

		// Only subType "1", "2" and "3" are reported, as createrole, enter and roleup; any other
		// type returns after the base call without contacting the channel.
		String eventName;
		if (role.subType.equals("2"))
		{
			// 进入游戏
			eventName = "enter";
		}
		else if (role.subType.equals("1"))
		{
			// 创建角色
			eventName = "createrole";
		}
		else if (role.subType.equals("3"))
		{
			// 角色升级
			eventName = "roleup";
		} else {
			return;
		}

		// Numbers are sent as strings, and extraInfo is left empty.
		SLRoleData roleData = new SLRoleData();
		roleData.setRoleId(role.roleId);
		roleData.setRoleName(role.roleName);
		roleData.setRoleLevel("" + role.roleLevel);
		roleData.setVipLevel("" + role.vipLevel);
		roleData.setServerid("" + role.serverId);
		roleData.setServerName(role.serverName);
		roleData.setEventName(eventName);
		roleData.setExtraInfo("");
		SLJYSDK.instance.updateRoleData(eventName,roleData,new SLResponseCallback() {
			@Override
			public void success(JSONObject data) {
				Log.i("AdapterFactory",".升级..success");
			}

			@Override
			public void failure(JSONObject data) {
				Log.i("AdapterFactory",".升级..failure");
			}
		});
	}

	@Override
	public String GetUrl()
	{
		try {
			// available() is taken as the whole file length and one read fills the buffer; the
			// JSON must hold a gameUrl string.
			InputStream is = activity.getAssets().open("channel.json");
			// 获取文件的字节数
			int length = is.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			is.read(buffer);
			String res = new String(buffer, "UTF-8");
			JSONObject jobj = new JSONObject(res);
			this.gameUrl = jobj.getString("gameUrl");
			is.close();
		} catch (IOException | JSONException e) {
			// On any IO or JSON failure the previous gameUrl is returned.
			e.printStackTrace();
		}
		return this.gameUrl;
	}

	@Override
	public boolean HasExit()
	{
		return false;
	}
}
