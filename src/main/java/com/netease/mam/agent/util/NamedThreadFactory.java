/*
 * Creates worker threads named "NR_" plus the given name, a dash and a counter starting at 1; for
 * a factory made with "worker", the threads are "NR_worker-1", then "NR_worker-2".
 */
package com.netease.mam.agent.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final ThreadGroup threadGroup;

    public NamedThreadFactory(String name) {
        SecurityManager manager = System.getSecurityManager();
        // The thread group comes from the security manager when one is installed, and otherwise
        // from the thread that builds the factory.
        threadGroup = (manager != null) ? manager.getThreadGroup() : Thread.currentThread().getThreadGroup();

        namePrefix = "NR_" + name + "-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Stack size 0 lets the runtime choose its default. New threads inherit daemon status and
        // priority from the calling thread, so both are reset below, leaving every thread
        // non-daemon at normal priority.
        Thread result = new Thread(threadGroup, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        if (result.isDaemon()) {
            result.setDaemon(false);
        }
        if (result.getPriority() != Thread.NORM_PRIORITY) {
            result.setPriority(Thread.NORM_PRIORITY);
        }
        return result;
    }
}
