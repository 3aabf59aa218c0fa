/*
 * Plays a short guided speed-up sequence. initView starts a StepHandler that writes a fixed list
 * of storage path strings into the title one at a time, then opens GuideCompleteActivity and
 * finishes. With 20 strings the step delay is 250 ms, so the sequence lasts about five seconds.
 * Back presses are ignored while it runs, and onDestroy stops the animations and drops any pending
 * step.
 */
package com.dz.flashbt.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityGuideAccelerateBinding;
import com.dz.flashbt.viewmodel.GuideAccelerateViewModel;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

import logging.Logger;

public class GuideAccelerateActivity extends BaseActivity<ActivityGuideAccelerateBinding, GuideAccelerateViewModel> {

    public StepHandler stepHandler = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_accelerate;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        binding.contentLayout.setPadding(0, statusBarHeight,0,0);
        // Message 1 starts the step loop at index 0.
        this.stepHandler = new StepHandler(this, this.binding);
        this.stepHandler.sendEmptyMessage(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public GuideAccelerateViewModel createViewModel() {
        return getViewModel(GuideAccelerateViewModel.class);
    }

    /**
     * The empty body swallows back, so the sequence cannot be interrupted.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void observeData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
        binding.animationView.clearAnimation();
        binding.progressAnimation.cancelAnimation();
        // Clears queued messages, including a pending message 0, so GuideCompleteActivity is not
        // opened after this activity is gone.
        stepHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A static class holding only a WeakReference to the activity, so queued messages do not keep
     * the activity itself alive. The binding field is used to update the title.
     */
    public static class StepHandler extends Handler {
        public WeakReference<GuideAccelerateActivity> activityRef = null;
        public ActivityGuideAccelerateBinding binding = null;
        public String[] messages = {
                "/storage/emulated/0/AMap/GridMapV3/10/0/0",
                "/storage/emulated/0/AMap/GridMapV3/10/0",
                "/storage/emulated/0/AMap/GridMapV3/10",
                "/storage/emulated/0/AMap/GridMapV3",
                "/storage/emulated/0/Tencent/tbs_audio_data",
                "/storage/emulated/0/Tencent/ams/cache",
                "/storage/emulated/0/Tencent/ams",
                "/storage/emulated/0/Tencent/alliance_sdk",
                "/storage/emulated/0/Tencent/tbs/stable/com.tencent.mobileqq",
                "/storage/emulated/0/Tencent/tbs/stable/com.tencent.mm",
                "/storage/emulated/0/Tencent/tbs/stable",
                "/storage/emulated/0/Tencent/tbs/com.tencent.android.qqdownloader",
                "/storage/emulated/0/Tencent/tbs/backup/com.tencent.android.qqdownloader",
                "/storage/emulated/0/Tencent/tbs/backup/com.tencent.mm",
                "/storage/emulated/0/Tencent/tbs/backup/com.tencent.mobileqq",
                "/storage/emulated/0/Tencent/tbs/backup/core", "/storage/emulated/0/Tencent/tbs/backup",
                "/storage/emulated/0/Tencent/tbs",
                "/storage/emulated/0/Tencent/blob/mqq",
                "/storage/emulated/0/Tencent/blob"
        };
        public int index = 0;
        public long stepDelay = 0;

        public StepHandler(GuideAccelerateActivity activity, ActivityGuideAccelerateBinding binding) {
            this.activityRef = new WeakReference<>(activity);
            this.binding = binding;
            // Splits 5000 ms over the entries: 5000 / 20 = 250 ms per step, using integer
            // division.
            stepDelay = 5000 / messages.length;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // index advances once per message; after the last entry, message 0 is sent
                    // with no delay.
                    if (index < this.messages.length) {
                        this.binding.titleText.setText(messages[index]+" ...");
                        index += 1;
                        sendEmptyMessageDelayed(1, stepDelay);
                    } else {
                        sendEmptyMessage(0);
                    }
                    break;

                case 0:
                    // If the activity has been collected, get returns null and no screen is
                    // opened.
                    if (this.activityRef != null) {
                        GuideAccelerateActivity activity = this.activityRef.get();
                        if (activity != null) {
                            Intent intent = new Intent();
                            intent.setClass(activity, GuideCompleteActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                    break;
            }
        }
    }

}
