/*
 * Holds the settings and live status of one download: the source url, the target file, the resume
 * and rename flags, a DownloadState and a percent. Identity rests on fileSavePath alone. A set or
 * map of infos therefore keeps one entry per target file, whatever the url, state or progress.
 */
package com.talrovio.onesdk.http.download;

/**
 * One download: where from, where to, and how far it got. Two infos are the same download when
 * they save to the same file.
 */
public class DownloadInfo {
    private String url;
    private String label;
    private String fileSavePath;
    private boolean autoResume;
    private boolean autoRename;
    private DownloadState state;
    /**
     * 0-100
     */
    private int progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object o) {
        // A null path is compared as the text "null", so two infos without a path are equal. The
        // url, flags, state and progress never take part.
        return o instanceof DownloadInfo && String.valueOf(fileSavePath).equals(String.valueOf(((DownloadInfo) o).fileSavePath));
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, so equal infos hash alike. Changing
        // fileSavePath while the info sits in a hash set or map strands its entry.
        return String.valueOf(fileSavePath).hashCode();
    }
}
