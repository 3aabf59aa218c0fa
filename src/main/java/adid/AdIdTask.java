/*
 * Fetches the advertising id with the blocking Play services call, away from the main thread, and
 * stores it where AppInfo.getDeviceId reads it.
 */
package adid;

import android.text.TextUtils;

import com.dz.common.log.ALog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.placement.AdPlacement;
import prefs.PrefsHelper;

/**
 * Reads the advertising id off the main thread and stores it as google.ad.id.
 */
public class AdIdTask implements Runnable {
    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AdPlacement.context);
            // A null info or an empty id keeps the value stored earlier; any failure is only
            // logged.
            if (info != null && !TextUtils.isEmpty(info.getId())) {
                PrefsHelper.putString("google.ad.id", info.getId());
            }
        } catch (Exception e) {
            ALog.error(e);
        }
    }
}
