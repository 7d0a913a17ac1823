/*
 * Holds one stats record, stored as a stats_info row through its column annotations and later
 * turned into the JSON that is uploaded. extra is stored as given: getExtra returns it
 * Base64-encoded on one line, while toJson Base64-decodes it and falls back to the stored text
 * when decoding fails. toJson also fetches device_json from the device when it is empty and merges
 * its keys into the record.
 */
package com.talrovio.analysis.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.db.annotation.Column;
import com.talrovio.android.framework.db.annotation.Table;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.utils.OsDeviceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Table(name = "stats_info")
public class InternalInfo implements Serializable{
    /**
     * Has no Column annotation and is read only by toString.
     */
    private final String TAG = InternalInfo.class.getSimpleName();

    private static final long serialVersionUID = 1733168890184640668L;
    /**
     * Primary key column; queryDatas orders on it, and toJson sends it as id.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "log_type")
    private int log_type;
    @Column(name = "type_name")
    private String type_name;
    @Column(name = "sub_type")
    private int sub_type;
    @Column(name = "topic")
    private String topic;
    @Column(name = "app_id")
    private int app_id;
    @Column(name = "op_id")
    private int op_id;
    @Column(name = "channel")
    private int channel;
    @Column(name = "uuid")
    private String uuid;
    @Column(name = "user_id")
    private String user_id;
    @Column(name = "server_id")
    private int server_id;
    /**
     * toJson sends this value under the key server_id. The int server_id above has no setter here
     * and appears only in toString.
     */
    @Column(name = "server_id_ex")
    private long server_id_ex;

    /**
     * Device info held as JSON text. If it is empty, toJson fetches it and keeps it on this
     * object.
     */
    @Column(name = "device_json")
    private String device_json;

    @Column(name = "extra")
    private String extra;

    /**
     * Not a column, so it is never persisted. Only setBaseMap replaces it and only toString reads
     * it.
     */
    private Map<String, Object> baseParams = new HashMap<>();

    /**
     * Any decoding exception returns the input unchanged, so text that is not valid Base64 passes
     * through. Decoded bytes are read with the platform default charset.
     */
    private String decode(String value) {
        try {
            return new String(Base64.decode(value, Base64.DEFAULT));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Encodes the platform-default bytes, then removes the newlines that Base64.DEFAULT inserts
     * every 76 output characters, plus any spaces, giving one unbroken line.
     */
    private String encode(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.DEFAULT).replace("\n", "").replace(" ", "");
    }

    /**
     * Not a column, so it is never stored; only toString reads it.
     */
    private String stack;

    /**
     * Epoch seconds plus the expired offset at save time. toJson sends it as event_time, and
     * ReportHandler uses it to find records that are too old.
     */
    @Column(name = "create_time")
    private long createTime;

    public InternalInfo() {

    }

    public int getApp_id() {
        return app_id;
    }

    public int getChannel() {
        return channel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDevice_json() {
        return device_json;
    }

    /**
     * Returns the Base64 form of extra, not the stored text that toJson decodes.
     */
    public String getExtra() {
        return encode(extra);
    }

    public int getId() {
        return id;
    }

    public int getLogType() {
        return log_type;
    }

    public int getOp_id() {
        return op_id;
    }

    public long getServer_id_ex() {
        return server_id_ex;
    }

    public int getSubType() {
        return sub_type;
    }

    public String getTopic() {
        return topic;
    }

    public String getTypeName() {
        return type_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setBaseMap(Map<String, Object> baseParams) {
        this.baseParams = baseParams;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDevice_json(String device_json) {
        this.device_json = device_json;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogType(int log_type) {
        this.log_type = log_type;
    }

    public void setOp_id(int op_id) {
        this.op_id = op_id;
    }

    public void setServer_id_ex(long server_id_ex) {
        this.server_id_ex = server_id_ex;
    }

    public void setSubType(int subType) {
        this.sub_type = subType;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTypeName(String typeName) {
        this.type_name = typeName;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a new object on each call. Its only side effect is keeping fetched device info in
     * device_json, and toJson never writes that change back to the database.
     */
    public JSONObject toJson(Context context) {
        //build json
        JSONObject result = new JSONObject();
        result.put("id", this.id);
        result.put("log_type", this.log_type);
        result.put("type_name", this.type_name);
        result.put("sub_type", this.sub_type);
        result.put("extra", decode(this.extra));
        result.put("event_time", this.createTime);
        result.put("user_id", this.user_id);
        result.put("op_id", this.op_id);
        result.put("server_id", this.server_id_ex);
        result.put("app_id", this.app_id);
        result.put("channel", this.channel);
        result.put("uuid", this.uuid);
        result.put("topic", this.topic);
        if(TextUtils.isEmpty(this.device_json)) {
            this.device_json = OsDeviceUtil.getDeviceJsonInfo(context);
        }
        if (!TextUtils.isEmpty(device_json)) {
            // Parsed device keys are added at the top level, after the record fields.
            JSONObject  json_deviceinfo = JsonUtils.parseObject(device_json);
            if (json_deviceinfo != null) {
                result.putAll(json_deviceinfo);
            } else {
                LogUtils.d("打印出device_json" + device_json);
                LogUtils.e("device_json转为JSONObject的对象为空 为空");
            }
        } else {
            LogUtils.e("device_json 为空");
        }
        return result;
    }

    /**
     * Includes the fields that are not columns, such as TAG, baseParams and stack.
     */
    public String toString() {
        return "InternalInfo{" +
                "TAG='" + TAG + '\'' +
                ", id=" + id +
                ", log_type=" + log_type +
                ", type_name='" + type_name + '\'' +
                ", sub_type=" + sub_type +
                ", topic='" + topic + '\'' +
                ", app_id=" + app_id +
                ", op_id=" + op_id +
                ", channel=" + channel +
                ", uuid='" + uuid + '\'' +
                ", user_id='" + user_id + '\'' +
                ", server_id=" + server_id +
                ", server_id_ex=" + server_id_ex +
                ", device_json='" + device_json + '\'' +
                ", extra='" + extra + '\'' +
                ", baseParams=" + baseParams +
                ", stack='" + stack + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
