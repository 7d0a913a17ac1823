/*
 * Base type for every SDK module. ModuleManager obtains subclasses from the configuration, calls
 * init with an activity and a forwarding listener, sends game calls to callFunc and forwards
 * Activity and Application events to the hooks here. Subclasses supply a name, a version and
 * callFunc. The other hooks are empty or only log, so a module overrides only what it needs.
 */
package com.talrovio.onesdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.Map;
import java.util.Set;

/**
 * 组件基类
 * 作用：约束组件功能
 */

public abstract class BaseModule {

    /**
     * Set by init and replaced by resetActivity. It stays null after ModuleManager's pre-init
     * call, which passes a null activity.
     */
    protected Activity mActivity ;

    /**
     * Holds the listener passed to init; isInit treats a non-null value as initialized.
     */
    protected OnModuleListener mModuleListener;

    /**
     * sdk的版本
     * @return
     */

    public abstract String getModuleVersion();
    /**
     * 获取组件的名称
     * @return
     */

    public abstract String getModuleName();

    /**
     * 初始化sdk
     * @param activity      上下文
     * @param moduleListener    初始化后的事件回调
     */

    public void init(Activity activity,OnModuleListener moduleListener){
        // Delegates with null extra parameters, so a subclass that overrides only the
        // three-argument form handles both entry points.
        init(activity,null,moduleListener);
    }

    /**
     * 初始化sdk
     *
     * @param activity
     * @param initParams    额外参数
     * @param moduleListener
     */

    public void init(Activity activity,Map<String,String> initParams,OnModuleListener moduleListener){
        // Logs the name and version joined by "_v". initParams is not stored here, so a subclass
        // that needs it must read it in its override and call super to keep getActivity and isInit
        // working.
        LogUtils.i("module: "+getModuleName()+"_v"+getModuleVersion()+" init");
        mActivity = activity;
        mModuleListener = moduleListener;
    }

    /**
     * 判断是否已经被初始化
     * @return
     */

    public boolean isInit(){
        // ModuleManager.init always passes its own forwarding listener, so any module it
        // initialized reports true.
        return mModuleListener != null?true:false;
    }

    /**
     * app入口的onCreate方法
     * 作用：传递启动入口的方法，让sdk完成内部的数据初始化存储
     *
     * @param context   app的application
     */

    public  void appOnCreate(Context context){

    }

    /**
     * 入口方法
     *
     * @param application
     * @param context
     * @param configJson
     */


    public void attachBaseContext(Application application,Context context,String  configJson){

    }

    /**
     * 在固定的module中获取数据
     * @param funcName
     * @param params
     * @return
     */

    public abstract Object callFunc(String funcName,Map<String,Object> params);

    /**
     * 组件的回调监听
     * @return
     */
    public OnModuleListener getModuleListener(){
        // Returns the listener registered on ModuleManager, which stays null until the game
        // supplies one, not the wrapper held in mModuleListener.
        return ModuleManager.getInstance().getModuleListener();
    }

    /**
     * 获取Activity
     * @return
     */

    public Activity getActivity(){
        return mActivity;
    }

    protected void resetActivity(Activity activity){
        mActivity = activity;
    }

    public void dispatchTouchEvent(MotionEvent motionEvent){

    }

    /**
     * Logs each key and value under the given tag; a null bundle, as from an intent without
     * extras, logs nothing.
     */
    private void printLog(String flag,Bundle bundle){
        if (bundle != null){
            Set<String> stringSet = bundle.keySet();
            for (String key : stringSet) {
                LogUtils.d(flag+" key: "+key+" value: "+bundle.get(key));
            }
        }
    }

    public void appOnLowMemory(){

    }

    public void appOnConfigurationChanged(Configuration newConfig) {

    }

    public void onStart(){

    }

    public void onRestart(){
        LogUtils.i(getModuleName()+"  onRestart ");
    }

    public void onStop(){

    }

    public void onSaveInstanceState(Bundle outState){
        LogUtils.i(getModuleName()+"  onSaveInstanceState ");
        printLog("onSaveInstanceState",outState);
    }

    public void onResume(){
        LogUtils.i(getModuleName()+"  onResume ");
    }

    public void onPause(){
        LogUtils.i(getModuleName()+"  onPause ");
    }

    public void onDestroy(){
        LogUtils.i(getModuleName()+"  onDestroy ");
    }

    public void onCreate(Bundle savedInstance){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        LogUtils.i(getModuleName()+"  onActivityResult requestCode: "+requestCode+" resultCode: "+resultCode+" data");
        if(data != null) {
            printLog("onActivityResult",data.getExtras());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        LogUtils.i(getModuleName()+"  onRequestPermissionsResult requestCode: "+requestCode);
    }

    public void onNewIntent(Intent intent){
        LogUtils.i(getModuleName()+"  onNewIntent ");
        if(intent != null) {
            printLog("onNewIntent",intent.getExtras());
        }

    }

    public void onConfigurationChanged(Configuration newConfig){
        LogUtils.i(getModuleName()+"  onConfigurationChanged ");
    }

    public void setLanguage(Map<String, String> languageArea){

    }

}
