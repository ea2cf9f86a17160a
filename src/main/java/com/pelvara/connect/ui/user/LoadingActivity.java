/*
 * Shows a splash screen with a frame animation and, after a fixed delay, opens UserActivity and
 * finishes itself. On each resume it binds the presenter, asks the cloud service for the V2
 * Bugfender switch when a stored email exists, and schedules the hand-off unless checkForAppUpdate
 * returns true, in which case onUpdateDismissed schedules it instead. onPause unbinds the
 * presenter and removes any pending hand-off, so the switch callbacks and the navigation only run
 * while the activity is in the foreground.
 */
package com.pelvara.connect.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.bugfender.Bugfender;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.utils.Logger;

import java.util.HashMap;

public class LoadingActivity extends BaseActivity implements ILoadingView {

    private Context mContext;
    /**
     * Delay in milliseconds before mOpenUserActivity runs; both onResume and onUpdateDismissed
     * post with it, so 4000 gives four seconds each time.
     */
    private long delayMillis = 4000;
    private AnimationDrawable mAnimationDrawable;
    private LoadingPresenterImpl presenter;
    /**
     * Created with the constructing thread's looper, so the posted hand-off runs on that same
     * thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Finishing right after startActivity takes the splash off the back stack, so Back from
     * UserActivity does not return here.
     */
    private final Runnable mOpenUserActivity = () -> {
        startActivity(new Intent(mContext, UserActivity.class));
        finish();
    };

    @BindView(R.id.iv_loading_animtion)
    ImageView mImageViewLoadingAnimtion;

    @Override
    protected void onUpdateDismissed() {
        // Removing first leaves at most one pending hand-off if one was already posted.
        mHandler.removeCallbacks(mOpenUserActivity);
        mHandler.postDelayed(mOpenUserActivity, delayMillis);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");
        ButterKnife.bind(this);
        mContext = this;
        // The cast assumes the ImageView's drawable is an AnimationDrawable, and it must come
        // after ButterKnife.bind, which fills mImageViewLoadingAnimtion.
        mAnimationDrawable = (AnimationDrawable) mImageViewLoadingAnimtion.getDrawable();
        // googleCloudFuncService comes from BaseActivity; the presenter is created once here, then
        // bound in each onResume and unbound in each onPause.
        presenter = new LoadingPresenterImpl(googleCloudFuncService);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
        mAnimationDrawable = null;
    }

    @Override
    public void onGetBugfenderSwitchError() {
        Logger.e("onGetBugfenderSwitchError");
    }

    @Override
    public void onGetBugfenderSwitchSucess(String switchString) {
        Logger.d("onGetBugfenderSwitchSucess");
        // Only the exact string "1" turns logging on; null, empty or any other value leaves it
        // off.
        if(!TextUtils.isEmpty(switchString) && switchString.equals("1")) {
            initBugFender();
        }
    }

    @Override
    public void onGetBugfenderSwitchV1Error() {
        Logger.e("onGetBugfenderSwitchV1Error");
    }

    @Override
    public void onGetBugfenderSwitchV1Sucess(Bugfender bugfender) {
        // The V1 reply enables logging only when pswitch has a value of 1 and the current user
        // name or email appears in plist; null entries are skipped and the first match returns.
        if((bugfender != null && bugfender.getPswitch()!= null) && bugfender.getPswitch().getA() == 1){
            if((bugfender.getPlist() != null && bugfender.getPlist().size() > 0) &&
                    (bugfender.getPlist() != null && bugfender.getPlist().size() > 0)){
                for (String user : bugfender.getPlist()) {
                    if(user == null) continue;
                    if(AppContext.getUserName().equals(user) || AppContext.getEmail().equals(user)){
                        initBugFender();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onGetBugfenderSwitchV2Error() {
        Logger.e("onGetBugfenderSwitchV2Error");
    }

    @Override
    public void onGetBugfenderSwitchV2Sucess(String switchString) {
        Logger.d("onGetBugfenderSwitchV2Sucess");
        if(!TextUtils.isEmpty(switchString) && switchString.equals("1")) {
            initBugFender();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unbind();
        // Without this, a run posted in onResume could still start UserActivity after the user has
        // left the splash.
        mHandler.removeCallbacks(mOpenUserActivity);
        Logger.d("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.bind(this);
        // The V2 request is sent only when an email is stored, with that email as the id; its
        // result comes back through onGetBugfenderSwitchV2Sucess or onGetBugfenderSwitchV2Error.
        if(!TextUtils.isEmpty(AppContext.getEmail())){
            HashMap<String, String> options = new HashMap<>();
            options.put("platform", "a");
            options.put("id", AppContext.getEmail());
            presenter.doGetBugfenderSwitchV2(options);
        }
        Logger.d("onResume");
        // A true result means an update prompt is showing, and the hand-off then waits for
        // onUpdateDismissed.
        if(!checkForAppUpdate()) {
            mHandler.postDelayed(mOpenUserActivity, delayMillis);
        }
        // Restarted on every resume and stopped in onStop; the null check guards the case where no
        // drawable was kept.
        if(mAnimationDrawable != null) mAnimationDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("onStop");
        if(mAnimationDrawable != null) mAnimationDrawable.stop();
    }
}
