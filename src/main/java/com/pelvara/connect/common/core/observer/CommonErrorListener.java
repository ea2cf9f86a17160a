/*
 * App-wide handler for API error codes and for showing the force-update prompt.
 */
package com.pelvara.connect.common.core.observer;

public interface CommonErrorListener {
    void onCommonError(int code);

    void displayForceUpdateDailog();
}
