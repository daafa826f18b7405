/*
 * Holds the current player's role, server, guild and order data as public fields, which are filled
 * by parsing JSON strings: SetPayUser for a payment request and SetSubUser for a data report. Both
 * read every value through the getX helpers, which log and return a default instead of throwing
 * when a key is missing or cannot be converted. A partial JSON therefore leaves the object partly
 * updated rather than failing. Fields persist between calls, so later reports overlay earlier
 * values, and each parse ends by logging the whole object through print.
 */
package com.wellavan.plugs;

import com.wellavan.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo
{
	public int    serverId  = 1;
	public String serverName;
	public int    roleLevel = 1;
	public int    vipLevel;              // Vip等级
	public int    totalYB   = 0;
	public long   power     = 1;
	public String roleId;
	public String roleName;
	public String uid;
	public int    sex      = 0;
	public int    job      = 1;
	public String username;
	public long   crTime   = 0;   // 创建时间
	public long   upTime;         // 更新时间
	public String opTime;         // 操作时间
	public int    guildId  = 0;   // 公会id
	public String guildName= "无";   // 公会名称
	public String goodId   = "";  // 商品id
	public String goodName = "";  // 商品名称
	public int    amount;         // 金额
	public String extras   = "";  // 额外参数
	public String cpNp;           // cp订单号
	public String cpOrderNo= "";  // cp订单号
	public String callbackUrl;
	public String subType;   // 数据上报 类型 (1: create role 2: enter game 3: role uplevel)
	public String desc = "";
	public int    count = 1;
	public String quantifier = "个";
	
	public String sign; // 校验
	
	/**
	 * Scratch slot reused by SetSubUser for each alias lookup; after a report it still holds the
	 * last looked-up role name.
	 */
	public String value = "";
	
	public final boolean hasValue(JSONObject jb, String name)
	{
		return jb.has(name);
	}
	
	public final String getString(JSONObject jb, String name, String val)
	{
		return getValue(jb, name, val);
	}
	
	public final String getValue(JSONObject jb, String name)
	{
		return getValue(jb, name, null);
	}

	/**
	 * Returns the value of the first key in names that the object contains, so array order sets
	 * priority; if none is present it returns "" rather than null, which callers test with
	 * isEmpty.
	 */
	public final String getValue(JSONObject jb, String[] names)
	{
		for(int i=0; i<names.length; i++)
		{
			if(hasValue(jb, names[i]))
				return getValue(jb, names[i], null);
		}
		return "";
	}
	
	/**
	 * Core string reader: any value, including numbers and booleans, becomes text via toString.
	 * When the key is absent jb.get throws, the cause is logged and the supplied default comes
	 * back, e.g. getValue(jb, "x", "y") on {} gives "y".
	 */
	public final String getValue(JSONObject jb, String name, String val)
	{
		try {
			val = jb.get(name).toString();
		} catch (Exception e) {
			Logger.e("Not find Json value" + "  key is " + name + " " + e.getMessage());
		}
		return val;
	}
	
	public final String getString(JSONObject jb, String name)
	{
		return getString(jb, name, "");
	}
	
	/**
	 * Returns the default when the key is missing or JSONObject.getInt cannot read its value as an
	 * int, logging the cause; the overload below uses 0.
	 */
	public final int getInt(JSONObject jb, String name, int val)
	{
		try {
			val = jb.getInt(name);
		} catch (Exception e) {
			Logger.e("Not find Json value" + "  key is " + name + " " + e.getMessage());
		}
		return val;
	}
	
	public final int getInt(JSONObject jb, String name)
	{
		return getInt(jb, name, 0);
	}
	
	/**
	 * Same fallback rule as getInt, for long values such as timestamps and power.
	 */
	public final long getLong(JSONObject jb, String name, long val)
	{
		try {
			val = jb.getLong(name);
		} catch (Exception e) {
			Logger.e("Not find Json value" + "  key is " + name + " " + e.getMessage());
		}
		return val;
	}
	
	public final long getLong(JSONObject jb, String name)
	{
		return getLong(jb, name, 0);
	}
	
	/**
	 * Parses a payment request. Returns the parsed object, or null when payInfo is not valid JSON;
	 * in that case no field is changed.
	 */
	public JSONObject SetPayUser(final String payInfo) {
		JSONObject dataJson = null;
		try {
			Logger.e("Pay: " + payInfo + "\n");
			JSONObject jb = dataJson = new JSONObject(payInfo);
			
			// These reads have no has() guard, so a key absent from payInfo resets the field to ""
			// or 0, e.g. a request without count sets count to 0 rather than keeping the default
			// 1.
			cpNp               = getString(jb, "cpNo");
			amount            = getInt(jb, "amount");
			goodName           = getString(jb, "subject");
			goodId             = getString(jb, "goodsId");
			extras             = getString(jb, "extrasParams");
			cpOrderNo          = getString(jb, "cpOrderNo");
			desc           	   = getString(jb, "desc");
			this.count         = getInt(jb, "count");
			this.quantifier    = getString(jb, "quantifier");
			callbackUrl        = getString(jb, "callbackUrl");

			// Guarded reads keep their earlier value, possibly from a previous SetSubUser call,
			// when the key is absent.
			if (jb.has("uid"))       uid       = getString(jb, "uid");
			if (jb.has("username"))  username  = getString(jb, "username");
			if (jb.has("sign"))      sign      = getString(jb, "sign");
			if (jb.has("time"))      opTime    = getString(jb, "time");

			// userRoleId wins over roleId when both are present; getValue keeps a numeric id as
			// its text form.
			if (jb.has("userRoleId"))        roleId   = getValue(jb, "userRoleId");
			else if (jb.has("roleId"))       roleId   = getValue(jb, "roleId");
			if (jb.has("userRoleName"))      roleName = getString(jb, "userRoleName");
			else if (jb.has("roleName"))     roleName = getString(jb, "roleName");
			if (jb.has("vipLevel"))          vipLevel = getInt(jb, "vipLevel", 0);
			if (jb.has("totalYB"))           totalYB = getInt(jb, "totalYB", 0);
			// Unlike SetSubUser, a serverId that cannot be read as an int falls back to 0 here,
			// not 1.
			if (jb.has("serverId"))          serverId = getInt(jb, "serverId", 0);
			if (jb.has("serverName"))        serverName = getString(jb, "serverName");
		} catch (JSONException e) {
			String errInfo = "charge failed - JSONException: " + e.toString() + "\n";
			Logger.e(errInfo);
		}
	    // Runs after both success and parse failure, so the log shows the state even when nothing
	    // changed.
	    print();
		return dataJson;
	}

	/**
	 * The type key picks one branch of type-specific reads; then a shared block of alias keys runs
	 * for every type and can overwrite what the branch set.
	 */
	public void SetSubUser(final String info)
	{
		try {
			Logger.e("SubmitInfo: " + info + "\n");
			
			JSONObject jb = new JSONObject(info);
			// A missing type gives "", which matches no branch, so only the shared alias block
			// below applies.
			subType = getString(jb, "type");

			if (subType.equals("token"))
			{
				uid = getString(jb, "gameUid");
			}
			else if (subType.equals("server"))
			{
				serverId         = getInt(jb, "serverId", 1);
				serverName       = getString(jb, "serverName");
			}
			else if (subType.equals("conn_server"))
			{
				serverId         = getInt(jb, "serverId", 1);
				serverName       = getString(jb, "serverName");
			}
			else if (subType.equals("create"))
			{
				// crTime falls back to the current clock when time is missing; upTime is stamped
				// on create, login and upLv reports.
				crTime           = getLong(jb, "time", System.currentTimeMillis());
				roleId           = getValue(jb, "roleId");
				if (jb.has("roleName"))  roleName         = getString(jb, "roleName", "无角色");
				if (jb.has("roleLevel")) roleLevel        = getInt(jb, "roleLevel", 1);
				upTime           = System.currentTimeMillis();
			}
			else if (subType.equals("login"))
			{
				// Login reads every stat unguarded, so a missing stat becomes 0 or "", and roleId
				// becomes null when roleId is absent.
				roleId           = getValue(jb, "roleId");
				roleName         = getString(jb, "roleName");
				roleLevel        = getInt(jb, "roleLevel");
				vipLevel         = getInt(jb, "vipLevel");
				totalYB          = getInt(jb, "totalYB");
				power            = getLong(jb, "power");
				sex              = getInt(jb, "sex");
				job              = getInt(jb, "job");
				crTime           = getLong(jb, "time");
				guildId          = getInt(jb, "guildId", 0);
				if (jb.has("guildName"))
					guildName        = getString(jb, "guildName");
				upTime           = System.currentTimeMillis();
			}
			else if (subType.equals("upLv"))
			{
				if (jb.has("roleName"))
					roleName         = getString(jb, "roleName");
				roleLevel        = getInt(jb, "roleLevel");
				upTime           = System.currentTimeMillis();
				guildId          = getInt(jb, "guildId", 0);
				if (jb.has("guildName"))
					guildName        = getString(jb, "guildName", "无");
			}
			// The shared alias block starts here: partyRoleName, userRoleLevel, partyId and
			// gameRolePower override branch values, and an empty guild name is reset to the
			// placeholder.
			if (jb.has("partyRoleName"))
				guildName        = getString(jb, "partyRoleName");
			if (guildName.isEmpty())
				guildName = "无";
			if (jb.has("userRoleLevel"))
				roleLevel        = getInt(jb, "userRoleLevel");
			if (jb.has("partyId"))
				guildId          = getInt(jb, "partyId");
			if (jb.has("gameRolePower"))
				power            = getLong(jb, "gameRolePower");
			// userRoleId is checked before roleId, and a non-empty hit replaces roleId, so
			// {"type":"login","roleId":"7","userRoleId":"9"} ends with roleId "9".
			value = getValue(jb, new String[]{"userRoleId", "roleId"});
			if (!value.isEmpty())
				roleId = value;
			// Here the priority is reversed: roleName is preferred over userRoleName.
			value = getValue(jb, new String[]{"roleName", "userRoleName"});
			if (!value.isEmpty())
				roleName = value;
			// These keys override the creation time, uid and server fields whatever the type.
			if (jb.has("roleCreateTime"))
				crTime = getLong(jb, "roleCreateTime");
			if (jb.has("uid"))
				uid = getString(jb, "uid");
			if (jb.has("serverId"))
				serverId         = getInt(jb, "serverId", 1);
			if (jb.has("serverName"))
				serverName       = getString(jb, "serverName");
			
		} catch (JSONException e) {
			String errInfo = "SubmitInfo failed - JSONException: " + e.toString() + "\n";
			Logger.e(errInfo);
		}
	    print();
	}
	
	public void print() 
	{
		Logger.Print(this, "角色基本信息");
	}
}
