/*
 * Collects device, OS, network, SIM and app facts as strings for callers elsewhere, mostly through
 * static methods that read platform APIs and hidden members reached by reflection. Many values are
 * read once into static fields and then reused for the life of the process, so later device
 * changes such as rotation or a swapped SIM are not seen. Some fields use a sentinel ("other",
 * "0", "" or -1) to mean "not read yet", and some methods refuse to cache a failed read so that
 * later calls retry. The Android ID is only read once a privacy-consent flag in SPUtils is set.
 * The user agent is filled asynchronously on the UI thread, so the first calls return "".
 */
package com.talrovio.android.framework.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebView;

import com.Stack;
import com.talrovio.android.framework.common.bean.SpecialScreenBean;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.os;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 设备相关信息工具类
 */
public class DeviceUtil {

    /**
     * Name of a hidden static field on AppOpsManager, read by reflection in isNotificationEnabled.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static String manufacturer;
    private static String model;
    public static String mSDKVersion;
    public static String mDeviceName;
    /**
     * Written from the UI-thread runnable in getUA and read from any thread, hence volatile.
     */
    public static volatile String mUserAgent;
    private static String mDeviceCookie;
    private static String resolution, version;
    private static String packageName;
    /**
     * Starts empty so getAndroidId treats "" as not read yet and retries until consent allows a
     * read.
     */
    private static String androidId = "";
    private static String device;
    private static String versionName;

    /**
     * Tri-state cache for isRootSystem: unknown means the su search has not run yet in this
     * process.
     */
    private static final int kSystemRootStateUnknow = -1;
    private static final int kSystemRootStateDisable = 0;
    private static final int kSystemRootStateEnable = 1;
    private static int systemRootState = kSystemRootStateUnknow;

    /**
     * Sentinels meaning "not read yet" for getNetOperator; while a field holds its sentinel, each
     * call tries the read again.
     */
    private static String mNetOperator = "other";
    private static String mImsi = "0";
    /**
     * Built lazily by getSpecialScreen and kept for the process.
     */
    public static ArrayList<SpecialScreenBean> specialScreenList;


    /**
     * 手机 SDK 版本
     */
    public static String getSDKVersion() {
        // Empty counts as not read yet, so the field is filled from Build on first use.
        if (TextUtils.isEmpty(mSDKVersion)) {
            mSDKVersion = Build.VERSION.SDK;
        }
        return mSDKVersion;
    }

    /**
     * 手机 OS 版本
     */
    public static String getAndroidVerion() {
        if (version == null) {
            version = android.os.Build.VERSION.RELEASE;
        }
        // No separator is inserted, e.g. release "12" gives "Android12"; an empty release gives
        // "Android1.0".
        return "Android" + (TextUtils.isEmpty(version) ? "1.0" : version);
    }

    /**
     * 手机屏幕大小
     */
    public static String getResolution(Context context) {
        // Computed once; later calls return the first size even after rotation or a display
        // change.
        if (resolution == null) {
            DisplayMetrics display = new DisplayMetrics();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // For an Activity the metrics come from its window's default display; other
                // contexts use the resource metrics.
                activity.getWindowManager().getDefaultDisplay().getMetrics(display);
            } else {
                display = context.getResources().getDisplayMetrics();
            }
            // Width then height in pixels joined by "*", e.g. 1080 and 2340 give "1080*2340".
            resolution = display.widthPixels + "*" + display.heightPixels;
        }
        return resolution;
    }


    /**
     * 手机厂商
     */
    public static String getFactory() {
        if (manufacturer == null) {
            // The brand check runs only on the first call; its result is then fixed in
            // manufacturer.
            if (isHarmonyOs()) {
                manufacturer = "HarmonyOs";
            } else {
                manufacturer = Build.MANUFACTURER;
            }
        }
        return manufacturer;
    }

    /**
     * 是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            // The class exists only on some builds; on others forName throws and the method
            // returns false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, so the Class object passed as receiver is ignored by invoke.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取鸿蒙系统的版本号
     */
    private static String getHarmonyVersion() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            // Reads a system property through the hidden SystemProperties.get(String); an empty
            // value or any failure yields "0".
            String rawVersion = (String) get.invoke(clz, "hw_sc.build.platform.version");
            return TextUtils.isEmpty(rawVersion) ? "0" : rawVersion;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        if (model == null) {
            if (isHarmonyOs()) {
                // Model and platform version joined by a space, e.g. "ABC-AL00" and "2.0.0" give
                // "ABC-AL00 2.0.0".
                model = String.format("%1$s %2$s", Build.MODEL, getHarmonyVersion());
            } else {
                model = Build.MODEL;
            }
        }
        return model;
    }

    /**
     * APP 包名
     *
     * @param context 上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }


    /**
     * app versionName
     *
     * @param context 上下文
     * @return versionName
     */
    public static String getVersionName(Context context) {
        try {
            if (versionName == null) {
                // Only a successful lookup is cached; on failure "0" is returned and nothing is
                // stored, so the next call retries.
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            return versionName;
        } catch (Exception e) {
            return "0";
        }
    }


    /**
     * 返回唯一标识的device id
     */
    public String getInstallId() {
        // Instance method with fixed zero fields; each call yields a new random UUID, so the
        // result differs every time.
        return String.format(
                "0_%1$s_%2$s_%3$s_%4$s_%5$s",
                "0",
                "0",
                "0",
                "0",
                UUID.randomUUID().toString()
        );
    }

    /**
     * 返回唯一标识的device id, 隐私合规方法
     */
    public static String realizeDeviceId(Context context) {
        // Falls back to "0" when the ID is empty, e.g. before privacy consent.
        String androidId = TextUtils.isEmpty(getAndroidId(context)) ? "0" : getAndroidId(context);
        String mac = "0";
        String imei = "0";
        String imsi = "0";

        // Layout is "0_<androidId>_0_0_0_<tail>": with ID "a1b2" the result is "0_a1b2_0_0_0_0";
        // with no ID the tail is a fresh UUID, so the value changes per call unless the caller
        // stores it.
        return String.format(
                "0_%1$s_%2$s_%3$s_%4$s_%5$s",
                androidId,
                mac,
                imei,
                imsi,
                "0".equals(androidId) ? UUID.randomUUID().toString() : "0"
        );
    }

    /**
     * 获取radom字符串，用于标记设备
     *
     * @param length Random字的长度
     */
    public static String getRandomString(int length) {
        String standardStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer buf = new StringBuffer();
        // Picks length characters uniformly from the 62 letters and digits; a length of zero or
        // less leaves the buffer empty.
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(standardStr.length());
            buf.append(standardStr.charAt(num));
        }
        // MD5加密
        return EncryptUtils.MD5(buf.toString());
    }

    /**
     * wifiMaC
     */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        // A null context, a missing Wi-Fi service or an exception all give ""; a missing
        // connection info gives null.
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return "";
            }
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            String mac = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                // Uppercased with a fixed English locale so the hex letters don't change under
                // locale-specific casing rules.
                mac = mac.toUpperCase(Locale.ENGLISH);
            }
            return mac;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 屏幕亮度
     */
    public static String getScreenBright(Context context) {
        return Stack.systemGetString(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    /**
     * 手机铃声音量
     */
    public static String getAudioVolume(Context context) {
        // Despite the ringtone label, this reads the music stream volume.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int audioVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtils.d("audioVolume: " + audioVolume);
        return String.valueOf(audioVolume);
    }

    /**
     * 设备名称
     */
    public static String getDeviceName(Context context) {
        // Only a non-empty result is cached, so a null or empty name is read again next time.
        if (TextUtils.isEmpty(mDeviceName)) {
            mDeviceName = Stack.secureGetString(context.getContentResolver(), "bluetooth_name");
            LogUtils.d("getDeviceName  " + mDeviceName);
        }
        return mDeviceName;
    }

    /**
     * 纬度
     */
    public static String getLatitude(Context context) {
        return "0.0";
    }

    /**
     * 经度
     */
    public static String getLongitude(Context context) {
        return "0.0";
    }

    /**
     * 经纬度精确度
     */
    public static String getAccuracy(Context context) {
        return "100.0";
    }

    /**
     * 品牌
     */
    public static String getDeviceBrand() {
        // Base64 of Build.BRAND, or "0" when the encoder returns null; the encoding runs twice on
        // success.
        return EncryptUtils.toBase64fromString(android.os.Build.BRAND) == null ? "0" : EncryptUtils.toBase64fromString(android.os.Build.BRAND);
    }


    /**
     * 原始设备名称
     *
     * @return name
     */
    public static String getDeviceName() {
        if (device == null) {
            // Raw Build.DEVICE, cached after the first call.
            device = android.os.Build.DEVICE;
        }
        return device;
    }

    /**
     * 系统语言
     */
    public static String getLanguage() {
        // Language code of the default locale, e.g. "en"; it can be "" for a root locale.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 系统的国家代码
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取系统当前货币
     */
    public static String getCurrency() {
        String currency;
        try {
            // Currency.getInstance throws when the locale has no supported country, e.g. a
            // language-only locale such as "en"; that case falls back to "CNY".
            Locale locale = Locale.getDefault();
            currency = Currency.getInstance(locale).getCurrencyCode();
        } catch (Exception e) {
            e.printStackTrace();
            currency = "CNY";
        }
        return currency;
    }

    /**
     * Returns the colon-separated MAC of the interface named "wlan0"; "" when that interface has
     * no hardware address, and "0" when none is found or enumeration fails.
     */
    private static String getMacFromHardware() {
        String result = "0";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = intf.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, e.g. 0x0A, 0xBC
                    // gives "0A:BC:"; the trailing colon is then removed.
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the Android ID only after the consent flag is true; before that it returns "" and
     * re-checks on every call, and once a non-empty ID is read it is cached.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId)) {
            if (SPUtils.getInstance("ONESDK_EXPIRED").getBoolean("have_agree_privacy_1.0.0", false)) {
                try {
                    androidId = Stack.secureGetString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return androidId;
    }


    /**
     * Returns the first line of the kernel's wlan0 address file; an IOException gives "0", and an
     * empty file gives null from readLine.
     */
    public static String getMacfromMarshmallow() {

        String advancedMac;

        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            advancedMac = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            advancedMac = "0";
        }

        return advancedMac;
    }


    /**
     * Builds a stable pseudo ID from Build fields without any permission-gated source.
     */
    private static String getDeviceUUID() {
        try {
            // A fixed prefix plus one digit per Build field, the last digit of its length, e.g. a
            // BOARD of length 12 adds "2"; the string's hash and the serial's hash form the UUID's
            // two halves.
            String dev = "3883756"
                    + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                    + Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10
                    + Build.ID.length() % 10 + Build.MODEL.length() % 10
                    + Build.PRODUCT.length() % 10 + Build.SERIAL.length() % 10;
            return new UUID(dev.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback is "YF" plus the uppercased digest of a random string, since %S uppercases its
        // argument.
        return String.format("YF%S", getRandomString(12));
    }

    /**
     * 获取deviceId
     */
    public static String getDeviceIdImei(Context context) {
        return "";
    }


    /**
     * 手机号码, "" without READ_PHONE_STATE or when the SIM gives none
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            // A null TelephonyManager or a null line number both give "".
            if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String number = manager == null ? null : manager.getLine1Number();
                return number == null ? "" : number;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected() {
        // Delegates to CommonUtils with the context returned by os.app().
        return CommonUtils.isNetworkConnected(os.app());
    }

    /**
     * 获取Device Cookies
     */
    public static String getDeviceCookie(Context context) {
        // The cookie is cached in memory and persisted in the default SharedPreferences, so it
        // stays the same across restarts until app data is cleared.
        if (!TextUtils.isEmpty(mDeviceCookie)) {
            return mDeviceCookie;
        }
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        mDeviceCookie = spf.getString("device_cookie", "");

        if (!TextUtils.isEmpty(mDeviceCookie)) {
            return mDeviceCookie;
        } else {
            Random random = new Random();
            final int max = 10;
            StringBuilder deviceCookieBuilder = new StringBuilder();
            char probabilityAlphabet;
            for (int i = 0; i < max; i++) {
                // Each character picks a base of 'A' (65) or 'a' (97) at even odds and then adds 0
                // to 25, e.g. 97 plus 3 gives 'd'; ten such letters form the cookie.
                probabilityAlphabet = (char) (random.nextInt(2) % 2 == 0 ? 65 : 97);
                deviceCookieBuilder.append((char) (probabilityAlphabet + random.nextInt(26)));
            }
            mDeviceCookie = String.valueOf(deviceCookieBuilder);
            // apply writes asynchronously; the in-memory field already holds the value for this
            // process.
            spf.edit().putString("device_cookie", mDeviceCookie).apply();
            return mDeviceCookie;
        }
    }


    /**
     * True for every SIM state except absent and unknown, so locked or not-ready SIMs count as
     * present; a null manager throws and gives false.
     */
    public static boolean havaSIMCard(Context mContext) {
        boolean flag = false;
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    flag = false;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    flag = false;
                    break;
                default:
                    flag = true;
                    break;
            }
        } catch (Exception e) {
            return false;
        }
        return flag;
    }


    /**
     * Synchronized so concurrent callers don't read the two cached fields in parallel.
     */
    public static synchronized String getNetOperator(Context context, boolean operatorName) {
        // operatorName picks the SIM operator name (cached in mNetOperator); false picks the
        // subscriber id (cached in mImsi).
        if ((operatorName && !"other".equals(mNetOperator)) || (!operatorName && !"0".equals(mImsi))) {
            // Fast path: once a real value replaced the sentinel, it is returned without touching
            // the TelephonyManager.
            return operatorName ? mNetOperator : mImsi;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (operatorName) {
            // With no SIM, no manager or no permission, the sentinel is returned and stays
            // uncached, so a later call can still succeed.
            if (havaSIMCard(context) && manager != null) {
                if ("other".equals(mNetOperator)) {
                    try {
                        // Without the permission the sentinel stays, so later calls retry.
                        if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                            mNetOperator = manager.getSimOperatorName();
                            LogUtils.d("getNetOperator = " + mNetOperator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return mNetOperator;
        }
        if (havaSIMCard(context) && manager != null) {
            if ("0".equals(mImsi)) {
                try {
                    if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                        mImsi = manager.getSubscriberId();
                        LogUtils.d("mImsi = " + mImsi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mImsi;
    }


    /**
     * 获取WiFi MAC地址
     */
    public static String getMACAddress(Context context) {
        LogUtils.d(getMacAddressAfterM());
        // On API 23 and above the interface lookup runs twice, once for the log line and once for
        // the result; below 23 the WifiInfo path is used.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? getLocalMacAddressFromWifiInfo(context) : getMacAddressAfterM();
    }

    /**
     * Finds the Wi-Fi interface named by the "wifi.interface" system property (default "wlan0")
     * and returns its colon-separated MAC, falling back to reading the sysfs address file when the
     * formatted address is empty.
     */
    private static String getMacAddressAfterM() {
        String macSerial = "";
        String interfaceName = "wlan0";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object iName = get.invoke(null, "wifi.interface", interfaceName);
            // getByName returns null when the interface is absent; the resulting exception is
            // caught and "" is returned.
            NetworkInterface nwi = NetworkInterface.getByName(iName.toString());
            byte[] addr = nwi.getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            macSerial = buf.toString();
            if (TextUtils.isEmpty(macSerial)) {
                // Fallback shell read of the interface's address file; all output lines are
                // trimmed and concatenated.
                Process pp = Runtime.getRuntime().exec("cat /sys/class/net/" + iName + "/address");
                InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);
                String str;
                try {
                    for (; null != (str = input.readLine()); ) {
                        macSerial += str.trim();
                    }
                } finally {
                    // Closing the reader and destroying the process in finally releases the child
                    // process even if reading fails.
                    input.close();
                    pp.destroy();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        String networkType;
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con == null) {
            return "NETWORK UNAVAILABLE";
        }
        NetworkInfo info = null;
        try {
            // Failures in getActiveNetworkInfo are swallowed and treated as no network.
            info = con.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null && info.isConnected()) {
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                // Wi-Fi reports the platform's type name as is, e.g. "WIFI", rather than a fixed
                // label.
                networkType = info.getTypeName();
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                //判断 2G/3G/4G/5G 网
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        networkType = "5G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                    default:
                        // Subtypes not matched above fall back to the subtype name; only the three
                        // listed names count as "3G", all others become "WAP".
                        String _strSubTypeName = info.getSubtypeName();
                        if ("TD-SCDMA".equalsIgnoreCase(_strSubTypeName) || "WCDMA".equalsIgnoreCase(_strSubTypeName) || "CDMA2000".equalsIgnoreCase(_strSubTypeName)) {
                            networkType = "3G";
                        } else {
                            networkType = "WAP";
                        }
                        break;
                }
            } else {
                // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, are
                // reported as unavailable.
                networkType = "NETWORK UNAVAILABLE";
            }
        } else {
            networkType = "NETWORK UNAVAILABLE";
        }
        return networkType;
    }


    /**
     * 判断手机是否root，不弹出root请求框<br/>
     */
    public static boolean isRootSystem() {
        // The su search runs once per process; later calls return the cached answer.
        if (systemRootState == kSystemRootStateEnable) {
            return true;
        } else if (systemRootState == kSystemRootStateDisable) {
            return false;
        }
        File f = null;
        final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < kSuSearchPaths.length; i++) {
                // Only checks that an su file exists in each directory; the first hit marks the
                // device as rooted.
                f = new File(kSuSearchPaths[i] + "su");
                if (f.exists()) {
                    systemRootState = kSystemRootStateEnable;
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no su file is found or a check throws, so errors count as not rooted.
        systemRootState = kSystemRootStateDisable;
        return false;
    }

    /**
     * Returns {width, height} in pixels of the full display including system bars, not a density
     * value; both stay 0 if the reflective call fails.
     */
    public static int[] getAccurateScreenDpi(Activity mActivity) {
        Display display;
        int screenWidth = 0;
        int screenHeight = 0;
        // Activity.getDisplay exists from API 30; older versions go through the window manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = mActivity.getDisplay();
        } else {
            display = mActivity.getWindowManager().getDefaultDisplay();
        }

        // 通过反射获取包含虚拟按键在内的真实屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * Returns "" until the UI-thread runnable has stored the WebView user agent, so callers must
     * call again later to get the real value.
     */
    public static synchronized String getUA(final Activity activity) {
        if (TextUtils.isEmpty(mUserAgent)) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls made before the first run each queue one; only the first makes a WebView.
                        if (!TextUtils.isEmpty(mUserAgent)) {
                            return;
                        }
                        WebView web = new WebView(activity);
                        mUserAgent = web.getSettings().getUserAgentString();
                        LogUtils.d("mUserAgent" + mUserAgent);
                    }
                });
            }
            // A null activity returns "" without scheduling anything, so the agent is never filled
            // from that call.
            return "";
        }
        return mUserAgent;
    }

    /**
     * SIM卡运营商
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The MCC+MNC code is only mapped when the SIM state is READY; every other state returns
        // "".
        String simOperator = telephonyManager.getSimOperator();
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                LogUtils.d("getSimOperator()获取的MCC+MNC为：" + simOperator);
                LogUtils.d("getSimOperatorName()方法获取的运营商名称为: " + telephonyManager.getSimOperatorName());
                // The code is compared against fixed lists of codes and mapped to a short label;
                // any unmatched code becomes "other".
                if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
                    //中国联通
                    simOperator = "CUCC";
                } else if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46004".equals(simOperator) || "46007".equals(simOperator)) {
                    //中国移动
                    simOperator = "CMCC";
                } else if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
                    //中国电信
                    simOperator = "CTCC";
                } else if ("46020".equals(simOperator)) {
                    //中国铁通
                    simOperator = "CTT";
                } else {
                    simOperator = "other";
                }
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                LogUtils.i("没有Sim卡");
                return "";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                LogUtils.i("Sim卡状态锁定，需要PUK解锁");
                return "";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                LogUtils.i("Sim卡状态锁定，需要PIN解锁");
                return "";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                LogUtils.i("需要网络PIN码解锁");
                return "";
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return "";
            default:
                return "";
        }
        return simOperator;
    }


    /**
     * 判断app通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        //注意：SDK版本要在19及以上，否则无法调用checkOp这个隐藏的api
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only MODE_ALLOWED counts as enabled; any other mode, an API level below 19 or a
            // reflection failure gives false.
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are hidden members and can only be
                // reached by reflection.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(
                        CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the argument passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Returns the first list entry whose model equals getModel() and whose brand equals
     * Build.BRAND exactly (case-sensitive), or null when none matches.
     */
    public static SpecialScreenBean getSpecialScreen() {
        // Filled on first call; the last two numbers of each entry are passed to SpecialScreenBean
        // as given.
        if (specialScreenList == null) {
            specialScreenList = new ArrayList<>();
            specialScreenList.add(new SpecialScreenBean("BLU", "Vivo One Plus 2019", 100, 0));
            specialScreenList.add(new SpecialScreenBean("BLU", "Vivo XL4", 100, 0));
            specialScreenList.add(new SpecialScreenBean("lge", "LM-G710", 100, 0));
            specialScreenList.add(new SpecialScreenBean("UMIDIGI", "A3_Pro", 100, 0));
            specialScreenList.add(new SpecialScreenBean("vivo", "vivo 1807", 100, 0));
            // The empty brand matches only a device whose Build.BRAND is itself empty.
            specialScreenList.add(new SpecialScreenBean("", "vivo 1807", 100, 0));
            specialScreenList.add(new SpecialScreenBean("vivo", "V1818T", 100, 0));
            specialScreenList.add(new SpecialScreenBean("samsung", "SM-G887N", 100, 0));
        }
        for (int i = 0; i < specialScreenList.size(); i++) {
            SpecialScreenBean bean = specialScreenList.get(i);
            // Null entries are skipped so a null added later to the public list doesn't end the
            // search.
            if (bean != null) {
                if (bean.getModel().equals(getModel()) && bean.getBrand().equals(android.os.Build.BRAND)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
