/*
 * Runs the sign-in screen of the setup flow. It collects a login name and password, hands them to
 * a SignInPresenterImpl, and handles the presenter's results through the ISignInView methods. A
 * successful login starts an account-info fetch. On success, the next screen is the info wall or
 * the QR scanner, chosen by the OOBE-from-remote flag in AppContext. Failures go through
 * displayError, except an unverified account, which stores the credentials and moves on to
 * verification. The presenter is created in onActivityCreated, bound to this view in onResume and
 * unbound in onPause.
 */
package com.pelvara.connect.ui.oobe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.common.ResultCode;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.presenter.SignInPresenterImpl;
import com.pelvara.connect.ui.oobe.view.ISignInView;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.qrcode.ScanQrActivity;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.EntryFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.RegexUtil;
import com.pelvara.connect.utils.TextUrlUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.HashMap;

public class SignInFragment extends BaseFragment
        implements View.OnClickListener, ISignInView {

    private static final String TAG = "SignInFragment";
    /**
     * Created in init, so it stays null until onActivityCreated has run. onResume and onPause use
     * it without a null check.
     */
    private SignInPresenterImpl mPresenter;
    @BindView(R.id.fab_home_back)
    ImageView mFabBack;
    @BindView(R.id.textview_forgot_password)
    TextView mTvForgotPass;
    @BindView(R.id.textview_password_show)
    TextView mTvPassShow;
    @BindView(R.id.textview_error)
    TextView mTvError;
    @BindView(R.id.edittext_email)
    EditText mEtEmail;
    @BindView(R.id.edittext_password)
    EditText mEtPass;
    @BindView(R.id.btn_sign_in)
    Button mBtnSignIn;
    @BindView(R.id.textvie_emil_cell)
    TextView mTvEmilcell;
    @BindView(R.id.textview_password)
    TextView mTvPassword;


    /**
     * Must run after the views are bound, because it attaches listeners to the bound fields. It is
     * called from onActivityCreated.
     */
    private void init() {
        setupActionBar();
        mPresenter = new SignInPresenterImpl(getBaseActivity());

        mFabBack.setOnClickListener(this);
        mTvForgotPass.setOnClickListener(this);
        mTvPassShow.setOnClickListener(this);
        mBtnSignIn.setOnClickListener(this);


        // One watcher is shared by both fields, so the button state is recomputed from both texts
        // whenever either field changes.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is disabled only when both fields are empty; if either field holds
                // any text, the button is enabled. The null checks stop this from failing once the
                // bindings have been cleared.
                if (mEtEmail != null && mEtEmail.getText().toString().isEmpty()
                        && mEtPass != null && mEtPass.getText().toString().isEmpty()
                        && mBtnSignIn != null) {
                    mBtnSignIn.setEnabled(false);
                } else {
                    if (mBtnSignIn != null) {
                        mBtnSignIn.setEnabled(true);
                    }
                }
            }
        };

        mEtEmail.addTextChangedListener(textWatcher);
        mEtPass.addTextChangedListener(textWatcher);
    }

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    /**
     * Recolours both field labels to the error colour, and nothing in this class sets them back.
     */
    private void setTitleError() {
        mTvEmilcell.setTextColor(getResources().getColor(R.color.colorA60855));
        mTvPassword.setTextColor(getResources().getColor(R.color.colorA60855));
    }

    /**
     * Hides the loading indicator and lets ErrUtil write the message for errorCode into mTvError,
     * with onClickString handling taps on linked text. It then marks the field labels as in error.
     */
    public void displayError(int errorCode, TextUrlUtil.OnClickString onClickString) {
        Logger.d("displayError " + errorCode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        ErrUtil.errorHandler(getActivity(), errorCode, mTvError, onClickString);
        setTitleError();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_oobe_sign_in;
    }

    public void goAddDeviceFragment() {
        QrCodeUtil.openScanQrActivity(this, QrCodePageType.SIGN_IN);
    }

    public void goEntryFragment() {
        getBaseActivity().replaceFragment(EntryFragment.newInstance(),
                EntryFragment.class.getSimpleName(),
                true);
    }

    /**
     * Display info wall
     */
    public void goInfowallFragment() {
        InfoWallFragment fragment = InfoWallFragment.getInstance();
        Bundle bundle = new Bundle();
        // Tells the info wall which screen opened it, using this class's TAG.
        bundle.putString("pre_fragment_tag", TAG);
        fragment.setArguments(bundle);
        // Unlike the other navigation methods here, this passes false as the third argument to
        // replaceFragment.
        getBaseActivity().replaceFragment(fragment,
                InfoWallFragment.class.getSimpleName(), false);
    }

    public void goVerifyFragment() {
        getBaseActivity().replaceFragment(VerificationFragment.newInstance(),
                VerificationFragment.class.getSimpleName(),
                true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than the scanner's back code sets the remote flag to "1" and asks
        // the presenter to update account info. The back code passes the result straight to
        // QrCodeUtil.
        if (ScanQrActivity.BACK_RESULT_CODE != resultCode) {
            // Get account info at background
            AppContext.setOOBEFromRemote("1");
            mPresenter.doUpdateAccountInfo(requestCode, resultCode, data);
        } else {
            QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.SIGN_IN,
                    requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        boolean isPasswordShow;
        switch (v.getId()) {
            case R.id.btn_sign_in:
                Analytics.SignIn.loginClick();
                /**
                 * Sign In
                 */
                if (getBaseActivity() != null) {
                    getBaseActivity().showLoading();
                }

                // Only the login name is trimmed; the password is sent exactly as typed.
                String email = mEtEmail.getText().toString().trim();
                String password = mEtPass.getText().toString();
                HashMap<String, String> params = new HashMap<>();
                // The login name may be an email or a user name. onLoginFailed tells them apart
                // with RegexUtil.
                params.put("login_name", email);
                params.put("password", password);
                mPresenter.doLogin(params);

                break;
            case R.id.fab_home_back:
                /**
                 * Back
                 */
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.textview_password_show:
                Analytics.SignIn.showPwd();
                /**
                 * Show password
                 */
                isPasswordShow = mTvPassShow.getText().equals(getResources().getString(R.string.show));

                if (isPasswordShow) {
                    mTvPassShow.setText(getResources().getString(R.string.hide));
                    mEtPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mTvPassShow.setText(getResources().getString(R.string.show));
                    // TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD masks the characters again.
                    mEtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.textview_forgot_password:
                /**
                 * Forget password
                 */
                getBaseActivity().replaceFragment(ForgetFragment.getInstance(),
                        ForgetFragment.class.getSimpleName(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetAccountInfoFailed(int errorCode) {
        Logger.d("onGetAccountInfoFailed: " + errorCode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        if (getActivity() != null) {
            // An empty click handler, so links in this error text do nothing.
            displayError(errorCode, clickedString -> {
            });
        }
    }

    @Override
    public void onGetAccountInfoSuccess() {
        Logger.d("onGetAccountInfoSuccess");
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        // onActivityResult sets this flag to "1" before updating account info. When the flag reads
        // "1" the info wall follows; in every other case, including empty, the QR scanner opens.
        String fromRemote = AppContext.getOOBEFromRemote();
        if (!TextUtils.isEmpty(fromRemote) && fromRemote.equals("1")) {
            goInfowallFragment();
        } else {
            goAddDeviceFragment();
        }
    }

    @Override
    public void onLoginFailed(int code, String userName, String pwd) {
        // login failed
        Logger.d("onLoginFailed: " + code);
        Analytics.SignIn.loginFailed();
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        // Stays null when the fragment is detached, and then no error is shown at all.
        TextUrlUtil.OnClickString clickString = null;
        if (getActivity() != null) {
            clickString = clickedString -> {
                // Tapping the sign-here link inside the error text opens EntryFragment; other
                // links do nothing.
                if (clickedString.equals(getActivity().getString(R.string.error_sign_here))) {
                    goEntryFragment();
                }
            };
        }

        // account not verified yet
        if (code == ResultCode.ACCOUNT_UNVERIFIED) {
            if (RegexUtil.isEmailValid(userName)) {
                AppContext.setEmail(userName);
            } else {
                AppContext.setUserName(userName);
            }
            AppContext.setPassword(pwd);
            goVerifyFragment();
        } else if (clickString != null) {
            displayError(code, clickString);
        }
    }

    @Override
    public void onLoginSuccess() {
        Logger.d("onLoginSuccess");
        Analytics.SignIn.loginSuccess();
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        // Loading is dismissed and then shown again because a second request, the account-info
        // fetch, follows the login.
        if (null != mPresenter && getBaseActivity() != null) {
            getBaseActivity().showLoading();
            mPresenter.doGetAccountInfo(getBaseActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        mPresenter.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        mPresenter.bind(this);
        Analytics.SignIn.enterSignInView();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(false);
        setNextButtonVisible(false);
    }

    @Override
    public void updateError(int requestCode, int resultCode, Intent data) {
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.SIGN_IN,
                requestCode, resultCode, data);

    }

    @Override
    public void updateSuccess(int requestCode, int resultCode, Intent data) {
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.SIGN_IN,
                requestCode, resultCode, data);
    }

}
