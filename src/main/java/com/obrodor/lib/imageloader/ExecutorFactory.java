/*
 * Builds thread pools for image loading: three threads for network work and two for local work.
 * Each call creates a new pool.
 */
package com.obrodor.lib.imageloader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载线程池。
 */
public class ExecutorFactory {
    final static int NETWORK_THREADS = 3;
    final static int LOCAL_THREADS = 2;

    public static ThreadPoolExecutor getNetworkExecutor() {
        return newExecutor(NETWORK_THREADS);
    }

    public static ThreadPoolExecutor getLocalExecutor() {
        return newExecutor(LOCAL_THREADS);
    }

    private static ThreadPoolExecutor newExecutor(int threads) {
        // Core size equals maximum size and the queue is unbounded. The pool therefore never goes
        // past its thread count, and extra tasks wait in the queue. The 30-second keep-alive does
        // not stop core threads unless core timeout is enabled.
        return new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
