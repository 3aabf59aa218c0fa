/*
 * Wraps a Context and fetches the notification service once, so posting code can build against
 * this helper and notify through its manager.
 */
package notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.dz.flashbt.R;

/**
 * Context for posting push and reminder notifications. From API 26 it creates the channel
 * "default" that they are posted to.
 */
public class NotificationHelper extends ContextWrapper {
    /** Ticker text for the next notification; none when empty. */
    public String ticker;
    public NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; the platform keeps one channel per id, so building many
        // helpers adds no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "default" must match the channel id that LocalPushManager.show passes to its
            // builder.
            notificationManager.createNotificationChannel(new NotificationChannel("default",
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
