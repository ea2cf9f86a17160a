/*
 * Drives the e-mail verification step. Continue signs in with the stored name and password, loads
 * the account info and then opens the QR scanner. The scan result is pushed as account info before
 * it is parsed. Resend asks for a new verification mail. Both presenters report through the
 * ISignInView and IVerificationView callbacks. Loading is shown before each request and dismissed
 * when sign-in fails, when account info returns, or when the resend ends. The presenters are bound
 * in onResume and unbound in onPause.
 */
package com.pelvara.connect.ui.oobe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.presenter.SignInPresenterImpl;
import com.pelvara.connect.ui.oobe.presenter.VerificationPresenterImpl;
import com.pelvara.connect.ui.oobe.view.ISignInView;
import com.pelvara.connect.ui.oobe.view.IVerificationView;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.qrcode.ScanQrActivity;
import com.pelvara.connect.ui.user.EntryFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.ToastUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.HashMap;

/**
 * E-mail verification page of the first-run flow. The credentials are already in AppContext (from
 * sign-up or a 455 sign-in). Continue signs in with them and opens the QR scanner; resend asks for
 * another mail; back returns to the entry page.
 */
public class VerificationFragment extends BaseFragment
        implements View.OnClickListener, ISignInView, IVerificationView {

    /**
     * Runs sign-in, the account-info load and the account push after a scan.
     */
    private SignInPresenterImpl mSignInPresenter;
    /**
     * Runs only the resend request.
     */
    private VerificationPresenterImpl mPresenter;

    public static VerificationFragment newInstance() {
        return new VerificationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification;
    }

    /**
     * The e-mail, or the user name when no e-mail is stored.
     */
    private String getLoginName() {
        // Used both on screen and as login_name in both requests, so the page shows the name that
        // is sent.
        return TextUtils.isEmpty(AppContext.getEmail()) ? AppContext.getUserName() : AppContext.getEmail();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
        mSignInPresenter = new SignInPresenterImpl(getBaseActivity());
        mPresenter = new VerificationPresenterImpl(getBaseActivity());

        ((TextView) view.findViewById(R.id.textview_email)).setText(getLoginName());
        view.findViewById(R.id.fab_home_back).setOnClickListener(this);
        view.findViewById(R.id.btn_resend).setOnClickListener(this);
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(false);
        setNextButtonVisible(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_home_back:
                goEntryFragment();
                break;
            case R.id.btn_resend: {
                HashMap<String, String> params = new HashMap<>();
                // The resend carries only the login name, with no password.
                params.put("login_name", getLoginName());
                if (getBaseActivity() != null)
                    getBaseActivity().showLoading();
                mPresenter.doResendVerification(params);
                break;
            }
            case R.id.btn_continue: {
                HashMap<String, String> params = new HashMap<>();
                params.put("login_name", getLoginName());
                // The password is read back from AppContext; nothing typed on this page is used.
                params.put("password", AppContext.getPassword());
                if (getBaseActivity() != null)
                    getBaseActivity().showLoading();
                // On success the chain continues in onLoginSuccess, and loading stays up until the
                // account info returns.
                mSignInPresenter.doLogin(params);
                break;
            }
            default:
                break;
        }
    }

    /**
     * EntryFragment runs the logout cleanup when it sees this tag.
     */
    private void goEntryFragment() {
        EntryFragment fragment = EntryFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("pre_fragment_tag", VerificationFragment.class.getSimpleName());
        fragment.setArguments(bundle);
        getBaseActivity().replaceFragmentAndCleanStack(fragment, EntryFragment.class.getSimpleName(), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As SignInFragment: any result but -124 records the onboarding visit first.
        if (ScanQrActivity.BACK_RESULT_CODE != resultCode) {
            AppContext.setOOBEFromRemote("1");
            // The QR result is parsed only after the push answers, through updateSuccess or
            // updateError.
            mSignInPresenter.doUpdateAccountInfo(requestCode, resultCode, data);
        } else {
            // The back result skips both the onboarding flag and the push, and it is parsed
            // straight away.
            QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.VERIFICATION,
                    requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoginSuccess() {
        Logger.d("onLoginSuccess");
        // Loading stays up here; onGetAccountInfoSuccess or onGetAccountInfoFailed dismisses it.
        mSignInPresenter.doGetAccountInfo(getBaseActivity());
    }

    @Override
    public void onLoginFailed(int code, String userName, String pwd) {
        Logger.d("onLoginFailed: " + code);
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        // The message is chosen by the error code alone; the name and password passed in are not
        // used here.
        ErrUtil.errorHandler(getActivity(), code, null);
    }

    @Override
    public void onGetAccountInfoSuccess() {
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        // onActivityResult below handles the scanner's result.
        QrCodeUtil.openScanQrActivity(this, QrCodePageType.VERIFICATION);
    }

    @Override
    public void onGetAccountInfoFailed(int errorCode) {
        // Only logs and dismisses loading; the user stays on this page and can press Continue
        // again.
        Logger.d("onGetAccountInfoFailed: " + errorCode);
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
    }

    @Override
    public void updateSuccess(int requestCode, int resultCode, Intent data) {
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.VERIFICATION,
                requestCode, resultCode, data);
    }

    @Override
    public void updateError(int requestCode, int resultCode, Intent data) {
        // Same as updateSuccess, so a failed push does not stop the scan result from being
        // handled.
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.VERIFICATION,
                requestCode, resultCode, data);
    }

    @Override
    public void doResendVerificationSucess() {
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        // A toast confirms the resend, and the page stays as it is.
        ToastUtil.CustomToast(getActivity(), getString(R.string.oobe_verification_resend_done));
    }

    @Override
    public void doResendVerificationError(int errorCode) {
        Logger.d("doResendVerificationError: " + errorCode);
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        ErrUtil.errorHandler(getActivity(), errorCode, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both presenters are rebound on every resume, matching the unbinds in onPause.
        mSignInPresenter.bind(this);
        mPresenter.bind(this);
        Analytics.SignUp.enterEmailVerifyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSignInPresenter.unbind();
        mPresenter.unbind();
    }
}
