/*
 * Forwards game events and user-property changes to the Point analytics library and keeps a shared
 * role snapshot in step with those events. Most entry points forward only when LYSDKEventV2.init
 * or LYSDKEventV2.closeLYSDKEvent is set. The three-argument String form of doCustomizeEvent
 * always forwards. The three-argument HashMap form of doCustomizeEvent also copies known role
 * fields from params into the GameRoleData singleton: first under the camelCase legacy names, then
 * under the snake_case v2 names. It then builds a UserExtraData from that snapshot, typed by
 * setDataTypeV2, and passes it to both LYUser.submitExtraData and LYAliyunSLS.do_game_event.
 * Private helpers turn loose param values into strings, ints and longs, and fall back to 0 on bad
 * input.
 */
package com.ly.sdk.eventlog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.verify.UToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEvent {
    /**
     * @param propertiesType 定义好的枚举
     * @param params         附加数据
     */
    public static void doPropertiesEvent(Context context, LYProPertiesType propertiesType, HashMap<String, Object> params) {
        // Calls made while neither flag is set are dropped without any log. type starts as
        // user_set and stays that way for any enum value not matched by the switch.
        if (LYSDKEventV2.init || LYSDKEventV2.closeLYSDKEvent) {
            PropertiesType type = PropertiesType.user_set;
            switch (propertiesType) {
                case user_set:
                    type = PropertiesType.user_set;
                    break;
                case user_add:
                    type = PropertiesType.user_add;
                    break;
                case user_setOnce:
                    type = PropertiesType.user_setOnce;
                    break;
            }
            Point.doPropertiesEvent(context, type, params);
        }
    }

    /**
     * isFirstEvent and firstCheckId go to Point unchanged. Any exception from Point is printed and
     * swallowed, so callers never see a failure.
     */
    public static void doCustomizeEvent(Context context, String action, boolean isFirstEvent, String firstCheckId, HashMap<String, Object> params) {
        if (LYSDKEventV2.init || LYSDKEventV2.closeLYSDKEvent) {
            try {
                Point.doCustomizeEvent(context, action, isFirstEvent, firstCheckId, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void doCustomizeEvent(Context context, String action, boolean isFirstEvent, String firstCheckId, String params) {
        if (LYSDKEventV2.init || LYSDKEventV2.closeLYSDKEvent) {
            try {
                Point.doCustomizeEvent(context, action, isFirstEvent, firstCheckId, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds account_id to Point's public data. It holds the current UToken's user ID, or an empty
     * string when no one is logged in, so the key is always present.
     */
    public static HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> publicData = Point.getPublicData(context);
        UToken token = LYSDK.getInstance().getUToken();
        if (token != null) {
            publicData.put("account_id", "" + token.getUserID());
        } else {
            publicData.put("account_id", "");
        }
        return publicData;
    }

    /**
     * The analytics forward is gated and guarded by try/catch, but the three role steps below run
     * whatever the flags are, and they run outside the try. For actions that match a role list,
     * params must be non-null, because containsKey is called on it. The v2 update runs after the
     * legacy one, so for vip_levelup, which is in both lists, values from snake_case keys win.
     * setChannelRoleData runs last so that it reads the snapshot as already updated.
     */
    public static void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> params) {
        Log.i("LYSDK", "doCustomizeEvent action= " + eventName + "  params = " + params);
        try {
            if (LYSDKEventV2.init || LYSDKEventV2.closeLYSDKEvent) {
                Log.i("LYSDK", "新埋点上报事件：" + eventName);
                Point.doCustomizeEvent(context, eventName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateChannelRoleData(eventName, params);

        // 更新角色信息事件v2
        updateChannelRoleDataV2(eventName, params);

        setChannelRoleData(eventName, params);
    }

    /**
     * Unlike the other overloads, this one does not check the LYSDKEventV2 flags and does not
     * touch the role snapshot.
     */
    public static void doCustomizeEvent(Context context, String eventName, String params) {
        Log.i("LYSDK", "doCustomizeEvent action= " + eventName + "  params = " + params);
        try {
            Log.i("LYSDK", "新埋点上报事件2：" + eventName);
            Point.doCustomizeEvent(context, eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only top-level keys; nested objects and arrays stay as JSONObject or JSONArray
     * values. When the string is not valid JSON the constructor throws before any key is copied,
     * so an empty map is returned.
     */
    private static HashMap<String, Object> jsonToMap(String jsonString) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                hashMap.put(key, value);
            }
        } catch (JSONException e) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "jsonToMap", e);
        }
        return hashMap;
    }

    /**
     * Only the six legacy action names update the snapshot. Keys missing from params leave the
     * matching field as it was, so the snapshot builds up across events.
     */
    private static void updateChannelRoleData(String action, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(action)) {
            Log.e("LYSDK", "updateChannelRoleData action 为 空");
            return;
        }
        Log.i("LYSDK", "updateChannelRoleData action= " + action);
        if ("login".equals(action) || "sdk_register".equals(action) || "levelup".equals(action) || "vip_levelup".equals(action) ||
                "rename".equals(action) || "register".equals(action)) {
            // When both roleId and role_id are present, roleId is used.
            if (params.containsKey("roleId") || params.containsKey("role_id")) {
                GameRoleData.getRoleDataInstance().setRoleId(parseStr(params, params.containsKey("roleId") ? "roleId" : "role_id"));
            }
            if (params.containsKey("roleName")) {
                GameRoleData.getRoleDataInstance().setRoleName(parseStr(params, "roleName"));
            }
            if (params.containsKey("roleLevel")) {
                GameRoleData.getRoleDataInstance().setRoleLevel(parseStr(params, "roleLevel"));
            }
            // level is applied after roleLevel, so when both are present level wins.
            if (params.containsKey("level")) {
                GameRoleData.getRoleDataInstance().setRoleLevel(parseStr(params, "level"));
            }
            if (params.containsKey("serverId")) {
                GameRoleData.getRoleDataInstance().setServerId(parseStr(params, "serverId"));
            }
            if (params.containsKey("serverName")) {
                GameRoleData.getRoleDataInstance().setServerName(parseStr(params, "serverName"));
            }
            // parseNumber gives 0 for values that are neither an Integer nor a numeric String, for
            // example a Long or "12a".
            if (params.containsKey("moneyNum")) {
                GameRoleData.getRoleDataInstance().setMoneyNum(parseNumber(params, "moneyNum"));
            }
            if (params.containsKey("createTime")) {
                // setChannelRoleData divides this value by 1000, so a createTime of 5000 is
                // reported as 5.
                GameRoleData.getRoleDataInstance().setRoleCreateTime(parseLong(params, "createTime"));
            }
            // When both keys are present, vip is used over vip_level.
            if (params.containsKey("vip") || params.containsKey("vip_level")) {
                GameRoleData.getRoleDataInstance().setVip(parseStr(params, params.containsKey("vip") ? "vip" : "vip_level"));
            }
            if (params.containsKey("power")) {
                GameRoleData.getRoleDataInstance().setPower(parseStr(params, "power"));
            }
            // Applied after power, so power_value wins when both are present.
            if (params.containsKey("power_value")) {
                GameRoleData.getRoleDataInstance().setPower(parseStr(params, "power_value"));
            }
            if (params.containsKey("partyID")) {
                GameRoleData.getRoleDataInstance().setPartyID(parseStr(params, "partyID"));
            }
            if (params.containsKey("partyName")) {
                GameRoleData.getRoleDataInstance().setPartyName(parseStr(params, "partyName"));
            }
            if (params.containsKey("partyMasterID")) {
                GameRoleData.getRoleDataInstance().setPartyMasterID(parseStr(params, "partyMasterID"));
            }
            if (params.containsKey("partyMasterName")) {
                GameRoleData.getRoleDataInstance().setPartyMasterName(parseStr(params, "partyMasterName"));
            }
            Log.e("LYSDK", "更新角色信息数据：" + GameRoleData.getRoleDataInstance().toString());
        }
    }

    //v2-新增的事件名
    private static void updateChannelRoleDataV2(String action, HashMap<String, Object> params) {
        // This list adds the v2 action names and reads snake_case keys, with no camelCase
        // fallback. Unlike the legacy path, vip and vip_level are applied one after another here,
        // so vip_level wins when both are present. Missing keys keep the earlier values.
        if (TextUtils.isEmpty(action)) {
            Log.e("LYSDK", "updateChannelRoleData action 为 空");
            return;
        }
        Log.i("LYSDK", "updateChannelRoleDataV2 action= " + action);
        // The list is rebuilt on every call, and contains() checks its twelve names one by one.
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add("select_server");
        actionList.add("create_new_role");
        actionList.add("enter_game");
        actionList.add("click_enter");
        actionList.add("trigger_levelup");
        actionList.add("exit_game");
        actionList.add("enter_dungeon");
        actionList.add("quit_dungeon");
        actionList.add("vip_levelup");
        actionList.add("tutorial_begin");
        actionList.add("tutorial_completion");
        actionList.add("finish_launch");
        if (actionList.contains(action)) {
            if (params.containsKey("role_id")) {
                GameRoleData.getRoleDataInstance().setRoleId(parseStr(params, "role_id"));
            }
            if (params.containsKey("role_name")) {
                GameRoleData.getRoleDataInstance().setRoleName(parseStr(params, "role_name"));
            }
            if (params.containsKey("role_level")) {
                GameRoleData.getRoleDataInstance().setRoleLevel(parseStr(params, "role_level"));
            }
            if (params.containsKey("level")) {
                GameRoleData.getRoleDataInstance().setRoleLevel(parseStr(params, "level"));
            }
            if (params.containsKey("server_id")) {
                GameRoleData.getRoleDataInstance().setServerId(parseStr(params, "server_id"));
            }
            if (params.containsKey("server_name")) {
                GameRoleData.getRoleDataInstance().setServerName(parseStr(params, "server_name"));
            }
            if (params.containsKey("money_num")) {
                GameRoleData.getRoleDataInstance().setMoneyNum(parseNumber(params, "money_num"));
            }
            if (params.containsKey("role_create_time")) {
                GameRoleData.getRoleDataInstance().setRoleCreateTime(parseLong(params, "role_create_time"));
            }
            if (params.containsKey("power")) {
                GameRoleData.getRoleDataInstance().setPower(parseStr(params, "power"));
            }
            if (params.containsKey("power_value")) {
                GameRoleData.getRoleDataInstance().setPower(parseStr(params, "power_value"));
            }
            if (params.containsKey("vip")) {
                GameRoleData.getRoleDataInstance().setVip(parseStr(params, "vip"));
            }
            if (params.containsKey("vip_level")) {
                GameRoleData.getRoleDataInstance().setVip(parseStr(params, "vip_level"));
            }

            if (params.containsKey("party_name")) {
                GameRoleData.getRoleDataInstance().setPartyName(parseStr(params, "party_name"));
            }
            if (params.containsKey("party_id")) {
                GameRoleData.getRoleDataInstance().setPartyID(parseStr(params, "party_id"));
            }
            if (params.containsKey("party_master_id")) {
                GameRoleData.getRoleDataInstance().setPartyMasterID(parseStr(params, "party_master_id"));
            }
            if (params.containsKey("party_master_name")) {
                GameRoleData.getRoleDataInstance().setPartyMasterName(parseStr(params, "party_master_name"));
            }

            Log.e("LYSDK", "埋点v2_更新角色信息数据：" + GameRoleData.getRoleDataInstance().toString());
        }
    }

    /**
     * Runs for every non-empty action, including actions that match neither role list. Those still
     * submit the current snapshot, with a dataType chosen by setDataTypeV2 (-1 when the name is
     * not listed there).
     */
    private static void setChannelRoleData(String action, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(action)) {
            Log.e("LYSDK", "setChannelRoleData action 为 空");
            return;
        }
        UserExtraData userExtraData = new UserExtraData();
        setDataTypeV2(userExtraData, action);

        userExtraData.setAction(action);
        userExtraData.setMoneyNum(GameRoleData.getRoleDataInstance().getMoneyNum());
        // Integer division by 1000 turns the stored value into whole units: 5999 becomes 5.
        userExtraData.setRoleCreateTime(GameRoleData.getRoleDataInstance().getRoleCreateTime() / 1000);
        userExtraData.setRoleID(GameRoleData.getRoleDataInstance().getRoleId());
        userExtraData.setRoleName(GameRoleData.getRoleDataInstance().getRoleName());
        userExtraData.setRoleLevel(GameRoleData.getRoleDataInstance().getRoleLevel());
        // The level-up time is always the current time in milliseconds at submission, not a value
        // from params.
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis());
        userExtraData.setServerID(GameRoleData.getRoleDataInstance().getServerId());
        userExtraData.setServerName(GameRoleData.getRoleDataInstance().getServerName());

        userExtraData.setPartyID(GameRoleData.getRoleDataInstance().getPartyID());
        userExtraData.setPartyName(GameRoleData.getRoleDataInstance().getPartyName());
        userExtraData.setPartyMasterID(GameRoleData.getRoleDataInstance().getPartyMasterID());
        userExtraData.setPartyMasterName(GameRoleData.getRoleDataInstance().getPartyMasterName());
        userExtraData.setVip(GameRoleData.getRoleDataInstance().getVip());

        userExtraData.setPower(GameRoleData.getRoleDataInstance().getPower());
        // The caller's params map is attached as it is, so later changes to that map are visible
        // through userExtraData.
        userExtraData.setOriginalData(params);
        Log.i("LYSDK", "角色信息：" + userExtraData.toString());
        // 渠道的角色信息上报
        LYUser.getInstance().submitExtraData(userExtraData);
        // 数据采集的角色信息上报
        LYAliyunSLS.do_game_event(userExtraData);
    }

    /**
     * Legacy and v2 names share codes: "login", "sdk_login", "enter_game" and "click_enter" all
     * map to 3. Unlisted names map to -1. Switching on a null action throws NullPointerException,
     * so callers must pass a non-null string.
     */
    public static void setDataTypeV2(UserExtraData userExtraData,String action) {
        switch (action) {
            case "select_server":
                userExtraData.setDataType(1);
                break;
            case "create_new_role":
            case "register":
                userExtraData.setDataType(2);
                break;
            case "enter_game":
            case "click_enter":
            case "sdk_login":
            case "login":
                userExtraData.setDataType(3);
                break;
            case "trigger_levelup":
            case "levelup":
                userExtraData.setDataType(4);
                break;
            case "exit_game":
            case "logout":
                userExtraData.setDataType(5);
                break;
            case "enter_dungeon":
                userExtraData.setDataType(6);
                break;
            case "quit_dungeon":
                userExtraData.setDataType(7);
                break;
            case "vip_levelup":
                userExtraData.setDataType(8);
                break;
            case "tutorial_begin":
                userExtraData.setDataType(15);
                break;
            case "tutorial_completion":
                userExtraData.setDataType(9);
                break;
            case "finish_launch":
                userExtraData.setDataType(10);
                break;
            case "pass_key_gamecard":
                userExtraData.setDataType(11);
                break;
            case "start_loading":
                userExtraData.setDataType(12);
                break;
            case "finish_loading":
                userExtraData.setDataType(13);
                break;
            case "client_delivery":
                userExtraData.setDataType(14);
                break;
            default:
                userExtraData.setDataType(-1);
        }
    }

    /**
     * Builds upload metadata stamped with the current local time. channelSortId, subpackageId and
     * channelId are added only when AssetsUtil returns a non-empty value. Returns null if any put
     * throws.
     */
    private static JSONObject cacheBuildJson(Context context) {
        try {
            JSONObject json = new JSONObject();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            json.put("uploadTime", sdf.format(new Date()));
            json.put("applicationId", context.getPackageName());
            json.put("sdkPackageType", Config.SDKSERVERTYPE);
            json.put("sdkUiType", "API(无UI风格)");
            json.put("osVersion", "Android_" + Build.VERSION.RELEASE);
            json.put("platformType", "Android");
            String channelSortId = AssetsUtil.getChannelSortId(context);
            if (!TextUtils.isEmpty(channelSortId)) {
                json.put("channelSortId", channelSortId);
            }
            String subpackageId = AssetsUtil.getProjectId(context);
            if (!TextUtils.isEmpty(subpackageId)) {
                json.put("subpackageId", subpackageId);
            }
            String channelId = AssetsUtil.getChannelId(context);
            if (!TextUtils.isEmpty(channelId)) {
                json.put("channelId", channelId);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * String.valueOf turns a null value into the text "null" and a number such as 12 into "12".
     */
    private static String parseStr(HashMap<String, Object> params, String key) {
        return String.valueOf(params.get(key));
    }

    /**
     * Accepts only Integer values or numeric Strings. An empty String, another type such as Long
     * or Double, or an unparsable string such as "12a" all give 0; the last case goes through the
     * catch.
     */
    private static int parseNumber(HashMap<String, Object> params, String key) {
        try {
            Object o = params.get(key);
            int ret = 0;
            if (o instanceof Integer) {
                ret = (int) o;
            } else if (o instanceof String) {
                String str = (String) o;
                if (TextUtils.isEmpty(str)) {
                    return ret;
                }
                ret = Integer.parseInt(str);
            }
            return ret;
        } catch (Exception e) {
            Log.e("LYSDK", "parseNumber Exception", e);
        }
        return 0;
    }

    /**
     * Accepts only Long values or numeric Strings. An Integer such as 5000 gives 0, as does a
     * string that cannot be parsed, since the exception is caught and l keeps 0.
     */
    private static long parseLong(HashMap<String, Object> params, String key) {
        Object o = params.get(key);
        long l = 0;
        try {
            if (o instanceof Long) {
                l = (long) o;
            } else if (o instanceof String) {
                String s = (String) o;
                l = Long.parseLong(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 在参数中加入用户id等账号信息
     */
    public static HashMap<String, Object> adduserID(HashMap<String, Object> params) {
        // Changes and returns the same map that was passed in. With no token the map is returned
        // unchanged. With a token, account and phone are always set to empty strings.
        UToken token = LYSDK.getInstance().getUToken();
        if (token != null) {
            params.put("userId", "" + token.getUserID());
            params.put("account", "");
            params.put("channelUserId", token.getSdkUserID());
            params.put("phone", "");
        }
        return params;
    }

}
