/*
 * Drives the reminder loop on the looper it is given: each message 0 runs one nextPush and show
 * round on that thread and reschedules itself, so the loop lasts as long as the looper.
 */
package push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.dz.flashbt.bean.LocalPush;

/**
 * Runs on the "LocalPush" thread. Message 0 posts the first reminder due, then checks again in
 * five minutes.
 */
public class PushHandler extends Handler {
    /**
     * 300000 ms.
     */
    static final long CHECK_INTERVAL = 5 * 60 * 1000L;

    public final LocalPushManager manager;

    public PushHandler(LocalPushManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Other message codes are ignored.
        if (msg.what == 0) {
            LocalPush push = manager.nextPush();
            if (push != null) {
                manager.show(push);
            }
            // Every start sends another 0; keeping one pending check keeps one loop.
            removeMessages(0);
            sendEmptyMessageDelayed(0, CHECK_INTERVAL);
        }
    }
}
