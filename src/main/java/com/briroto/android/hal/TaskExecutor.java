package com.briroto.android.hal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor
{
    private static TaskExecutor instance;
    private static int min_pool_size = 3;
    private static int max_pool_size = 3;

    private BlockingQueue           queue;
    private ThreadPoolExecutor      executor;
    
    private TaskExecutor()
    {
    }
    
    public static synchronized TaskExecutor getInstance()
    {
        if (instance == null)
        {
            instance = new TaskExecutor();

            instance.queue = new LinkedBlockingQueue();
            instance.executor = new ThreadPoolExecutor(
                min_pool_size, max_pool_size, 0, TimeUnit.SECONDS, instance.queue);
        }

        return instance;
    }
    
    public Future submit(Runnable task)
    {
        return ((null != executor) ? executor.submit(task) : null);
    }
}
