/*
 * Wraps four callbacks as a Flowable subscriber that is also its own Subscription and Disposable.
 * The instance itself holds the upstream Subscription: onSubscribe stores it once, and request and
 * cancel forward to it. The CANCELLED marker from SubscriptionHelper marks the terminal or
 * disposed state, and once it is set later signals are dropped. Exceptions thrown by the callbacks
 * are either routed into onError or handed to AppUtils.reportUndeliverable, so they are never
 * silently lost.
 */
package com.dz.common.utils.rxbus;

import app.common.AppUtils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class MyLambdaSubscriber<T> extends AtomicReference<Subscription>
        implements FlowableSubscriber<T>, Subscription, Disposable {

    private static final long serialVersionUID = -7251123623727029452L;
    public final Consumer<? super T> onNext;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Consumer<? super Subscription> onSubscribe;

    public MyLambdaSubscriber(Consumer<? super T> onNext,
                            Consumer<? super Throwable> onError, 
                            Action onComplete,
                            Consumer<? super Subscription> onSubscribe) {
        super();
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public void dispose() {
        cancel();
    }

    /**
     * Reports whether a real error handler was supplied, meaning the onError callback is not the
     * Functions.ON_ERROR_MISSING placeholder.
     */
    public boolean hasCustomOnError() {
        return onError != Functions.ON_ERROR_MISSING;
    }

    @Override
    public boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public void onComplete() {
        // The marker is set before the callback runs, so a re-entrant onComplete or onError during
        // the callback sees CANCELLED and does nothing; the callback runs at most once.
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                onComplete.run();
            } catch (Throwable ex) {
                AppUtils.throwIfFatal(ex);
                AppUtils.reportUndeliverable(ex);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // Uses the same check-then-mark order as onComplete, so only the first terminal signal
        // reaches a callback.
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                onError.accept(t);
            } catch (Throwable ex) {
                AppUtils.throwIfFatal(ex);
                // Both the delivered error and the handler's own failure are kept together in one
                // CompositeException.
                AppUtils.reportUndeliverable(new CompositeException(t, ex));
            }
        } else {
            // An error that arrives after termination or disposal has no handler left, so it is
            // reported rather than dropped.
            AppUtils.reportUndeliverable(t);
        }
    }

    @Override
    public void onNext(T t) {
        // Items are ignored once disposed or terminated.
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable ex) {
                // Only the upstream Subscription is cancelled; the reference is not swapped to
                // CANCELLED. The following onError therefore still passes its check and delivers
                // the exception to the error callback.
                AppUtils.throwIfFatal(ex);
                get().cancel();
                onError(ex);
            }
        }
    }

    @Override
    public void onSubscribe(Subscription s) {
        // setOnce returns false when a Subscription is already held, and the onSubscribe callback
        // is then skipped.
        if (SubscriptionHelper.setOnce(this, s)) {
            try {
                // The callback receives this wrapper, not the raw Subscription, so its request and
                // cancel calls go through the forwarding methods below.
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                AppUtils.throwIfFatal(ex);
                s.cancel();
                onError(ex);
            }
        }
    }

    /**
     * This only forwards the demand, so it relies on onSubscribe having stored a Subscription
     * first.
     */
    @Override
    public void request(long n) {
        get().request(n);
    }
}
