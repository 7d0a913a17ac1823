/*
 * Detects whether the display has a cutout and how many pixels it covers, keeping the results in
 * static fields and mirroring them into the "utils_spUtils" preference store. initNotch or
 * setActivity must store an Activity first, because detection reads that activity's window,
 * resources and class loader. On API 28 and up, isNotch and isNotchSync read the DisplayCutout
 * from the root window insets and record all four safe insets. On API 26 and 27 they try a fixed
 * chain of vendor probes (reflection, system features, system properties, platform resources or
 * model strings) and record only the top size. The getters return the cached value, else the
 * stored one, else 0.
 */
package com.talrovio.android.framework.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NotchUtils {

    /**
     * Set to DEFAULT by initNotch on API 28 and up, or to the matching vendor constant by the API
     * 26–27 detection chain; the shown code only writes it.
     */
    private static PhoneType sPhoneType = PhoneType.NONE;
    /**
     * Shared by nearly every method here; set by initNotch or setActivity and cleared by
     * setDestory, so the Activity stays reachable until setDestory is called.
     */
    private static Activity sActivity;
    /**
     * -1 means "not loaded yet" for this and the next three fields; any real inset, including 0,
     * replaces it, so the preference store is read at most once per process unless a setter runs.
     */
    static private int notchUp = -1;
    static private int notchDown = -1;
    static private int notchLeft = -1;
    static private int notchRight = -1;


    public static int getNotchDown() {
        // Lazy load: the first call reads the persisted value, defaulting to 0 when nothing was
        // ever stored. Only the API 28+ path writes the down, left and right values, so on older
        // devices these stay 0.
        if (notchDown == -1) {
            notchDown = SPUtils.getInstance("utils_spUtils").getInt("notchDown_cookie",0);
        }
        return notchDown;
    }

    public static int getNotchLeft() {
        if (notchLeft == -1) {
            notchLeft = SPUtils.getInstance("utils_spUtils").getInt("notchLeft_cookie",0);
        }
        return notchLeft;
    }

    public static int getNotchRight() {
        if (notchRight == -1) {
            notchRight = SPUtils.getInstance("utils_spUtils").getInt("notchRight_cookie",0);
        }
        return notchRight;
    }

    public static int getNotchUp() {
        if (notchUp == -1) {
            notchUp = SPUtils.getInstance("utils_spUtils").getInt("notchUp_cookie",0);
        }
        return notchUp;
    }

    public enum PhoneType {NONE, DEFAULT, XIAOMI, HUAWEI, OPPO, VIVO, SAMSUNG, ONEPLUS, NUBIA, SMARTISAN, LENOVO, MEIZU}

    public interface NotchCallback {
        void isNotch(boolean hasNotch);
    }

    /**
     * Asynchronous on API 28 and up, because insets are read after a post to the decor view. On
     * API 26–27 the callback runs before this method returns. Each path calls the callback exactly
     * once.
     */
    public static void isNotch(final NotchCallback notchCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getNotchParams(notchCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Dereferences sActivity, so initNotch or setActivity must have run first or this
            // throws NullPointerException.
            Context context = sActivity.getApplicationContext();
            // Probes run in this fixed order and the first match wins, so the order decides which
            // vendor type and size are chosen when several probes would succeed.
            if (hasNotchInScreen_huawei(context)) {
                sPhoneType = PhoneType.HUAWEI;
                setNotchUp(getNotchSize_huawei()[1]);
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_Oppo(context)) {
                sPhoneType = PhoneType.OPPO;
                // A fixed 80 pixels, not scaled by density.
                setNotchUp(80);
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_Vivo(context)) {
                sPhoneType = PhoneType.VIVO;
                // Integer arithmetic: a 96 px status bar gives 96 * 27 / 32 = 81 px.
                setNotchUp(getStatusBarHeight() * 27 / 32);
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_Xiaomi(context)) {
                sPhoneType = PhoneType.XIAOMI;
                int notchHeight = getNotchSize_xiaomi()[1];
                // The size table returns 0 for models it does not list, so the status bar height
                // is used instead.
                setNotchUp(notchHeight == 0 ? getStatusBarHeight() : notchHeight);
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_Samsung(context)) {
                sPhoneType = PhoneType.SAMSUNG;
                setNotchUp(getStatusBarHeight());
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_Nubia()) {
                sPhoneType = PhoneType.NUBIA;
                setNotchUp(getStatusBarHeight());
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_OnePlus()) {
                sPhoneType = PhoneType.ONEPLUS;
                setNotchUp(getStatusBarHeight());
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_Smartisan()) {
                sPhoneType = PhoneType.SMARTISAN;
                setNotchUp(getStatusBarHeight());
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_Lenovo()) {
                sPhoneType = PhoneType.LENOVO;
                setNotchUp(getNotchSize_lenovo());
                notchCallback.isNotch(true);
            } else if (hasNotchInScreen_Meizu()) {
                sPhoneType = PhoneType.MEIZU;
                setNotchUp(getNotchSize_meizu());
                notchCallback.isNotch(true);
            } else {
                // Recognized no vendor notch; no inset is written, so the getters keep any earlier
                // value.
                notchCallback.isNotch(false);
            }
        } else {
            notchCallback.isNotch(false);
        }
    }

    /**
     * Same probe chain and side effects as isNotch, but the result is returned directly. On API 28
     * and up the answer is false until the decor view is attached and has insets.
     */
    public static boolean isNotchSync() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getNotchParamsSync();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = sActivity.getApplicationContext();
            if (hasNotchInScreen_huawei(context)) {
                sPhoneType = PhoneType.HUAWEI;
                setNotchUp(getNotchSize_huawei()[1]);
                return true;
            } else if (hasNotchInScreen_Oppo(context)) {
                sPhoneType = PhoneType.OPPO;
                setNotchUp(80);
                return true;
            } else if (hasNotchInScreen_Vivo(context)) {
                sPhoneType = PhoneType.VIVO;
                setNotchUp(getStatusBarHeight() * 27 / 32);
                return true;
            } else if (hasNotchInScreen_Xiaomi(context)) {
                sPhoneType = PhoneType.XIAOMI;
                int notchHeight = getNotchSize_xiaomi()[1];
                setNotchUp(notchHeight == 0 ? getStatusBarHeight() : notchHeight);
                return true;
            } else if (hasNotchInScreen_Samsung(context)) {
                sPhoneType = PhoneType.SAMSUNG;
                setNotchUp(getStatusBarHeight());
                return true;
            } else if (hasNotchInScreen_Nubia()) {
                sPhoneType = PhoneType.NUBIA;
                setNotchUp(getStatusBarHeight());
                return true;
            } else if (hasNotchInScreen_OnePlus()) {
                sPhoneType = PhoneType.ONEPLUS;
                setNotchUp(getStatusBarHeight());
                return true;
            } else if (hasNotchInScreen_Smartisan()) {
                sPhoneType = PhoneType.SMARTISAN;
                setNotchUp(getStatusBarHeight());
                return true;
            } else if (hasNotchInScreen_Lenovo()) {
                sPhoneType = PhoneType.LENOVO;
                setNotchUp(getNotchSize_lenovo());
                return true;
            } else if (hasNotchInScreen_Meizu()) {
                sPhoneType = PhoneType.MEIZU;
                setNotchUp(getNotchSize_meizu());
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Posting to the decor view delays the inset read until the view's message queue runs it, by
     * which time the window is normally attached and getRootWindowInsets can return non-null.
     */
    private static void getNotchParams(final NotchCallback notchCallback) {
        final View decorView = sActivity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {

                boolean isNotch = false;
                WindowInsets windowInsets = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    windowInsets = decorView.getRootWindowInsets();
                    DisplayCutout displayCutout = null;
                    if (windowInsets != null) {
                        displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> rects = displayCutout.getBoundingRects();
                            // A cutout object with no bounding rectangles is treated as no notch,
                            // and the stored insets are left untouched.
                            if (rects != null && rects.size() > 0) {
                                isNotch = true;
                                setNotchUp(displayCutout.getSafeInsetTop());
                                setNotchDown(displayCutout.getSafeInsetBottom());
                                setNotchLeft(displayCutout.getSafeInsetLeft());
                                setNotchRight(displayCutout.getSafeInsetRight());
                            }
                        }
                    }
                }
                // Always invoked, on the UI thread, with false when insets or the cutout were
                // missing.
                notchCallback.isNotch(isNotch);
            }
        });
    }

    private static boolean getNotchParamsSync() {

        // Read immediately rather than posted, so calling this in onCreate before the window is
        // attached usually yields false.
        final View decorView = sActivity.getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            DisplayCutout displayCutout = null;
            if (windowInsets != null) {
                displayCutout = windowInsets.getDisplayCutout();
                // With no cutout on the device, the insets carry none and nothing is written.
                if (displayCutout == null) {
                    return false;
                }
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects != null && rects.size() > 0) {
                    setNotchUp(displayCutout.getSafeInsetTop());
                    setNotchDown(displayCutout.getSafeInsetBottom());
                    setNotchLeft(displayCutout.getSafeInsetLeft());
                    setNotchRight(displayCutout.getSafeInsetRight());
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度, 无法获取时为0
     */
    public static int getStatusBarHeight() {
        if (sActivity != null) {
            // getIdentifier returns 0 when the platform has no such resource, which is why only
            // positive ids are used.
            int resourceId = sActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return sActivity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Returns {width, height} in pixels from a per-model table matched case-insensitively;
     * unlisted models get {0, 0} unless the API 28 branch below fills them. Callers here use only
     * index 1.
     */
    private static int[] getNotchSize_xiaomi() {
        int[] ret = new int[]{0, 0};
        String model = Build.MODEL;
        if (model.equalsIgnoreCase("MI 8") ||
                model.equalsIgnoreCase("MI 8 Explorer Edition") ||
                model.equalsIgnoreCase("MI 8 UD")) {
            ret[0] = 560;
            ret[1] = 89;
        } else if (model.equalsIgnoreCase("MI 8 SE")) {
            ret[0] = 560;
            ret[1] = 85;
        } else if (model.equalsIgnoreCase("MI 8 Lite")) {
            ret[0] = 296;
            ret[1] = 82;
        } else if (model.equalsIgnoreCase("POCO F1")) {
            ret[0] = 588;
            ret[1] = 86;
        } else if (model.equalsIgnoreCase("Redmi 6 Pro")) {
            ret[0] = 352;
            ret[1] = 89;
        } else if (model.equalsIgnoreCase("Redmi Note 7")) {
            ret[0] = 116;
            ret[1] = 79;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager windowManager = (WindowManager) sActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                ret[0] = dm.widthPixels;
                WindowInsets windowInsets = sActivity.getWindow().getDecorView().getRootWindowInsets();
                DisplayCutout displayCutout = null;
                if (windowInsets != null) {
                    displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        ret[1] = displayCutout.getSafeInsetTop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returned as a raw integer resource, not converted through density like the dimen lookups
     * above and below.
     */
    private static int getNotchSize_lenovo() {
        if (sActivity != null) {
            int resourceId = sActivity.getResources().getIdentifier("notch_h", "integer", "android");
            if (resourceId > 0) {
                return sActivity.getResources().getInteger(resourceId);
            }
        }
        return 0;
    }

    private static int getNotchSize_meizu() {
        if (sActivity != null) {
            // A dimen resource, so getDimensionPixelSize converts it to pixels for the current
            // density.
            int resourceId = sActivity.getResources().getIdentifier("fringe_height", "dimen", "android");
            if (resourceId > 0) {
                return sActivity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Calls a static getNotchSize method found by reflection through the activity's class loader;
     * any failure leaves the default {0, 0}. The caller uses index 1 as the top notch height.
     */
    private static int[] getNotchSize_huawei() {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = sActivity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return ret;
    }

    private static boolean hasNotchInScreen_huawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object object = get.invoke(hwNotchSizeUtil);
            // Compares the string form of the reflected result, so it works whether the method
            // returns a Boolean or another object that prints as true.
            if (null != object) ret = object.toString().toUpperCase().equals("TRUE");
        } catch (Exception e) {
        }
        return ret;
    }

    private static boolean hasNotchInScreen_Oppo(Context context) {
        // A plain package-manager feature check; no reflection and no exception handling.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchInScreen_Vivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Passes the flag constant declared below to the reflected static method; a null
            // result throws NullPointerException, which the catch turns into false.
            ret = get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO)
                    .toString().toUpperCase().equals("TRUE");
        } catch (Exception e) {

        }
        return ret;
    }

    private static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有notch屏
    private static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    private static boolean hasNotchInScreen_Xiaomi(Context context) {
        boolean ret = false;
        try {
            Class mSystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method mGetMethod = mSystemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
            // Reads the integer system property with a default of 0 through the hidden
            // SystemProperties class; only a value of exactly 1 counts as a notch.
            ret = (int) mGetMethod.invoke(mSystemPropertiesClass, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static boolean hasNotchInScreen_Samsung(Context context) {
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = resourceId > 0 ? resources.getString(resourceId) : null;
            // True when the platform defines a non-empty cutout-spec string resource; the resource
            // lookup fails quietly into false.
            return (spec != null) && !TextUtils.isEmpty(spec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasNotchInScreen_Nubia() {
        // Matched by substring of the device model, so longer model strings containing this code
        // also match.
        return Build.MODEL.contains("NX606J");
    }

    private static boolean hasNotchInScreen_OnePlus() {
        String model = Build.MODEL;
        // Any of the three model substrings counts as a notch.
        return model.contains("ONEPLUS A6000")//1+6
                || model.contains("ONEPLUS A6010") //1+6T
                || model.contains("GM1900");//1+7p的值为Build.MODEL//OnePlus GM1900
    }

    private static boolean hasNotchInScreen_Smartisan() {
        boolean ret = false;
        try {
            Class spClazz = Class.forName("smartisanos.api.DisplayUtilsSmt");
            Method get = spClazz.getMethod("isFeatureSupport", int.class);
            final int SMARTISAN_NOTCH_IN_SCREEN = 0x01;
            // The reflected result is unboxed to boolean; a missing class or method ends in false.
            ret = (boolean) get.invoke(spClazz, SMARTISAN_NOTCH_IN_SCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static boolean hasNotchInScreen_Lenovo() {
        if (sActivity != null) {
            // Uses the platform bool resource when it exists; without an activity or resource,
            // false.
            int resourceId = sActivity.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
            if (resourceId > 0) {
                return sActivity.getResources().getBoolean(resourceId);
            }
        }
        return false;
    }

    private static boolean hasNotchInScreen_Meizu() {
        boolean ret = false;
        try {
            Class mClass = Class.forName("flyme.config.FlymeFeature");
            Field field = mClass.getDeclaredField("IS_FRINGE_DEVICE");
            // Reads a static field, hence the null receiver.
            ret = (boolean) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Each setter updates the in-memory field and persists the value, so later processes read it
     * without detecting again.
     */
    private static void setNotchUp(int notchUp) {
        NotchUtils.notchUp = notchUp;
        SPUtils.getInstance("utils_spUtils").put("notchUp_cookie", notchUp);
    }

    private static void setNotchDown(int notchDown) {
        NotchUtils.notchDown = notchDown;
        SPUtils.getInstance("utils_spUtils").put("notchDown_cookie", notchDown);
    }

    private static void setNotchLeft(int notchLeft) {
        NotchUtils.notchLeft = notchLeft;
        SPUtils.getInstance("utils_spUtils").put("notchLeft_cookie", notchLeft);
    }

    private static void setNotchRight(int notchRight) {
        NotchUtils.notchRight = notchRight;
        SPUtils.getInstance("utils_spUtils").put("notchRight_cookie", notchRight);
    }

    /**
     * Stores the activity without changing its cutout layout mode, since notchNeedFull is false.
     */
    public static void initNotchMainAcivity(Activity ac) {
        initNotch(ac, false);
    }

    public static void initNotch(Activity ac) {
        initNotch(ac, true);
    }

    /**
     * Must run before detection, because every probe and inset read goes through sActivity. Below
     * API 28 only the activity is stored and sPhoneType is left unchanged.
     */
    public static void initNotch(Activity ac, boolean notchNeedFull) {
        sActivity = ac;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sPhoneType = PhoneType.DEFAULT;
            if (notchNeedFull) {
                WindowManager.LayoutParams lp = sActivity.getWindow().getAttributes();
                // SHORT_EDGES lets window content extend into a cutout along the short screen
                // edges instead of being letterboxed.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                sActivity.getWindow().setAttributes(lp);
                // Lays the content out under the status bar, so callers must pad views themselves,
                // for example with getNotchUp or getStatusBarHeight.
                sActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

    }

    public static void setActivity(final Activity activity) {
        sActivity = activity;
    }

    /**
     * Drops the static reference so the activity can be garbage-collected; later detection calls
     * would throw until an activity is set again.
     */
    public static void setDestory() {
        if (sActivity != null) {
            sActivity = null;
        }
    }

    /**
     * Decides from the current display pixel size, not the configuration: for example, 1080 x 2340
     * is portrait. A square display counts as landscape, and any exception leaves the default of
     * portrait.
     */
    public static boolean isPortrait(Activity activity) {
        boolean isPort = true;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 获取屏幕宽、高（分辨率）
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            if (w >= h) {
                isPort = false;
                //横屏
            } else {
                //竖屏
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPort;
    }

    public static boolean isPortrait(Context context) {
        // Relies on the configuration flag, so square or undefined orientation reports false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


}
