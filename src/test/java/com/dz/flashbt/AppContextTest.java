/*
 * Robolectric tests of AppContext's start-up, which the runner has already run once before each
 * test: stored install facts and launch mode, the debug folder switch, the memory cleaner and ad
 * SDK wiring, and the common HTTP headers. Several tests call onCreate again to see how a later
 * start reads what the first one stored.
 */
package com.dz.flashbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dz.flashbt.bean.BootStrpModel;
import com.dz.http.model.BaseEntity;
import com.dz.http.model.HttpHeaders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import api.ApiRequest;
import app.ads.AdLoaderHelper;
import app.common.AppUtils;
import app.memory.MemoryManager;
import appinfo.AppInfo;
import boot.BootObserver;
import debug.DebugFlags;
import logging.Logger;
import network.RequestFactory;
import prefs.PrefsHelper;
import request.RequestBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class AppContextTest {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    @Test
    public void startUpStoresInstallFactsAndWiresCleanerHttpAndAds() throws Exception {
        // 1.0.0 is the version name under test.
        assertEquals("1.0.0", PrefsHelper.get("sp.app.install.last.version"));
        long stamp = Long.parseLong(PrefsHelper.get("sp.app.install.time.stamp"));
        // The install hour is the stamp in whole hours since the epoch; e.g. 7_200_000 ms gives
        // hour 2.
        assertEquals(stamp / 3_600_000, PrefsHelper.getLong("sp.app.install.hour", -1));
        // Both strings are formatted in the default time zone, like the stored ones.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(stamp)), PrefsHelper.get("sp.app.data.iday"));
        assertEquals(new SimpleDateFormat("yyyyMMddHH").format(new Date(stamp)), PrefsHelper.get("sp.app.data.idt"));
        MemoryManager cleaner = MemoryManager.Holder.INSTANCE;
        // The cleaner singleton holds the application and a handler on its own thread.
        assertSame(app, cleaner.context);
        assertNotNull(cleaner.activityManager);
        assertSame(cleaner.handlerThread.getLooper(), cleaner.handler.getLooper());
        assertEquals("en", PrefsHelper.get("sp.language"));
        assertNotNull(app.appOpenManager);

        // the configured client reaches the backend (sp.dev.url) with the common headers
        RequestBuilder requests = RequestFactory.getBuilder();
        // Builds the client from HttpConfig as start-up left it.
        requests.init();
        // blockingFirst waits on this thread for the boot answer.
        BaseEntity<BootStrpModel> boot = requests.create(ApiRequest.class).reportBoot(new HashMap<>()).blockingFirst();
        String androidId = AppUtils.headers.get("android-id");
        // The answer's uid is the one the backend keeps under this device's android-id header.
        assertEquals(HostApp.backend.getUsers().get(androidId).uid, boot.getData().getUser().getUid());
        // the answer, ad units included, can travel as a Serializable extra
        assertFalse(boot.getData().getAdSetItemList().isEmpty());
        // Throws if any part of the answer is not serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(boot.getData());

        // the ad SDK answers initialize on the main looper
        AdLoaderHelper.Holder.INSTANCE.initialized = false;
        app.onCreate();
        // Still false: the SDK's callback is posted to the main looper and runs only when it is
        // idled.
        assertFalse(AdLoaderHelper.Holder.INSTANCE.initialized);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdLoaderHelper.Holder.INSTANCE.initialized);
    }

    @Test
    public void debugFolderInTheAppsOwnFilesSwitchesServerAndLogging() {
        // Reports external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The boost/qat folder in the app's files dir is the switch.
        File qat = new File(app.getFilesDir(), "boost/qat");
        assertTrue(qat.mkdirs());
        app.onCreate();
        // With the folder present, start-up stores the QA server and turns both debug flags on.
        assertEquals("http://qa.test.example/boost/", PrefsHelper.get("sp.dev.url"));
        assertTrue(Logger.debugMode && DebugFlags.enabled);
        assertTrue(qat.delete() && qat.getParentFile().delete());
        // With the folder gone, the next start turns both flags off.
        app.onCreate();
        assertFalse(Logger.debugMode || DebugFlags.enabled);
    }

    @Test
    public void launchModeAndInstallHourFollowStoredValues() {
        // 1 after the runner's own start, a first install.
        assertEquals(1, PrefsHelper.launchMode);
        app.onCreate();
        // A second start with the same version is a normal start.
        assertEquals(3, PrefsHelper.launchMode);
        // An older stored version makes the next start an upgrade, which stores the current
        // version.
        PrefsHelper.putString("sp.app.install.last.version", "0.9.0");
        app.onCreate();
        assertEquals(2, PrefsHelper.launchMode);
        assertEquals("1.0.0", PrefsHelper.get("sp.app.install.last.version"));

        // an earlier install hour is kept and the install day rebuilt from it; a future one is replaced
        long hour = PrefsHelper.getLong("sp.app.install.hour", -1);
        // 48 hours earlier.
        PrefsHelper.putLong("sp.app.install.hour", hour - 48);
        // Cleared so start-up must rebuild the install day.
        PrefsHelper.putString("sp.app.data.iday", "");
        app.onCreate();
        assertEquals(hour - 48, PrefsHelper.getLong("sp.app.install.hour", -1));
        // The day comes from the kept hour times 3_600_000 ms.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date((hour - 48) * 3_600_000)), PrefsHelper.get("sp.app.data.iday"));
        // An hour in the future is replaced by the current hour.
        PrefsHelper.putLong("sp.app.install.hour", hour + 48);
        app.onCreate();
        assertEquals(System.currentTimeMillis() / 3_600_000, PrefsHelper.getLong("sp.app.install.hour", -1));
    }

    @Test
    public void headersComeFromBootUserPrefsAndDevice() {
        RequestBuilder requests = RequestFactory.getBuilder();
        requests.init();
        BaseEntity<BootStrpModel> boot = requests.create(ApiRequest.class).reportBoot(new HashMap<>()).blockingFirst();
        // Stores the user from the boot answer, so the headers can read its token and uid.
        new BootObserver().onNext(boot);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // An empty stored id makes initHeaders derive it from the secure setting.
        PrefsHelper.putString("google.android.id", "");
        // Of 46001, the first three digits, 460, are the MCC.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        // An all-caps manufacturer comes back in mf with only its first letter upper case.
        ShadowBuild.setManufacturer("SAMSUNG");
        // Clears AppInfo's cached values so initHeaders reads them again.
        AppInfo.mcc = null;
        AppInfo.timeZone = null;
        AppInfo.localTime = null;
        TimeZone zone = TimeZone.getDefault();
        // A fixed zone, restored in finally so later code keeps the default.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            AppUtils.initHeaders();
        } finally {
            TimeZone.setDefault(zone);
        }
        HttpHeaders h = AppUtils.headers;
        assertEquals(boot.getData().getUser().getToken(), h.get("tn"));
        assertEquals(boot.getData().getUser().getUid(), h.get("userId"));
        assertEquals("CODE00001", h.get("cid"));
        assertEquals("CODE00001", PrefsHelper.get("sp.channel.code"));
        // A UUID whose two halves both come from the string's hashCode, without dashes.
        String hash = new UUID("a1b2c3".hashCode(), (long) "a1b2c3".hashCode() << 32).toString().replace("-", "");
        assertEquals(hash, h.get("android-id"));
        assertEquals("Asia/Shanghai", h.get("time-zone"));
        // tz is minus the UTC offset in minutes: UTC+8 gives -480.
        assertEquals("-480", h.get("tz"));
        assertEquals("460", h.get("mcc"));
        assertEquals("Samsung", h.get("mf"));
        assertEquals("ANDROID|1|1.0.0|com.dz.flashbt|12|en", h.get("pline") + "|" + h.get("version") + "|" + h.get("vn")
                + "|" + h.get("package-name") + "|" + h.get("p") + "|" + h.get("current-language"));
        // ins is the stored install stamp.
        assertEquals(PrefsHelper.get("sp.app.install.time.stamp"), h.get("ins"));

        // the android id is derived once and kept
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        // A new secure id leaves the derived id unchanged.
        AppUtils.initHeaders();
        assertEquals(hash, AppUtils.headers.get("android-id"));
    }
}
