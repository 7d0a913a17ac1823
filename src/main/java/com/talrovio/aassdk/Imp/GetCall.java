/*
 * Wraps a blocking GET in a Callable, so it can run on an executor or in a FutureTask; exceptions
 * from the request propagate out of call.
 */
package com.talrovio.aassdk.Imp;

import com.talrovio.aassdk.http.response.AsSyncRespDTO;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.util.concurrent.Callable;

/**
 * Sends an AAS GET on the calling thread and returns the parsed AsSyncRespDTO.
 */
public class GetCall implements Callable<AsSyncRespDTO> {
    private final RequestParams params;

    public GetCall(RequestParams params) {
        this.params = params;
    }

    @Override
    public AsSyncRespDTO call() throws Exception {
        // Parsed into AsSyncRespDTO, whose data keeps the server's JSON structure as a plain
        // Object.
        return os.http().getSync(params, AsSyncRespDTO.class);
    }
}
