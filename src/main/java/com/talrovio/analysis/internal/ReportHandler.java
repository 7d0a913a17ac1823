/*
 * Uploads stored stats records from a background loop. start runs a pass at once and schedules
 * each later pass INTERVAL_TIME seconds after the previous one ends. A pass reads one batch from
 * DataHandler, queues records older than topTime for deletion without sending them, and posts the
 * rest as gzipped JSON with the header from buildParams. Sent rows are deleted only when the
 * server answers code 200, and that response also updates the expired offset. httpClientReport
 * sends a ready payload on the same thread without touching the database.
 */
package com.talrovio.analysis.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talrovio.analysis.http.HttpBackListener;
import com.talrovio.analysis.http.StatsBaseParamsBuilder;
import com.talrovio.analysis.http.StatsHttpManager;
import com.talrovio.analysis.http.request.ReqReportLogParams;
import com.talrovio.analysis.http.response.AnalysisRespDTO;
import com.talrovio.analysis.http.response.bean.ResponseLogBean;
import com.talrovio.android.framework.common.util.CommonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.body.GzipBody;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.ArrayList;
import java.util.List;

public class ReportHandler {
    private final String TAG = ReportHandler.class.getSimpleName();
    private Handler mReportHandler;
    private Context mContext;
    /**
     * Seconds between the end of one batch pass and the start of the next; it is multiplied by
     * 1000 for the Handler delay.
     */
    private int INTERVAL_TIME = 10;
    private final int MESSAGE_REPORT = 1;
    /**
     * Maximum record age in seconds: 24 × 3600 = 86,400.
     */
    private long topTime = 24L * 3600;
    private HandlerThread mThread;

    public ReportHandler() {

    }

    /**
     * Needs both network connectivity and at least one stored record; each failed check is logged.
     */
    private boolean allowReport() {
        boolean networkConnect = CommonUtils.isNetworkConnected(mContext);
        if (networkConnect) {
            if (DataHandler.getInstance().hasData()) {
                return true;
            }
            LogUtils.d("stat_sdk there is no data");
        } else {
            LogUtils.w("stat_sdk network connection failure, please check!");
        }

        return false;
    }

    /**
     * The holder class creates the instance on first access, and class loading makes that creation
     * thread-safe.
     */
    public static final ReportHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * result is finished JSON text, gzipped as UTF-8. On code 200 the listed rows are queued for
     * deletion, unless the list is null or empty, and expired takes the server's value. Any other
     * code leaves the rows stored for a later pass.
     */
    private void handlerReportResult(String result, final List<InternalInfo> reportList) {
        //start request
        try {
            ReqReportLogParams params = new ReqReportLogParams();
            GzipBody body = new GzipBody(result, "UTF-8");
            params.setRequestBody(body);
            StatsHttpManager.getInstance().sendPost(params, new HttpBackListener<AnalysisRespDTO<ResponseLogBean>>() {
                @Override
                public void onResultSuc(AnalysisRespDTO<ResponseLogBean> bean) {
                    if(bean.code == 200) {
                        if(reportList != null && reportList.size() > 0)
                            DataHandler.getInstance().delete(reportList);
                        ConfigHandler.getInstance().setExpired(bean.data.getExpired());
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * time is current epoch seconds as a string. sign is EncryptUtils.SHA256 of
     * appID=<id>&time=<sec> with the client key as its second argument, and both config values
     * default to empty.
     */
    public JSONObject buildParams() {
        JSONObject header = new JSONObject();
        String sec = ((Long) (System.currentTimeMillis() / 1000)).toString();
        String stats_client_key = ConfigHandler.getInstance().getConfigInfo("stats_client_key", "");
        String appID = ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "");
        String sign = EncryptUtils.SHA256("appID=" + appID + "&time=" + sec, stats_client_key);
        header.put("time", sec);
        header.put("sign", sign);
        header.put("appID", appID);
        return header;
    }

    public void httpClientBatchReport() {
        try {
            //Requirement 1: network is enable and there is data, so continue
            if(!allowReport()) return;

            List<InternalInfo> reportDatas = DataHandler.getInstance().queryDatas();
            if (reportDatas == null) {
                LogUtils.i("report data query failed, data is null");
                return;
            }

            if(reportDatas.size() == 0) {
                LogUtils.d("report count: " + reportDatas.size());
                return;
            }

            // 超过topTime的数据直接删除，其余上报
            int expired = ConfigHandler.getInstance().getExpired();
            List<InternalInfo> topList = new ArrayList<InternalInfo>();
            List<InternalInfo> notTopList = new ArrayList<InternalInfo>();
            JSONArray jsonS = new JSONArray();
            for (int index = 0; index < reportDatas.size(); index++) {
                InternalInfo info = reportDatas.get(index);
                if(info == null) continue;
                JSONObject object = reportDatas.get(index).toJson(mContext);
                if (object != null) {
                    long oldTime = (long) object.get("event_time");

                    // saveInfo added the same offset to createTime, so currentSec minus event_time
                    // is the record's age, provided expired has not changed since the save.
                    long currentSec = (System.currentTimeMillis() / 1000 + expired);
                    // E.g. a record saved with expired 0 at 1,000,000 and checked at 1,090,000 is
                    // 90,000 seconds old, which is over 86,400, so it is dropped unsent.
                    if (topTime < (currentSec - oldTime)) {
                        topList.add(reportDatas.get(index));
                    } else {
                        notTopList.add(reportDatas.get(index));
                        jsonS.add(object);
                    }
                }
            }

            if(jsonS.size() == 0 ) {
                LogUtils.i("report array size is empty");
                return;
            }
            JSONObject params = buildParams();
            params.put("sdk", jsonS);
            // Old records are queued for deletion before the upload starts, whatever the upload's
            // outcome.
            if (topList.size() > 0) {
                DataHandler.getInstance().delete(topList);
            }
            handlerReportResult(params.toString(), notTopList);

        } catch (Exception e) {
            LogUtils.e(e.toString());
            return;
        }
    }

    /**
     * start must have run first, since this posts to mReportHandler. The network check runs on the
     * worker thread when the task runs.
     */
    public void httpClientReport(final String result) {
        mReportHandler.post(new Runnable() {
            @Override
            public void run() {
                //Requirement 1: check network is enable
                if(CommonUtils.isNetworkConnected(mContext)) {
                    handlerReportResult(result, null);
                } else {
                    LogUtils.w("network connection failure, please check!");
                }

            }
        });
    }

    /**
     * Applies the configured stats_url before any upload builds its URI.
     */
    public void init() {
        StatsBaseParamsBuilder.setURL();
    }

    /**
     * A null context fails. A repeat call returns true without starting a second thread or loop.
     */
    public boolean start(Context context) {
        if (context == null) {
            LogUtils.e("context is null, ReportHandler init failed");
            return false;
        }
        if (mContext != null && mReportHandler != null) {
            LogUtils.w("reportHandler has been repeated start!");
            return true;
        }

        // Uses the application context when there is one and falls back to the context given.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mThread = new HandlerThread("ReportHandler");
        mThread.start();
        mReportHandler = new Handler(mThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MESSAGE_REPORT:
                        httpClientBatchReport();
                        // Rescheduled after the pass finishes, so passes never overlap on this
                        // thread and the interval counts from the end of each pass.
                        mReportHandler.sendEmptyMessageDelayed(MESSAGE_REPORT, INTERVAL_TIME * 1000);
                        break;

                    default:
                        LogUtils.w("handler what is error: " + msg.what);
                }
            }
        };

        // Starts the first pass at once.
        mReportHandler.sendEmptyMessage(MESSAGE_REPORT);
        return true;
    }

    private static class InstanceImpl {
        private static final ReportHandler mInstance = new ReportHandler();
    }
}
