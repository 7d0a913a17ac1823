package com.talrovio.android.framework.common.task;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread pool whose waiting tasks run in the order they came (fifo) or newest first. Idle threads
 * end after a while, so a pool nobody uses any more holds no thread.
 */
public class PriorityExecutor implements Executor {
    private static final int CORE_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 1;
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger(1);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "os#Task #" + THREAD_COUNT.getAndIncrement());
        }
    };

    private final AtomicLong seq = new AtomicLong();
    private final ThreadPoolExecutor threadPoolExecutor;

    public PriorityExecutor(boolean fifo) {
        this(CORE_POOL_SIZE, fifo);
    }

    public PriorityExecutor(int poolSize, final boolean fifo) {
        Comparator<Runnable> order = new Comparator<Runnable>() {
            @Override
            public int compare(Runnable lhs, Runnable rhs) {
                int result = Long.compare(((Task) lhs).seq, ((Task) rhs).seq);
                return fifo ? result : -result;
            }
        };
        threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(16, order), THREAD_FACTORY);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        threadPoolExecutor.execute(new Task(seq.getAndIncrement(), runnable));
    }

    private static class Task implements Runnable {
        final long seq;
        final Runnable runnable;

        Task(long seq, Runnable runnable) {
            this.seq = seq;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
