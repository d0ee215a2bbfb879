package com.chartboost.heliumsdk.impl;

/**
 * Observer interface with the same four methods as RxJava's MaybeObserver, receiving a Disposable
 * on subscribe.
 */
public interface ResultObserver<T> {
    void onComplete();

    void onError(Throwable throwable);

    void onSubscribe(io.reactivex.disposables.Disposable disposable);

    void onSuccess(T value);
}
