/*
 * Runs a timed CPU scan as four stages driven by messages 0 to 3 on a main-thread Handler. Stage 0
 * prepares the result view, stage 1 counts shownTemp up to AppState.displayedTemp in 0.1 steps,
 * stage 2 shows the cooler content with a pulsing divider for 6 to 8 seconds, and stage 3 plays
 * the middle animation. When that animation ends, the activity opens CPUCompleteActivity. If the
 * exit dialog is up at that moment, the open waits for the dialog's cancel button. scanState
 * records the current stage, so a back press can choose between a dialog and going straight to the
 * result, and onDestroy stops the animations and pending messages.
 */
package com.dz.flashbt.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityCpuScanBinding;
import com.dz.flashbt.viewmodel.CPUCoolerScanViewModel;
import com.gyf.immersionbar.ImmersionBar;

import java.math.BigDecimal;

import app.log.EventLogger;

import app.common.AppUtils;

import logging.Logger;

import state.AppState;

public class CPUScanActivity extends BaseActivity<ActivityCpuScanBinding, CPUCoolerScanViewModel> implements View.OnClickListener {

    public static final int defaultIndex = 0;

    public int scanState = 0; // 扫描阶段, 对应 handler 消息 0-3
    /**
     * Rebuilt on every back press in stages 0 and 1, and reused across presses in stage 2.
     */
    public AlertDialog exitDialog = null;
    public Handler handler = null;
    public ObjectAnimator dividerAnimator = null;
    /**
     * Counts up from 0 in 0.1 steps until it reaches AppState.displayedTemp.
     */
    public float shownTemp = 0;
    /**
     * Delay in milliseconds between the 0.1 steps of stage 1, set once in stage 0.
     */
    public int intervalTime = 0;
    /**
     * Set when the middle animation ends while the exit dialog is showing, so the dialog's cancel
     * button can open the result screen that was held back.
     */
    public boolean openCoolerCompleteActivityStatus  = false;

    @Override
    public String getActivityName() {
        return "cpu_scan_view";
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cpu_scan;
    }

    @Override
    public void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        binding.topLayout.setPadding(0, statusBarHeight,0,0);
        if (handler == null) {
            // A Handler built without a Looper binds to the thread running initView, the main
            // thread, so handleMessage may touch views. The null check lets a repeated initView
            // reuse the existing handler.
            handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            scanState = 0;
                            // Spreads a 4000 to 6000 ms total over one step per tenth of a degree.
                            // Example: 5000 ms and displayedTemp 40.0 give 400 steps, 5000 / 400 =
                            // 12.5, and the int cast makes each step 12 ms.
                            int time = AppUtils.randomInt(4000, 6000);
                            intervalTime = (int) (time / (AppState.displayedTemp * 10.0));
                            binding.resultLayout.setVisibility(View.VISIBLE);
                            binding.contentLayout.setVisibility(View.GONE);
                            binding.middleAnimation.setVisibility(View.GONE);
                            binding.titleText.setText(R.string.left_temperature);
                            // Stage 1 starts immediately, with no delay.
                            handler.sendEmptyMessage(1);
                            break;

                        case 1:
                            scanState = 1;
                            // Each pass adds 0.1 and reschedules itself. Once shownTemp reaches or
                            // passes the target, stage 2 follows after one second.
                            if (shownTemp < (float) AppState.displayedTemp) {
                                // Rounding to one decimal through BigDecimal stops float error
                                // from building up over hundreds of additions. The label then
                                // shows clean tenths and the comparison above works on those
                                // values.
                                shownTemp = new BigDecimal(shownTemp + 0.1f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                                binding.subtitleText.setText(shownTemp + "");
                                handler.sendEmptyMessageDelayed(1, intervalTime);
                            } else {
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                            break;

                        case 2:
                            scanState = 2;
                            binding.resultLayout.setVisibility(View.GONE);
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            binding.middleAnimation.setVisibility(View.GONE);
                            binding.bottomAnimation.playAnimation();
                            binding.titleText.setText(R.string.left_cooler);
                            // The divider fades between alpha 1, 0 and 1 once per second until
                            // onDestroy cancels it.
                            dividerAnimator = ObjectAnimator.ofFloat(binding.dividerView, "alpha", 1f, 0f, 1f);
                            dividerAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            dividerAnimator.setDuration(1000).start();
                            // This stage lasts a random 6000 to 8000 ms before stage 3 begins.
                            handler.sendEmptyMessageDelayed(3, AppUtils.randomInt(6000, 8000));
                            break;

                        case 3:
                            scanState = 3;
                            binding.resultLayout.setVisibility(View.GONE);
                            binding.contentLayout.setVisibility(View.GONE);
                            binding.middleAnimation.setVisibility(View.VISIBLE);
                            // Stage 3 schedules nothing more; the end of this animation, caught by
                            // the listener set in initData, finishes the scan.
                            binding.middleAnimation.playAnimation();
                            binding.titleText.setText(R.string.cpu_scan_title_cooling);
                            break;
                    }
                }
            };
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public void initData() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        binding.middleAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // While the exit dialog is up, the move is deferred through the flag instead of
                // leaving from under the dialog. Otherwise the code vibrates for 30 ms and opens
                // the result screen.
                if (exitDialog != null && exitDialog.isShowing()) {
                    openCoolerCompleteActivityStatus = true;
                } else {
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(30);
                    openCompleteScreen(CPUScanActivity.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public CPUCoolerScanViewModel createViewModel() {
        return getViewModel(CPUCoolerScanViewModel.class);
    }

    @Override
    public void observeData() {

    }

    /**
     * Opens CPUCompleteActivity with a fade and finishes this scan, so back from the result does
     * not return to it.
     */
    public static void openCompleteScreen(CPUScanActivity activity) {
        activity.startActivity(new Intent(activity, CPUCompleteActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    /**
     * Logs the back click, then acts by stage. Stages 0 and 1 build and show a new stop dialog,
     * stage 2 shows a reused dialog with the back tip, and stage 3 skips the dialog and opens the
     * result directly. Any other scanState value does nothing.
     */
    public final void showExitDialog() {
        EventLogger.getInstance().logEvent(103,"cpu_scan_back_click",null);
        switch (scanState) {
            case 0:
            case 1:
                // The dialog cannot be closed by touching outside or by back, so only its two
                // buttons close it.
                exitDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.cooler_stop)
                        .setNegativeButton(R.string.cooler_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel resumes the scan; if the scan already ended while the
                                // dialog was up, the held-back result screen opens now.
                                dialog.dismiss();
                                if (openCoolerCompleteActivityStatus) {
                                    openCompleteScreen(CPUScanActivity.this);
                                }
                            }
                        })
                        .setPositiveButton(R.string.guide_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm abandons the scan: it logs the cancel event, returns to
                                // MainActivity with a fade and finishes.
                                EventLogger.getInstance().logEvent(103, "cpu_cancel_click", null);
                                MainActivity.startMainActivity(CPUScanActivity.this);

                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        })
                        .create();
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setCancelable(false);
                if (!exitDialog.isShowing()) exitDialog.show();
                break;
            case 2:
                // The dialog is built only if none exists yet. The message is then set again
                // below, which also replaces the stop text when a dialog left over from stage 0 or
                // 1 is the one being reused.
                if (exitDialog == null) {
                    exitDialog = new AlertDialog.Builder(this)
                            .setMessage(R.string.back_button_tip)
                            .setNegativeButton(R.string.cooler_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (openCoolerCompleteActivityStatus) {
                                        openCompleteScreen(CPUScanActivity.this);
                                    }
                                }
                            })
                            .setPositiveButton(R.string.guide_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventLogger.getInstance().logEvent(103, "cpu_cancel_click", null);
                                    MainActivity.startMainActivity(CPUScanActivity.this);

                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            })
                            .create();
                }
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setCancelable(false);
                exitDialog.setMessage(getString(R.string.back_button_tip));
                if (!exitDialog.isShowing()) exitDialog.show();
                break;
            case 3:
                // By stage 3 the scan is finishing, so back goes straight to the result with the
                // same steps as openCompleteScreen.
                startActivity(new Intent(this, CPUCompleteActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // System back and the back icon both go through showExitDialog.
        this.showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            this.showExitDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
        // Dismisses a visible dialog so its window does not outlive the destroyed activity.
        if (this.exitDialog != null) {
            if (this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
            }
            this.exitDialog = null;
        }
        binding.dividerView.clearAnimation();
        // The infinite divider animator keeps running unless cancelled; it is null when stage 2
        // was never reached.
        if (dividerAnimator != null) {
            dividerAnimator.cancel();
        }
        binding.topAnimation.clearAnimation();
        binding.sideAnimation.clearAnimation();
        binding.bottomAnimation.clearAnimation();
        binding.middleAnimation.clearAnimation();
        // Removes queued stage messages so no step runs against the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
