/*
 * Runs the launch screen: it queues a background boot job, classifies the launch as first install,
 * post-update or normal from the package's last update time, and reports that as an app_start
 * event. It then waits for either a 3000 ms timeout or a usage-access result before moving on to
 * MainActivity. The timeout travels through SplashHandler, which holds the activity only weakly,
 * and AdResult events from RxBus go to an AuthorizationResultListener. onDestroy clears the
 * pending messages and disposes that subscription. initView returns early when the activity is
 * only being brought to the front, so none of that setup happens in that case.
 */
package com.dz.flashbt.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import app.log.EventLogger;
import bus.AdResult;
import bus.RxBus;
import com.dz.common.log.ALog;
import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityAuthorizationBinding;
import com.dz.flashbt.service.BootService;
import com.dz.flashbt.viewmodel.AuthorizationVM;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.listeners.AuthorizationResultListener;
import logging.Logger;
import app.memory.MemoryManager;

import prefs.PrefsHelper;
import prefs.PrefsStore;

public class AuthorizationActivity extends BaseActivity<ActivityAuthorizationBinding, AuthorizationVM> {
    /**
     * Created with the activity, so the no-argument Handler constructor binds it to the Looper of
     * the thread that builds the activity; it keeps only a weak reference back.
     */
    public final SplashHandler splashHandler =  new SplashHandler(AuthorizationActivity.this);

    /**
     * Null until initView subscribes and again after onDestroy; it also stays null when initView
     * exits early.
     */
    public Disposable disposable;

    @Override
    public void initData() {

    }

    @Override
    public void observeData() {
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // When the launch only brought an existing task to the front, this duplicate splash closes
        // at once and skips the job, the event, the timer and the subscription; onDestroy copes
        // with disposable still being null.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
             finish();
             return;
        }

        //start bootService
        Intent bootServiceIntent = new Intent(this, BootService.class);
        bootServiceIntent.putExtra("task", 101);
        Logger.print("BootService: " + System.currentTimeMillis());
        // Job id 101 matches the task extra; enqueueWork hands the intent to BootService to run
        // off the main thread.
        JobIntentService.enqueueWork(this, BootService.class, 101, bootServiceIntent);

        //日志上报
        EventLogger eventLogger = EventLogger.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        long storedUpdateTime = PrefsHelper.getLong("dz.lastUpdateTime", 0);
        // 1 means a normal launch; it is kept when the stored and current update times match, or
        // when the package lookup fails.
        int launchType = 1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            long currentUpdateTime = packageInfo.lastUpdateTime;
            // For example, stored 0 with a current time of 5000 gives type 4 (first open), and
            // stored 4000 with 5000 gives type 3 (first open after an update).
            if (storedUpdateTime != currentUpdateTime){
                if (0L == storedUpdateTime) {
                    launchType = 4;
                    //首次打开app
                    ALog.debug("cmt---" + "首次打开app");
                    PrefsHelper.putInt("dz.install.times", 1);
                    PrefsHelper.putString("dz.install.mode", "c");
                } else {
                    //覆盖安装后首次打开app
                    launchType = 3;
                    ALog.debug("cmt---" + "覆盖安装后首次打开app");
                    PrefsHelper.init();
                    // A missing count reads as -1 and becomes 0; a stored 1 from first install
                    // becomes 2, while the mode grows from "c" to "cc".
                    int install_times = PrefsStore.prefs.getInt("dz.install.times", -1) + 1;
                    String install_mode = (PrefsHelper.getString("dz.install.mode", "")) + "c";
                    PrefsHelper.putInt("dz.install.times", install_times);
                    PrefsHelper.putString("dz.install.mode", install_mode);
                }
                // Saving the new time makes the next launch of the same package report type 1.
                PrefsHelper.putLong("dz.lastUpdateTime", currentUpdateTime);
                ALog.debug("cmt---" + "lastUpdateTime:" + currentUpdateTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("launch_type", launchType);
        eventLogger.logEvent(100, "app_start", params);

        // Message 3 is the splash timeout; SplashHandler opens MainActivity after 3000 ms unless
        // onDestroy removes it first.
        splashHandler.sendEmptyMessageDelayed(3, 3000);

        // 订阅 AdResult 事件
        // The processor is serialized, filtered to AdResult events and subscribed with the
        // listener. The subscription is kept in disposable so onDestroy can stop delivery to the
        // listener.
        AuthorizationResultListener resultListener = new AuthorizationResultListener(this);
        disposable = RxBus.Holder.INSTANCE.processor.toSerialized().ofType(AdResult.class).subscribe(resultListener);
    }

    @Override
    public AuthorizationVM createViewModel() {
        return getViewModel(AuthorizationVM.class);
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authorization;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1111, this activity continues to MainActivity only when MemoryManager
        // reports usage stats permission; otherwise nothing changes and the pending timeout still
        // applies.
        if (requestCode == 1111) {
            MemoryManager memoryManager = MemoryManager.Holder.INSTANCE;
            if (!memoryManager.hasUsageStatsPermission()) {
                return;
            }
            MainActivity.startMainActivity(AuthorizationActivity.this);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(splashHandler != null){
            // Dropping all queued messages stops the timeout from launching MainActivity after
            // this activity is gone.
            splashHandler.removeCallbacksAndMessages(null);
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    @Override
    public String getActivityName() {
        return "splash_view";
    }

    /**
     * Static, so a delayed message keeps no strong hold on the activity; if the activity has been
     * collected, get() returns null and the timeout does nothing.
     */
    public static class SplashHandler extends Handler {
        public WeakReference<AuthorizationActivity> activityRef;

        public SplashHandler(AuthorizationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 3 is acted on; it opens MainActivity without a transition and finishes
            // the splash.
            if (msg.what == 3) {
                ALog.d("AppOpenAdManager", "handleMessage splash timeout");
                if (activityRef != null) {
                    AuthorizationActivity splashActivity = activityRef.get();
                    if (splashActivity != null) {
                        Intent intent = new Intent();
                        intent.setClass(splashActivity, MainActivity.class);
                        splashActivity.startActivity(intent);
                        splashActivity.finish();
                    }
                }
            }
        }
    }
}
