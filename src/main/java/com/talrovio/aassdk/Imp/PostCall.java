/*
 * POST counterpart of GetCall: a Callable around a blocking request, with any exception
 * propagating out of call.
 */
package com.talrovio.aassdk.Imp;

import com.talrovio.aassdk.http.response.AsRespDTO;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.util.concurrent.Callable;

/**
 * Sends an AAS POST on the calling thread and returns the parsed AsRespDTO.
 */
public class PostCall implements Callable<AsRespDTO> {
    private final RequestParams params;

    public PostCall(RequestParams params) {
        this.params = params;
    }

    @Override
    public AsRespDTO call() throws Exception {
        // The answer is parsed into AsRespDTO, giving its code, msg and data.
        return os.http().postSync(params, AsRespDTO.class);
    }
}
