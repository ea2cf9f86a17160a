/*
 * Abstract base for the app's support-library fragments. In onCreate it caches the host activity
 * and its fragment manager, builds a network-error handler and injects the shared services. In
 * onCreateView it inflates the subclass layout, binds string resources and looks up the toolbar
 * widgets, which belong to the activity's layout rather than the fragment's. Each onResume probes
 * the configured host server, and a failed probe posts message code 900 to the handler. The
 * handler dismisses the activity's loading state, swaps in the no-network fragment and, when the
 * device also reports no connection, logs a bad-network analytics event. Helpers let subclasses
 * show, hide and restyle the shared toolbar controls and clear cached account and third-party
 * login data in AppContext.
 */
package com.pelvara.connect.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.ThirdPartyPresenter.GooglePresenter;
import com.pelvara.connect.ThirdPartyPresenter.MicrosoftPresenter;
import com.pelvara.connect.ThirdPartyPresenter.SpotifyPresenter;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.config.IAppConfiguration;
import com.pelvara.connect.di.DependencyInjector;
import com.pelvara.connect.service.AccuService;
import com.pelvara.connect.service.FlickrService;
import com.pelvara.connect.service.GoogleCloudFuncService;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.MicrosoftService;
import com.pelvara.connect.service.SpotifyAuthService;
import com.pelvara.connect.service.SpotifyService;
import com.pelvara.connect.service.common.PersonalService;
import com.pelvara.connect.ui.network.NoNetworkFragment;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.NetWorkUtils;
import com.pelvara.connect.utils.SystemUtil;
import com.pelvara.connect.utils.TimeUtil;
import com.pelvara.connect.utils.ga.constant.Event;

import javax.inject.Inject;

/**
 * Subclasses must supply getLayoutId. The host must be a BaseActivity, because getBaseActivity
 * casts getActivity() without checking its type.
 */
public abstract class BaseFragment extends Fragment {

    public static final String SPOTIFY_CURRENT_USER_PRODUCT_TYPE_PREMIUM = "premium";

    /**
     * Set in onCreate to the host activity; mHandler uses it as the Context for its connectivity
     * check.
     */
    private Context context;
    Unbinder unbinder;
    /**
     * These views are looked up in the activity's layout by initView and are null if that layout
     * lacks the matching id; the visibility setters check for null before using them.
     */
    Toolbar toolbar;
    protected ImageButton backButton, nextButton;
    protected TextView titleView, nextText;
    protected ImageView dropdownIcon;
    /**
     * Built in onCreate, once the fragment is attached, so its activity field holds the hosting
     * activity. It never changes afterwards.
     */
    private NetworkErrorHandler networkErrorHandler;
    private Comparable<Boolean> callback;

    /**
     * Taken from the host activity in onCreate, so it is null before the fragment is created.
     */
    protected FragmentManager fragmentManager;
    /**
     * Injected fields are filled by initializeDagger at the end of onCreate, so they are still
     * null in any code that runs before super.onCreate returns.
     */
    @Inject protected AccuService accuService;
    @Inject protected SpotifyService spotifyService;
    @Inject protected SpotifyAuthService spotifyAuthService;
    @Inject protected FlickrService flickrService;
    @Inject protected GoogleCloudFuncService googleCloudFuncService;
    @Inject protected GoogleService googleService;
    @Inject protected MicrosoftService microsoftService;
    @Inject protected PersonalService personalService;
    @Inject protected GooglePresenter googlePresenter;
    @Inject protected SpotifyPresenter spotifyPresenter;
    @Inject protected MicrosoftPresenter microsoftPresenter;

    /**
     * Filled when ButterKnife.bind runs in onCreateView, so these strings are null until the view
     * has been created.
     */
    @BindString(R.string.label_display) protected String labelDisplay;
    @BindString(R.string.label_name) protected String labelName;
    @BindString(R.string.label_title) protected String labelTitle;
    @BindString(R.string.label_content) protected String labelContent;
    @BindString(R.string.trigger_column_time) protected String labelTime;
    @BindString(R.string.trigger_column_date) protected String labelDate;
    @BindString(R.string.trigger_column_repeat) protected String labelRepeat;
    @BindString(R.string.label_type) protected String labelType;
    @BindString(R.string.label_icon) protected String labelIcon;

    /**
     * Returns false so the touch is not consumed and normal click handling still runs; it is
     * installed on the back button whenever its icon is changed.
     */
    protected View.OnTouchListener noopTouchListener = (view, motionEvent) -> false;

    /**
     * Handles message code 900 the same way NetworkErrorHandler does, but goes through this
     * fragment's getBaseActivity and context fields instead of captured references.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 900:
                    // getBaseActivity returns null once the fragment is detached, and then both UI
                    // steps are skipped.
                    if (getBaseActivity() != null) {
                        // runOnUiThread keeps the loading dismissal and the fragment swap on the
                        // main thread.
                        getBaseActivity().runOnUiThread(() -> {
                            getBaseActivity().dismissLoading();
                            getBaseActivity().replaceFragment(
                                    NoNetworkFragment.getInstance(),
                                    NoNetworkFragment.class.getSimpleName(), true
                            );
                        });
                    }

                    // The analytics event is logged only when the device itself reports no
                    // connection, not merely when the host probe fails.
                    if (getBaseActivity() != null && !NetWorkUtils.isNetConnected(context)) {
                        catchBadNetworkEvent();
                    }
                    break;
            }
        }
    };

    /**
     * Clears the stored Spotify tokens, profile and user product type in AppContext
     */
    protected void resetSpotify() {
        // Empty strings are stored rather than null, so readers see a cleared login as an empty
        // value.
        AppContext.setSpotifyAccessToken("");
        AppContext.setSpotifyRefreshToken("");
        AppContext.setSpotifyName("");
        AppContext.setSpotifyId("");
        AppContext.setSpotifyCurrentUserProductType("");
        Logger.d("resetSpotify");
    }

    /**
     * Invalid Google Identifier
     */
    protected void resetGoogle() {
        AppContext.setGoogleName("");
        AppContext.setGoogleAccessToken("");
        AppContext.setGoogleRefreshToken("");
        Logger.d("resetGoogle");
    }

    /**
     * Invalid Microsoft Identifier
     */
    protected void resetMicrosoft() {
        AppContext.setMicrosoftAccessToken("");
        AppContext.setMicrosoftRefreshToken("");
        AppContext.setMicrosoftProfileName("");
    }

    /**
     * Clears only the app's own session token pair; account fields and third-party logins stay as
     * they are.
     */
    protected void resetToken() {
        AppContext.setToken("");
        AppContext.setReToken("");
        Logger.d("resetToken");
    }

    /**
     * Clears the stored account data in AppContext.
     */
    protected void resetAccount() {
        AppContext.setEmail("");
        AppContext.setPassword("");
        AppContext.setName("");
        AppContext.setRemoteShow(false);
        // The lists are cleared to null rather than to empty lists, so readers of the projector
        // and alias lists must handle null.
        AppContext.setProjectorList(null);
        AppContext.setAliasList(null);
        Logger.d("resetAccount");
    }

    /**
     * Show dialog of Spotify premium only feature and reset spotify token.
     */
    protected void showSpotifyPremiumOnlyDialog() {
        // Tokens are cleared as soon as the dialog is built, before the user answers, and the OK
        // handler clears them again. With setCancelable(false), back and outside touches do not
        // dismiss the dialog, so OK is the only way out.
        resetSpotify();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_spotify_premium_only_title)
                .setMessage(R.string.dialog_spotify_premium_only_content)
                .setPositiveButton(R.string.ok, (dialog, which) -> resetSpotify())
                .setCancelable(false)
                .show();
    }

    /**
     * visible true shows the button and hides the text; false does the reverse. Nothing changes
     * while the activity has no support action bar.
     */
    protected void setNextButtonVisible(boolean visible){
        if(getBaseActivity().getSupportActionBar() != null){
            if(nextButton != null) {
                nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if(nextText != null) {
                nextText.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Sends an Answers custom event carrying the stored email, device brand, model, OS version,
     * time zone and current time. It also adds one combined attribute that joins the same values
     * with slashes but uses only the email prefix.
     */
    public void catchBadNetworkEvent(){

        /* ================ Analytics: Bad Network Event ================ */
        String email = "";
        String emailProfile = "";
        if (!TextUtils.isEmpty(AppContext.getEmail())) {
            email = AppContext.getEmail();
        }
        // A prefix is taken only for emails longer than five characters. For example, "abcdefgh"
        // gives "abcde", while a five-character email leaves the prefix empty.
        if (!TextUtils.isEmpty(AppContext.getEmail()) && AppContext.getEmail().length() > 5) {
            emailProfile = AppContext.getEmail().substring(0, 5);
        }

        Answers.getInstance().logCustom(
                new CustomEvent(Event.ERROR.ERROR_BAD_NETWORK.getStringValue())
                .putCustomAttribute("email", email)
                .putCustomAttribute("brand", SystemUtil.getDeviceBrand())
                .putCustomAttribute("model",SystemUtil.getSystemModel())
                .putCustomAttribute("os", "android_" + SystemUtil.getSystemVersion())
                .putCustomAttribute("tz/dateTime",TimeUtil.getCurrentTimeZone() + "/" + TimeUtil.getCurrentTime())
                .putCustomAttribute("email.ab/brand/model/os/tz/datetime",
                        emailProfile + "/" +
                                SystemUtil.getDeviceBrand() + "/" +
                                SystemUtil.getSystemModel() + "/" +
                                "android_" + SystemUtil.getSystemVersion() + "/" +
                                TimeUtil.getCurrentTimeZone() + "/" +
                                TimeUtil.getCurrentTime())
        );

    }

    /**
     * Shows or hides the button and the text together, and only when both views were found; if
     * either is null, neither changes.
     */
    protected void setNextControlsVisible(boolean visible){
        if(getBaseActivity().getSupportActionBar() != null){
            if(nextText == null || nextButton == null){
                return;
            }

            nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            nextText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * hidden true hides the button and shows the text, and false does the opposite, which is the
     * same result as setNextButtonVisible(!hidden).
     */
    protected void setNextControlsHidden(boolean hidden){
        if(getBaseActivity().getSupportActionBar() != null){
            if(nextButton != null) {
                nextButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
            if(nextText != null) {
                nextText.setVisibility(hidden ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Makes no change when there is no support action bar or the back button view was not found.
     */
    protected void setBackButtonVisible(boolean visible){
        if(getBaseActivity().getSupportActionBar() != null) {
            if(backButton == null){
                return;
            }
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Layout resource that onCreateView inflates for each subclass.
     */
    protected abstract
    @LayoutRes
    int getLayoutId();

    /**
     * Throws ClassCastException if the host is not a BaseActivity, and returns null when the
     * fragment is not attached, so every helper that dereferences it needs an attached fragment.
     */
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * The OOBE flag lives in the AppContext singleton, so every fragment reads and writes the same
     * value through this getter and setOOBEProcess.
     */
    public Boolean getOOBEProcess() {
        return AppContext.getInstance().getOOBE();
    }

    /**
     * show and hide are called only when the state actually changes; with no support action bar,
     * nothing happens.
     */
    protected void setActionBarVisible(boolean visible) {

        android.support.v7.app.ActionBar toolbar = getBaseActivity().getSupportActionBar();

        if (visible) {
            if (toolbar != null && !toolbar.isShowing()) {
                toolbar.show();
            }
        } else {
            if (toolbar != null && toolbar.isShowing()) {
                toolbar.hide();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debugLog("Fragment onCreate");
        // The activity is read here and not in the constructor because getActivity is only set
        // once the fragment is attached, and onCreate runs after attachment.
        context = getBaseActivity();
        fragmentManager = getBaseActivity().getSupportFragmentManager();
        networkErrorHandler = new NetworkErrorHandler(this);
        // Injection runs last, so a subclass that calls super.onCreate first can use the injected
        // services after that call returns.
        initializeDagger();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        Logger.debugLog("onCreateView");
        // The unbinder is kept so onDestroyView can release the binding.
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding and reads views from the activity, so the activity's layout must
        // already contain the toolbar ids.
        initView();
        return view;
    }

    private void initializeDagger() {
        DependencyInjector.applicationComponent().inject(this);
    }

    private void initView() {
        toolbar = (Toolbar) getBaseActivity().findViewById(R.id.toolbar);
        backButton = (ImageButton) getBaseActivity().findViewById(R.id.fab_back);
        nextButton = (ImageButton) getBaseActivity().findViewById(R.id.fab_next);
        titleView = (TextView) getBaseActivity().findViewById(R.id.tv_toolbar_title);
        nextText = (TextView) getBaseActivity().findViewById(R.id.tv_next);
        dropdownIcon = (ImageView) getBaseActivity().findViewById(R.id.iv_toolbar_dropdown_icon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debugLog("onDestroyView");
        // unbinder was set in onCreateView, which always runs before onDestroyView for a created
        // view.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugLog("[BaseFragment]:onResume");
        // The callback receives the probe result as a boolean and returns 1 on every path. A false
        // result sends code 900 to networkErrorHandler, which performs the UI work.
        NetWorkUtils.isNetWorkAvailableOfGet(
                AppContext.config(IAppConfiguration.HOST_SERVER), result -> {
                    // Returns without posting anything when no handler exists.
                    if (networkErrorHandler == null) {
                        return 1;
                    }

                    if (!result) {
                        Message errMsg = new Message();
                        errMsg.what = 900;

                        networkErrorHandler.sendMessage(errMsg);
                    }

                    return 1;
                });
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A static nested class, so it reaches the fragment only through its own fields. It is created
     * in onCreate with no Looper argument, so its messages run on the thread that created it.
     */
    static class NetworkErrorHandler extends Handler {
        BaseFragment fragment;
        BaseActivity activity;

        NetworkErrorHandler(BaseFragment fragment) {
            this.fragment = fragment;
            // The activity is captured once at construction and kept even if the fragment later
            // detaches.
            this.activity = fragment.getBaseActivity();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 900:
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            activity.dismissLoading();
                            activity.replaceFragment(NoNetworkFragment.getInstance(),
                                    NoNetworkFragment.class.getSimpleName(), true);
                        });
                    }

                    // Uses the captured activity as the Context for the connectivity check.
                    if (activity != null && fragment != null && !NetWorkUtils.isNetConnected(activity)) {
                        fragment.catchBadNetworkEvent();
                    }
                    break;
            }
        }
    }

    /**
     * Defaults to the left-arrow drawable.
     */
    public void setActionBarLeftIcon() {
        setActionBarLeftIcon(R.drawable.arrow_left);
    }

    /**
     * backButton is used without a null check here, unlike in setBackButtonVisible. The no-op
     * touch listener leaves clicks working.
     */
    public void setActionBarLeftIcon(@DrawableRes int resId) {
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable icon = ContextCompat.getDrawable(getBaseActivity(), resId);
            backButton.setBackground(icon);
            backButton.setOnTouchListener(noopTouchListener);
        }
    }

    public void setActionBarLeftIcon(Drawable icon) {
        if (getBaseActivity().getSupportActionBar() != null) {
            backButton.setBackground(icon);
            backButton.setOnTouchListener(noopTouchListener);
        }
    }

    /**
     * Defaults to the right-arrow drawable.
     */
    public void setActionBarRightIcon() {
        setActionBarRightIcon(R.drawable.arrow_right);
    }

    public void setActionBarRightIcon(@DrawableRes int resId) {
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable icon = ContextCompat.getDrawable(getBaseActivity(), resId);
            nextButton.setBackground(icon);
        }
    }

    public void setActionBarRightText(String text) {
        if (getBaseActivity().getSupportActionBar() != null) {
            nextText.setText(text);
        }
    }

    /**
     * A missing drawable is logged and leaves the current background unchanged.
     */
    public void setDropdownImageView(@DrawableRes int resId) {
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable icon = ContextCompat.getDrawable(getBaseActivity(), resId);
            if (icon == null) {
                Logger.w("setDropdownImageView failed due to drawable is null");
                return;
            }
            dropdownIcon.setBackground(icon);
        }
    }

    public void setOOBEProcess(Boolean isOOBEProcess) {
        AppContext.getInstance().setOOBE(isOOBEProcess);
    }

    /**
     * If title string is not empty, show title and hide title dropdown icon.
     */
    public void setTitle(String title) {
        if (getBaseActivity().getSupportActionBar() != null) {
            // A null or empty title leaves both the text and the dropdown icon as they were.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                dropdownIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show title dropdown icon when visible is true.
     */
    public void setTitleDropdownVisibility(Boolean visible) {
        if (getBaseActivity().getSupportActionBar() != null) {
            // Unboxing a null visible argument throws NullPointerException.
            dropdownIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The default setup only shows the back button; subclasses can override it to configure more
     * controls.
     */
    protected void setupActionBar() {
        setBackButtonVisible(true);
    }

    /**
     * Only the try-again button runs caller code; cancel closes the dialog through an empty
     * listener. Unlike the premium dialog, this one can also be dismissed with back or an outside
     * touch.
     */
    public void showNoNetworkDialog(DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_no_internet_title)
                .setMessage(R.string.dialog_no_internet_message)
                .setPositiveButton(R.string.try_again, positiveListener)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }
}
