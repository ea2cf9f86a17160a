package com.pelvara.connect.ui.oobe.view;

import android.content.Intent;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Sign-in results, account-info results and the onboarding-visited update that carries the QR
 * scan result through.
 */
public interface ISignInView extends BaseView {

    void onLoginSuccess();

    void onLoginFailed(int code, String userName, String pwd);

    void onGetAccountInfoSuccess();

    void onGetAccountInfoFailed(int errorCode);

    void updateSuccess(int requestCode, int resultCode, Intent data);

    void updateError(int requestCode, int resultCode, Intent data);
}
