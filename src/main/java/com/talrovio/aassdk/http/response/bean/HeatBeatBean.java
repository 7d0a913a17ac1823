/*
 * Plain bean for the data of a heartbeat answer. getSeq supplies the value the next ReqHeatBeat
 * sends back, while type, title and content describe a reminder.
 */
package com.talrovio.aassdk.http.response.bean;

/**
 * 心跳应答：seq 下次心跳回传；type 1-8 为提醒类型，title/content 为提醒文字
 */
public class HeatBeatBean {
    /**
     * seq is a long here but a String field in ReqHeatBeat, so it is turned into text when sent
     * back.
     */
    private long seq;
    private int type;
    private String title;
    private String content;

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
