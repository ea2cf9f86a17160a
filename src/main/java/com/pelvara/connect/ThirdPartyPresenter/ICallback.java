/*
 * Reports an outcome: success with an optional result, or a bare error.
 */
package com.pelvara.connect.ThirdPartyPresenter;

public interface ICallback {
    void onSuccess(Object obj);
    void onError();
}
