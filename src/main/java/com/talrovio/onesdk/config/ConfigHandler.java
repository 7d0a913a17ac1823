/*
 * Loads and serves the SDK's string key-value configuration in mBaseInfo. initConfigFile reads
 * osdk_config.json from assets, then osdk_module_config.json. Entries in the module file that
 * carry a module_name become per-module configs returned to the caller, and its other entries join
 * mBaseInfo. attachBaseContext later merges a module's sdk_list entries in. The getters query
 * mBaseInfo, which is null until the base file has been read. Splash settings are kept two ways:
 * as lists parsed from mBaseInfo, and as one cached entry stored through SPUtils whose image is
 * downloaded into app storage.
 */
package com.talrovio.onesdk.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.AssetsUtils;
import com.talrovio.android.framework.common.util.ChannelUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.download.DownloadManager;
import com.talrovio.onesdk.http.response.bean.OSSplash;
import com.talrovio.onesdk.utils.LanguageUtil;
import com.talrovio.onesdk.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 配置数据管理类
 */
public class ConfigHandler {

    private volatile static ConfigHandler mInstance;

    /**
     * Created by readBaseConfigFileSuccess, so the setters and getters treat null as not yet
     * loaded.
     */
    private Map<String, String> mBaseInfo;
    /**
     * Only set and read here; volatile, so a value set on one thread is visible to readers on
     * another.
     */
    private volatile int expired;

    private ConfigHandler() {
    }

    public static ConfigHandler getInstance() {
        if (mInstance == null) {
            synchronized (ConfigHandler.class) {
                if (mInstance == null) {
                    mInstance = new ConfigHandler();
                }
            }
        }
        return mInstance;
    }

    private boolean readBaseConfigFileSuccess(Context context) {
        String config = AssetsUtils.getAssetsFileData("osdk_config.json", context);
        if (TextUtils.isEmpty(config)) {
            LogUtils.e("init config file failed, file is empty, please check file osdk_config.json");
            return false;
        }
        // Nested objects and arrays are stored as their String.valueOf text. Entries are merged
        // into any existing map rather than replacing it.
        Map<String, Object> appInfoJson = JsonUtils.parseObject(config, HashMap.class);

        if (mBaseInfo == null) {
            mBaseInfo = new HashMap<>();
        }

        for (Map.Entry<String, Object> appInfo : appInfoJson.entrySet()) {
            mBaseInfo.put(appInfo.getKey(), String.valueOf(appInfo.getValue()));
        }

        // Fails only when no entry exists at all, including entries left from an earlier read.
        if (mBaseInfo.isEmpty()) {
            LogUtils.e("init config file failed, convert wrong, please check file osdk_config.json");
            LogUtils.e("file content: " + config);
            return false;
        }
        LogUtils.d("read base config file end baseInfo:" + mBaseInfo);
        return true;
    }

    private boolean readModuleConfigFileSuccess(Context context, Map<String, JSONObject> modules) {
        String config = AssetsUtils.getAssetsFileData("osdk_module_config.json", context);
        if (TextUtils.isEmpty(config)) {
            LogUtils.e("init module config file failed, file is empty, please check file osdk_module_config.json");
            return false;
        }
        JSONObject modulesInfo = JsonUtils.parseObject(config);
        LogUtils.d("modulesInfo: "+modulesInfo);
        if (modulesInfo == null || modulesInfo.isEmpty()) {
            LogUtils.e("init module config file failed, convert wrong, please check file osdk_module_config.json");
            LogUtils.e("file content: " + config);
            return false;
        }

        Set<Map.Entry<String, Object>> moduleSets = modulesInfo.entrySet();
        // Objects carrying module_name are keyed by that name, and a later duplicate name replaces
        // an earlier one. Everything else, including objects without module_name, goes into
        // mBaseInfo as text under its top-level key. For example, {"a":{"module_name":"m"},"b":1}
        // yields module m and b=1 in mBaseInfo.
        for (Map.Entry<String, Object> entry : moduleSets) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if(value == null){
                LogUtils.w("key: "+key +", value is empty");
                continue;
            }
            if(value instanceof JSONObject){
                JSONObject module = JsonUtils.parseObject(value.toString());
                if(module.containsKey("module_name")){
                    String moduleName = module.getString("module_name");
                    modules.put(moduleName, module);
                    // The other_resource module also feeds setSplashTime, so its splash setting
                    // reaches mBaseInfo.
                    if("other_resource".equals(moduleName)){
                        setSplashTime(module.toJSONString());
                    }
                    continue;
                }
            }
            // This only runs after readBaseConfigFileSuccess succeeded, so mBaseInfo exists here.
            mBaseInfo.put(key,value.toString());
        }
        LogUtils.d("read module config file end baseInfo:" + mBaseInfo);
        return true;
    }

    private void setSplashTime(String value) {
        try {
            JSONObject moduleConfig = JsonUtils.parseObject(value);
            JSONArray jsonArray = moduleConfig.getJSONArray("sdk_list");
            if (jsonArray == null || jsonArray.isEmpty()) {
                LogUtils.w("special module sdk_list is empty please check configFile");
            }
            // Every sdk_list object with a non-empty splash string writes mBaseInfo "splash", so
            // the last such entry wins. Any exception is printed, and the values written so far
            // are kept.
            for (Object jsonObject : jsonArray) {
                if (jsonObject instanceof JSONObject) {
                    Map config = StringUtil.jsonToMap(JsonUtils.parseObject(jsonObject.toString()));
                    if (config.containsKey("splash")) {
                        String splash = (String) config.get("splash");
                        if (!TextUtils.isEmpty(splash)) {
                            mBaseInfo.put("splash", splash);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void attachBaseContext(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        JSONObject moduleConfig = JsonUtils.parseObject(config);
        JSONArray jsonArray = moduleConfig.getJSONArray("sdk_list");
        if (jsonArray == null || jsonArray.isEmpty()) {
            LogUtils.w("config module sdk_list is empty please check configFile");
            return;
        }
        // Entries are merged in list order, so a key in a later sdk_list entry overwrites the same
        // key from an earlier entry or from the files.
        for (Object jsonObject : jsonArray) {
            Map sdkConfig;
            if (jsonObject != null && (jsonObject instanceof JSONObject)) {
                sdkConfig = StringUtil.jsonToMap(JsonUtils.parseObject(jsonObject.toString()));
                mBaseInfo.putAll(sdkConfig);
                // The extend1 JSON text is flattened into mBaseInfo and the key removed: an
                // extend1 of {"a":"1"} leaves a=1 and no extend1. If parsing throws, the raw
                // extend1 string stays.
                if (sdkConfig.containsKey("extend1")) {
                    String extend1 = (String) sdkConfig.get("extend1");
                    if (extend1 != null) {
                        try {
                            Map<String, String> extendMap = StringUtil.jsonToMap(JsonUtils.parseObject(extend1));
                            mBaseInfo.putAll(extendMap);
                            mBaseInfo.remove("extend1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public OSSplash getCacheSplashInfo() {
        OSSplash splashInfo = null;
        // Reads the entry written by setCacheSplashInfo; returns null when nothing is cached.
        String json = SPUtils.getInstance("splash_name_file").getString("splash_name_key");
        if (!TextUtils.isEmpty(json)) {
            splashInfo = JsonUtils.parseObject(json, OSSplash.class);
        }
        return splashInfo;
    }

    public String getChannelId(Map<String, Object> config) {
        return ChannelUtils.getChannelId();
    }

    /**
     * An empty value yields defValue, just like a missing one.
     */
    public String getConfigInfo(String key, String defValue) {
        if (mBaseInfo != null) {
            String value = mBaseInfo.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defValue;
    }

    public List<OSSplash> getConfigSplashInfo(String key) {
        List<OSSplash> splashInfos = new ArrayList<>();
        String splashs = null;
        if (mBaseInfo != null) {
            splashs = mBaseInfo.get(key);
        }
        // Expects a JSON array of objects, and a missing key gives an empty list. A parse failure
        // ends the loop and returns the entries built so far.
        if (!TextUtils.isEmpty(splashs)) {
            try {
                JSONArray splashArray = JSONObject.parseArray(splashs);
                for (int i = 0; i < splashArray.size(); i++) {
                    OSSplash splashInfo = new OSSplash();
                    JSONObject splashObject = JSONObject.parseObject(splashArray.getString(i));
                    splashInfo.setSplash_time(splashObject.getIntValue("splash_time"));
                    splashInfo.setSplash_type(splashObject.getIntValue("splash_type"));
                    splashInfos.add(splashInfo);
                }
            } catch (Exception e) {
            }
        }
        return splashInfos;
    }

    public List<Integer> getConfigSplashTime(String key) {
        List<Integer> splashInfos = new ArrayList<>();
        String splashs = null;
        if (mBaseInfo != null) {
            splashs = mBaseInfo.get(key);
        }
        // Parses the same way as getConfigSplashInfo but keeps only splash_time from each element.
        if (!TextUtils.isEmpty(splashs)) {
            try {
                JSONArray splashArray = JSONObject.parseArray(splashs);
                for (int i = 0; i < splashArray.size(); i++) {
                    JSONObject splashObject = JSONObject.parseObject(splashArray.getString(i));
                    splashInfos.add(splashObject.getIntValue("splash_time"));
                }
            } catch (Exception e) {
            }
        }
        return splashInfos;
    }

    public int getExpired() {
        return expired;
    }

    public String getGameAppId(Map<String, Object> config) {
        if (mBaseInfo != null) {
            return mBaseInfo.get("game_id");
        }
        return "";
    }

    public String getGameId(Map<String, Object> config) {
        if (mBaseInfo != null) {
            return mBaseInfo.get("game_id");
        }
        return "";
    }

    /**
     * Returns null when language_key is absent from a loaded map; zh-CN is returned only before
     * the base file is read.
     */
    public String getLanguage() {
        if (mBaseInfo != null) {
            return mBaseInfo.get("language_key");
        }
        return "zh-CN";
    }


    public String getOpGroup(Map<String, Object> config) {
        if (mBaseInfo != null) {
            return mBaseInfo.get("op_group");
        }
        return "";
    }

    public String getOpId(Map<String, Object> config) {
        if (mBaseInfo != null) {
            return mBaseInfo.get("op_id");
        }
        return "";
    }

    public String getValue(Map<String, Object> config) {
        LogUtils.i("getValue");
        LogUtils.d("getValue params" + config);

        // Non-string keys are converted with StringUtil.toString. A missing entry yields ""
        // through getConfigInfo's default, while null params or a null key yield null.
        if (config != null && config.get("key") != null) {
            String key = StringUtil.toString(config.get("key"));
            String defValue = "";
            String value = getConfigInfo(key, defValue);
            LogUtils.d("getValue: " + key + "=" + value);
            return value;
        } else {
            LogUtils.w("getValue failed, params is null or key is null");
        }
        return null;
    }

    public Map<String, JSONObject> initConfigFile(Context context) {
        LogUtils.d("read file start");

        Map<String, JSONObject> modules = new HashMap<>();

        // A failed read returns the map empty, because readModuleConfigFileSuccess adds nothing
        // until its checks pass.
        if (!readBaseConfigFileSuccess(context)) {
            return modules;
        }

        if (!readModuleConfigFileSuccess(context, modules)) {
            return modules;
        }
        LogUtils.d("module count "+modules);
        LogUtils.d("init config file end");
        return modules;
    }

    public boolean isInLand() {
        if (mBaseInfo != null) {
            String regionId = mBaseInfo.get("region_id");
            // Only the exact string "1" counts, so a missing region_id gives false.
            return "1".equals(regionId);
        }
        return false;
    }

    public void setCacheSplashInfo(String config, Activity activity) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(config);
            String splashConfig = jsonObject.getString("splash");
            List<OSSplash> splashs = JSONObject.parseArray(splashConfig, OSSplash.class);
            OSSplash splash = null;
            // Only the second element of the splash array is cached. Fewer than two elements clear
            // the cache, and a type or time of 0 returns with the earlier cache left unchanged.
            if (splashs != null && splashs.size() > 1) {
                splash = splashs.get(1);
                if (splash.getSplash_type() == 0 || splash.getSplash_time() == 0) {
                    return;
                }
                // The file name is the last slash-separated segment of the splash URL:
                // "x/y/img.png" gives filesDir/splash/img.png. The cache records that path before
                // any download starts.
                String[] array = splash.getSplash().split("/");
                String filename = array[array.length - 1];
                String path = activity.getFilesDir().getAbsolutePath() + File.separator + "splash";
                String filePath = path + File.separator + filename;
                File file = new File(filePath);
                splash.setFilePath(filePath);
                SPUtils.getInstance("splash_name_file").put("splash_name_key", JsonUtils.toJSONString(splash));
                // A download starts only when the file is absent, so an existing file is reused as
                // is.
                if (!file.exists()) {
                    DownloadManager.getInstance().startDownload(splash.getSplash(), filename, filePath, false, false);
                }
            } else {
                SPUtils.getInstance("splash_name_file").remove("splash_name_key");
            }
        } catch (Exception e) {
            // Any parse or storage failure drops the cached entry.
            SPUtils.getInstance("splash_name_file").remove("splash_name_key");
        }
    }

    public void setConfigInfo(String key, String value) {
        // Ignored until the base file has created mBaseInfo.
        if (mBaseInfo != null) {
            mBaseInfo.put(key, value);
        }
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setLanguage(Map<String, String> language) {
        // mBaseInfo changes only when language_key is present and the base file has been read.
        // The locale changes only when an activity is set, yet modules are always notified, even
        // with a null map.
        if (language != null && language.containsKey("language_key")) {
            if (mBaseInfo != null) {
                mBaseInfo.put("language_key", language.get("language_key"));
            }
            if (ModuleManager.getInstance().getActivity() != null) {
                Locale local = LanguageUtil.getInstance().getLocalLanguage(language.get("language_key"));
                LanguageUtil.getInstance().changeLocalLanguage(ModuleManager.getInstance().getActivity(), local);
            }
        }
        // ModuleManager stores this map for modules initialized later and passes it to those
        // already loaded.
        ModuleManager.getInstance().setLanguage(language);
    }
}
