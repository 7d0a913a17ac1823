/*
 * Wraps a fixed-size ThreadPoolExecutor behind the Executor interface. Waiting tasks sit in an
 * unbounded queue and are taken in arrival order. Every pool draws its thread names from one
 * shared counter, and core threads are allowed to time out.
 */
package com.talrovio.android.framework.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool whose waiting tasks run in the order they came (fifo, the only order its callers
 * ask for). Idle threads end after a while, so a pool nobody uses any more holds no thread.
 */
public class PriorityExecutor implements Executor {
    private static final int CORE_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 1;
    /**
     * Shared by every pool, so thread numbers keep rising across instances instead of restarting
     * at 1.
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger(1);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "os#Task #" + THREAD_COUNT.getAndIncrement());
        }
    };

    private final ThreadPoolExecutor threadPoolExecutor;

    public PriorityExecutor(boolean fifo) {
        // Defaults to five threads.
        this(CORE_POOL_SIZE, fifo);
    }

    public PriorityExecutor(int poolSize, boolean fifo) {
        // Core and maximum sizes are equal and the queue is unbounded, so at most poolSize tasks
        // run at once and the rest wait in order; the pool never grows past poolSize.
        threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), THREAD_FACTORY);
        // Without this, core threads would stay alive for good; with it, each idles at most
        // KEEP_ALIVE_SECONDS (one second) before ending.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }
}
