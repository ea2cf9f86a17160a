/*
 * Per-call callbacks that RemoteObserver forwards: payload, integer error code and completion.
 */
package com.pelvara.connect.common.core.observer;

public interface ObserverRemoteListener<T> {
    void onNext(T t);

    void onError(int code);

    void onComplete();
}
