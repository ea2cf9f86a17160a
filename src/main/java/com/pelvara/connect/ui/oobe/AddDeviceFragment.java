package com.pelvara.connect.ui.oobe;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment;

/**
 * Add-device page. Nothing opens it today; BaseActivity only compares its tag on back.
 */
public class AddDeviceFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_device;
    }
}
