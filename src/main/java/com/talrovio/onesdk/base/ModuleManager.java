/*
 * Holds every loaded SDK module in one process-wide instance and fans calls out to them.
 * attachBaseContext reads the module configuration, builds each module from its jar name and keys
 * it by module name. appOnCreate then runs each module's appOnCreate and pre-initializes the names
 * in preInitModule, and a later init call with preInit false initializes the rest with the game's
 * activity. Game calls go through call, and Activity lifecycle events reach every registered
 * module. The game listener, current activity and language map are shared state that modules read
 * back through getInstance.
 */
package com.talrovio.onesdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.config.ConfigModule;
import com.talrovio.onesdk.utils.BcoreData;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 渠道管理类
 * 作用：统一管理的地方
 */
public class ModuleManager {

    private volatile static ModuleManager mInstance;
    /* 在 appOnCreate 阶段预初始化的组件，其余组件在 init 阶段初始化 */
    private ArrayList<String> preInitModule = new ArrayList<>(Arrays.asList("platform_sdk", "stat_sdk","h5_sdk","tool_sdk","server_sdk"));

    private OnModuleListener mModuleListener;

    /**
     * Filled by attachBaseContext and shrunk by setModuleForbid. Because it is a HashMap, the
     * order in which modules receive forwarded events is not defined.
     */
    private Map<String,BaseModule> mModules = new HashMap<>();

    private Activity mActivity;

    /**
     * Holds the last map passed to setLanguage; init applies it to each module before initializing
     * that module.
     */
    private  Map<String, String> mLanguageMap;

    private ModuleManager(){

    }

    public static ModuleManager getInstance(){
        if(mInstance == null){
            synchronized (ModuleManager.class){
                if(mInstance == null){
                    mInstance = new ModuleManager();
                }
            }
        }
        return mInstance;
    }

    public static String getJarName(){
        return ModuleManager.class.getName();
    }

    public void appOnCreate(Context context){
        // With no modules, pre-initialization is skipped as well.
        if(mModules.size() <= 0){
            LogUtils.e("module init error, may be no config application, or failed to read config file, please check!");
            return;
        }
        for(Map.Entry<String,BaseModule> entry : mModules.entrySet()){
            entry.getValue().appOnCreate(context);
        }
        // Pre-initializes only the preInitModule names, with a null activity and listener, so
        // those modules start before any activity exists.
        init(null,true,null);
    }

    public void attachBaseContext(final Application application, final Context context){
        Map<String,JSONObject> moduleMap = ConfigModule.getInstance().initConfigFile(context);
        // Returning here leaves mModules empty, so appOnCreate later logs and returns.
        if(moduleMap == null || moduleMap.isEmpty()){
            LogUtils.e("init config file failed, applicaton end");
            BcoreData.eventReport(  3,  "SDK初始化失败", 3003,  "1");
            return;
        }
        for(JSONObject config : moduleMap.values()){
            String moduleName = config.getString("module_name");
            String jarName = config.getString("jar_name");
            // A null module is never registered, so call later treats its name as a missing
            // module.
            BaseModule module = OsClassUtils.getModule(jarName);
            if(module != null){
                mModules.put(moduleName,module);
                module.attachBaseContext(application,context,config.toJSONString());
            }else {
                LogUtils.w("module: "+moduleName+" init failed");
            }
        }
    }

    /**
     * 游戏调用组件方法的统一入口
     * @param moduleName
     * @param funcName
     * @param params
     * @return
     */

    public Object call(String moduleName,String funcName,Map<String,Object> params) {
        // For a removed or never-loaded module, the game listener, if set, receives code -1000
        // under the requested module and function names. The method logs and returns null whether
        // or not a listener exists.
        BaseModule moduleObj = mModules.get(moduleName);
        if(moduleObj != null){
            return moduleObj.callFunc(funcName,params);
        }
        else if(mModuleListener != null){
            JSONObject result = new JSONObject();
            result.put("code",-1000);
            result.put("msg","NoSuchModule, please check whether call moduleName error, or module has forbid");
            mModuleListener.onModule(moduleName,funcName,result.toJSONString());
        }
        LogUtils.w(moduleName+ " NoSuchModule, please check whether call moduleName error, or module has forbid");
        return null;

    }

    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults){

        for(BaseModule module: mModules.values()){
            module.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

        for(BaseModule module: mModules.values()){
            module.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void onNewIntent(Intent intent) {

        for(BaseModule module: mModules.values()){
            module.onNewIntent(intent);
        }
    }

    public void onDestroy(){

        for(BaseModule module: mModules.values()){
            module.onDestroy();
        }
    }

    public void onCreate(Bundle savedInstanceState){
        for(BaseModule module: mModules.values()){
            module.onCreate(savedInstanceState);
        }
    }

    public void onPause(){
        for(BaseModule module: mModules.values()){
            module.onPause();
        }
    }

    public void onResume(){

        for(BaseModule module: mModules.values()){
            module.onResume();
        }

        // Runs after every module's onResume and uses the stored activity. Exceptions are printed,
        // so the notch check does not stop the resume.
        try {
            NotchUtils.initNotchMainAcivity(mActivity);
            NotchUtils.isNotch(new NotchUtils.NotchCallback() {
                @Override
                public void isNotch(boolean b) {
                  OsDeviceUtil.getResolutionWithNotch(mActivity,true);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void onSaveInstanceState(Bundle outState){

        for(BaseModule module: mModules.values()){
            module.onSaveInstanceState(outState);
        }
    }

    public void onRestart(){

        for(BaseModule module: mModules.values()){
            module.onRestart();
        }

    }

    public void onConfigurationChanged( Configuration newConfig){

        for(BaseModule module: mModules.values()){
            module.onConfigurationChanged(newConfig);
        }
    }

    public void onStart(){

        for(BaseModule module: mModules.values()){
            module.onStart();
        }
    }

    public void onStop(){

        for(BaseModule module: mModules.values()){
            module.onStop();
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        for(BaseModule module: mModules.values()){
            module.dispatchTouchEvent(ev);
        }
    }

    public Activity getActivity(){
        return mActivity;
    }
    /**
     * 重置activity
     * @param activity
     */

    public void resetActivity(Activity activity){
        LogUtils.i("resetActivity");
        // A null or finishing activity is ignored, so the previous activity stays in the manager
        // and in every module.
        if(activity == null || activity.isFinishing()){
            LogUtils.w("activity is null or isFinishing: "+activity);
            return;
        }
        mActivity = activity;
        for(BaseModule module: mModules.values()){
            module.resetActivity(activity);
        }
    }

    /**
     * Called first from appOnCreate with preInit true, then by the game with preInit false. The
     * two filters split modules by membership in preInitModule, so each module is initialized once
     * across the pair. For example, platform_sdk is initialized in the first call, and any
     * unlisted name only in the second.
     */
    public void init(final Activity activity, final boolean preInit, OnModuleListener moduleListener){
        // A null listener or activity leaves the stored one unchanged, so the pre-init call with
        // nulls clears nothing.
        if(moduleListener != null){
            mModuleListener = moduleListener;
        }
        if(activity != null){
            mActivity = activity;
        }

        for(Map.Entry<String,BaseModule> entry : mModules.entrySet()){
            if(preInit && !preInitModule.contains(entry.getKey())){
                continue;
            }
            if(!preInit && preInitModule.contains(entry.getKey())){
                continue;
            }

            if(mLanguageMap != null){
                entry.getValue().setLanguage(mLanguageMap);
            }
            // Modules get the activity argument as given, which is null during pre-init. Their
            // wrapper listener reads mModuleListener at callback time, so callbacks from
            // pre-initialized modules reach the game once it sets a listener and are only logged
            // before that.
            entry.getValue().init(activity, new OnModuleListener() {
                @Override
                public void onModule(String moduleName, String operation, String message) {
                    if(mModuleListener != null){
                        mModuleListener.onModule(moduleName,operation,message);
                    }
                    else {
                        LogUtils.i("callback before init : "+moduleName+", "+operation+", "+message);
                    }
                }
            });
        }
    }

    public OnModuleListener getModuleListener() {
        return mModuleListener;
    }

    /**
     * Unlike init, this replaces the listener even with null, after which module callbacks are
     * only logged.
     */
    public void setModuleListener(OnModuleListener moduleListener) {
        this.mModuleListener = moduleListener;
    }

    public void setModuleForbid(String moduleName) {
        if(TextUtils.isEmpty(moduleName)){
            LogUtils.w("forbid module is empty, invalid");
            return;
        }
        LogUtils.w(moduleName+"forbid success");
        // The removed module no longer gets lifecycle events, and call answers for it with the
        // -1000 result.
        mModules.remove(moduleName);
    }

    public void setLanguage(Map<String, String> languageArea) {
        LogUtils.i(String.format("setLanguage params: %1$s  modules: %2$s",languageArea,mModules.toString()));
        // Stored so that modules initialized after this call also receive the map.
        mLanguageMap = languageArea;
        for(BaseModule module : mModules.values()){
            module.setLanguage(languageArea);
        }
    }

    /**
     * 用于获取SDK 版本号，取 platform_sdk 组件的版本
     */
    public String getSdkVersion(){
        // Matches on each module's own getModuleName, not the map key. Returns an empty string
        // when no platform_sdk module is loaded.
        for(BaseModule module : mModules.values()){
            if ("platform_sdk".equals(module.getModuleName())) {
                return module.getModuleVersion();
            }
        }
        return "";
    }

}
