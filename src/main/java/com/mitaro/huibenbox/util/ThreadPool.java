/*
 * Lazily creates one shared cached thread pool that runs background tasks such as downloads.
 */
package com.mitaro.huibenbox.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPool {
    private static ThreadPool threadPool;
    /**
     * A cached pool reuses idle threads and starts new ones when none are free, so tasks do not
     * wait behind one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The method is synchronized, so two threads calling at once cannot create two pools.
     */
    public static synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
