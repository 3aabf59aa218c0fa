/*
 * Logs the clean report's whole answer entity, or its error through ApiExceptionUtil. Nothing else
 * happens on success or on failure.
 */
package clean;

import com.dz.flashbt.viewmodel.AccelerateViewModel;
import com.dz.http.model.BaseEntity;
import com.dz.http.utils.ApiExceptionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import logging.Logger;

/**
 * Receives the answer of the clean report and logs it.
 */
public class CleanObserver implements Observer<BaseEntity<Object>> {

    public AccelerateViewModel viewModel;

    public CleanObserver(AccelerateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseEntity<Object> entity) {
        // The entity is logged whole, whether it succeeded or not.
        Logger.log("CleanObserver: " + entity);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; no retry follows.
        Logger.log("CleanObserver: error " + ApiExceptionUtil.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
