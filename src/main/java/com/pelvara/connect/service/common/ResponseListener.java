/*
 * Callback pair for async requests: the result on success, and onError with no detail.
 */
package com.pelvara.connect.service.common;

public interface ResponseListener<T> {
    void onResponse(T result);

    void onError();
}
