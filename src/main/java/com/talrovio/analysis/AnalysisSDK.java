/*
 * Front door for recording analytics events. init keeps the application context, initialises
 * DataHandler and ReportHandler, then starts reporting with that context. saveData builds an
 * InternalInfo record from its arguments, the device description and an optional map of base
 * values, and hands it to DataHandler. saveData reads the context that init stored, which is null
 * if init has not run.
 */
package com.talrovio.analysis;

import android.content.Context;

import com.talrovio.analysis.internal.DataHandler;
import com.talrovio.analysis.internal.InternalInfo;
import com.talrovio.analysis.internal.ReportHandler;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.utils.OsDeviceUtil;

import java.util.Map;

public class AnalysisSDK {
    private Context context;

    private AnalysisSDK(){}

    /**
     * Holder class: the JVM creates mInstance on the first getInstance call, with no explicit
     * locking.
     */
    private static class InstanceImpl{
        private static final AnalysisSDK mInstance = new AnalysisSDK();
    }
    public static AnalysisSDK getInstance(){
        return InstanceImpl.mInstance;
    }

    public String getVersion(){
        return sdkVer;
    }

    public void init(Context context){
        if(context == null){
            LogUtils.i("init context is null, failed");
            return;
        }
        // The application context is kept instead of the given one, and a null result stops init
        // before either handler starts.
        this.context = context.getApplicationContext();
        if(this.context == null){
            LogUtils.w("init ApplicationContext is null, failed");
            return;
        }
        DataHandler.getInstance().init();
        ReportHandler.getInstance().init();
        ReportHandler.getInstance().start(this.context);
    }

    public boolean saveData(int log_type, String type_name, int sub_type, String extra, Map<String, Object> baseParams) {
        try {
            String device_json = OsDeviceUtil.getDeviceJsonInfo(context);
            InternalInfo internalInfo = new InternalInfo();
            internalInfo.setLogType(log_type);
            internalInfo.setTypeName(type_name);
            internalInfo.setSubType(sub_type);
            internalInfo.setExtra(extra);
            // Map values are read through toString, so numbers may arrive as strings or boxed
            // numbers. For example, app_id "12" sets 12, while "abc" throws NumberFormatException
            // and the catch below skips the save. Missing keys leave the field unset.
            if(baseParams!=null){
                if (baseParams.get("app_id")!=null) {
                    internalInfo.setApp_id(Integer.parseInt(baseParams.get("app_id").toString()));
                }

                if (baseParams.get("server_id")!=null) {
                    internalInfo.setServer_id_ex(Long.parseLong(baseParams.get("server_id").toString()));
                }

                if (baseParams.get("op_id")!=null) {
                    internalInfo.setOp_id(Integer.parseInt(baseParams.get("op_id").toString()));
                }

                if (baseParams.get("user_id")!=null) {
                    internalInfo.setUser_id(baseParams.get("user_id").toString());
                }
                if (baseParams.get("channel")!=null) {
                    internalInfo.setChannel(Integer.parseInt(baseParams.get("channel").toString()));
                }
                if (baseParams.get("uuid")!=null) {
                    internalInfo.setUuid(baseParams.get("uuid").toString());
                }
                if (baseParams.get("topic")!=null) {
                    internalInfo.setTopic(baseParams.get("topic").toString());
                }
            }
            internalInfo.setDevice_json(device_json);
            DataHandler.getInstance().save(internalInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true whether or not the record reached DataHandler.
        return true;
    }
    private static final String sdkVer = "1.0.19";
}
