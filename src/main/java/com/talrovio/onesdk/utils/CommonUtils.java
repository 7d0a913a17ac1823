/*
 * Shared helpers for the SDK covering click throttling, string measuring where characters outside
 * 32 to 122 count double, URL query and parameter strings, map lookups, app and preference reads,
 * and hiding the navigation bar. The static methods keep no state. The last click time and the
 * expired value are instance state, so they are shared only through the instance that getInstance
 * creates lazily.
 */
package com.talrovio.onesdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommonUtils {
    public static CommonUtils mCommonUtils;

    /**
     * Time of the last accepted click, in whatever units callers pass to isFastClick; starts at 0.
     */
    private long mLastTime = 0;
    private volatile int expired;

    /**
     * 防止双击
     * @param curTime
     * @return
     */
    public boolean isFastClick(long curTime) {
        // A rejected click does not move mLastTime, so the window counts from the last accepted
        // click: after an accepted click at 700, a call at 1000 returns true and one at 1300
        // returns false.
        if (curTime - mLastTime < 500) {
            return true;
        }
        mLastTime = curTime;
        return false;
    }

    public static CommonUtils getInstance() {
        if (mCommonUtils == null) {
            synchronized (CommonUtils.class) {
                if (mCommonUtils == null) {
                    mCommonUtils = new CommonUtils();
                }
            }
        }
        return mCommonUtils;
    }
    /**
     * 按长度限制（全角按两个字符）返回截断位置
     *
     * @param content
     * @param length
     * @return
     */
    public static int getLengthPos(String content, int length){
        // Chars 32..122 count 1 (space, digits, letters and most ASCII punctuation, but not { | }
        // ~). All others count 2. Returns the count of leading chars that fit, content.length()
        // when the whole string fits. Examples: "ab中" with length 3 returns 2, and "中" with
        // length 1 returns 0.
        int len = 0;
        int i = 0;
        for (; i < content.length(); i ++) {
            if (content.charAt(i) >= 32 && content.charAt(i) <= 122) {
                len ++;// 计大写字母和小写字母
            } else {
                len = len + 2;
            }

            // An empty string returns 0 from the final return, and a length below 1 returns 0 on
            // the first character.
            if (len > length) {
                return i;
            }
        }
        return content.length();
    }

    /**
     * 获取字符串长度 全角按两个字符
     *
     * @param str 要处理的字符串
     * @return 长度
     */
    public static int getTextLength(String str) {
        int lengths = 0;
        for (int i = 0; i < str.length(); i++) {
            final char c = str.charAt(i);
            // Uses the same weighting as getLengthPos, so "ab中" measures 4; each half of a
            // surrogate pair counts 2, giving 4 for a single emoji.
            if (c >= 32 && c <= 122) {
                lengths += 1;// 计大写字母和小写字母
            } else {
                lengths = lengths + 2;// 算2个字节
            }
        }
        return lengths;
    }
    public static Map<String, String> paramWithUrlString(String str) {
        Map<String, String> result = new HashMap<String, String>();
        // Only the text between the first and second '?' is parsed, and values are not
        // URL-decoded.
        String[] urls = str.split("[?]");
        if (urls.length > 1 && urls[1]!=null) {
            String keyValueStr = urls[1];
            String[] keyValues = keyValueStr.split("[&]");
            if (keyValues.length > 0) {
                for (String keyvalue : keyValues) {
                    String[] tempList = keyvalue.split("[=]");
                    // A pair must split into exactly two parts: "a=1=2" and "a=" are dropped, "=1"
                    // is kept under an empty key, and a repeated key keeps its last value;
                    // "x?a=1&b&c=2" gives {a=1, c=2}.
                    if (tempList.length==2) {
                        result.put(tempList[0], tempList[1]);
                    }
                }
            }
        }
        return result;
    }
    public interface CommonCallBack{
        Object callBack(Object obj);
    }

    public boolean isContains(Map<String,Object> map,String key){
        // True only when the key exists and maps to a non-null value.
        return map.containsKey(key) && map.get(key)!=null;
    }

    public static Object getOrDefault(Map<String, Object> map,String key,Object defaultValue) {
        if (null != map && map.containsKey(key)) {
            Object value = map.get(key);
            // A null map, a missing key, a null value or one whose toString is empty all yield
            // defaultValue.
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * 按key排序拼接非空参数 key=value&key=value
     */
    public String assembleParams(final Map data) {
        Set set = data.keySet();
        // Every key must be a String or toArray throws ArrayStoreException; keys then sort in
        // natural String order, uppercase before lowercase.
        String[] keys = (String[]) set.toArray(new String[set.size()]);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            Object value = data.get(key);
            // Null and "" values are skipped, but trimming happens after this check, so "  " still
            // appends "key=". Example: {b=2, a=1, c=""} gives "a=1&b=2".
            if (value != null && !value.equals("")) {
                builder.append(key);
                builder.append("=");
                builder.append(value.toString().trim());
                builder.append("&");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 获取APP名称
     *
     * @param context Context
     * @return appName
     */
    public String getAppName(Context context) {
        String appName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Returns "" when the package info is null and null when a lookup throws, so callers
            // may get either.
            if (pi == null) {
                appName = "";
            } else {
                appName = pi.applicationInfo.loadLabel(pm).toString();
            }
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 隐藏底部虚拟按键
     */
    @SuppressLint("InlinedApi")
    public void hideBottomUIMenu(Activity delegateActivity) {

        // API 12 to 18 only hides the navigation bar; API 19 and up adds immersive mode, layout
        // flags and a translucent navigation flag; API 11 and below is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = delegateActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = delegateActivity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            delegateActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 获取Boolean Sp 的值
     *
     * @param context
     * @param sp_name
     * @param sp_key
     * @return
     */
    public boolean getBooleanSpValue(Context context, String sp_name, String sp_key) {
        SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        return sp.getBoolean(sp_key, false);
    }

    public  void setExpired(int p){
        // expired is volatile, so a value set on one thread is seen by getExpired on another.
        expired = p;
    }

    public int getExpired(){
        return expired;
    }
}
