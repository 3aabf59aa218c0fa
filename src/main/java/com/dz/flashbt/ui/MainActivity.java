/*
 * Main screen: it binds the layout's views and sends taps on its buttons to other screens, the
 * side drawer, the store page or the privacy page. It also drives ads and analytics. onCreate
 * either starts the guide on first launch or loads an interstitial, then wakes the shared
 * local-push thread and requests the native feed ad. When an app-open manager exists, onCreate
 * shows or loads its ad and seeds the shared AppState temperature and percent figures, which
 * onResume redraws. adPending and reloadAdOnResume decide whether a later resume requests the feed
 * ad again.
 */
package com.dz.flashbt.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dz.ad.AdmobFlowView;
import com.dz.ad.AppOpenManager;
import com.dz.common.log.ALog;
import com.dz.flashbt.AppContext;
import com.dz.flashbt.R;
import com.dz.flashbt.bean.NoticationBean;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.gyf.immersionbar.ImmersionBar;

import app.placement.AdPlacement;
import app.ads.AdLoaderHelper;
import app.ads.AppOpenContentCallback;
import app.ads.FeedAdCallback;
import app.log.EventLogger;
import format.MiscUtils;
import app.listeners.MainActivityListener;
import app.listeners.MainAdListener;
import app.listeners.NotificationUpdateHandler;
import prefs.PrefsHelper;
import prefs.PrefsStore;
import push.LocalPushManager;
import push.PushHandler;
import state.AppState;
import app.common.AppUtils;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    public LottieAnimationView animationView;
    public DrawerLayout drawerLayout;
    public FrameLayout adContainer;
    public AdmobFlowView admobFlowView;
    /**
     * When true during onResume, this sets reloadAdOnResume, so the following resume calls loadAd.
     */
    public boolean adPending;
    /**
     * onResume checks this before it applies adPending, and nothing in this class clears it, so
     * once set, every resume requests a new feed ad.
     */
    public boolean reloadAdOnResume;
    /**
     * Created only inside the app-open branch of onCreate; while it is null, onResume skips
     * posting its refresh message.
     */
    public Handler notificationUpdateHandler;
    public TextView statusText;
    public TextView temperatureText;
    public View spinView;
    public TextView titleText;
    public ProgressBar progressBar;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView percentText;
    public ProgressBar secondaryProgress;
    public double temperature = 0.0;
    public double percentValue = 0.0;
    public double tempLimit = 0.0;
    public double usageLimit = 0.0;

    /**
     * 启动主页面
     *
     * @param context context
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requests the second feed native ad into admobFlowView. The container stays invisible until
     * onNativeAdLoaded fills it, so a failed request shows no empty box. Each stage goes to
     * reportFeedAdSecond: the request, then result 1 on load or 2 with "code;message" on failure,
     * then click and show.
     */
    public final void loadAd() {
        adContainer.setVisibility(View.INVISIBLE);

        AppUtils.reportFeedAdSecond("ad_request", 0, null);

        AdLoaderHelper.Holder.INSTANCE.loadFeedAd(this, AdPlacement.secondFeedAdId, new FeedAdCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // For example, error code 3 with message "No fill" is reported as "3;No fill".
                AppUtils.reportFeedAdSecond("ad_request_result", 2, loadAdError.getCode() + ";" + loadAdError.getMessage());
            }

            @Override
            public void onAdClicked() {
                AppUtils.reportFeedAdSecond("ad_click", 0, null);
            }

            @Override
            public void onAdLoaded() {
                AppUtils.reportFeedAdSecond("ad_request_result", 1, null);
            }

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                // Clipping to the outline makes the ad follow the container's background shape,
                // such as rounded corners.
                adContainer.setClipToOutline(true);
                adContainer.setVisibility(View.VISIBLE);
                admobFlowView.populateNativeAd(ad);


                AppUtils.reportFeedAdSecond("ad_show", 1, null);
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_accelerate:
                EventLogger.getInstance().logEvent(103, "clean_click", null);
                // A 30 ms haptic pulse comes before leaving for the boost screen; the same pulse
                // comes before the battery and CPU scan screens.
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(30);
                startActivity(new Intent(MainActivity.this, AccelerateActivity.class));
                break;
            case R.id.iv_notifications:
                // Toggles the start-edge drawer, so one button both opens and closes the menu.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.ll_privacy_policy: {
                //跳转隐私政策
                String simpleName = getClass().getSimpleName();
                // The caller's simple class name travels as "from" next to the "url" extra that
                // WebActivity.initView reads.
                Intent webIntent = new Intent();
                webIntent.setClass(this, WebActivity.class);
                webIntent.putExtra("url", "https://www.app-privacy.example/privacy/privacypolicy.html");
                webIntent.putExtra("from", simpleName);
                startActivity(webIntent);
                break;
            }
            //评价
            case R.id.ll_evaluate:

                String packageName = getPackageName();
                try {
                    // An empty package name skips the store link entirely.
                    if (!TextUtils.isEmpty(packageName)) {
                        // 检查是否安装了 Google Play
                        boolean marketAvailable = false;
                        try {
                            // Probes for the Play Store app; getPackageInfo throws when that
                            // package is not installed, which leaves marketAvailable false.
                            getPackageManager().getPackageInfo("com.android.vending", 8192);
                            marketAvailable = true;
                        } catch (Exception ignored) {
                        }
                        if (marketAvailable) {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Pinning the package makes the Play Store itself handle the market
                            // link instead of offering a chooser.
                            intent.setPackage("com.android.vending");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Without the Play Store, any app registered for market links may open
                            // this link; if no app handles it, startActivity throws and the outer
                            // catch only prints the stack trace.
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_noti:
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
                startActivity(new Intent(this, BatteryScanActivity.class));
                break;
            case R.id.iv_cool:
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
                startActivity(new Intent(this, CPUScanActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ConstraintLayout parent = findViewById(R.id.cons);
        // Top padding equal to the status bar height keeps the content below the bar that the next
        // lines set up.
        parent.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);

        ImmersionBar immersionBar = AppUtils.setupImmersionBar(this, R.color.main_header_bg_color, R.color.transparent_color, false, getClass().getSimpleName(), false, false);
        immersionBar.init();

        drawerLayout = findViewById(R.id.dl_menu);
        adContainer = findViewById(R.id.fl_ad_container);
        admobFlowView = findViewById(R.id.ad_view_container);
        animationView = findViewById(R.id.animation_view);
        titleText = findViewById(R.id.tv_title);
        statusText = findViewById(2131230977);
        progressBar = findViewById(R.id.pb_main);
        temperatureText = findViewById(R.id.tv_temperature);
        spinView = findViewById(R.id.iv_status);
        percentText = findViewById(R.id.tv_percent);
        leftIcon = findViewById(R.id.iv_icon_info);
        rightIcon = findViewById(2131230961);
        secondaryProgress = findViewById(R.id.pb_second);

        findViewById(R.id.iv_notifications).setOnClickListener(this);
        findViewById(R.id.iv_accelerate).setOnClickListener(this);
        findViewById(R.id.ll_privacy_policy).setOnClickListener(this);
        findViewById(R.id.ll_evaluate).setOnClickListener(this);
        findViewById(R.id.iv_noti).setOnClickListener(this);
        findViewById(R.id.iv_cool).setOnClickListener(this);


        PrefsHelper.init();
        // The flag defaults to true, so only the very first launch takes this branch. That branch
        // clears the flag, records the first-open time and opens the guide instead of an
        // interstitial.
        if (PrefsStore.prefs.getBoolean("sp.guide", true)) {
            PrefsHelper.init();
            PrefsStore.editor.putBoolean("sp.guide", false).apply();
            // Integer division by 1000 drops the milliseconds, so whole seconds are stored.
            PrefsHelper.putLong("sp.first.open.app.time", System.currentTimeMillis() / 1000);
            AppState.guideShown = true;
            startActivity(new Intent(MainActivity.this, GuideAccelerateActivity.class));

        } else {
            // Returning users get the interstitial, and its outcome goes to MainAdListener, which
            // keeps a reference to this activity.
            AdLoaderHelper.Holder.INSTANCE.loadInterstitialAd(this, AdPlacement.interstitialPlacement, new MainAdListener(this));

        }

        // 启动本地推送线程
        LocalPushManager pushManager = LocalPushManager.Holder.INSTANCE;
        // The long-lived singleton gets the application context rather than this activity.
        pushManager.context = getApplicationContext();
        // The thread and handler are created once and reused by later MainActivity instances. The
        // thread is started before getLooper is called because getLooper returns null for a thread
        // that has not started.
        if (pushManager.handlerThread == null) {
            (pushManager.handlerThread = new HandlerThread("LocalPush")).start();
        }
        if (pushManager.handler == null) {
            pushManager.handler = new PushHandler(pushManager, pushManager.handlerThread.getLooper());
        }
        // Message 0 is posted on every onCreate, so each new main screen wakes the push handler
        // again on its background thread.
        pushManager.handler.sendEmptyMessage(0);
        // The feed ad request runs whether the guide or the interstitial was chosen.
        loadAd();


        AppContext appContext = (AppContext) getApplication();
        AppOpenManager appOpenAdManager = appContext.appOpenManager;
        // Everything in this block, including the AppState seeding and the refresh handler, runs
        // only when the application holds an app-open manager and this activity is not already
        // finishing.
        if (appOpenAdManager != null && !isFinishing()) {

            // 展示开屏广告
            MainActivityListener listener = new MainActivityListener(this);
            // There are three outcomes. An ad already on screen is left alone, a missing ad starts
            // a load for later without showing anything, and a ready ad is shown now.
            if (appOpenAdManager.isShowingAd) {
                ALog.debug("AppOpenAdManager", "The app open ad is already showing.");
            } else if (!appOpenAdManager.isAdAvailable()) {
                ALog.debug("AppOpenAdManager", "The app open ad is not ready yet.");
                appOpenAdManager.loadAd(this, appOpenAdManager.adUnitId, null);
            } else {
                ALog.debug("AppOpenAdManager", "Will show ad.");
                AppOpenAd appOpenAd = appOpenAdManager.appOpenAd;
                if (appOpenAd != null) {
                    appOpenAd.getResponseInfo().getMediationAdapterClassName();
                    appOpenAdManager.beforeShow();
                    // The callback and isShowingAd are set before show, so an onCreate that runs
                    // during the show takes the first branch instead of showing a second time.
                    appOpenAdManager.appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(appOpenAdManager, listener, "splash", this));
                    appOpenAdManager.isShowingAd = true;
                    appOpenAdManager.appOpenAd.show(this);
                }
            }
            AppState.mainLevel = -1;
            AppState.cpuLevel = -1;
            AppState.batteryLevel = -1;

            // The percent figure comes from AppUtils.randomDecimal with bounds 55.0 and 58.0 and
            // last argument 1. It is stored in AppState so onResume can redraw the same value,
            // shown as the boost label, a space, the number and "%".
            AppState.displayedPercent = AppUtils.randomDecimal(55.0, 58.0, 1);
            percentValue = AppState.displayedPercent;
            MiscUtils.appendAndSetText(new StringBuilder().append(getResources().getString(R.string.cmn_boost)).append(" "), AppState.displayedPercent, "%", percentText);
            // Temperature follows the same pattern with bounds 35.0 and 38.0 and is drawn with a
            // degree sign.
            AppState.displayedTemp = AppUtils.randomDecimal(35.0, 38.0, 1);
            temperature = AppState.displayedTemp;
            MiscUtils.appendAndSetText(new StringBuilder(), AppState.displayedTemp, "°", temperatureText);
            if (notificationUpdateHandler == null) {
                notificationUpdateHandler = new NotificationUpdateHandler(this);
            }
        }
        // The status icon spin starts in every case, outside the app-open block.
        spinView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.linear_loading));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with pauseAnimation in onPause and playAnimation in onResume; cancelling ends the
        // Lottie animation for good.
        animationView.cancelAnimation();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this notification intent instead of the
        // launch intent.
        setIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("FCM");
            // Only intents carrying an "FCM" bundle with a serializable "notification" entry are
            // logged; all others are ignored.
            if (bundle != null && bundle.getSerializable("notification") != null) {
                // The entry is cast to NoticationBean, so any other serializable type throws
                // ClassCastException here.
                NoticationBean bean = (NoticationBean) bundle.getSerializable("notification");
                HashMap<String, Object> params = new HashMap<>();
                params.put("push_user_type", bean.getUserType());
                params.put("push_id", bean.getMessageId());
                params.put("push_actionType", bean.getActionType());
                params.put("push_title", bean.getNotiTitle());
                params.put("push_time", bean.getPushTime());
                params.put("push_action", bean.getAction());
                params.put("push_msg_type", bean.getMsgType());
                params.put("push_parent_id", bean.getParentId());
                EventLogger.getInstance().logEvent(103, "push_open", params);
            }
        }
    }

    @Override
    public void onPause() {
        // The animation pauses before the superclass call and the background event is logged after
        // it; onResume mirrors this order.
        animationView.pauseAnimation();
        super.onPause();
        EventLogger.getInstance().onAppBackground();
    }

    @Override
    public void onResume() {
        animationView.playAnimation();
        super.onResume();
        // Order matters here. With adPending true, the first onResume finds reloadAdOnResume false
        // and only sets it, and every resume after that reloads the feed ad.
        if (reloadAdOnResume) {
            loadAd();
        }
        if (adPending) {
            reloadAdOnResume = true;
        }
        EventLogger.getInstance().onAppResume("main_view", false);
        // Redraws from AppState rather than from the fields, so any change made to AppState while
        // the screen was hidden shows up.
        MiscUtils.appendAndSetText(new StringBuilder(), AppState.displayedTemp, "°", temperatureText);
        MiscUtils.appendAndSetText(new StringBuilder().append(getResources().getString(R.string.cmn_boost)).append(" "), AppState.displayedPercent, "%", percentText);
        if (notificationUpdateHandler != null) {
            // Removing any pending message 0 before sending keeps at most one refresh queued
            // across repeated resumes.
            notificationUpdateHandler.removeMessages(0);
            notificationUpdateHandler.sendEmptyMessage(0);
        }
    }
}
