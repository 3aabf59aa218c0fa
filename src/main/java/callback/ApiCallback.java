/*
 * Logs the outcome of an upload request. A success, a failure with its status and message, and a
 * transport error each produce one log line.
 */
package callback;

import android.content.Context;

import com.dz.http.model.BaseEntity;
import com.dz.http.utils.ApiExceptionUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import logging.Logger;

/**
 * Receives the answer of an upload and logs its outcome.
 */
public class ApiCallback implements Observer<BaseEntity<Object>> {

    public Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseEntity<Object> entity) {
        // isSuccess picks the short success line; otherwise the entity's status and message are
        // appended after "failed".
        Logger.log("ApiCallback: " + (entity.isSuccess() ? "success" : "failed " + entity.getStatus() + " " + entity.getMsg()));
    }

    @Override
    public void onError(Throwable e) {
        // Errors pass through ApiExceptionUtil before logging, and nothing is retried.
        Logger.log("ApiCallback: error " + ApiExceptionUtil.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
