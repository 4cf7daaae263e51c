/*
 * Wraps a thread pool, created at construction or later, behind a plain Executor, built from a
 * PoolConfig with named threads. ensureStarted creates the pool when none exists or the old one is
 * shut down. execute hands work to that pool under the same lock and silently drops tasks while no
 * running pool exists.
 */
package app.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PoolExecutor implements Executor {
    private final String name;
    private final PoolConfig config;
    private ExecutorService executor;

    /**
     * Runs tasks on the calling thread.
     */
    public static final Executor DIRECT_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable r) {
            r.run();
        }
    };

    public PoolExecutor(String name, PoolConfig config) {
        this(name, config, true);
    }

    public PoolExecutor(String name, PoolConfig config, boolean emmediatelyStart) {
        this.name = name;
        this.config = config;
        if (emmediatelyStart) {
            ensureStarted();
        }
    }

    private ExecutorService createExecutorService(PoolConfig config) {
        // With a 20-slot queue and a discard policy, overflow is dropped. For example, with core 2
        // and max 4, tasks 1–2 start new threads, tasks 3–22 are queued, tasks 23–24 start threads
        // 3–4, and the 25th is silently discarded while all threads are busy. keepAliveTime is
        // read as milliseconds.
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(config.coreSize,
                config.maxSize, config.keepAliveTime, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(20),
                new NamedThreadFactory(name), new ThreadPoolExecutor.DiscardPolicy());
        tpe.allowCoreThreadTimeOut(config.allowCoreThreadTimeOut);
        return tpe;
    }

    public void ensureStarted() {
        synchronized (this) {
            if ((executor != null) && (!executor.isShutdown())) {
                return;
            }
            executor = createExecutorService(config);
        }
    }

    @Override
    public void execute(Runnable command) {
        synchronized (this) {
            if ((executor == null) || (executor.isShutdown())) {
                return;
            }
            executor.execute(command);
        }
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        /**
         * Threads join the security manager's group when one is installed, or else the creating
         * thread's group.
         */
        NamedThreadFactory(String name) {
            final SecurityManager s = System.getSecurityManager();
            group = s != null ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = name + "#";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named with the prefix plus a counter starting at 1, such as io#1 and
            // io#2. Each is forced to non-daemon and normal priority whatever the creating thread
            // had, and a stack size of 0 leaves the default.
            Thread t = new Thread(group, r, namePrefix + counter.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    /**
     * Mutable settings that are read once when the pool is created; later changes take effect only
     * on a pool rebuilt by ensureStarted.
     */
    public static class PoolConfig {
        public int coreSize;
        public int maxSize;
        public int keepAliveTime;
        public boolean allowCoreThreadTimeOut;

        public PoolConfig(int coreSize, int maxSize, int keepAliveTime, boolean allowCoreThreadTimeOut) {
            this.coreSize = coreSize;
            this.maxSize = maxSize;
            this.keepAliveTime = keepAliveTime;
            this.allowCoreThreadTimeOut = allowCoreThreadTimeOut;
        }
    }
}
