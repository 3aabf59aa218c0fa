/*
 * Shows the result of the guided speed-up from one MemorySnapshot read from MemoryManager. The
 * usage percent and the formatted usage fill the text views, and the button text places the
 * percent in a colored span built with Html.fromHtml. initData paints the scan button's text with
 * a horizontal blue gradient and routes clicks. The logo returns to MainActivity, the scan button
 * opens AccelerateActivity, and back behaves like the logo.
 */
package com.dz.flashbt.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import app.log.EventLogger;

import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.databinding.ActivityGuideCompleteBinding;
import com.dz.flashbt.viewmodel.GuideAccelerateViewModel;
import com.gyf.immersionbar.ImmersionBar;

import app.memory.MemoryManager;
import app.memory.MemorySnapshot;

import logging.Logger;

public class GuideCompleteActivity extends BaseActivity<ActivityGuideCompleteBinding, GuideAccelerateViewModel> implements View.OnClickListener {

    public TextView gradientText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_complete;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        binding.rootLayout.setPadding(0, statusBarHeight,0,0);
        // One snapshot feeds all three texts, so they show matching figures.
        MemorySnapshot memSnapshot = MemoryManager.Holder.INSTANCE.getMemorySnapshot();
        binding.messageText.setText(memSnapshot.getUsagePercent());
        // The percent sits between two string resources, wrapped in a font tag colored #FFD5BC and
        // followed by a % sign.
        binding.buttonText.setText(Html.fromHtml(getResources().getString(R.string.clean_complete_optimized) + " <font color='#FFD5BC'>"+ memSnapshot.getUsagePercent() +"%</font> "+getResources().getString(R.string.guide_clean_complete2)));
        binding.titleText.setText(memSnapshot.formatUsage());
    }

    @Override
    public void initData() {
        findViewById(R.id.logo_image).setOnClickListener(this);
        gradientText = findViewById(R.id.startScanBtn);
        TextPaint paint = gradientText.getPaint();
        // Estimates the text width as text size times character count. For example, 40 px and 8
        // characters give a 320 px gradient, and CLAMP holds the end color past that point.
        float width = paint.getTextSize() * gradientText.getText().length();
        paint.setShader(new LinearGradient(0, 0, width, 0, Color.parseColor("#4C84FF"), Color.parseColor("#00BAFF"), Shader.TileMode.CLAMP));
        // Redraws the view so the new shader takes effect.
        gradientText.invalidate();
        gradientText.setOnClickListener(this);
    }

    @Override
    public GuideAccelerateViewModel createViewModel() {
        return getViewModel(GuideAccelerateViewModel.class);
    }

    @Override
    public void onBackPressed() {
        MainActivity.startMainActivity(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing after the fade keeps this screen out of the back stack once MainActivity is
        // shown.
        finish();
    }

    @Override
    public void observeData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.logo_image) {
            MainActivity.startMainActivity(this);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else if (id == R.id.startScanBtn) {
            // Logs the click, opens AccelerateActivity and finishes this screen.
            EventLogger.getInstance().logEvent(103,"clean_click",null);
            startActivity(new Intent(this, AccelerateActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
        binding.animationView.clearAnimation();
    }

}
