/*
 * Shows a "Sign in with" screen with three sign-in buttons and a back button, all looked up in the
 * host activity's views, with this fragment as their click listener. Setup runs from
 * onActivityCreated, once the activity's views exist, and onClick acts only on the back button by
 * handing it to the activity's back handling.
 */
package com.pelvara.connect.ui.user;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment;

public class MoreOptionsFragment extends BaseFragment
        implements View.OnClickListener {


    private FloatingActionButton mFabBack;

    private Button signInWithFbBtn;
    private Button signInWithGoogleBtn;
    private Button signInWithWechatBtn;

    public static MoreOptionsFragment newInstance() {
        MoreOptionsFragment fragment = new MoreOptionsFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {return R.layout.fragment_more_options;}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init(){
        setActionBarVisible(false);
        setTitle("Sign in with");

        setNextButtonVisible(false);
        // Lookups go through getActivity(), not the fragment's own view, so these ids must be in
        // the activity's current hierarchy or the setOnClickListener calls below throw a
        // NullPointerException.
        signInWithFbBtn = getActivity().findViewById(R.id.signInWithFbBtn);
        signInWithGoogleBtn = getActivity().findViewById(R.id.signInWithGoogleBtn);
        signInWithWechatBtn = getActivity().findViewById(R.id.signInWithWechatBtn);

        signInWithFbBtn.setOnClickListener(this);
        signInWithGoogleBtn.setOnClickListener(this);
        signInWithWechatBtn.setOnClickListener(this);

        mFabBack = getActivity().findViewById(R.id.fab_home_back);
        mFabBack.setOnClickListener(this);
        mFabBack.setOnTouchListener(noopTouchListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_home_back:
                // getBaseActivity() can be null once the fragment is detached; the case then falls
                // through to default, which only breaks.
                if(getBaseActivity() != null) getBaseActivity().onBackPressed();
            default:
                break;
        }
    }
}
