/*
 * Shows the result screen after a clean. It lowers a shared displayed percentage at most once per
 * launch or per ten minutes, loads a native feed ad, asks AdLoaderHelper to show an interstitial,
 * and sets two icons and two progress bars from values kept in AppState. Each ad stage is reported
 * through AppUtils with a status: 0 for requests and clicks, 1 for success, and 2 for failure with
 * the error code and a semicolon-joined detail. The back button and system back open the main
 * screen. The CPU and battery buttons open their scan screens and finish this one.
 */
package com.dz.flashbt.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.placement.AdPlacement;

import app.ads.AdLoaderHelper;

import app.ads.FeedAdCallback;

import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.base.BaseViewModel;
import com.dz.flashbt.databinding.ActivityAccelerateCompleteBinding;
import com.dz.flashbt.viewmodel.AccelerateCompleteViewModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.gyf.immersionbar.ImmersionBar;

import prefs.PrefsHelper;

import state.AppState;

import app.common.AppUtils;

/**
 * <pre>
 *     desc    : 加速完成界面
 * </pre>
 */

public class AccelerateCompleteActivity extends BaseActivity<ActivityAccelerateCompleteBinding, AccelerateCompleteViewModel> {
    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accelerate_complete;
    }

    @Override
    public void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        binding.rootLayout.setPadding(0, statusBarHeight, 0, 0);

        // Both now and the times written below are whole seconds (milliseconds divided by 1000),
        // so the 600 threshold means ten minutes.
        long now = System.currentTimeMillis() / 1000;
        long acceleratedTime = PrefsHelper.getLastAcceleratedTime();
        // displayedPercent drops once per fresh launch, or when more than 600 s have passed since
        // the last drop. A stored time 700 s old qualifies; one 500 s old does not.
        if (AppState.isFreshLaunch) {
            // Clearing the flag sends later completions in the same launch to the time check
            // instead.
            AppState.isFreshLaunch = false;
            double subtractValue = AppUtils.randomDecimal(5.0, 10.0, 1);
            AppState.displayedPercent = AppUtils.subtractDecimals(AppState.displayedPercent, subtractValue, 1);
            // Writing the current time restarts the 600 s window that the else branch measures.
            PrefsHelper.putLong("sp.accelerated.time", System.currentTimeMillis() / 1000);
        } else {
            if (now - acceleratedTime > 600) {
                double subtractValue = AppUtils.randomDecimal(5.0, 10.0, 1);
                AppState.displayedPercent = AppUtils.subtractDecimals(AppState.displayedPercent, subtractValue, 1);
                PrefsHelper.putLong("sp.accelerated.time", System.currentTimeMillis() / 1000);
            }
        }
        //feed ad
        AppUtils.reportFeedAd("ad_request", 0, null);
        // A successful feed load reports status 1. A failure reports status 2 with the error code
        // and message joined by a semicolon, so code 3 gives "3;" followed by the message.
        AdLoaderHelper.Holder.INSTANCE.loadFeedAd(AccelerateCompleteActivity.this, AdPlacement.feedAdId, new FeedAdCallback() {
            @Override
            public void onAdLoaded() {
                AppUtils.reportFeedAd("ad_request_result", 1, null);
            }

            @Override
            public void onAdClicked() {
                AppUtils.reportFeedAd("ad_click", 0, null);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AppUtils.reportFeedAd("ad_request_result", 2, new StringBuilder().append(error.getCode()).append(";").append(error.getMessage()).toString());
            }

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                // The ad container stays hidden until a native ad arrives, and clipping to its
                // outline trims the ad's content to the container's shape.
                binding.adContainer.setClipToOutline(true);
                binding.adContainer.setVisibility(View.VISIBLE);
                binding.nativeAdView.populateNativeAd(AdLoaderHelper.Holder.INSTANCE.nativeAd);
                binding.nativeAdView.setVisibility(View.VISIBLE);
                AppUtils.reportFeedAd("ad_show", 1, null);
            }
        });
        //ad
        AdLoaderHelper.Holder.INSTANCE.showInterstitialAd(new AdLoaderHelper.InterstitialShowListener() {
            // The interstitial was requested in AccelerateActivity.initData on this same helper.
            // Its show, failure and click are reported with status 1, 2 and 0.
            @Override
            public void onShown() {
                AppUtils.reportInterstitialAd("ad_show", AdPlacement.interstitialPlacement, 1, null);
            }

            @Override
            public void onShowFailed(AdError adError) {
                // The failure detail joins the error code with the error's full toString, not just
                // its message.
                AppUtils.reportInterstitialAd("ad_show", AdPlacement.interstitialPlacement, 2, new StringBuilder().append(adError.getCode()).append(";").append(adError.toString()).toString());
            }

            @Override
            public void onAdClicked() {
                AppUtils.reportInterstitialAd("ad_click", AdPlacement.interstitialPlacement, 0, null);
            }

            @Override
            public void onDismissed() {
            }
        }, AccelerateCompleteActivity.this);

        // Indices 0, 1 and 2 each pick one of three drawables, and any other value leaves the
        // layout's own background. The second icon below uses the same mapping.
        if (AppState.firstIconIndex == 0) {
            binding.firstIcon.setBackgroundResource(R.drawable.chozi);
        } else if (AppState.firstIconIndex == 1) {
            binding.firstIcon.setBackgroundResource(R.drawable.xinpian);
        } else if (AppState.firstIconIndex == 2) {
            binding.firstIcon.setBackgroundResource(R.drawable.baguatu);
        }

        if (AppState.secondIconIndex == 0) {
            binding.secondIcon.setBackgroundResource(R.drawable.chozi);
        } else if (AppState.secondIconIndex == 1) {
            binding.secondIcon.setBackgroundResource(R.drawable.xinpian);
        } else if (AppState.secondIconIndex == 2) {
            binding.secondIcon.setBackgroundResource(R.drawable.baguatu);
        }

        // The progress values come straight from AppState, and ProgressBar clamps them to its 0 to
        // max range.
        binding.firstProgressBar.setProgress(AppState.progressIndex);
        binding.secondProgressBar.setProgress(AppState.progressValue);
    }

    @Override
    public void initData() {
        // The back button starts MainActivity without calling finish() here, unlike the CPU and
        // battery buttons below, which finish this screen.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.startMainActivity(AccelerateCompleteActivity.this);
            }
        });
        binding.cpuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccelerateCompleteActivity.this, CPUScanActivity.class));
                AccelerateCompleteActivity.this.finish();
            }
        });
        binding.batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccelerateCompleteActivity.this, BatteryScanActivity.class));
                AccelerateCompleteActivity.this.finish();
            }
        });
    }

    @Override
    public AccelerateCompleteViewModel createViewModel() {
        return getViewModel(AccelerateCompleteViewModel.class);
    }

    @Override
    public void observeData() {
    }

    @Override
    public String getActivityName() {
        return "clean_finish_view";
    }

    /**
     * super is not called, so system back opens the main screen in the same way as the back button
     * rather than finishing this activity.
     */
    @Override
    public void onBackPressed() {
        MainActivity.startMainActivity(AccelerateCompleteActivity.this);
    }
}
