package com.talrovio.analysis.http.request;

import com.talrovio.analysis.http.StatsBaseParamsBuilder;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

/**
 * 批量上报统计日志；请求体为 ReportHandler 设置的 gzip JSON
 */
@HttpRequest(builder = StatsBaseParamsBuilder.class, host = StatsBaseParamsBuilder.SERVER_A, path = "report")
public class ReqReportLogParams extends RequestParams {
}
