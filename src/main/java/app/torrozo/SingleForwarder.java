/*
 * Maybe observer that forwards success, error and completion unchanged to a downstream observer.
 * Its subscription is not passed downstream. Instead, onSubscribe stores the Disposable in a
 * shared AtomicReference through DisposableHelper.replace, so code holding that reference can
 * cancel the inner source, and any earlier value is overwritten without being disposed.
 */
package app.torrozo;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleForwarder<R> implements MaybeObserver<R> {
    public final AtomicReference<Disposable> disposableRef;
    public final MaybeObserver<? super R> downstream;

    public SingleForwarder(AtomicReference<Disposable> disposableRef, MaybeObserver<? super R> downstream) {
        this.disposableRef = disposableRef;
        this.downstream = downstream;
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.replace(this.disposableRef, disposable);
    }

    @Override
    public void onSuccess(R r) {
        this.downstream.onSuccess(r);
    }
}
