/*
 * Shows the result screen after a CPU cooling run. initView picks a temperature drop, writes the
 * summary text, and updates the shared AppState and the stored cooling time. It then requests a
 * native feed ad, shows an interstitial, and sets two level icons and a progress bar from
 * AppState. The drop is random between 3.0 and 6.0 when AppState.isCpuCoolingInProgress is set or
 * more than 600 seconds have passed since the stored time, and zero otherwise. initData wires the
 * back, accelerate and battery buttons, and both back routes lead to MainActivity.
 */
package com.dz.flashbt.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityCpuCompleteBinding;
import com.dz.flashbt.viewmodel.CPUCompleteViewModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.gyf.immersionbar.ImmersionBar;

import app.log.EventLogger;

import app.common.AppUtils;

import app.ads.AdLoaderHelper;
import app.ads.FeedAdCallback;

import app.placement.AdPlacement;

import prefs.PrefsHelper;

import state.AppState;

public class CPUCompleteActivity extends BaseActivity<ActivityCpuCompleteBinding, CPUCompleteViewModel> {

    public static final int defaultIndex = 0;

    @Override
    public String getActivityName() {
        return "cpu_finish_view";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cpu_complete;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        // Pads the top layout by the status bar height so the content starts below the status bar.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        binding.topLayout.setPadding(0,statusBarHeight,0,0);
        // Both times are whole seconds, matching the value written to "sp.cpu.cooler.time". A
        // missing key reads as 0, so the first visit always passes the 600-second check.
        long nowTime = System.currentTimeMillis() / 1000;
        long lastCoolTime = PrefsHelper.getLong("sp.cpu.cooler.time",  0);
        boolean isCpuCooling = AppState.isCpuCoolingInProgress;
        String summary;

        // There are three cases: a run just finished (flag set), the last recorded cooling is
        // older than 600 seconds, or neither. Example: stored 1000 and now 1500 give 500, which is
        // not above 600, so the last branch shows 0.0 and leaves the temperature and the stored
        // time untouched.
        if (isCpuCooling) {
            // The flag is cleared here, so reopening this screen without a new run falls through
            // to the time check.
            AppState.isCpuCoolingInProgress = false;
            double tempDrop = AppUtils.randomDecimal(3.0,6.0,1);
            summary = String.format(getResources().getString(R.string.cpu_complete_cooling_success), Double.toString(tempDrop));
            binding.summaryText.setText(summary);
            // Lowers the shared displayed temperature by the same drop shown in the summary, so
            // the scan screen's next count-up starts from the reduced value.
            AppState.displayedTemp = AppUtils.subtractDecimals(AppState.displayedTemp,tempDrop,1);
            // Writing the time opens a new 600-second window in which later visits show a zero
            // drop.
            PrefsHelper.putLong("sp.cpu.cooler.time", System.currentTimeMillis() / 1000);
        } else if (nowTime - lastCoolTime > 600) {
            double tempDrop =  AppUtils.randomDecimal(3.0,6.0,1);
            summary = String.format(getResources().getString(R.string.cpu_complete_cooling_success), Double.toString(tempDrop));
            binding.summaryText.setText(summary);
            AppState.displayedTemp = AppUtils.subtractDecimals(AppState.displayedTemp,tempDrop,1);
            PrefsHelper.putLong("sp.cpu.cooler.time", System.currentTimeMillis() / 1000);
        } else {
            double tempDrop = 0 ;
            // Zero is formatted through Float.toString, so the summary reads 0.0.
            summary = String.format(getResources().getString(R.string.cpu_complete_cooling_success), Float.toString((float) tempDrop));
            binding.summaryText.setText(summary);
        }

        // The request is reported before loading. The callbacks below then report result 1 on
        // load, result 2 with code and message on failure, and clicks.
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
                // The ad container is clipped to its outline and only becomes visible once a
                // native ad arrives. The view is filled from the helper's stored nativeAd field.
                binding.adContainer.setClipToOutline(true);
                binding.adContainer.setVisibility(View.VISIBLE);
                binding.adView.populateNativeAd(AdLoaderHelper.Holder.INSTANCE.nativeAd);
                binding.adView.setVisibility(View.VISIBLE);
                AppUtils.reportFeedAd("ad_show", 1, null);
            }
        });

        // The interstitial is shown at once for this activity. Show success, show failure and
        // clicks are reported under AdPlacement.interstitialPlacement, and dismissal does nothing.
        adLoaderHelper.showInterstitialAd(new AdLoaderHelper.InterstitialShowListener() {
            @Override
            public void onShown() {
                AppUtils.reportInterstitialAd("ad_show", AdPlacement.interstitialPlacement, 1, null);
            }

            @Override
            public void onShowFailed(AdError adError) {
                AppUtils.reportInterstitialAd("ad_show", AdPlacement.interstitialPlacement, 2, adError.getCode() + ";" + adError.toString());
            }

            @Override
            public void onAdClicked() {
                AppUtils.reportInterstitialAd("ad_click", AdPlacement.interstitialPlacement, 0, null);
            }

            @Override
            public void onDismissed() {

            }
        },this);

        // Levels 0, 1 and 2 map to the three cpu_state drawables. Any other value leaves the icon
        // background as the layout set it.
        int topLevel = AppState.topLevel;
        if (topLevel == 0) {
            binding.iconTop.setBackgroundResource(R.drawable.cpu_state_1);
        } else if (topLevel == 1) {
            binding.iconTop.setBackgroundResource(R.drawable.cpu_state_2);
        } else if (topLevel == 2) {
            binding.iconTop.setBackgroundResource(R.drawable.cpu_state_3);
        }

        int bottomLevel = AppState.bottomLevel;
        if (bottomLevel == 0) {
            binding.iconBottom.setBackgroundResource(R.drawable.cpu_state_1);
        } else if (bottomLevel == 1) {
            binding.iconBottom.setBackgroundResource(R.drawable.cpu_state_2);
        } else if (bottomLevel == 2) {
            binding.iconBottom.setBackgroundResource(R.drawable.cpu_state_3);
        }

        binding.progressBar.setProgress(AppState.progressValue);
    }

    @Override
    public void initData() {
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs event 103 and opens MainActivity without finishing this activity, the same
                // target as onBackPressed.
                EventLogger.getInstance().logEvent(103,"cpu_finish_back_click",null);
                MainActivity.startMainActivity(CPUCompleteActivity.this);
            }
        });
        binding.accelerateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each shortcut starts another tool and finishes this screen, so back from that
                // tool does not return here.
                startActivity(new Intent(CPUCompleteActivity.this, AccelerateActivity.class));
                finish();
            }
        });
        binding.batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CPUCompleteActivity.this, BatteryScanActivity.class));
                finish();
            }
        });
    }

    @Override
    public CPUCompleteViewModel createViewModel() {
        return getViewModel(CPUCompleteViewModel.class);
    }

    @Override
    public void observeData() {

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never simply finishes this screen but
        // starts MainActivity instead.
        MainActivity.startMainActivity(this);
    }
}
