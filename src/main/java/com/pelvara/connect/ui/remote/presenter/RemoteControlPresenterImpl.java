/*
 * Sends device requests for the remote-control screen and reports each outcome to an attached
 * IRemoteControlView. Each public method builds a one-off ObserverRemoteListener, wraps it with
 * the shared errorListener in a RemoteObserver, and passes that to a DeviceApiMethods call with
 * the session token from AppContext. Each onError and onNext checks view for null before calling
 * it. The fetched device list is stored in AppContext rather than handed to the view.
 */
package com.pelvara.connect.ui.remote.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.remote.view.IRemoteControlView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteControlPresenterImpl extends BasePresenter<IRemoteControlView> {
    /**
     * BasePresenter keeps the error listener, and every RemoteObserver built here receives it next
     * to the per-request listener.
     */
    public RemoteControlPresenterImpl(CommonErrorListener errorListener) {
        super(errorListener);
    }
    
    /**
     * get projector device list
     */
    public void doGetDevice() {
        // On success the view receives only a signal, not the data, so it must read the device
        // list from AppContext.
        ObserverRemoteListener observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onError(int code) {
                Logger.e("doGetDeviceError : " + code);
                if (view != null) {
                    view.onGetDeviceError(code);
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(JsonResponse<Object> feed) {
                // The body arrives typed as JsonResponse<Object>, so Gson writes it back to JSON
                // and re-reads it with a TypeToken for JsonResponse<ArrayList<Device>> to get
                // typed Device entries.
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<JsonResponse<ArrayList<Device>>>() {
                    }.getType();
                    JsonResponse<ArrayList<Device>> dev = gson.fromJson(gson.toJson(feed), type);
                    AppContext.setProjectorList(dev.getResult());
                    if (view != null) {
                        view.onGetDeviceSucess();
                    }
                } catch (Exception e) {
                    // A failed conversion is only logged and reported through ErrUtil; the view
                    // then gets neither the success callback nor the error callback.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }

            }
        };
        RemoteObserver<JsonResponse<Object>> remoteObserver = new RemoteObserver<>(context,
                observerRemoteListener, errorListener, DeviceApiMethods.GET_DEVICE_LIST);
        DeviceApiMethods.doGetDeviceListAction(remoteObserver, AppContext.getToken());
    }

    /**
     * run a task on the device
     */
    public void doRunTask(HashMap<String,String> parameter){
        // Runs one task with the given key-value parameters; onNext ignores the reply body and
        // only tells the view that the call finished.
        ObserverRemoteListener observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onError(int code) {
                Logger.e(AppContext.context().getString(R.string.error));
                if (view != null) {
                    view.doRunTaskError(code);
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(JsonResponse<Object> feed) {

                if (view != null) {
                    view.doRunTaskDone();
                }
            }
        };
        // Unlike doGetDevice, this observer takes its context from AppContext rather than from the
        // presenter's context field.
        RemoteObserver<JsonResponse<Object>> remoteObserver = new RemoteObserver<>(AppContext.context(),
                observerRemoteListener, errorListener, DeviceApiMethods.RUN_TASK_ACTION);
        DeviceApiMethods.doRunTaskAction(remoteObserver, AppContext.getToken(), parameter);
    }
}
