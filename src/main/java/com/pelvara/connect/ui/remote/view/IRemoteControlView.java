package com.pelvara.connect.ui.remote.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Callbacks that RemoteControlPresenterImpl sends for the device list fetch and for running a
 * task.
 */
public interface IRemoteControlView extends BaseView {
    /**
     * error callback of get device
     * @param code error code
     */
    void onGetDeviceError(int code);
    
    /**
     * callback of get device
     */
    void onGetDeviceSucess();
    
    /**
     * error callback of run task
     */
    void doRunTaskError(int code);
    
    /**
     * callback of run task
     */
    void doRunTaskDone();
}
