/*
 * One splash entry. The remote address, display seconds and media kind come from the server reply.
 * filePath starts null and is only filled through its setter. A caller can test filePath for null
 * to tell an entry whose file is not yet stored locally.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * 开屏项：splash 为图片或视频的地址，splash_type 1 图片 2 视频，splash_time 秒；filePath 为下载后的本地文件
 */
public class OSSplash {
    private String splash;
    private int splash_time;
    private int splash_type;
    private String filePath;

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public int getSplash_time() {
        return splash_time;
    }

    public void setSplash_time(int splash_time) {
        this.splash_time = splash_time;
    }

    public int getSplash_type() {
        return splash_type;
    }

    public void setSplash_type(int splash_type) {
        this.splash_type = splash_type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
