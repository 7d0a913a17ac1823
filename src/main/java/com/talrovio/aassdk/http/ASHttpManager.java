/*
 * Gives one shared entry point for HTTP calls. Asynchronous get and post take a HttpBackListener
 * callback. Blocking variants run a GetCall or PostCall on a fresh single-thread executor and wait
 * for its result. The instance is created lazily with double-checked locking.
 */
package com.talrovio.aassdk.http;

import com.talrovio.aassdk.Imp.GetCall;
import com.talrovio.aassdk.Imp.PostCall;
import com.talrovio.aassdk.http.response.AsRespDTO;
import com.talrovio.aassdk.http.response.AsSyncRespDTO;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ASHttpManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ASHttpManager mInstance;

    public static ASHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (ASHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new ASHttpManager();
                }
            }
        }
        return mInstance;
    }


    public void sendGet(RequestParams params, HttpBackListener callback) {
        os.http().get(params, callback);
    }


    /**
     * Blocks the caller until GetCall finishes. Returns null on a null result, an execution
     * failure or an interrupt, which stays set on the caller's thread.
     */
    public AsSyncRespDTO sendGetSync(RequestParams params) {
        // A new executor per call, so concurrent sync requests do not queue behind each other.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future result = executor.submit(new GetCall(params));
        // The submitted call still runs; the thread ends after it.
        executor.shutdown();
        try {
            // get blocks until the call finishes; a result that is not an AsSyncRespDTO throws
            // ClassCastException, which is not caught here.
            AsSyncRespDTO respDTO = (AsSyncRespDTO) result.get();
            if (respDTO != null) {
                return respDTO;
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return null;
    }

    public void sendPost(RequestParams params, HttpBackListener callback) {
        os.http().post(params, callback);
    }


    /**
     * Same flow as sendGetSync with PostCall and AsRespDTO: it blocks, and returns null on a null
     * result, an execution failure or an interrupt.
     */
    public AsRespDTO sendPostSync(RequestParams params) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future result = executor.submit(new PostCall(params));
        executor.shutdown();
        try {
            AsRespDTO respDTO = (AsRespDTO) result.get();
            if (respDTO != null) {
                return respDTO;
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return null;
    }


}
