/*
 * One shared single-thread executor, so tasks run one at a time in the order they are submitted.
 */
package dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskDispatcher {
    public static ExecutorService instance = Executors.newSingleThreadExecutor();
}
