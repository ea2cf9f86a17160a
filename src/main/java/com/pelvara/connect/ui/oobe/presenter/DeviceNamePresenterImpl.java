package com.pelvara.connect.ui.oobe.presenter;

import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.oobe.view.IDeviceNameView;

/**
 * DeviceNameFragment Presenter. The fragment reads the alias and projector lists from AppContext,
 * so it only binds and unbinds.
 */
public class DeviceNamePresenterImpl extends BasePresenter<IDeviceNameView> {

    public DeviceNamePresenterImpl(CommonErrorListener listener) {
        super(listener);
    }
}
