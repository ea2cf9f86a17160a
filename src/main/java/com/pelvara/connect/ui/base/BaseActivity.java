/*
 * Base activity for the app's screens. It shows one fragment at a time in the container_body view
 * and turns back presses and server error codes into fragment replacements. onCreate sets the
 * subclass layout, finds the toolbar and action views, injects four cloud services and binds the
 * optional progress overlay, so these exist only after that call. showLoading and dismissLoading
 * share the isLoading flag that onBackPressed checks. The update check and the error handler open
 * dialogs whose buttons lead either to the store page or to a wipe of stored user data followed by
 * the entry screen.
 */
package com.pelvara.connect.ui.base;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bugfender.sdk.Bugfender;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.di.DependencyInjector;
import com.pelvara.connect.model.common.ResultCode;
import com.pelvara.connect.service.GoogleCloudFuncService;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.MQTTService;
import com.pelvara.connect.service.MicrosoftService;
import com.pelvara.connect.service.SpotifyService;
import com.pelvara.connect.ui.account.AccountFragment;
import com.pelvara.connect.ui.network.NoNetworkFragment;
import com.pelvara.connect.ui.oobe.AddDeviceFragment;
import com.pelvara.connect.ui.oobe.ProjectorSetupFragment;
import com.pelvara.connect.ui.oobe.SignInFragment;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.remote.RemoteControlFragment;
import com.pelvara.connect.ui.schedule.ScheduleFragment;
import com.pelvara.connect.ui.settings.SettingsFragment;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.EntryFragment;
import com.pelvara.connect.utils.CommonUtils;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.List;

import javax.inject.Inject;

/**
 *  BaseActivity, include fragment operation
 */
public abstract class BaseActivity extends AppCompatActivity implements CommonErrorListener {

    /**
     * Store page prefixes for openPlayStorePage, which appends the package name to each; the
     * market scheme is tried first and the web address is the fallback.
     */
    private static final String KEY_PLAY_STORE = "https://play.google.com/store/apps/details?id=";
    private static final String KEY_MARKET = "market://details?id=";

    /**
     * Bound optionally, so a layout without a base_progress view leaves this null; showLoading and
     * dismissLoading then do nothing, and isLoading is not touched either.
     */
    @Nullable
    @BindView(R.id.base_progress)
    public FrameLayout mProgressLayout;

    /**
     * The single update dialog. showAppUpdateDialog checks it so a second one is not stacked while
     * it is showing, and onDestroy dismisses and clears it.
     */
    private AlertDialog mAlertDialog;

    /**
     * The injected services are null until initializeDagger runs in onCreate. They are non-private
     * so the injector in this package can assign them directly.
     */
    @Inject
    protected GoogleService googleService;
    @Inject
    protected SpotifyService spotifyService;
    @Inject
    protected GoogleCloudFuncService googleCloudFuncService;
    @Inject
    public MicrosoftService microsoftService;

    /**
     * Found by id in initViews; any of these can be null when the subclass layout lacks the view,
     * so callers such as users of getToolbar must allow for null.
     */
    Toolbar toolbar;
    ImageButton backButton;
    ImageButton nextButton;
    TextView nextTextView;
    /**
     * Holds the ButterKnife binding made in onCreate.
     */
    Unbinder unbinder;

    // Projector MQTT
    private MQTTService mqttService;

    // MQTT service
    private ServiceConnection conncMQTT = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's LocalBinder, which needs the service to run in
            // this process; mqttService stays null until the system delivers this callback after
            // bindService.
            MQTTService.LocalBinder localBinder = (MQTTService.LocalBinder) service;
            mqttService = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };

    /**
     * True while the progress overlay is up. onBackPressed swallows back presses in that state,
     * except when the container is empty or shows the entry screen.
     */
    boolean isLoading;
    //==============================================================================================
    // Abstraction Method
    //==============================================================================================

    /**
     * @return layout resource id of the activity
     */
    public abstract int getLayoutId();

    /**
     * Called when the update dialog is dismissed without updating
     */
    protected abstract void onUpdateDismissed();
    //==============================================================================================
    // Override Method
    //==============================================================================================

    /**
     * Initiate views in the activity
     */
    protected void initViews() {
        // These lookups need setContentView to have run, which onCreate does first.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.fab_back);
        nextButton = (ImageButton) findViewById(R.id.fab_next);
        nextTextView = (TextView) findViewById(R.id.tv_next);
        // Only layouts that include a toolbar get an action bar; its title is blanked so the
        // default activity label does not show.
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Perform logout process
     */
    public void doLogout(){
        // Stored data is wiped before the screen change so the entry screen starts with no tokens
        // or account. The whole back stack is cleared, so back cannot return to signed-in screens.
        cleanUpUserData();
        Analytics.SignIn.logout();
        replaceFragmentAndCleanStack(EntryFragment.newInstance(), EntryFragment.class.getSimpleName(), false);
    }

    // stop loading progress
    public void dismissLoading() {
        // Clearing FLAG_NOT_TOUCHABLE lets the window take touches again after showLoading blocked
        // them, and the next label returns to its selector colors.
        if (mProgressLayout != null) {
            isLoading = false;
            mProgressLayout.setVisibility(View.INVISIBLE);
            if(nextTextView != null){
                nextTextView.setTextColor(getResources().getColorStateList(R.color.selector_colors));
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Callback from CommonErrorListener that goes straight to the update dialog that cannot be
     * dismissed.
     */
    @Override
    public void displayForceUpdateDailog() {
        showForceUpdateDailog();
    }

    /**
     * Like the other reset methods, this blanks stored values with empty strings rather than
     * removing them, and logs at error level so the wipe shows in logs.
     */
    protected void resetToken() {
        AppContext.setToken("");
        AppContext.setReToken("");
        Logger.e("resetToken");
    }

    protected void resetSpotify() {
        AppContext.setSpotifyAccessToken("");
        AppContext.setSpotifyRefreshToken("");
        AppContext.setSpotifyName("");
        AppContext.setSpotifyId("");
        AppContext.setSpotifyCurrentUserProductType("");
        Logger.e("resetSpotify");
    }

    protected void resetGoogle() {
        AppContext.setGoogleName("");
        AppContext.setGoogleAccessToken("");
        AppContext.setGoogleRefreshToken("");
        Logger.e("resetGoogle");
    }

    protected void resetMicrosoft() {
        AppContext.setMicrosoftAccessToken("");
        AppContext.setMicrosoftRefreshToken("");
        AppContext.setMicrosoftProfileName("");
        Logger.e("resetMicrosoft");
    }

    /**
     * Unlike the string fields, the projector and alias lists are set to null and the remote-show
     * flag to false.
     */
    protected void resetAccount() {
        AppContext.setEmail("");
        AppContext.setPassword("");
        AppContext.setName("");
        AppContext.setRemoteShow(false);
        AppContext.setProjectorList(null);
        AppContext.setAliasList(null);

        Logger.e("resetAccount");
    }

    /**
     * Starts the Bugfender logging library for this activity and turns on automatic UI event
     * logging for the whole application.
     */
    public void initBugFender() {
        Bugfender.init(this, "YOUR_BUGFENDER_APP_KEY", false);
        Bugfender.enableUIEventLogging(this.getApplication());
    }

    //==============================================================================================
    // UI Method
    //==============================================================================================

    // Check for App Update
    protected boolean checkForAppUpdate(){
        // get local version
        int localVer = CommonUtils.getComputeLocalVer();
        // Returns true only when a dialog was shown. Examples: local 12 with major "13" forces the
        // update; local 12 with major "10" and server "15" offers the optional one; a local
        // version at or above both gives false. When non-empty, both stored strings must be
        // numeric because Integer.valueOf parses them.
        String lastMajorVer = AppContext.getLastMajorVer();
        String lastServerVer = AppContext.getLastServerVer();
        // check for app update
        if (TextUtils.isEmpty(lastMajorVer)) {
            // With no major version stored, only the server version counts: local 12 with server
            // "15" tries the optional dialog, and local 15 returns false.
            if (!TextUtils.isEmpty(lastServerVer)) {
                if (localVer < Integer.valueOf(lastServerVer)) {
                    return showAppUpdateDialogInMinorState();
                }
            }
            return false;
        } else if (localVer < Integer.valueOf(lastMajorVer)) {
            // A major version above the local one forces the blocking dialog whatever the server
            // version is.
            showForceUpdateDailog();
            return true;
        } else {
            if (!TextUtils.isEmpty(lastServerVer) && localVer < Integer.valueOf(lastServerVer)) {
                return showAppUpdateDialogInMinorState();
            }
            return false;
        }
    }

    /**
     * @return shown true
     */
    private boolean showAppUpdateDialogInMinorState() {
        // The flag is set when the optional dialog is shown, so it is offered at most once until
        // something resets the flag; after that this returns false.
        if (!AppContext.getShowDialogFlag()) {
            showAppUpdateDialog(getString(R.string.dialog_app_update_title), false, (dialog, which) -> {
                openPlayStorePage();
            });
            return true;
        }
        return false;
    }

    // Show Force Update Dialog Instance
    private void showForceUpdateDailog() {
        // The same dialog as the optional case but with isForce true, so it has no Later button;
        // Update opens the store.
        showAppUpdateDialog(getString(R.string.dialog_app_update_title), true, (dialog, which) ->  {
            openPlayStorePage();
        });
    }

    private void showAppUpdateDialog(String title, boolean isForce , DialogInterface.OnClickListener listener){
        // Does nothing while an update dialog is already showing, so repeated calls from
        // checkForAppUpdate or displayForceUpdateDailog do not stack dialogs.
        if(mAlertDialog == null || !mAlertDialog.isShowing()){
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            // With a null listener the Update button calls onUpdateDismissed instead of opening
            // the store; both callers here pass a listener.
            builder.setPositiveButton(R.string.update, listener == null ? ((dialog, which) -> onUpdateDismissed()) : listener);
            String message;
            if(!isForce){
                message =  getString(R.string.dialog_app_update_message);
                // The prompt is marked as shown here, before the user answers; this is what stops
                // showAppUpdateDialogInMinorState from offering it again.
                AppContext.setShowDialogFlag(true);
                builder.setNegativeButton(R.string.later, (dialog, which) -> {
                    onUpdateDismissed();
                });
            }else{
                message = getString(R.string.dialog_force_app_update_message);
            }
            builder.setTitle(title);
            builder.setMessage(message);
            mAlertDialog = builder.create();
            // Not cancellable, so back and outside touches cannot close it. The forced dialog can
            // only be left through Update, the optional one through Update or Later.
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        }
    }

    // start loading progress
    public void showLoading() {
        // Sets isLoading, grays the next label and sets FLAG_NOT_TOUCHABLE so the window ignores
        // touches until dismissLoading clears the flag.
        if (mProgressLayout != null) {
            isLoading = true;
            mProgressLayout.setVisibility(View.VISIBLE);
            if (nextTextView != null) {
                nextTextView.setTextColor(getResources().getColor(R.color.colorDeepGray));
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Lets fragments check whether the overlay is blocking input.
     */
    public boolean getIsLoadingStatus(){
        return isLoading;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
    //==============================================================================================
    // Fragment Operator
    //==============================================================================================

    protected BaseFragment getCurrentFragment(){
        // Treats the last fragment in the manager's list as the current one and casts it, so that
        // fragment must be a BaseFragment. An empty list gives null.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return fragments.size() > 0 ? (BaseFragment) fragments.get(fragments.size() -1) : null;
    }

    /**
     * Debug aid that logs the back stack count, then each entry from the top (index count minus
     * one) down to zero.
     */
    public void lookWhatInsideInBackStackEntry() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        Logger.d("InsideInBackStackEntry count -> " +count);

        if (count > 0) {
            Logger.d("== InsideInBackStackEntry start ==");
            for (int i = count - 1; i >= 0; i--) {
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(i);
                if (backEntry != null) {
                    Logger.d("InsideInBackStackEntry -> " + i + ", " + fm.getBackStackEntryAt(i));
                }
            }
            Logger.d("== InsideInBackStackEntry end ==");
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = this.getSupportFragmentManager();
        // The tag of the fragment in container_body picks the action; the tags are the fragment
        // class simple names given to replaceFragment.
        Fragment fragment = fm.findFragmentById(R.id.container_body);

        // An empty container or the entry screen closes the activity. This check comes before the
        // loading check, so it applies even while loading.
        if(fragment == null || fragment.getTag() != null && fragment.getTag().equals(EntryFragment.class.getSimpleName())) {
            finish();
        } else if(isLoading) {
            // While loading, back is swallowed on every other screen.
            return;
        } else if(fragment != null && fragment.getTag() != null && (fragment.getTag().equals(ScheduleFragment.class.getSimpleName())
                || fragment.getTag().equals(RemoteControlFragment.class.getSimpleName())
                || fragment.getTag().equals(ProjectorFragment.class.getSimpleName())
                || fragment.getTag().equals(AccountFragment.class.getSimpleName())
                || fragment.getTag().equals(SettingsFragment.class.getSimpleName()))) {
                // From any of the five main screens, back pops one entry and shows the info wall.
                // Its pre_fragment_tag argument carries this activity's class simple name, not the
                // fragment's.
                fm.popBackStackImmediate();
                BaseFragment nextFragment = InfoWallFragment.getInstance();
                Class cls = InfoWallFragment.class;
                Bundle bundle = new Bundle();
                bundle.putString("pre_fragment_tag",this.getClass().getSimpleName());
                nextFragment.setArguments(bundle);
                replaceFragment(nextFragment, cls.getSimpleName(), false);
        } else if(fragment != null && fragment.getTag() != null && fragment.getTag().equals(AddDeviceFragment.class.getSimpleName())) {
            // During first-time setup, leaving add-device asks for confirmation, and Yes goes to
            // the entry screen tagged as coming from add-device. Outside setup it pops one entry
            // and shows the projector screen.
            if(AppContext.getInstance().getOOBE()){
                new android.app.AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(R.string.log_out)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            BaseFragment nextFragment = EntryFragment.getInstance();
                            Bundle bundle = new Bundle();
                            bundle.putString("pre_fragment_tag",(AddDeviceFragment.class.getSimpleName()));
                            nextFragment.setArguments(bundle);
                            replaceFragment(nextFragment, EntryFragment.class.getSimpleName(), false);
                        })
                        .setNegativeButton(R.string.no, (dialog, which) -> {
                            //empty function
                        }).show();
            }else {
                fm.popBackStackImmediate();
                BaseFragment nextFragment = ProjectorFragment.getInstance();
                replaceFragment(nextFragment, ProjectorFragment.class.getSimpleName(), false);
            }
        } else if( fragment != null && fragment.getTag() != null && fragment.getTag().equals(NoNetworkFragment.class.getSimpleName())) {
            // Back is ignored on the no-network screen, so the user cannot leave it this way.
            return;
        } else if( fragment != null && fragment.getTag() != null && fragment.getTag().equals(SignInFragment.class.getSimpleName())){
            // Sign-in pops one entry and returns to the entry screen.
            fm.popBackStackImmediate();
            replaceFragment(EntryFragment.getInstance(), EntryFragment.class.getSimpleName(), false);
        } else if(fragment.getTag() != null && fragment.getTag().equals(ProjectorSetupFragment.class.getSimpleName())) {
            // From projector setup, back opens the QR scanner in verification mode instead of
            // leaving the screen.
            QrCodeUtil.openScanQrActivity(fragment, QrCodePageType.VERIFICATION);
        } else {
            // Every other screen goes to onBackPressed(null). That call pops one entry, finishes
            // on the info wall or entry screen, or uses the platform default when the stack is
            // empty.
            onBackPressed(null);
        }
    }

    /**
     * Pops up to popBackStackCount entries one at a time and does nothing once the stack is empty.
     * For example, a count of 3 with 2 entries pops both, and the third pass does nothing; zero or
     * a negative count pops nothing.
     */
    public void onBackPressed(int popBackStackCount) {
        FragmentManager fm = this.getSupportFragmentManager();
        while(popBackStackCount > 0){
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            }
            popBackStackCount--;
        }
    }

    // back key to return
    public void onBackPressed(String key) {
        // Finishing on the info wall or entry screen is checked before the key, so a key is
        // ignored on those screens.
        FragmentManager fm = this.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            Fragment fragment = fm.findFragmentById(R.id.container_body);
            if (InfoWallFragment.class.getSimpleName().equals(fragment.getTag())
                    || EntryFragment.class.getSimpleName().equals(fragment.getTag())) {
                finish();
            } else if (key != null && !key.equals("")) {
                // The key matches names given by addToBackStack(tag) in replaceFragment; entries
                // above the one named, and that entry itself, are popped.
                fm.popBackStackImmediate(key, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                fm.popBackStackImmediate();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replace fragment without pop out previous stores.
     * @param fragment {@links BaseFragment} the fragment what you want transact.
     * @param tag tag String
     * @param inFirstPage true allows a user move to the latest stack view what fragment you put in.
     */
    public void replaceFragment(Fragment fragment, String tag, boolean inFirstPage) {
        // When the container already shows a fragment with this tag, the transaction stays empty,
        // so reopening the current screen does not recreate it.
        Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.container_body);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (oldFragment == null || !tag.equals(oldFragment.getTag())) {
            transaction.replace(R.id.container_body, fragment, tag);
            // Entries are added only when inFirstPage is true, and they are named by the tag,
            // which popping by tag relies on. With false, back cannot return to the replaced
            // screen.
            if (inFirstPage) {
                transaction.addToBackStack(tag);
            }
        }
        // commit schedules the change rather than running it at once, so the container still holds
        // the old fragment right after this returns.
        transaction.commit();
    }

    /**
     * Replace fragment with cleaning task stack.
     * @param fragment {@links BaseFragment} the fragment what you want transact.
     * @param tag tag String
     * @param inFirstPage true allows a user move to the latest stack view what fragment you put in.
     */
    public void replaceFragmentAndCleanStack(Fragment fragment, String tag, boolean inFirstPage) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new fragment goes
        // onto an empty stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replaceFragment(fragment, tag, inFirstPage);
    }

    /**
     * Replace fragment with pop to target fragment.
     * @param fragment {@links BaseFragment} the fragment what you want transact.
     * @param tag tag String
     * @param inFirstPage true allows a user move to the latest stack view what fragment you put in.
     */
    public void replaceFragmentAndPopToTarget(Fragment fragment, String tag, boolean inFirstPage) {
        // Pops up to and including the entry with the same tag as the new fragment, so that screen
        // is not stacked twice; if no entry has that name, nothing is popped.
        getSupportFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replaceFragment(fragment, tag, inFirstPage);
    }

    /**
     * Show error code dialog for app communicating.
     * @param errCode error code
     */
    @Override
    public void onCommonError(int errCode) {
        // The OnClickListener chosen below is handed to ErrUtil.errorHandler together with the
        // code.
        DialogInterface.OnClickListener clickListener;
        switch (errCode) {
            case ResultCode.ACCOUNT_NOT_EXIST:
                // On the account screen a missing account wipes data, goes to the entry screen at
                // once and returns, so errorHandler is not called. Elsewhere the same steps are
                // put off into the listener.
                if(getCurrentFragment() != null && getCurrentFragment() instanceof AccountFragment) {
                    cleanUpUserData();
                    replaceFragmentAndCleanStack(EntryFragment.newInstance(), EntryFragment.class.getSimpleName(),false);
                    return ;
                }else {
                    clickListener = (dialog, which) -> {
                        cleanUpUserData();
                        replaceFragmentAndCleanStack(EntryFragment.newInstance(), EntryFragment.class.getSimpleName(), false);
                    };
                }
                break;
            case ResultCode.NO_TOKEN:
            case ResultCode.TOKEN_EXPIRED:
            // The three token and account errors all lead to a data wipe and the entry screen with
            // a cleared stack.
            case ResultCode.NO_INFOWALL_ACCOUNT:
                clickListener = (dialog, which) -> {
                    cleanUpUserData();
                    replaceFragmentAndCleanStack(EntryFragment.newInstance(), EntryFragment.class.getSimpleName(), false);
                };
                break;
            case  ResultCode.DEVICE_NOT_EXIST:
                // A missing device returns to the projector screen after popping up to and
                // including its stack entry.
                clickListener = (dialog, which) -> replaceFragmentAndPopToTarget(ProjectorFragment.getInstance(), ProjectorFragment.class.getSimpleName(), false);
                break;
            default:
                // Other codes get a listener that does nothing.
                clickListener = (dialog, which) -> {
                    // Do nothing
                };
                break;
        }
        ErrUtil.errorHandler(this, errCode,clickListener);
    }

    //clean all user data
    private void cleanUpUserData(){
        // Schedules are deleted first, then each stored group is blanked. An exception in any step
        // skips the later ones and is logged and reported, never thrown to the caller.
        try {
            ScheduleManager.getInstance().deleteAll();
            resetSpotify();
            resetAccount();
            resetGoogle();
            resetMicrosoft();
            resetToken();
        } catch (Exception e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
    }

    //==============================================================================================
    // MQTT Method
    //==============================================================================================

    public void startMQTT(){
        // Binding with BIND_AUTO_CREATE creates the service, and startService also starts it, so
        // it keeps running after stopMQTT unbinds.
        doBindService();
        startService(new Intent(this, MQTTService.class));
    }

    public void stopMQTT(){
        try{
            // Unbinding a connection that is not bound throws IllegalArgumentException, so a
            // stopMQTT without an earlier startMQTT is caught and reported.
            unbindService(conncMQTT);
        }catch (Exception e){
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
    }
    //==============================================================================================
    // Activity Life Cycle
    //==============================================================================================

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        // Order matters here. The layout must be set before initViews and the ButterKnife bind
        // look up views, and injection happens here so subclasses can use the services after
        // super.onCreate returns.
        super.onCreate(saveInstanceState);
        Logger.debugLog("onCreate");
        setContentView(getLayoutId());
        initViews();
        initializeDagger();
        initializeButterknife();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debugLog("onDestroy");
        // Dismissing here keeps the dialog window from leaking once the activity is destroyed.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * These lifecycle overrides only log the step through Logger.debugLog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.debugLog("onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debugLog("onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debugLog("onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debugLog("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debugLog("onStop");
    }

    //==============================================================================================
    // Data Method
    //==============================================================================================

    /**
     * initialize butterknife
     */
    private void initializeButterknife(){
        // Keeps the Unbinder; bind fills mProgressLayout from the layout set in onCreate.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * initialize dagger
     */
    private void initializeDagger(){
        // Assigns the four @Inject service fields through the application component.
        DependencyInjector.applicationComponent().inject(this);
    }

    /**
     * Open PlayStore link.
     */
    private void openPlayStorePage(){
        String packageName = getPackageName();
        try {
            // The market scheme opens the store app. When no app handles it,
            // ActivityNotFoundException leads to the web page form.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KEY_MARKET + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KEY_PLAY_STORE + packageName)));
        }
    }

    private void doBindService(){
        // Uses the same conncMQTT object that stopMQTT unbinds, which unbinding requires.
        this.bindService(new Intent(this, MQTTService.class), conncMQTT, Context.BIND_AUTO_CREATE);
    }

    //Check if Back stack has the fromFragment page.
    private boolean isFragmentInStack(String cls) {
        // Compares cls with the name of the entry just below the top, at index count minus two;
        // for entries A, B, C that is B. The stack needs at least two entries for that index to
        // exist.
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        String tag = null;
        boolean result = false;
        FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(count - 2);
        if (backEntry != null) {
            tag = backEntry.getName();
            if (!TextUtils.isEmpty(tag) && tag.equals(cls)) {
                result = true;
            }
        }
        return result;
    }
}
