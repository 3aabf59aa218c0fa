/*
 * Handler on the cleaner looper. Message 1 takes a memory snapshot on that thread and posts it to
 * usageLiveData, so observers on the main thread receive it; other message codes are ignored.
 */
package app.memory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Runs on the cleaner thread. Message 1 reads the memory usage into usageLiveData.
 */
public class CleanHandler extends Handler {
    public final MemoryManager manager;

    public CleanHandler(MemoryManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            manager.usageLiveData.postValue(manager.getMemorySnapshot());
        }
    }
}
