/*
 * Drives the memory-cleaning screen from the state published by the shared MemoryManager instance.
 * States 1 to 4 (scan start, scan end, optimizing, clean end) each switch which Lottie animation
 * and which texts are shown, and a second observer shows the app being processed. State 4 also
 * reports the clean to the backend and plays the final animation, whose end vibrates briefly and
 * moves to AccelerateCompleteActivity. Back presses and the top icon go through showExitDialog,
 * and if the final animation ends while that dialog is open, the move waits in pendingFinish until
 * the dialog's cancel button is pressed. onDestroy dismisses the dialog, stops the animations and
 * detaches from the shared LiveData.
 */
package com.dz.flashbt.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.placement.AdPlacement;

import app.ads.AdLoaderHelper;

import app.log.EventLogger;

import api.ApiRequest;
import api.ApiService;

import clean.CleanObserver;

import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityAccelerateBinding;
import com.dz.flashbt.viewmodel.AccelerateViewModel;
import com.gyf.immersionbar.ImmersionBar;

import app.listeners.AccelerateAdListener;

import logging.Logger;

import app.memory.MemoryManager;
import app.memory.RunningAppInfo;

import network.RequestFactory;

import prefs.PrefsHelper;

import request.RequestBuilder;

import app.common.AppUtils;

/**
 * <pre>
 *     desc    : 加速界面
 * </pre>
 */

public class AccelerateActivity extends BaseActivity<ActivityAccelerateBinding, AccelerateViewModel> {
    /**
     * Created by showExitDialog and set to null in onDestroy. The state 3 observer also rewrites
     * its message when one exists.
     */
    public AlertDialog dialog;
    /**
     * Set when the final animation ends while the dialog is showing. Either cancel button then
     * performs the held-back move to the complete screen.
     */
    public boolean pendingFinish = false;

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accelerate;
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        binding.rootLayout.setPadding(0, statusBarHeight, 0, 0);
        binding.firstAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // While the exit dialog is open the move is only recorded, so the user's answer
                // decides: OK goes to the main screen, and cancel goes on to the complete screen.
                if (dialog != null && dialog.isShowing()) {
                    pendingFinish = true;
                    return;
                }
                Vibrator vib = (Vibrator) AccelerateActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(30L);
                startCompleteAndFinish(AccelerateActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // observe takes two observers tied to this activity's lifecycle. The first receives the
        // integer state and the second the app currently being processed.
        MemoryManager.Holder.INSTANCE.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // The animations run in the order third, fourth, second, first. Each state cancels
                // and hides the previous animation and plays the next.
                if (state == 1) {
                    Logger.info("STATE_SCAN_START");
                    binding.firstText.setVisibility(View.GONE);
                    binding.secondText.setText(R.string.optimizing);
                } else if (state == 2) {
                    Logger.info("STATE_SCAN_END");
                    binding.thirdAnimation.cancelAnimation();
                    binding.thirdAnimation.setVisibility(View.GONE);
                    binding.fourthAnimation.setVisibility(View.VISIBLE);
                    binding.fourthAnimation.playAnimation();
                } else if (state == 3) {
                    Logger.info("Optimization");
                    if (dialog != null) {
                        // A dialog opened during scanning carries the clean_hint_2 text. Switching
                        // it to clean_hint matches the text showExitDialog uses in state 3.
                        dialog.setMessage(getString(R.string.clean_hint));
                    }
                    binding.firstText.setVisibility(View.VISIBLE);
                    binding.secondText.setText(R.string.optimization);
                    binding.secondIcon.setVisibility(View.VISIBLE);

                    binding.fourthAnimation.cancelAnimation();
                    binding.fourthAnimation.setVisibility(View.GONE);
                    binding.secondAnimation.setVisibility(View.VISIBLE);
                    binding.secondAnimation.playAnimation();
                } else if (state == 4) {
                    Logger.info("STATE_CLEAN_END");
                    ApiService.getInstance();
                    // The clean report's response goes to a CleanObserver holding the view model.
                    // The UI switch below does not wait for that response.
                    CleanObserver cleanObserver = new CleanObserver(viewModel);
                    RequestBuilder requestBuilder = RequestFactory.getBuilder();
                    requestBuilder.init();
                    requestBuilder.schedule(requestBuilder.create(ApiRequest.class).reportClean()).subscribe(cleanObserver);
                    binding.secondText.setText(R.string.scan_completed);
                    binding.secondIcon.setVisibility(View.INVISIBLE);
                    binding.secondAnimation.cancelAnimation();
                    binding.secondAnimation.setVisibility(View.GONE);
                    binding.firstAnimation.setVisibility(View.VISIBLE);
                    binding.firstAnimation.playAnimation();
                }
            }
        }, new Observer<RunningAppInfo>() {
            @Override
            public void onChanged(RunningAppInfo runningAppInfo) {
                // Shows a one-based position with a leading space: index 0 of total 12 displays "
                // 1 / 12".
                String count = new StringBuilder(" ").append(runningAppInfo.index + 1).append(" / ").append(runningAppInfo.total).toString();
                binding.firstText.setText(count);
                binding.secondIcon.setImageDrawable(runningAppInfo.icon);
            }
        });
        // Counts each setup of this screen's views, stored under sp.app.clean.count and starting
        // from 0.
        PrefsHelper.putInt("sp.app.clean.count", PrefsHelper.getInt("sp.app.clean.count", 0) + 1);
    }

    @Override
    public void initData() {
        binding.firstIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // The interstitial request is reported before loading. AccelerateCompleteActivity later
        // calls showInterstitialAd on the same helper.
        AppUtils.reportInterstitialAd("ad_request", AdPlacement.interstitialPlacement, 1, null);
        AdLoaderHelper.Holder.INSTANCE.loadInterstitialAd(this, AdPlacement.interstitialPlacement, new AccelerateAdListener(this));
    }

    @Override
    public AccelerateViewModel createViewModel() {
        return getViewModel(AccelerateViewModel.class);
    }

    @Override
    public void observeData() {
    }

    @Override
    public String getActivityName() {
        return "clean_view";
    }

    /**
     * What happens depends on the manager state. In state 1 or 2 a new dialog with the
     * clean_hint_2 text is built every time. State 3 reuses any existing dialog and gives it the
     * clean_hint text. State 4 goes straight to the complete screen. Any other state only logs
     * clean_back_click. Neither the back key nor an outside touch can cancel the dialog, so only
     * its buttons close it.
     */
    public final void showExitDialog() {
        EventLogger.getInstance().logEvent(103, "clean_back_click", null);
        if (MemoryManager.Holder.INSTANCE.getState() == 1
                || MemoryManager.Holder.INSTANCE.getState() == 2) {
            dialog = new AlertDialog.Builder(AccelerateActivity.this)
                    .setMessage(R.string.clean_hint_2)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel dismisses the dialog and, if the final animation ended in the
                            // meantime, goes on to the complete screen that was held back.
                            if (pendingFinish) {
                                startCompleteAndFinish(AccelerateActivity.this);
                            }
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK abandons the clean: it logs clean_cancel_click, returns to the
                            // main screen with a fade and finishes this one.
                            EventLogger.getInstance().logEvent(103, "clean_cancel_click", null);
                            MainActivity.startMainActivity(AccelerateActivity.this);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (MemoryManager.Holder.INSTANCE.getState() == 3) {//优化中返回弹框
            if (dialog == null) {
                dialog = new AlertDialog.Builder(AccelerateActivity.this)
                        .setMessage(R.string.clean_hint)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (pendingFinish) {
                                    startCompleteAndFinish(AccelerateActivity.this);
                                }
                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventLogger.getInstance().logEvent(103, "clean_cancel_click", null);
                                MainActivity.startMainActivity(AccelerateActivity.this);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        })
                        .create();
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Sets the text to clean_hint whether the dialog is new or left over from the scanning
            // phase.
            dialog.setMessage(getString(R.string.clean_hint));
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (MemoryManager.Holder.INSTANCE.getState() == 4) {
            // Once cleaning has ended there is nothing to confirm, so back moves straight to the
            // complete screen.
            startActivity(new Intent(AccelerateActivity.this, AccelerateCompleteActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);/*淡显效果*/
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly, and showExitDialog
        // decides instead.
        showExitDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy");
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // Clears the listeners so a late animation end cannot start the complete screen (Lottie's
        // cancel also reports an end).
        binding.firstAnimation.removeAllAnimatorListeners();
        binding.thirdAnimation.cancelAnimation();
        binding.fourthAnimation.cancelAnimation();
        binding.secondAnimation.cancelAnimation();
        binding.firstAnimation.cancelAnimation();
        MemoryManager memoryManager = MemoryManager.Holder.INSTANCE;
        // The manager is a shared singleton, so its cancelled flag is set and this activity's
        // observers are removed from both of its LiveData fields. Each field is checked for null
        // first.
        memoryManager.cancelled = true;
        LiveData<?> stateLiveData = memoryManager.stateLiveData;
        if (stateLiveData != null) {
            stateLiveData.removeObservers(this);
        }
        LiveData<?> appInfoLiveData = memoryManager.appInfoLiveData;
        if (appInfoLiveData != null) {
            appInfoLiveData.removeObservers(this);
        }
    }

    /**
     * Used by the final animation's end listener and by both dialog cancel buttons. It opens the
     * complete screen with a fade and finishes this activity.
     */
    public static void startCompleteAndFinish(AccelerateActivity activity) {
        activity.startActivity(new Intent(activity, AccelerateCompleteActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

}
