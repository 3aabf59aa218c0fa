/*
 * Test screen for MemoryManager. It shows the manager's formatted memory usage whenever it
 * changes, and a button tap starts following app scan and clean progress if usage-access
 * permission is granted. Without the permission, observeScan opens the system usage-access
 * settings with request code 1001, and onActivityResult retries only if the permission is now
 * held.
 */
package com.dz.flashbt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.dz.flashbt.R;

import app.memory.MemoryManager;
import app.memory.MemorySnapshot;

public class TestActivity extends AppCompatActivity {
    public TextView resultText;
    public TextView statusText;
    public ImageView appIconView;

    /**
     * Status codes 1 to 5 map to scan and clean messages, and any other value leaves the text
     * unchanged. The second callback shows the icon of the app being processed.
     */
    public final void observeScan() {
        // 首先检查权限
        if (MemoryManager.Holder.INSTANCE.hasUsageStatsPermission()) {
            MemoryManager.Holder.INSTANCE.observe(TestActivity.this, value -> {
                if (value == 1) {
                    statusText.setText("开始扫描App...");
                } else if (value == 2) {
                    statusText.setText("完成扫描...");
                } else if (value == 3) {
                    statusText.setText("开始清理App...");
                } else if (value == 4) {
                    statusText.setText("完成清理...");
                } else if (value == 5) {
                    statusText.setText("很干净，不用清理");
                }

            }, appInfo -> {
                appIconView.setImageDrawable(appInfo.icon);
            });
        } else {
            // 跳转到权限设置页面
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // If the user comes back without granting access, nothing happens; the next button tap
            // opens the settings again.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and a fresh permission check must pass before observing starts.
        if (requestCode == 1001 && MemoryManager.Holder.INSTANCE.hasUsageStatsPermission()) {
            observeScan();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        resultText = findViewById(R.id.tv_content);
        statusText = findViewById(R.id.tv_status);
        appIconView = findViewById(2131231008);
        findViewById(R.id.btn_num).setOnClickListener(view -> {
            observeScan();
        });

        MemoryManager manager = MemoryManager.Holder.INSTANCE;
        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        manager.usageLiveData.observe(this, new Observer<MemorySnapshot>() {
            @Override
            public void onChanged(MemorySnapshot snapshot) {
                String usage = snapshot.formatUsage();
                resultText.setText(usage);
            }
        });
        // Message 1 is posted to the manager's handler once per creation, so a recreated screen
        // posts it again.
        manager.handler.sendEmptyMessage(1);

    }
}
