/*
 * Asks for a password reset by email. The send button stays disabled until the email field holds
 * text. On tap, checkBeforeCommit checks the email format and either shows an error or shows
 * loading and passes a login_name map to the presenter. The presenter reports back through
 * doForgetPasswordSucess, which shows a dialog whose OK goes back, or doForgetPasswordError, which
 * lets ErrUtil fill the error text with a tappable link to sign-up. The text watcher and the
 * presenter binding are attached in onResume and removed in onPause.
 */
package com.pelvara.connect.ui.oobe;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.presenter.ForgetPresenterImpl;
import com.pelvara.connect.ui.oobe.view.IForgetView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.RegexUtil;
import com.pelvara.connect.utils.TextUrlUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.HashMap;

/**
 * forget password
 */
public class ForgetFragment extends BaseFragment implements View.OnClickListener , IForgetView {

    /**
     * Created in init from onViewCreated; onResume and onPause call bind and unbind on it.
     */
    private ForgetPresenterImpl mPresenter;

    @BindView(R.id.edittext_email)
    EditText mEtEmail;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    @BindView(R.id.btn_sign_in)
    Button mBtnSignIn;

    @BindView(R.id.fab_home_back)
    ImageView mFabBack;

    TextWatcher emailTextWatcher;

    /**
     * check input
     */
    private void checkBeforeCommit() {
        // Collects one line per failed check; at present only the email format is checked.
        StringBuilder sb = new StringBuilder();

        if (!RegexUtil.isEmailValid(mEtEmail.getText().toString())) {
            sb.append(getString(R.string.error_email_not_include));
            sb.append("\n");
        }

        // A non-empty message means some check failed, so it is shown and no request is sent.
        if (!sb.toString().isEmpty()) {
            mTvErrorMsg.setVisibility(View.VISIBLE);
            mTvErrorMsg.setText(sb.toString());
        } else {
            mTvErrorMsg.setVisibility(View.INVISIBLE);
            // The address is trimmed before sending, while the format check above ran on the
            // untrimmed text.
            String strEmail = mEtEmail.getText().toString().trim();

            HashMap<String, String> input = new HashMap<>();
            input.put("login_name", strEmail);

            // Loading is dismissed in both presenter callbacks.
            if (getBaseActivity() != null)
                getBaseActivity().showLoading();
            if (mPresenter != null)
                mPresenter.doForgetPassword(input);
        }
    }

    public static ForgetFragment getInstance() {

        return new ForgetFragment();
    }

    private void init() {
        setActionBarVisible(false);
        setNextButtonVisible(false);

        mPresenter = new ForgetPresenterImpl(getBaseActivity());

        mFabBack.setOnClickListener(this);
        mBtnSignIn.setOnClickListener(this);
        // Starts disabled; only the watcher added in onResume can enable it.
        mBtnSignIn.setEnabled(false);
        mTvErrorMsg.setVisibility(View.INVISIBLE);

        emailTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any non-empty text, even spaces, enables the button; format is checked only on
                // tap.
                if(mEtEmail.getText().length() > 0) {
                    mBtnSignIn.setEnabled(true);
                }
                else {
                    mBtnSignIn.setEnabled(false);
                }
            }
        };
    }

    @Override
    public void doForgetPasswordError(int errorCode) {

        Logger.e("doForgetPasswordError : " + errorCode);

        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();

        // Called for the tappable phrase in the error text; only the create-account phrase opens
        // sign-up, added to the back stack.
        TextUrlUtil.OnClickString onClickString = str -> {
            if(str.equals(getResources().getString(R.string.error_forget_password_create_account))) {

                getBaseActivity().replaceFragment(SignUpFragment.newInstance(), SignUpFragment.class.getSimpleName(),true);
            }
        };
        ErrUtil.errorHandler(getActivity(), errorCode, mTvErrorMsg ,onClickString);
        // ErrUtil may or may not write text, so the view is shown only if it now holds some.
        if ( mTvErrorMsg.getText().length() > 0){
            mTvErrorMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doForgetPasswordSucess() {

        Logger.d("doForgetPasswordSucess");

        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.column_forget_password)
                .setMessage(R.string.dialog_forget_password)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {

                    if (getBaseActivity() != null)
                        getBaseActivity().onBackPressed();

                })
                .show();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oobe_forget;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_home_back:
                if (getBaseActivity() != null)
                    getBaseActivity().onBackPressed();
                break;
            case R.id.btn_sign_in:
                // Last case, so no break is needed.
                checkBeforeCommit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        mPresenter.unbind();
        // Removed here because onResume adds it again, which keeps a single watcher on the field.
        mEtEmail.removeTextChangedListener(emailTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        mPresenter.bind(this);
        Analytics.SignIn.enterForgetPwdView();
        mEtEmail.addTextChangedListener(emailTextWatcher);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init();
    }
}
