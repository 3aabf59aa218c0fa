/*
 * Handles the boot report answer. On success it saves the user id and token to prefs, copies each
 * ad unit id into AdPlacement by position, and then emits AdResult 100001 on the RxBus. A failed
 * or empty answer, and any error, is only logged and emits nothing, so the ad ids keep their
 * earlier values.
 */
package boot;

import com.dz.flashbt.bean.AdSetItemResponse;
import com.dz.flashbt.bean.BootStrpModel;
import com.dz.flashbt.bean.UserInfo;
import com.dz.http.model.BaseEntity;
import com.dz.http.utils.ApiExceptionUtil;

import app.placement.AdPlacement;
import bus.AdResult;
import bus.RxBus;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import logging.Logger;
import prefs.PrefsHelper;

/**
 * Receives the boot report's answer: stores the user's id and token and the ad unit of each ad
 * position (11 splash, 12 second feed, 13 feed, 14 interstitial). Failures are only logged.
 */
public class BootObserver implements Observer<BaseEntity<BootStrpModel>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseEntity<BootStrpModel> entity) {
        BootStrpModel model = entity.getData();
        // Missing data or an unsuccessful status stops here, before prefs, ids or the bus are
        // touched.
        if (!entity.isSuccess() || model == null) {
            Logger.log("BootObserver: failed " + entity);
            return;
        }
        UserInfo user = model.getUser();
        // A missing user leaves the stored id and token as they were.
        if (user != null) {
            PrefsHelper.putString("sp.user.id", user.getUid());
            PrefsHelper.putString("sp.user.token", user.getToken());
        }
        if (model.getAdSetItemList() != null) {
            for (AdSetItemResponse item : model.getAdSetItemList()) {
                // Unknown positions are skipped; when a position repeats, the last item wins.
                switch (item.position) {
                    case 11:
                        AdPlacement.splashAdId = item.advertisingUnitId;
                        break;
                    case 12:
                        AdPlacement.secondFeedAdId = item.advertisingUnitId;
                        break;
                    case 13:
                        AdPlacement.feedAdId = item.advertisingUnitId;
                        break;
                    case 14:
                        AdPlacement.interstitialPlacement = item.advertisingUnitId;
                        break;
                    default:
                        break;
                }
            }
        }
        // Logged before the bus event below, which is sent even when no ad list came back.
        Logger.log("BootObserver: " + entity);
        // The app open ad unit is known now: the splash screen's bus listener loads the ad.
        RxBus.Holder.INSTANCE.processor.onNext(new AdResult(100001));
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("BootObserver: error " + ApiExceptionUtil.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
