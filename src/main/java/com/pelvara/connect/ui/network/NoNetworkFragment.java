package com.pelvara.connect.ui.network;

import android.os.Bundle;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.config.IAppConfiguration;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.utils.NetWorkUtils;
import com.pelvara.connect.utils.ga.Analytics;

/**
 * Page shown over the current screen when the reachability probe fails. Back is ignored on it
 * (BaseActivity), so its own button probes again and, once the server answers, pops back to the
 * screen it covers.
 */
public class NoNetworkFragment extends BaseFragment implements View.OnClickListener {

    public static NoNetworkFragment getInstance() {
        return new NoNetworkFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_no_network;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
        getView().findViewById(R.id.btn_try_again).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.ErrorProcess.enterNoNetworkView();
    }

    @Override
    public void onClick(View view) {
        // The same probe BaseFragment.onResume runs; a failure leaves this page as it is.
        NetWorkUtils.isNetWorkAvailableOfGet(
                AppContext.config(IAppConfiguration.HOST_SERVER), result -> {
                    if (result && isResumed()) {
                        getBaseActivity().onBackPressed(1);
                    }
                    return 1;
                });
    }

    @Override
    protected void setupActionBar() {
        // The page has its own message and button; the shared toolbar is hidden.
        setActionBarVisible(false);
    }
}
