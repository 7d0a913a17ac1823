/*
 * Stores int switches and string values in the "sp_announcement" preferences file and reads four
 * switches back, each defaulting to 0 when it was never stored. getOutsideState reads a flag from
 * a URL's query string.
 */
package com.torrevan.tools.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class SPTool {
    private static final String SP_ANNOUNCEMENT = "sp_announcement";
    public static final String NOTICE_SWITCH_BEFORE_LOGIN = "noticeBeforeSdkLoginSwitch";
    public static final String NOTICE_SWITCH_AFTER_LOGIN = "noticeAfterSdkLoginSwitch";
    public static final String FACE_PHOTO_BEFORE_LOGIN = "guideImageBeforeSdkLoginSwitch";
    public static final String FACE_PHOTO_AFTER_LOGIN = "guideImageAfterSdkLoginSwitch";
    public static final String NEED_UPDATE_GAME = "need_update_game";
    public static final String UPDATE_GAME_VERSION = "update_game_version";

    /**
     * Every branch ends up writing the int under the given key itself, so unknown keys are stored
     * too; apply writes asynchronously.
     */
    public static void putValue(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        switch (key) {
            case NOTICE_SWITCH_BEFORE_LOGIN:
                editor.putInt(SPTool.NOTICE_SWITCH_BEFORE_LOGIN, value);
                break;
            case NOTICE_SWITCH_AFTER_LOGIN:
                editor.putInt(SPTool.NOTICE_SWITCH_AFTER_LOGIN, value);
                break;
            case FACE_PHOTO_BEFORE_LOGIN:
                editor.putInt(SPTool.FACE_PHOTO_BEFORE_LOGIN, value);
                break;
            case FACE_PHOTO_AFTER_LOGIN:
                editor.putInt(SPTool.FACE_PHOTO_AFTER_LOGIN, value);
                editor.putInt(key, value);
                break;
            default:
                editor.putInt(key, value);
                break;
        }
        editor.apply();
    }

    /**
     * Stores a text value, such as a patch content entry that is not a number.
     */
    public static void putValue(Context context, String key, String value) {
        // Writes into the same file as the int switches, so a key should not be reused for both
        // types.
        SharedPreferences sp = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /**
     * 0 when never stored, which equals the CLOSE code in the CommonSettings enums.
     */
    public static int getNoticeSwitchBeforeLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE);
        return sp.getInt(NOTICE_SWITCH_BEFORE_LOGIN, 0);
    }

    public static int getNoticeSwitchAfterLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE);
        return sp.getInt(NOTICE_SWITCH_AFTER_LOGIN, 0);
    }

    public static int getFacePhotoSwitchBeforeLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE);
        return sp.getInt(FACE_PHOTO_BEFORE_LOGIN, 0);
    }

    public static int getFacePhotoSwitchAfterLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_ANNOUNCEMENT, Context.MODE_PRIVATE);
        return sp.getInt(FACE_PHOTO_AFTER_LOGIN, 0);
    }

    public static boolean getOutsideState(String url) {
        Uri uri = Uri.parse(url);
        String outsideState = uri.getQueryParameter("outside");
        if("1".equals(outsideState)){
            return true;
        }
        return false;
    }

}
