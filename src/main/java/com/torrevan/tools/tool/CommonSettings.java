/*
 * Process-wide settings reached through getInstance: base URLs for the main service and for notice
 * pages, set either as raw strings or from enum presets, plus the log switch and tag that LogTool
 * reads. Nested enums pair switch states with int codes.
 */
package com.torrevan.tools.tool;

public class CommonSettings {

    private static CommonSettings instance = null;

    /**
     * Created on the first call; later calls return the same object, so settings persist for the
     * process.
     */
    public static CommonSettings getInstance() {
        if (instance == null) {
            instance = new CommonSettings();
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Copies the preset's URL string, replacing whatever string was set before.
     */
    public void setBaseUrl(BaseUrlType baseUrlType) {
        this.baseUrl = baseUrlType.getBaseUrl();
    }

    public String getShowNoticeBaseUrl() {
        return showNoticeBaseUrl;
    }

    public void setShowNoticeBaseUrl(String showNoticeBaseUrl) {
        this.showNoticeBaseUrl = showNoticeBaseUrl;
    }

    public void setShowNoticeBaseUrl(ShowNoticeBaseUrl baseUrlType) {
        this.showNoticeBaseUrl = baseUrlType.getBaseUrl();
    }

    public void setShowLog(Boolean showLog) {
        this.showLog = showLog;
    }

    public boolean getShowLog() {
        return showLog;
    }

    /**
     * 设置日志TAG
     */
    public void setTag(String TAG) {
        this.TAG = TAG;
    }

    public String getTag() {
        return TAG;
    }

    /**
     * Both URLs are "" until one of the setters runs.
     */
    private String baseUrl = "";
    private String showNoticeBaseUrl = "";

    /**
     * Fixed base URL presets accepted by setBaseUrl(BaseUrlType).
     */
    public enum BaseUrlType {
        PRE("https://mppre.sdkvendor.example"),
        ONLINE("https://mp.sdkvendor.example"),
        ONLINE_HW("https://hwmp.sdkvendor.example"),
        ;

        private String baseUrl = "";

        BaseUrlType(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public enum ShowNoticeBaseUrl {
        TEST("http://testh5page.sdkvendor.example"),
        ONLINE("http://cdnh5page.sdkvendor.example");

        private String baseUrl = "";

        ShowNoticeBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    /**
     * Switch states with codes CLOSE 0 and OPEN 1.
     */
    public enum NoticeSwitchType {
        CLOSE(0), OPEN(1);

        private final int type;

        NoticeSwitchType(int type) {
            this.type = type;

        }

        public int getType() {
            return type;
        }

    }

    /**
     * Adds code 2, OPEN_UNSKIPPABLE, to the open and closed states.
     */
    public enum FacePhotoSwitchType {
        CLOSE(0), OPEN(1), OPEN_UNSKIPPABLE(2);

        private final int type;

        FacePhotoSwitchType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

    /**
     * Off by default, so LogTool prints nothing until setShowLog(true) is called.
     */
    private Boolean showLog = false;

    private String TAG = "";

}
