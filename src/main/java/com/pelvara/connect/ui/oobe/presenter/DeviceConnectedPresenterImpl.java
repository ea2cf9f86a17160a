/*
 * Runs two chained requests. onGetAliasList fetches the device list and stores it in AppContext,
 * then calls onGetDefaultAlias, which stores the English alias list and reports done. A failure in
 * either request reaches the view as onGetDefaultAliasError, so the view sees a single outcome for
 * the pair. onAddDevice is a separate single request. Each response arrives as
 * JsonResponse<Object> and is retyped through a Gson round trip.
 */
package com.pelvara.connect.ui.oobe.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.AliasNameModel;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.oobe.view.IDeviceConnectedView;
import com.pelvara.connect.utils.ErrUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DeviceConnectedFragment Presenter: the default alias and the add-device request.
 */
public class DeviceConnectedPresenterImpl extends BasePresenter<IDeviceConnectedView> {
    /**
     * Kept from the constructor to build each RemoteObserver.
     */
    private CommonErrorListener commonErrorListener;
    private Context mContext;

    public DeviceConnectedPresenterImpl(CommonErrorListener eListener, Context context) {
        super(eListener);
        mContext = context;
        commonErrorListener = eListener;
    }

    /**
     * Refreshes the projector list, then the alias list, so the view can pick an alias no
     * projector uses yet.
     */
    public void onGetAliasList() {
        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.onGetDefaultAliasError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                try {
                    Gson gson = new Gson();
                    // The result arrives as untyped JSON structures. Writing it back to JSON and
                    // parsing it with a TypeToken subclass yields a typed device list, since the
                    // anonymous subclass keeps the generic type at runtime.
                    JsonResponse<ArrayList<Device>> deviceArrayListJsonResponse = gson.fromJson(gson.toJson(jsonResponse), new TypeToken<JsonResponse<ArrayList<Device>>>(){}.getType());
                    // Stored before the alias request starts, so both lists are in AppContext by
                    // the time onGetDefaultAliasDone fires.
                    AppContext.setProjectorList(deviceArrayListJsonResponse.getResult());
                    onGetDefaultAlias();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
        };

        DeviceApiMethods.doGetDeviceListAction(new RemoteObserver<>(mContext, mListener, commonErrorListener, DeviceApiMethods.GET_DEVICE_LIST), AppContext.getToken());
    }

    private void onGetDefaultAlias() {
        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.onGetDefaultAliasError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                Gson gson = new Gson();
                JsonResponse<AliasNameModel> aliasNameModelJsonResponse = gson.fromJson(gson.toJson(jsonResponse), new TypeToken<JsonResponse<AliasNameModel>>(){}.getType());
                // Only the English list is kept, copied into a new ArrayList.
                AppContext.setAliasList(new ArrayList<>(aliasNameModelJsonResponse.getResult().getEnglishList()));

                // The view is null once the presenter is detached, so a late response is ignored.
                if (view != null)
                    view.onGetDefaultAliasDone();
            }
        };

        DeviceApiMethods.doGetAliasListAction(new RemoteObserver<>(mContext, mListener, commonErrorListener, DeviceApiMethods.GET_ALIAS_LIST_ACTION), AppContext.getToken());
    }

    /**
     * Sends serial_no, alias_name and device_model to device/add_device.
     */
    public void onAddDevice(HashMap<String, String> params) {
        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.onAddDeviceError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                // The response body is not read; only success or failure reaches the view.
                if (view != null)
                    view.onAddDeviceDone();
            }
        };

        DeviceApiMethods.doAddDeviceAction(new RemoteObserver<>(mContext, mListener, commonErrorListener, DeviceApiMethods.ADD_DEVICE_ACTION), AppContext.getToken(), params);
    }
}
