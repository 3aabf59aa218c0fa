/*
 * Tests the first-run guide: a ticker of storage paths that runs for a fixed time and then opens
 * the memory-usage screen, that screen's figures and buttons, and its switch to the system
 * language on resume. device() fixes the device's memory figures so that the usage shown is
 * predictable. It also marks the guide as seen so that a main screen opened from the guide does
 * not restart it.
 */
package com.dz.flashbt.ui;

import static com.dz.flashbt.Host.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.LocaleList;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import prefs.PrefsHelper;
import prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class GuideTest {
    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total with 1 GiB free gives 3 GiB used, which is 75%, the figures checked on the
        // complete screen.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // the guide was seen, so the main screen does not start it again
        PrefsHelper.init();
        PrefsStore.editor.putBoolean("sp.guide", false).apply();
    }

    @Test
    public void tickerThenMemoryUsage() {
        GuideAccelerateActivity guide = (GuideAccelerateActivity) host.launch(new Intent(app, GuideAccelerateActivity.class));
        assertEquals("/storage/emulated/0/AMap/GridMapV3/10/0/0 ...", guide.binding.titleText.getText().toString());
        // After 250 ms the ticker has moved on to the next path.
        host.advance(250);
        assertEquals("/storage/emulated/0/AMap/GridMapV3/10/0 ...", guide.binding.titleText.getText().toString());
        // Back is ignored while the ticker runs, and the guide stays current.
        host.back();
        assertSame(guide, host.current());
        // By 4 750 ms the ticker reaches its last path, and 400 ms later the complete screen has
        // replaced the guide.
        host.advance(4_500);
        assertEquals("/storage/emulated/0/Tencent/blob ...", guide.binding.titleText.getText().toString());
        host.advance(400);
        GuideCompleteActivity complete = (GuideCompleteActivity) host.current();
        assertTrue(guide.isDestroyed());
        // a guide closed midway opens nothing afterwards
        GuideAccelerateActivity left = (GuideAccelerateActivity) host.launch(new Intent(app, GuideAccelerateActivity.class));
        host.advance(1_000);
        // Finishing the guide one second in must cancel its timed hand-off, so five more seconds
        // pass with the earlier complete screen still current.
        left.finish();
        host.advance(5_000);
        assertTrue(left.isDestroyed());
        assertSame(complete, host.current());

        assertEquals("75", complete.binding.messageText.getText().toString());
        // The title shows used memory over total, each formatted by the platform's file-size
        // formatter.
        assertEquals(Formatter.formatFileSize(app, 3L << 30) + " / " + Formatter.formatFileSize(app, 4L << 30), complete.binding.titleText.getText().toString());
        CharSequence text = complete.binding.buttonText.getText();
        assertEquals("Memory usage is at 75% Boost now to free it up.", text.toString().trim());
        // Only the percentage is coloured, by a single foreground span that covers exactly "75%".
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("75%", text.subSequence(((Spanned) text).getSpanStart(spans[0]), ((Spanned) text).getSpanEnd(spans[0])).toString());
    }

    @Test
    public void completeLeadsToCleanOrMain() {
        host.launch(new Intent(app, GuideCompleteActivity.class));
        // The scan button starts the boost screen, which logs clean_click asynchronously.
        host.tap("startScanBtn");
        assertTrue(host.current() instanceof AccelerateActivity);
        assertTrue(host.until(() -> !events("clean_click").isEmpty(), 20_000));
        host.current().finish();

        host.launch(new Intent(app, GuideCompleteActivity.class));
        host.tap("logo_image");
        assertTrue(host.current() instanceof MainActivity);
        host.launch(new Intent(app, GuideCompleteActivity.class));
        host.back();
        assertTrue(host.current() instanceof MainActivity);
        // Back from the complete screen also lands on the main screen, with nothing else left on
        // the stack.
        assertEquals(1, host.stack.size());
    }

    @Test
    public void screenFollowsSystemLanguageOnResume() {
        // The default locale list is process-wide, so it is saved here and restored in finally.
        LocaleList system = LocaleList.getDefault();
        try {
            // the app's language differs from the saved one, so the system's (fil, applied as tl) is taken
            LocaleList.setDefault(new LocaleList(new Locale("fil")));
            PrefsHelper.putString("sp.language", "de");
            host.launch(new Intent(app, GuideCompleteActivity.class));
            assertEquals("tl", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            LocaleList.setDefault(system);
        }
    }
}
