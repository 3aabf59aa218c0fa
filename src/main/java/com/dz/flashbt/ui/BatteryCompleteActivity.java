/*
 * Shows the result screen after a battery saving pass. It displays a message with a percentage
 * from AppUtils.randomInt(1, 5), tip backgrounds picked from the scores in AppState, and a
 * progress bar set to AppState.batteryPercent. initView also records the current time in seconds,
 * requests a native feed ad and shows an interstitial, reporting each ad step through AppUtils.
 * The buttons set in initData lead to AccelerateActivity, CPUScanActivity or MainActivity, and the
 * system back key also goes to MainActivity.
 */
package com.dz.flashbt.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.AdLoaderHelper;
import app.ads.FeedAdCallback;
import app.log.EventLogger;
import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityBatteryCompleteBinding;
import com.dz.flashbt.viewmodel.BatteryCompleteViewModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.gyf.immersionbar.ImmersionBar;

import app.placement.AdPlacement;

import prefs.PrefsHelper;

import state.AppState;

import app.common.AppUtils;

public class BatteryCompleteActivity extends BaseActivity<ActivityBatteryCompleteBinding, BatteryCompleteViewModel> {

    @Override
    public void initData() {
        // Back opens MainActivity but, unlike the other two buttons, does not finish this
        // activity.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回退按钮-点击按钮
                EventLogger.getInstance().logEvent(103, "battery_finish_back_click", null);

                MainActivity.startMainActivity(BatteryCompleteActivity.this);
            }
        });

        binding.accelerateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BatteryCompleteActivity.this, AccelerateActivity.class));
                finish();
            }
        });

        binding.cpuScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BatteryCompleteActivity.this, CPUScanActivity.class));
                finish();
            }
        });
    }

    @Override
    public void observeData() {

    }

    @Override
    public void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        binding.containerLayout.setPadding(0,statusBarHeight,0,0);

        // For example, with randomInt returning 3, the text reads the first string, then " 3% ",
        // then the second string; the number is drawn, not measured.
        binding.resultText.setText(getResources().getString(R.string.already_use_electricity) + " " + AppUtils.randomInt(1, 5) + "% " + getResources().getString(R.string.already_use_electricity_v2));

        // Stored in seconds since the epoch rather than milliseconds, so readers of
        // sp.battery.saver.time must compare in seconds.
        PrefsHelper.putLong("sp.battery.saver.time",System.currentTimeMillis() / 1000);

        // The status values in these reports are 0 for a request or click, 1 for success, and 2
        // for failure, with "code;message" as the detail.
        AppUtils.reportFeedAd("ad_request", 0, null);
        AdLoaderHelper adLoaderHelper = AdLoaderHelper.Holder.INSTANCE;
        adLoaderHelper.loadFeedAd(this, AdPlacement.feedAdId, new FeedAdCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AppUtils.reportFeedAd("ad_request_result", 2, error.getCode() + ";" + error.getMessage());
            }

            @Override
            public void onAdClicked() {
                AppUtils.reportFeedAd("ad_click", 0, null);
            }

            @Override
            public void onAdLoaded() {
                AppUtils.reportFeedAd("ad_request_result", 1, null);
            }

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                // Clipping keeps the ad content inside the container's outline shape.
                binding.adContainer.setClipToOutline(true);
                binding.adContainer.setVisibility(View.VISIBLE);
                // The view is filled from the helper's nativeAd field, not from the nativeAd
                // argument passed to this callback.
                binding.adTemplateView.populateNativeAd(AdLoaderHelper.Holder.INSTANCE.nativeAd);
                binding.adTemplateView.setVisibility(View.VISIBLE);

                AppUtils.reportFeedAd("ad_show", 1, null);
            }
        });

        // The interstitial is requested independently of the feed ad load, and its dismissal is
        // not reported.
        adLoaderHelper.showInterstitialAd(
                new AdLoaderHelper.InterstitialShowListener() {
                    @Override
                    public void onShown() {
                        AppUtils.reportInterstitialAd("ad_show", AdPlacement.interstitialPlacement,
                                1, null);
                    }

                    @Override
                    public void onShowFailed(AdError error) {
                        AppUtils.reportInterstitialAd("ad_show", AdPlacement.interstitialPlacement,
                                2, error.getCode() + ";" + error.toString());
                    }

                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onAdClicked() {
                        AppUtils.reportInterstitialAd("ad_click",
                                AdPlacement.interstitialPlacement, 0, null);
                    }
                }, this);

        int batterySaverScore = AppState.batteryScore;
        // Scores 0, 1 and 2 map to the mini, mid and max tip backgrounds, and any other value
        // keeps the layout's own background; the memory score below uses the same mapping.
        if (batterySaverScore == 0) {
            binding.batteryTip.setBackgroundResource(R.drawable.bg_tip_mini);
        } else if (batterySaverScore == 1) {
            binding.batteryTip.setBackgroundResource(R.drawable.bg_tip_mid);
        } else if (batterySaverScore == 2) {
            binding.batteryTip.setBackgroundResource(R.drawable.bg_tip_max);
        }

        int memoryScore = AppState.memoryScore;
        if (memoryScore == 0) {
            binding.memoryTip.setBackgroundResource(R.drawable.bg_tip_mini);
        } else if (memoryScore == 1) {
            binding.memoryTip.setBackgroundResource(R.drawable.bg_tip_mid);
        } else if (memoryScore == 2) {
            binding.memoryTip.setBackgroundResource(R.drawable.bg_tip_max);
        }

        binding.scoreProgress.setProgress(AppState.batteryPercent);
    }

    @Override
    public BatteryCompleteViewModel createViewModel() {
        return getViewModel(BatteryCompleteViewModel.class);
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_complete;
    }

    /**
     * Back never pops this screen: it opens MainActivity without calling super or finish.
     */
    @Override
    public void onBackPressed() {
        MainActivity.startMainActivity(BatteryCompleteActivity.this);
    }

    @Override
    public String getActivityName() {
        return "battery_finish_view";
    }
}
