/*
 * Runs the account sign-up screen: it checks the name, email, password and confirmation fields,
 * sends them to a SignUpPresenterImpl, and reacts to that presenter's success or error callbacks
 * through the ISignUpView methods. Listeners are wired in init(), which runs from
 * onActivityCreated once the views are bound, so the view fields must be set before it runs. The
 * create button stays disabled until all four fields are non-empty and the policy box is checked.
 * On a click, every rule is checked and the errors are shown together, or a field map is sent to
 * the presenter. The presenter is bound in onResume and unbound in onPause, and both outcomes are
 * logged as Answers custom events.
 */
package com.pelvara.connect.ui.oobe;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.presenter.SignUpPresenterImpl;
import com.pelvara.connect.ui.oobe.view.ISignUpView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.RegexUtil;
import com.pelvara.connect.utils.SystemUtil;
import com.pelvara.connect.utils.TextUrlUtil;
import com.pelvara.connect.utils.TimeUtil;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;

import java.util.HashMap;

/**
 * Acts as its own click listener for four views, and as the view that the sign-up presenter
 * reports back to.
 */
public class SignUpFragment extends BaseFragment implements View.OnClickListener, ISignUpView {

    private static final String TAG = SignUpFragment.class.getSimpleName();

    @BindView(R.id.btn_create_account)
    Button mBtnCreate;
    @BindView(R.id.fab_home_back)
    ImageView mFabBack;
    @BindView(R.id.textview_policy)
    TextView mTvPolicy;
    @BindView(R.id.edittext_email)
    EditText mEtEmail;
    @BindView(R.id.edittext_password)
    EditText mEtPass;
    @BindView(R.id.edittext_password_confirm)
    EditText mEtPassCon;
    @BindView(R.id.textview_password_show)
    TextView mTvPassShow;
    @BindView(R.id.textview_password_confirm_show)
    TextView mTvPassConShow;
    @BindView(R.id.textview_error)
    TextView mTvError;
    @BindView(R.id.edittext_name)
    EditText mEtName;
    @BindView(R.id.check)
    CheckBox mCheckBox;
    @BindView(R.id.textview_email_cell)
    TextView mTVemailCell;
    @BindView(R.id.textview_name)
    TextView mTVname;


    /**
     * Created in init(); it needs a bound view (onResume) before its results reach this fragment.
     */
    private SignUpPresenterImpl presenter;

    /**
     * Set to the trimmed field text on each create click, then read by both logging methods and by
     * doRegisterSucess, so those show the values from the most recent submit attempt.
     */
    private String email = "";
    private String username = "";

    public static SignUpFragment newInstance() {
        SignUpFragment fragment = new SignUpFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_oobe_sign_up;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    private void init() {

        setActionBarVisible(false);
        // Built here and not in a constructor because it needs the host activity, which exists
        // once onActivityCreated runs.
        presenter = new SignUpPresenterImpl(getActivity(), getBaseActivity());

        mBtnCreate.setOnClickListener(this);
        // Starts disabled; only the text watcher or the checkbox listener below can turn it on.
        mBtnCreate.setEnabled(false);
        mFabBack.setOnClickListener(this);
        mFabBack.setOnTouchListener(noopTouchListener);
        mTvPassShow.setOnClickListener(this);
        mTvPassConShow.setOnClickListener(this);

        // Enables the create button only when every field is filled and the policy box is checked
        TextWatcher fieldChecker = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(mBtnCreate == null)
                    return;

                // && binds tighter than ||, so a null field makes its own clause false and counts
                // as filled; only views that exist and are empty, or an unchecked box, keep the
                // button off.
                if (mEtEmail != null && TextUtils.isEmpty(mEtEmail.getText().toString()) ||
                        mEtName != null && TextUtils.isEmpty(mEtName.getText().toString()) ||
                        mEtPass != null && TextUtils.isEmpty(mEtPass.getText().toString()) ||
                        mEtPassCon != null && TextUtils.isEmpty(mEtPassCon.getText().toString()) ||
                        mCheckBox != null && !mCheckBox.isChecked()) {
                    mBtnCreate.setEnabled(false);
                } else {
                    mBtnCreate.setEnabled(true);
                }
            }
        };

        mEtEmail.addTextChangedListener(fieldChecker);
        mEtPass.addTextChangedListener(fieldChecker);
        mEtPassCon.addTextChangedListener(fieldChecker);
        mEtName.addTextChangedListener(fieldChecker);

        // The text watcher fires only on edits, so ticking or unticking the box needs its own
        // check; this one reads the fields with no null guard.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mEtEmail.getText().toString().equals("") ||
                    mEtName.getText().toString().equals("") ||
                    mEtPass.getText().toString().equals("") ||
                    mEtPassCon.getText().toString().equals("") ||
                    !mCheckBox.isChecked()) {

                mBtnCreate.setEnabled(false);

            } else {

                mBtnCreate.setEnabled(true);

            }

        });
        new SpannableString(getString(R.string.sign_up_policy));
        SpannableString spanableText = new SpannableString(getString(R.string.sign_up_policy));
        final String termLinkText = getString(R.string.sign_up_policy_term);
        final String privacyLinkText = getString(R.string.sign_up_policy_privacy);

        // The callback gets the text of the link that was tapped, and both phrases are passed in
        // so each one becomes a tappable span in mTvPolicy.
        TextUrlUtil.setSpan(spanableText,
                new String[]{termLinkText, privacyLinkText},
                mTvPolicy,
                Linkify.WEB_URLS,
                textClicked -> {
                    // Compares the tapped text with each phrase and opens the matching URL with
                    // ACTION_VIEW; any other text returns before startActivity, so intent is never
                    // null there.
                    Intent intent = null;
                    if (textClicked.equals(termLinkText)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sign_up_policy_term_url))) ;
                    } else if (textClicked.equals(privacyLinkText)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sign_up_policy_privacy_url))) ;
                    } else {
                        return;
                    }
                    getActivity().startActivity(intent);
                }
        );

    }

    @Override
    public void onClick(View v) {
        // Gets one line per failed rule, so an empty builder means every check passed.
        StringBuilder sError = new StringBuilder();

        switch (v.getId()) {
            case R.id.btn_create_account:
                // Every check below runs with no early exit, and each failure overwrites this
                // code, so only the last failing rule is logged. Example: a bad email plus
                // mismatched passwords shows two error lines but logs "ThesePasswordsDontMatch.".
                String errorCode = "";
                username = mEtName.getText().toString().trim();
                email = mEtEmail.getText().toString().trim();

                if (!RegexUtil.isEmailValid(email)) {
                    sError.append(getString(R.string.error_email_not_include) + "\n");
                    errorCode = "emailIsInvalid";

                }
                if (!RegexUtil.isUsernameContainAlphabetAndLengthValid(username)) {
                    sError.append(getString(R.string.error_account_format1) + "\n");
                    errorCode = "UsernameShouldBe5-15Char";

                }
                if (!RegexUtil.isNotContainSpecial(username)) {
                    sError.append(getString(R.string.error_account_format2) + "\n");
                    errorCode = "UsernameContainSpecial";

                }
                // The password checks use the untrimmed text, unlike the name and email, so spaces
                // typed at either end stay part of the password.
                if (!RegexUtil.isPasswordContainAlphabetAndNumberAndLengthValid(mEtPass.getText().toString())) {
                    sError.append(getString(R.string.error_password_format1) + "\n");
                    errorCode = "PasswordShouldBe8-14Char";

                }
                if (!RegexUtil.isNotContainSpecial(mEtPass.getText().toString())) {
                    sError.append(getString(R.string.error_password_format2) + "\n");
                    errorCode = "PasswordShouldNotContainSpecial";

                }
                // Compared with exact string equality, so a difference in case or whitespace
                // counts as a mismatch.
                if (!mEtPass.getText().toString().equals(mEtPassCon.getText().toString())) {
                    errorCode = "ThesePasswordsDontMatch.";
                    sError.append(getString(R.string.error_password_not_match) + "\n");

                }


                // Validation failures are logged here without any server call; server errors are
                // logged from doRegisterError instead.
                if (!sError.toString().isEmpty()) {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(sError.toString());
                    catchRegisterFailed(errorCode);
                } else {
                    // INVISIBLE rather than GONE keeps the error area's space, so the layout does
                    // not shift between attempts.
                    mTvError.setVisibility(View.INVISIBLE);
                    if (getBaseActivity() != null)
                        getBaseActivity().showLoading();
                    // The email is sent as login_name, and the same email is stored as both id and
                    // email in AppContext after success.
                    HashMap<String, String> contentMap = new HashMap<>();
                    contentMap.put("user_name", username);
                    contentMap.put("login_name", email);
                    contentMap.put("password", mEtPass.getText().toString());

                    presenter.doRegister(contentMap);
                }
                break;
            case R.id.fab_home_back:
                if (getBaseActivity() != null)
                    getBaseActivity().onBackPressed();
                break;
            case R.id.textview_password_show:

                // The label text is the only record of the toggle state: when it reads the show
                // string, it switches to hide and the input type becomes the password variation
                // flag alone; otherwise it goes back to show with text class plus password
                // variation.
                if (mTvPassShow.getText().equals(getResources().getString(R.string.show))) {
                    mTvPassShow.setText(getResources().getString(R.string.hide));
                    mEtPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mTvPassShow.setText(getResources().getString(R.string.show));
                    mEtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.textview_password_confirm_show:
                // Works the same way as the password toggle above, for the confirmation field.
                if (mTvPassConShow.getText().equals(getResources().getString(R.string.show))) {
                    mTvPassConShow.setText(getResources().getString(R.string.hide));
                    mEtPassCon.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mTvPassConShow.setText(getResources().getString(R.string.show));
                    mEtPassCon.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    /**
     * Recolours the email and name labels with one colour resource, and runs only after a
     * server-side register error.
     */
    private void setTitleError() {
        mTVemailCell.setTextColor(getResources().getColor(R.color.colorA60855));
        mTVname.setTextColor(getResources().getColor(R.color.colorA60855));
    }

    /**
     * Sends a completed-registration event with the saved email and name, device brand, model, OS
     * version prefixed "android_", and time zone with current time, plus one attribute that joins
     * all of these with slashes.
     */
    public void catachRegisterSuccess(){
        Answers.getInstance().logCustom(new CustomEvent(Event.VERIFY.VERIFY_REGISTER_COMPLETED.getStringValue())
                .putCustomAttribute("email", email)
                .putCustomAttribute("name", username)
                .putCustomAttribute("brand", SystemUtil.getDeviceBrand())
                .putCustomAttribute("model", SystemUtil.getSystemModel())
                .putCustomAttribute("os", "android_"+SystemUtil.getSystemVersion())
                .putCustomAttribute("tz/dateTime", TimeUtil.getCurrentTimeZone()+ "/"
                        +TimeUtil.getCurrentTime())
                .putCustomAttribute("email/name/brand/model/os/tz/datetime", email+ "/"+
                        username+ "/"+
                        SystemUtil.getDeviceBrand() + "/"+
                        SystemUtil.getSystemModel()+ "/"+
                        "android_"+SystemUtil.getSystemVersion()+"/"+
                        TimeUtil.getCurrentTimeZone()+ "/"
                        +TimeUtil.getCurrentTime()));
    }

    /**
     * Has the same shape as the success event but with the result code in place of the name; the
     * code is either a validation string from onClick or the server's numeric code turned into
     * text.
     */
    public void catchRegisterFailed(String code){
        Answers.getInstance().logCustom(new CustomEvent(Event.ERROR.ERROR_REGISTER.getStringValue())
                .putCustomAttribute("email", email)
                .putCustomAttribute("resultCode", code)
                .putCustomAttribute("brand", SystemUtil.getDeviceBrand())
                .putCustomAttribute("model", SystemUtil.getSystemModel())
                .putCustomAttribute("os", "android_"+SystemUtil.getSystemVersion())
                .putCustomAttribute("tz/dateTime", TimeUtil.getCurrentTimeZone()+ "/"
                        +TimeUtil.getCurrentTime())
                .putCustomAttribute("email/resultCode/brand/model/os/tz/datetime", email+ "/"+
                        code+ "/"+
                        SystemUtil.getDeviceBrand() + "/"+
                        SystemUtil.getSystemModel()+ "/"+
                        "android_"+SystemUtil.getSystemVersion()+"/"+
                        TimeUtil.getCurrentTimeZone()+ "/"
                        +TimeUtil.getCurrentTime()));
    }

    @Override
    public void doRegisterError(int code) {
        Logger.d("doRegisterError : " + code);
        // Hides the loading indicator shown in onClick before the error dialog appears, when the
        // activity is still there.
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        // Choosing the dialog's negative button replaces this screen with SignInFragment; other
        // buttons do nothing here.
        ErrUtil.errorHandler(getActivity(), code, (dialog, which) -> {
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                getBaseActivity().replaceFragment(SignInFragment.newInstance(), SignInFragment.class.getSimpleName(), true);
            }
        });
       setTitleError();
        // The numeric code is turned into a string so both failure paths log under the same
        // resultCode attribute.
        catchRegisterFailed(String.valueOf(code));

    }

    @Override
    public void doRegisterSucess(JsonResponse<Object> response) {
        Logger.d("doRegisterSucess");

        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();

        // Runs before the fields are saved, and reads the email and username captured by the last
        // create click.
        catachRegisterSuccess();
        AppContext.setUserName(username);
        AppContext.setId(email);
        AppContext.setEmail(email);
        // The password is read again from the field rather than from the map sent, so it is the
        // field's current text.
        AppContext.setPassword(mEtPass.getText().toString());
        getBaseActivity().replaceFragment(VerificationFragment.newInstance(),
            VerificationFragment.class.getSimpleName(), true);

    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.d("onPause");
        // Paired with bind in onResume, so the presenter gets this view again on every resume
        // after a pause.
        presenter.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.d("onResume");
        presenter.bind(this);
        // Sends the enter-screen event on every resume, so returning to this screen counts again.
        Analytics.SignUp.enterSignUpView();
    }



}
