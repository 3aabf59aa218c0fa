/*
 * Shared cached pool: each task gets an idle thread or a new one.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    /** Cached, so the log workers that never return each keep a thread. */
    public static ExecutorService executor = Executors.newCachedThreadPool();
}
