/*
 * Collects device and environment parameters for analytics: a permission check, phone and Android
 * identifiers, a cached WebView user agent, the network type, a model string that is replaced when
 * emulator markers are found, a per-process session ID, and channel IDs. Each identifier reader
 * reports a start event through AliSLS, then a success or failure event when it attempts the
 * lookup, and returns "" rather than null. The static sessionId and map fields are shared by all
 * callers in the process. getWebViewUA only returns a real value after setWebViewUA has stored
 * one.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.Stack;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 公共参数的初始化与读取工具类。
 */
public class InitUtils {
    public final static String SP_PARAMS_FILE = "SP_PARAMS_FILE";
    public final static String SP_PARAMS_SESSION = "SP_PARAMS_SESSION";
    public final static String SP_PARAMS_CHANNELSORTID="SP_PARAMS_CHANNELSORTID";
    public final static String SP_PARAMS_CHANNELID="SP_PARAMS_CHANNELID";
    /**
     * Held only in memory and created by getSessionId, so a new process gets a new ID.
     */
    private static String sessionId;
    /**
     * Properties read from Config.CONFIG_FILE on the first channel lookup and shared by
     * getChannelSortId and getChannelId; if loading yields null, the next lookup tries again.
     */
    public static  Map<String, String> map;

    /**
     * 检查权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {
        // Stays false unless the check returns PERMISSION_GRANTED, so a thrown exception counts as
        // not granted.
        boolean result = false;
        try {
            // From API 23 the runtime grant is checked through a ContextWrapper; older versions
            // ask PackageManager whether this app's own package holds the permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = new ContextWrapper(context).checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                PackageManager pm = context.getPackageManager();
                if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                }
            }

        } catch (Exception ex) {
            Log.i("egmc", "Exception = " + ex.getMessage());
        }
        return result;
    }

    /**
     * 读取当前手机IMEI值
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getCurrentImei(Context context) {
        // Starts as "", so the method returns "" when READ_PHONE_STATE is missing; in that case
        // the start event is reported but neither a success nor a failure event.
        String telephonyDeviceId = "";
        HashMap<String, Object> extraObject = new HashMap<String, Object>();
        extraObject.put("device_method", "imei");
        AliSLS.aliYunSls_getDeviceInfoStart(context, extraObject);
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = null;
            try {
                telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                // The identifier comes from Stack.getDeviceId; any exception here takes the
                // failure path below.
                telephonyDeviceId = Stack.getDeviceId(telephonyManager);
                AliSLS.aliYunSls_getDeviceInfoSuccess(context, extraObject);
            } catch (Exception e) {
                Log.e("egmc", "e.printStackTrace ", e);
                // The failure event reuses the map sent with the start event, now with error_code
                // -1 and the exception message added.
                extraObject.put("error_code", -1);
                extraObject.put("error_desc", e.getMessage());
                AliSLS.aliYunSls_getDeviceInfoFail(context, extraObject);
            } finally {
                // Turns a null or empty lookup result into "", so callers never receive null.
                if (TextUtils.isEmpty(telephonyDeviceId)) {
                    telephonyDeviceId = "";
                }
            }
        }
        return telephonyDeviceId;
    }

    /**
     * 读取手机IMSI值
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getCurrentImsi(Context context) {
        // Follows the same steps as getCurrentImei, including the permission gate and the events,
        // but reads TelephonyManager.getSubscriberId.
        String subscriberId = "";
        HashMap<String, Object> extraObject = new HashMap<String, Object>();
        extraObject.put("device_method", "imsi");
        AliSLS.aliYunSls_getDeviceInfoStart(context, extraObject);

        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = null;
            try {
                telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                subscriberId = telephonyManager.getSubscriberId();
                AliSLS.aliYunSls_getDeviceInfoSuccess(context, extraObject);
            } catch (Exception e) {
                Log.e("egmc", "e.printStackTrace ", e);
                extraObject.put("error_code", -1);
                extraObject.put("error_desc", e.getMessage());
                AliSLS.aliYunSls_getDeviceInfoFail(context, extraObject);
            } finally {
                // As above, null becomes "" on both the success and the failure path.
                if (TextUtils.isEmpty(subscriberId)) {
                    subscriberId = "";
                }
            }
        }
        return subscriberId;
    }

    /**
     * 读取AndroidId 注意：
     * 读取android_id时经常在不是自己生成的情况下频繁变换该值
     * 厂商ROM定制、刷机、root、大版本升级等。
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Unlike the two phone identifiers there is no permission gate, so a start event is always
        // followed by a success or a failure event.
        HashMap<String, Object> extraObject = new HashMap<String, Object>();
        extraObject.put("device_method", "android_id");
        AliSLS.aliYunSls_getDeviceInfoStart(context, extraObject);
        String androidId = "";
        try {
            // Reads Settings.Secure.ANDROID_ID through Stack.secureGetString with the app's
            // ContentResolver.
            androidId = Stack.secureGetString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            AliSLS.aliYunSls_getDeviceInfoSuccess(context, extraObject);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
            extraObject.put("error_code", -1);
            extraObject.put("error_desc", e.getMessage());
            AliSLS.aliYunSls_getDeviceInfoFail(context, extraObject);
        } finally {
            // A null result becomes "", so the return value is never null.
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }
        return androidId;
    }

    //获取保存的WebView UA
    public static String getWebViewUA(Context context) {
        // Reads the "ndq" file written by setWebViewUA and gives "" until that method has run.
        return context.getSharedPreferences("ndq", Context.MODE_PRIVATE).
                getString("webview_ua", "");
    }

    /**
     * 读取WebView的UA，并保存到SharedPreferences
     *
     * @param context
     */
    public static void setWebViewUA(Context context) {
        String userAgent = "";
        // Above API 17 the default agent is read without building a view; older versions create a
        // WebView just to read its settings.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } else {
            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
        }

        SharedPreferences sp = context.getSharedPreferences("ndq",
                Context.MODE_PRIVATE);
        // commit writes synchronously, so getWebViewUA sees the value as soon as this method
        // returns.
        sp.edit().putString("webview_ua", userAgent)
                .commit();

    }

    /**
     * 获取网络类型名称(wifi,4G 3G 2G WAP cmnet etc.)
     *
     * @param context
     * @return
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the method returns null rather than a name.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }
        // Extra info is preferred over the type name when it is non-empty, and double quotes are
        // stripped: an extra info of "\"office\"" yields office; with no extra info a type name
        // such as WIFI is returned.
        String extraInfo=networkInfo.getExtraInfo();
        if(null!=extraInfo&&extraInfo.length()>0){
            return extraInfo.replace("\"","");
        }

        String typeName = networkInfo.getTypeName();
        return typeName.replace("\"", "");
    }

    /**
     * 读取手机型号，检测到模拟器特征时返回 "Hackeroid on Windows"
     *
     * @return
     */
    public static String getPhoneMod(Context mContext) {
        // Build fields are read once; model is the return value only if every emulator check below
        // fails.
        String model = Build.MODEL; //手机型号
        Log.i("__MY_LOG__", "model:" + model);
        String device = Build.DEVICE;
        Log.i("__MY_LOG__", "divice:" + device);
        String brand = Build.BRAND;
        Log.i("__MY_LOG__", "brand:" + brand);

        //系统属性中的模拟器服务
        Process process = null;
        try {
            // Scans the getprop output line by line and returns the marker string at the first
            // line containing init.svc.noxd.
            process = Runtime.getRuntime().exec("getprop all");
            InputStream input = process.getInputStream();
            StringBuffer info = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("init.svc.noxd")) {
                    Log.i("__MY_LOG__", "find init.svc.noxd !!");
                    return "Hackeroid on Windows";
                }
            }
        } catch (Exception ex) {
            Log.e("egmc", "e.printStackTrace ", ex);
        } finally {
            // Ends the process and closes its streams, on the early return too.
            if (process != null) {
                process.destroy();
            }
        }

        // Each remaining check has its own try, so an exception only logs and moves on; the order
        // is a file path, the model, a file path, the brand, then two more paths.
        try {
            String path = "/data/data/com.microvirt.installer";
            File file = new File(path);
            if (file.exists()) {
                Log.i("__MY_LOG__", "microvirt file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception ex) {
            Log.e("egmc", "e.printStackTrace ", ex);
        }

        try {
            // The substring match is case-sensitive: a model containing "Droid" matches, "droid"
            // does not.
            if (model.contains("Droid")) {
                return "Hackeroid on Windows";
            }
        } catch (Exception ex) {
            Log.e("egmc", "e.printStackTrace ", ex);
        }

        try {
            String path = "/sdcard/windows/InputMapper";
            File file = new File(path);
            if (file.exists()) {
                Log.i("__MY_LOG__", "InputMapper file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception ex) {
            Log.e("egmc", "e.printStackTrace ", ex);

        }

        try {
            // Also case-sensitive, so only a lower-case brand substring matches.
            if (brand.contains("tencent")) {
                return "Hackeroid on Windows";
            }
        } catch (Exception ex) {
            Log.e("egmc", "e.printStackTrace ", ex);
        }

        try {
            String path = "/system/etc/mumu-configs";
            File file = new File(path);
            if (file.exists()) {
                Log.i("__MY_LOG__", "mumu-configs file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception ex) {
            Log.e("egmc", "e.printStackTrace ", ex);

        }

        try {
            String path = "/data/mumu_store_apps";
            File file = new File(path);
            if (file.exists()) {
                Log.i("__MY_LOG__", "mumu_store_apps file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception ex) {
            Log.e("egmc", "e.printStackTrace ", ex);
        }
        // Reached only when no marker was found, giving the unchanged Build.MODEL.
        return model;
    }
     /**
      * The first call creates a random UUID; every later call in the same process returns that
      * same string.
      */
     public static String getSessionId(Context context){
        if(TextUtils.isEmpty(sessionId)){
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
     }

    /**
     * 从SP中返回渠道排序号，为空时从配置文件读取
     * @param context
     * @return
     */
    public static String getChannelSortId(Context context){
        // A null context yields null, not "".
        if(context == null){
            return null;
        }
        //判断是否为空
        String value = context.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).
                getString(SP_PARAMS_CHANNELSORTID, "");
        // The stored value wins when non-empty; otherwise the channelSortId config value is
        // written back with apply and returned, so later calls read it from preferences.
        if(null == map ){
            map = AssetsUtil.getAssetPropConfig(context,Config.CONFIG_FILE);
        }
        //SP中的值为空时从配置文件中读取
        if (TextUtils.isEmpty(value) && map != null){
          //写回SP
         context.getSharedPreferences(SP_PARAMS_FILE,Context.MODE_PRIVATE).edit().putString(SP_PARAMS_CHANNELSORTID, map.get("channelSortId")).
                 apply();
         //返回渠道
          return map.get("channelSortId");
        }
        // Also returns "" when preferences hold nothing and the config could not be loaded.
        return value;
    }

    /**
     * 从SP中返回渠道号，为空时从配置文件读取
     * @param context
     * @return
     */
    public static String getChannelId(Context context){
        // Same flow as getChannelSortId, using SP_PARAMS_CHANNELID and the LY_Channel config key.
        if(context == null){
            return null;
        }
        //判断是否为空
        String value = context.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).
                getString(SP_PARAMS_CHANNELID, "");
        if(null == map ){
            map = AssetsUtil.getAssetPropConfig(context,Config.CONFIG_FILE);
        }
        //SP中的值为空时从配置文件中读取
        if (TextUtils.isEmpty(value) && map != null){
            //写回SP
            context.getSharedPreferences(SP_PARAMS_FILE,Context.MODE_PRIVATE).edit().putString(SP_PARAMS_CHANNELID, map.get("LY_Channel")).
                    apply();
            //返回渠道
            return map.get("LY_Channel");
        }
        // "" results when neither preferences nor the config supply a value.
        return value;
    }
}
