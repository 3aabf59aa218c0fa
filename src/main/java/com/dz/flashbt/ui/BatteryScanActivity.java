/*
 * Plays a staged battery scan and then hands off to BatteryCompleteActivity. phaseHandler drives
 * the stages with delayed messages. Message 0 shows the stop-applications view and schedules
 * message 2 after a random 4000–6000 ms; message 2 shows the regulate view with a blinking
 * separator and schedules message 3 after 6000–8000 ms; message 3 plays the final animation, whose
 * end triggers the hand-off. scanPhase records the stage, so back presses and the toolbar arrow
 * can choose between a confirm dialog and leaving at once. If the dialog is open when the final
 * animation ends, pendingNavigation defers the hand-off to the dialog's cancel button.
 */
package com.dz.flashbt.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.log.EventLogger;

import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityBatteryScanBinding;
import com.dz.flashbt.viewmodel.BatterySaverScanViewModel;
import com.gyf.immersionbar.ImmersionBar;

import logging.Logger;

import app.common.AppUtils;

public class BatteryScanActivity extends BaseActivity<ActivityBatteryScanBinding, BatterySaverScanViewModel> implements View.OnClickListener{
    /**
     * Rebuilt on every call in phase 0, but reused in phase 2 when it already exists.
     */
    public AlertDialog exitDialog;
    public Handler phaseHandler;
    public ObjectAnimator separatorAnimator;

    public int scanPhase = 0; // 0=主扫描中, 2=次扫描中, 3=完成
    public boolean pendingNavigation = false; // 对话框显示时待跳转标志

    @Override
    public void initData() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        binding.secondAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The phases keep advancing while the dialog is open, so the final animation can
                // end behind it; the flag lets the dialog's cancel button finish the hand-off
                // instead.
                if (exitDialog != null && exitDialog.isShowing()) {
                    pendingNavigation = true;
                    return;
                }
                // A 30 ms vibration marks the end of the scan before moving on.
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(30);

                navigateToComplete(BatteryScanActivity.this);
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
    public void observeData() {

    }

    @Override
    public void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        binding.containerLayout.setPadding(0,statusBarHeight,0,0);

        // Created only once; the no-argument Handler binds to the Looper of the thread running
        // initView.
        if (phaseHandler == null) {
            phaseHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0: {
                            scanPhase = 0;
                            // For example, a draw of 5000 keeps this view up for 5 s before
                            // message 2 arrives.
                            int timeout = AppUtils.randomInt(4000, 6000);
                            binding.secondLayout.setVisibility(View.VISIBLE);
                            binding.firstLayout.setVisibility(View.GONE);
                            binding.secondAnimation.setVisibility(View.GONE);
                            binding.titleText.setText(R.string.stop_applications_title);
                            phaseHandler.sendEmptyMessage(1);
                            phaseHandler.sendEmptyMessageDelayed(2, timeout);
                            break;
                        }
                        case 2: {
                            scanPhase = 2;
                            binding.secondLayout.setVisibility(View.GONE);
                            binding.firstLayout.setVisibility(View.VISIBLE);
                            binding.secondAnimation.setVisibility(View.GONE);
                            binding.thirdAnimation.playAnimation();
                            binding.titleText.setText(R.string.regulate_app_title);
                            // The separator fades 1 to 0 to 1 over 1000 ms and repeats
                            // until onDestroy cancels it.
                            separatorAnimator = ObjectAnimator.ofFloat(binding.separatorView,"alpha",1f,0,1f);
                            separatorAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            separatorAnimator.setDuration(1000).start();
                            // Phase 2 lasts a random 6000–8000 ms before message 3 starts the
                            // final animation.
                            phaseHandler.sendEmptyMessageDelayed(3, AppUtils.randomInt(6000, 8000));
                            break;
                        }
                        case 3: {
                            scanPhase = 3;
                            binding.secondLayout.setVisibility(View.GONE);
                            binding.firstLayout.setVisibility(View.GONE);
                            binding.secondAnimation.setVisibility(View.VISIBLE);
                            // Its end is caught by the listener set in initData, which moves on to
                            // BatteryCompleteActivity.
                            binding.secondAnimation.playAnimation();
                            binding.titleText.setText(R.string.battery_title_holder_3);
                            break;
                        }
                    }
                }
            };
        }
        phaseHandler.sendEmptyMessage(0);
    }

    @Override
    public BatterySaverScanViewModel createViewModel() {
        return getViewModel(BatterySaverScanViewModel.class);
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_scan;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public final void showExitDialog() {
        //回退按钮
        EventLogger.getInstance().logEvent(103, "battery_scan_back_click", null);

        // Phase 0 builds a new dialog on every back press and replaces the field; its negative
        // button only resumes the scan, or completes the hand-off if the final animation ended in
        // the meantime.
        if (scanPhase == 0) {
            exitDialog = new AlertDialog.Builder(BatteryScanActivity.this)
                    .setMessage(R.string.appscanactivity_dialog)
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (pendingNavigation) {
                                navigateToComplete(BatteryScanActivity.this);
                            }
                        }
                    })
                    .setPositiveButton(R.string.stood_up, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消按钮
                            EventLogger.getInstance().logEvent(103, "battery_cancel_click", null);

                            // The positive button abandons the scan and goes to MainActivity.
                            MainActivity.startMainActivity(BatteryScanActivity.this);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                    }).create();
            // Not cancelable, so only the two buttons can close it, and the pendingNavigation
            // check in the negative button cannot be bypassed.
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);

            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        } else if (scanPhase == 2) {
            // A dialog built in phase 0 is reused here, so setMessage below switches its text to
            // the phase 2 message.
            if (exitDialog == null) {
                exitDialog = new AlertDialog.Builder(BatteryScanActivity.this)
                        .setMessage(R.string.fitted_appscanactivity_dialog)
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (pendingNavigation) {
                                    navigateToComplete(BatteryScanActivity.this);
                                }
                            }
                        })
                        .setPositiveButton(R.string.stood_up, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //取消按钮
                                EventLogger.getInstance().logEvent(103, "battery_cancel_click", null);
                                MainActivity.startMainActivity(BatteryScanActivity.this);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        }).create();
            }
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);
            exitDialog.setMessage(getString(R.string.fitted_appscanactivity_dialog));

            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        } else if (scanPhase == 3) {
            // Once the final animation is playing, back skips the dialog and goes straight to the
            // result screen.
            startActivity(new Intent(BatteryScanActivity.this, BatteryCompleteActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * Static and shared by the animation listener and both dialogs; each call starts the result
     * screen with a fade and finishes this one.
     */
    public static void navigateToComplete(BatteryScanActivity activity) {
        activity.startActivity(new Intent(activity, BatteryCompleteActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_iv){
            showExitDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.trace("onDestroy");
        // Dismissing before dropping the reference keeps a showing dialog from outliving the
        // activity's window.
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        binding.firstAnimation.clearAnimation();
        binding.fourthAnimation.clearAnimation();
        binding.thirdAnimation.clearAnimation();
        binding.secondAnimation.clearAnimation();
        // The separator repeats forever, so it must be cancelled here; the field stays null if
        // phase 2 was never reached.
        if (separatorAnimator != null) {
            separatorAnimator.cancel();
        }
        // Clearing queued messages stops pending phase changes from touching the views after
        // destruction.
        phaseHandler.removeCallbacksAndMessages(null);
        phaseHandler = null;
    }

    @Override
    public String getActivityName() {
        return "battery_scan_view";
    }
}
