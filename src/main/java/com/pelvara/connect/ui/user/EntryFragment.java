/*
 * Entry screen of the sign-in flow that offers sign-in and account creation and swaps in the
 * matching fragment on the host activity. A presenter is created once the view exists, bound in
 * onResume and unbound in onPause. Local logout cleanup runs in two cases: arriving from the
 * verification or device-connected screen, or receiving either logout result. The cleanup deletes
 * all schedules and sends a logout analytics event. On each activity creation the fragment also
 * resets the stored token and account.
 */
package com.pelvara.connect.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.DeviceConnectedFragment;
import com.pelvara.connect.ui.oobe.SignInFragment;
import com.pelvara.connect.ui.oobe.SignUpFragment;
import com.pelvara.connect.ui.oobe.VerificationFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;

public class EntryFragment extends BaseFragment implements View.OnClickListener, IEntryView {

  private static final String TAG = "EntryFragment";
  private EntryFragmentPresenterImpl mPresenter;
  private Button mSignInButton;
  private Button mCreateAccountBtn;
  private Button mSignInWithFBButton;
  private ImageView mImageLogo;
  private TextView moreTextView;
  /**
   * Picks the layout in getLayoutId and controls wiring: while true, the btn_sign_in_with_fb
   * button and textview_more link are neither looked up nor given listeners.
   */
  private boolean isNormal = true;
  /**
   * Tag of the screen that opened this one, read from the "pre_fragment_tag" argument, and empty
   * when the key is absent.
   */
  private String mPreFragmentTag;

  /**
   * A null bundle leaves the tag null and skips cleanup. Example: a tag equal to
   * VerificationFragment's simple name runs logoOutprocessDone, while an unknown or empty tag does
   * nothing.
   */
  private void checkProcess(Bundle mArguments) {
    if (mArguments == null) {
      return;
    }
    mPreFragmentTag = mArguments.containsKey("pre_fragment_tag") ? mArguments.getString("pre_fragment_tag")
            : "";
    if (!TextUtils.isEmpty(mPreFragmentTag)
            && (mPreFragmentTag.equals(VerificationFragment.class.getSimpleName())
            || mPreFragmentTag.equals(DeviceConnectedFragment.class.getSimpleName()))) {
      logoOutprocessDone();
    }
  }

  public static EntryFragment getInstance() {
    return new EntryFragment();
  }

  /**
   * Called from onActivityCreated because views are looked up through the activity, so the
   * activity's view tree must already contain this fragment's layout.
   */
  private void init() {
    setOOBEProcess(true);
    setActionBarVisible(false);
    mSignInButton = getActivity().findViewById(R.id.btn_sign_in);
    mCreateAccountBtn = getActivity().findViewById(R.id.btn_create_account);
    // These two views are wired only when isNormal is false, which is also when getLayoutId
    // returns fragment_entry.
    if (!isNormal) {
      mSignInWithFBButton = getActivity().findViewById(R.id.btn_sign_in_with_fb);
      moreTextView = getActivity().findViewById(R.id.textview_more);
      mSignInWithFBButton.setOnClickListener(this);
      moreTextView.setOnClickListener(this);
    }
    mImageLogo = getActivity().findViewById(R.id.imageview_logo);

    mSignInButton.setOnClickListener(this);
    mCreateAccountBtn.setOnClickListener(this);

    DisplayMetrics dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
    float mWidth = dm.widthPixels;
    int mHeight = dm.heightPixels;
    // The logo is sized from screen width: 66% wide with a 17% left margin, which centres it (17 +
    // 66 + 17 = 100). Example: on a 1080 px wide screen the width is 712 px and the margin 183 px.
    mImageLogo.getLayoutParams().width = (int) (mWidth * 0.66);
    mImageLogo.getLayoutParams().height = (int) (0.66 * (mWidth * 0.0F));
    ((ViewGroup.MarginLayoutParams) mImageLogo.getLayoutParams()).leftMargin = (int) (mWidth * 0.17);
    // Needed because the layout params were changed in place, not through setLayoutParams.
    mImageLogo.requestLayout();

    // Runs every time the activity is created for this fragment, including after configuration
    // changes.
    resetToken();
    resetAccount();
  }

  /**
   * Local side of logout: deletes all stored schedules, then logs the logout analytics event. Any
   * exception is printed and reported instead of thrown, so the caller continues. If the delete
   * throws, the analytics call is skipped.
   */
  private void logoOutprocessDone() {
    try {
      ScheduleManager.getInstance().deleteAll();
      Analytics.SignIn.logout();
    } catch (Exception e){
      e.printStackTrace();
      ErrUtil.exceptionWhistleBlower(e);
    }
  }


  public static EntryFragment newInstance() {
    return new EntryFragment();
  }

  @Override
  public int getLayoutId() {
    if (isNormal) {
      return R.layout.fragment_entry_normal;
    }
    return R.layout.fragment_entry;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    init();
  }

  /**
   * Sign-in passes false as replaceFragment's third argument. More options and sign-up set the
   * locals and fall through to one shared call with true. The sign_in_with_fb id and unknown ids
   * return without navigating.
   */
  @Override
  public void onClick(View v) {
    BaseActivity activity;
    BaseFragment fragment;
    Class clz;
    switch (v.getId()) {
      case R.id.btn_sign_in_with_fb:
        return;
      case R.id.btn_sign_in:
        getBaseActivity().replaceFragment(SignInFragment.newInstance(), SignInFragment.class.getSimpleName(), false);
        return;
      case R.id.textview_more:
        activity = getBaseActivity();
        fragment = MoreOptionsFragment.newInstance();
        clz = MoreOptionsFragment.class;
        break;
      case R.id.btn_create_account:
        activity = getBaseActivity();
        fragment = SignUpFragment.newInstance();
        clz = SignUpFragment.class;
        break;
      default:
        return;
    }
    activity.replaceFragment(fragment, clz.getSimpleName(), true);
  }

  /**
   * A failed logout still runs local cleanup, so schedules are removed whether or not the server
   * call succeeded.
   */
  @Override
  public void onLogoutError(int errorCode) {
    Logger.e("doLogoutError : " + errorCode);
    logoOutprocessDone();
  }

  @Override
  public void onLogoutSucess() {
    Logger.d("onLogoutSucess");
    logoOutprocessDone();
  }

  /**
   * Unbinds the presenter while paused, and onResume binds it again, so bind and unbind alternate.
   */
  @Override
  public void onPause() {
    super.onPause();
    Logger.d("onPause");
    mPresenter.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    mPresenter.bind(this);
    Logger.d("onResume");
    Analytics.Entry.enterEntryView();
  }

  /**
   * Creates the presenter with the host activity as its error listener. This must happen before
   * onResume, which binds it.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    mPresenter = new EntryFragmentPresenterImpl(getBaseActivity());
    checkProcess(getArguments());
  }
}
