package com.pelvara.connect.ui.oobe.presenter;

import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.oobe.view.IAddDeviceView;

/**
 * ScanQrActivity Presenter. The scan page logs out locally only, so it only binds and unbinds.
 */
public class AddDevicePresenterImpl extends BasePresenter<IAddDeviceView> {

    public AddDevicePresenterImpl(CommonErrorListener listener) {
        super(listener);
    }
}
