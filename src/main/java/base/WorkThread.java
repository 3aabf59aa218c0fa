/*
 * The constructor starts the thread before calling getLooper, which would otherwise return null,
 * so threadHandler can post at once. The instances map is not filled here.
 */
package base;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * A started HandlerThread with a handler on its looper, kept by name.
 */
public class WorkThread extends HandlerThread {
    public static Map<String, WorkThread> instances = new HashMap<>();

    public Handler threadHandler;

    public WorkThread(String name) {
        super(name);
        start();
        threadHandler = new Handler(getLooper());
    }
}
