/*
 * Maps the device's default locale to one of the tags en, zh-CN or zh-TW, falling back to the
 * configured language, and applies a Locale to an activity's resources. getLocalLanguage turns a
 * tag into a Locale, and changeLocalLanguage runs the whole chain when given no locale.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talrovio.onesdk.config.ConfigHandler;

import java.util.Locale;

/**
 * @ClassName LanguageUtil
 * @Description: 多语言实现类
 */
public class LanguageUtil {

    public static LanguageUtil mLanguageUtil;

    public static LanguageUtil getInstance() {
        if (mLanguageUtil == null) {
            synchronized (LanguageUtil.class) {
                if (mLanguageUtil == null) {
                    mLanguageUtil = new LanguageUtil();
                }
            }
        }
        return mLanguageUtil;
    }

    public void changeLocalLanguage(Activity activity, Locale language) {
        if (activity != null) {
            Resources resources = activity.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (language == null) {
                language = getLocalLanguage(null);
            }
            // setLocale is used from API 17 on; older versions set the locale field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(language);
            } else {
                config.locale = language;
            }
            resources.updateConfiguration(config, dm);
        }
    }

    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // These tests ask whether the fixed text contains the code, so an empty language also
        // gives "en". For "zh", country "CN" or an empty country gives zh-CN, while any other
        // country, such as "TW" or "HK", gives zh-TW.
        if ("en".contains(language)) {
            return "en";
        } else if ("zh-CN".contains(language)) {
            if ("zh-CN".contains(country)) {
                return "zh-CN";
            } else {
                return "zh-TW";
            }
        } else {
            // Other languages use the configured value, or zh-CN when it is empty; a configured
            // tag other than the three known ones becomes English in getLocalLanguage.
            String defLanguage = ConfigHandler.getInstance().getConfigInfo("language", "zh-CN");
            if (!TextUtils.isEmpty(defLanguage)) {
                return defLanguage;
            } else {

                return "zh-CN";
            }
        }
    }

    public Locale getLocalLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            language = getLanguage();
        }
        Locale locale = null;
        switch (language) {
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "zh-CN":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-TW":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        return locale;
    }
}
