/*
 * Plain data holder for one statistics log entry: a log type and subtype as ints, a type name, and
 * a free-form extra string, each read and written through its own getter and setter with no checks
 * or defaults.
 */
package com.talrovio.module.stat.data;

public class ReportLogData {
    private String extra;
    private int logType;
    private int subType;
    private String typeName;

    public String getExtra() {
        return extra;
    }

    public int getLogType() {
        return logType;
    }

    public int getSubType() {
        return subType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
