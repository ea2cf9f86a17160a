/*
 * Hosts the sign-in flow: on create, unless an update prompt is shown, it either logs in with the
 * stored email and password through UserPresenterImpl or shows the entry screen, and
 * onUpdateDismissed makes a similar choice after the prompt. gotoFragment maps a FragmentType
 * index to the fragment to show, and displayError wipes stored credentials and schedules before
 * returning to EntryFragment. onNewIntent takes Spotify auth redirects and passes the token or
 * code to the presenter of the current MusicFragment or AccountDetailFragment.
 */
package com.pelvara.connect.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.model.user.FragmentType;
import com.pelvara.connect.ui.account.AccountDetailFragment;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.template.MusicFragment;
import com.pelvara.connect.ui.template.TemplateDetailFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

import java.util.HashMap;

public class UserActivity extends BaseActivity implements IUserView {

    private UserPresenterImpl mPresenter;
    private boolean isAlreadyCheckAppUpdate = false;

    @Override
    protected void onUpdateDismissed() {
        //loading view enter logic
        // login from here
        if (AppContext.getToken() != null && !AppContext.getToken().isEmpty()) {
            // This path checks for a stored token, unlike onCreate, but still logs in with email
            // and password.
            HashMap<String, String> option = new HashMap<>();
            option.put("login_name", AppContext.getEmail());
            option.put("password", AppContext.getPassword());
            mPresenter.doLogin(option);
        } else{
            gotoFragment(FragmentType.ENTRY.getValue());
        }
    }

    /**
     * clear password -> go to entry
     * @param errorCode
     */
	@Override
	public void displayError(int errorCode) {
		Logger.e("displayError : " + errorCode);

        // The lambda is the dialog click listener given to ErrUtil.errorHandler; an exception
        // while wiping credentials or schedules is printed and reported, so the return to
        // EntryFragment still happens.
        ErrUtil.errorHandler(this, errorCode, (dialog, which) -> {
            try {
                AppContext.setEmail("");
                AppContext.setPassword("");
                ScheduleManager.getInstance().deleteAll();

            } catch (Exception e) {
                e.printStackTrace();
                ErrUtil.exceptionWhistleBlower(e);
            }
            // Clearing the stack leaves EntryFragment as the only screen, so Back cannot return to
            // the failed page.
            replaceFragmentAndCleanStack(EntryFragment.newInstance(), EntryFragment.class.getSimpleName(), false);
        });
	}

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void gotoFragment(int value) {

        // value is an index into FragmentType.values(), so it must lie between 0 and the enum's
        // size minus 1, or this throws ArrayIndexOutOfBoundsException.
        FragmentType fragmentType = FragmentType.values()[value];
        switch (fragmentType) {
            case INFOWALL:
                Bundle bundle = new Bundle();
                InfoWallFragment infoWallFragment = InfoWallFragment.getInstance();
                bundle.putString("pre_fragment_tag", "");
                infoWallFragment.setArguments(bundle);
                replaceFragment(infoWallFragment, InfoWallFragment.class.getSimpleName(), false);
                break;

            case TEMPLATE_DETAIL_FRAGMENT:
                replaceFragment(TemplateDetailFragment.getInstance(), TemplateDetailFragment.class.getSimpleName(), false);
                break;

            default:
                // Every other type, ENTRY included, ends here: users past the intro get
                // EntryFragment with true as the last argument, unlike the other branches, and the
                // rest get IntroFragment.
                if (AppContext.getAlreadyIntroFlag()) {
                    replaceFragment(EntryFragment.newInstance(), EntryFragment.class.getSimpleName(), true);
                }
                else {
                    replaceFragment(IntroFragment.getInstance(), IntroFragment.class.getSimpleName(), false);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");

        // Must exist before onResume binds it.
        mPresenter = new UserPresenterImpl(googleService, spotifyService, this, this);


        // When an update prompt is shown, login waits for onUpdateDismissed.
        if(!checkForAppUpdate()) {
            isAlreadyCheckAppUpdate = true;
            if (!TextUtils.isEmpty(AppContext.getEmail()) && !TextUtils.isEmpty(AppContext.getPassword())) {
                HashMap<String, String> option = new HashMap<>();
                option.put("login_name", AppContext.getEmail());
                option.put("password", AppContext.getPassword());
                mPresenter.doLogin(option);
                // Logged only on the automatic login path, not when the entry screen is shown.
                Analytics.SignIn.enterSignInView();

            } else {
                gotoFragment(FragmentType.ENTRY.getValue());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        // Intents without a data URI are ignored.
        if (uri != null) {
            AuthenticationResponse response = AuthenticationResponse.fromUri(uri);

            switch (response.getType()) {
                // Response was successful and contains auth token
                case TOKEN:
                    // The token is stored globally first; only a showing MusicFragment or
                    // AccountDetailFragment is then asked to load the profile, and other screens
                    // just keep the token.
                    AppContext.setSpotifyAccessToken(response.getAccessToken());

                    if(getCurrentFragment() != null && getCurrentFragment() instanceof MusicFragment) {
                        ((MusicFragment) getCurrentFragment()).presenter.doGetSpotifyProfile();
                    }else if(getCurrentFragment() != null && getCurrentFragment() instanceof AccountDetailFragment){
                        ((AccountDetailFragment) getCurrentFragment()).presenter.doGetSpotifyProfile();
                    }

                    break;

                // Auth flow returned an error
                case ERROR:
                    Logger.e(response.getError());
                    break;
                case EMPTY:
                    Logger.e("spotify_empty");
                    break;
                case CODE:
                    // The code is not stored; it goes to the current fragment's presenter for
                    // doGetSpotifyAccessToken and is dropped if neither fragment is showing.
                    String code = response.getCode();
                    if(getCurrentFragment() != null && getCurrentFragment() instanceof MusicFragment) {
                        ((MusicFragment) getCurrentFragment()).presenter.doGetSpotifyAccessToken(code);
                    }else if(getCurrentFragment() != null && getCurrentFragment() instanceof AccountDetailFragment){
                        ((AccountDetailFragment) getCurrentFragment()).presenter.doGetSpotifyAccessToken(code);
                    }
                    break;
                default:
                    Logger.e("other cause");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with bind in onResume, so the presenter reaches this view only between resume and
        // pause.
        mPresenter.unbind();
        Logger.d("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume");

        mPresenter.bind(this);

        // A true flag means onCreate has just run the check, so it is skipped once and the flag
        // cleared; later resumes check again.
        if(!isAlreadyCheckAppUpdate) checkForAppUpdate();
        else isAlreadyCheckAppUpdate = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("onStop");
    }
}
