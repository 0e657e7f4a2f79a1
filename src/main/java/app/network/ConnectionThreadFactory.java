/*
 * Wraps the platform default thread factory and renames each new thread to
 * connectionLostChecker-1, -2 and so on. The atomic counter gives concurrent calls distinct
 * numbers.
 */
package app.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConnectionThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final String threadNamePrefix;
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public ConnectionThreadFactory() {
        threadNamePrefix = "connectionLostChecker";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(runnable);
        thread.setName(threadNamePrefix + "-" + threadCount.getAndIncrement());
        return thread;
    }
}
