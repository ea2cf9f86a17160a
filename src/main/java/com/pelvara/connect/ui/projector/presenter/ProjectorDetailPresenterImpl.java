/*
 * Fetches the alias name list and the device list from the remote API and sends a device rename,
 * storing fetched results in AppContext and telling the attached view when each call ends. Each
 * method builds a listener, wraps it in a RemoteObserver with the shared error listener and an
 * action id, and passes it with the session token to DeviceApiMethods. Every callback checks that
 * a view is attached before calling it, so with no view the reply is dropped after any shared
 * state is stored.
 */
package com.pelvara.connect.ui.projector.presenter;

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
import com.pelvara.connect.ui.projector.view.IProjectorDetailView;
import com.pelvara.connect.utils.ErrUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectorDetailPresenterImpl extends BasePresenter<IProjectorDetailView> {
    public ProjectorDetailPresenterImpl(CommonErrorListener eListener) {
        super(eListener);
    }

    public void onGetAliasList() {
        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>(){
            @Override
            public void onComplete() {

            }
            @Override
            public void onError(int code) {
                if (view != null)
                    view.onGetAliasError(code);
            }
            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                Gson gson = new Gson();
                // The result arrives as JsonResponse<Object>; writing it back to JSON and reading
                // it with a TypeToken that names the full generic type yields a typed
                // AliasNameModel result.
                JsonResponse<AliasNameModel> aliasNameModelJsonResponse = gson.fromJson(gson.toJson(jsonResponse), new TypeToken<JsonResponse<AliasNameModel>>(){}.getType());

                // Copies the English list into a new ArrayList and stores it app-wide before the
                // view is told, so onGetAliasDone can read the new list from AppContext.
                AppContext.setAliasList(new ArrayList<>(aliasNameModelJsonResponse.getResult().getEnglishList()));

                if (view != null)
                    view.onGetAliasDone();
            }
        };

        // This call builds its observer with the context returned by AppContext.context(), where
        // the other two use the presenter's context field.
        DeviceApiMethods.doGetAliasListAction(new RemoteObserver<>(AppContext.context(), mListener, errorListener, DeviceApiMethods.GET_ALIAS_LIST_ACTION), AppContext.getToken());
    }

    public void onGetProjectorList() {
        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.onGetProjectorListError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                // Any exception while converting or storing is printed and passed to ErrUtil, and
                // in that case the view receives neither the done nor the error callback.
                try {
                    Gson gson = new Gson();
                    JsonResponse<ArrayList<Device>> deviceArrayListJsonResponse = gson.fromJson(gson.toJson(jsonResponse), new TypeToken<JsonResponse<ArrayList<Device>>>(){}.getType());
                    // Stored before the view is notified, so onGetProjectorListDone can read the
                    // refreshed list from AppContext.
                    AppContext.setProjectorList(deviceArrayListJsonResponse.getResult());

                    if (view != null)
                        view.onGetProjectorListDone();

                }catch (Exception e){
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
        };

        DeviceApiMethods.doGetDeviceListAction(new RemoteObserver<>(context, mListener, errorListener, DeviceApiMethods.GET_DEVICE_LIST), AppContext.getToken());
    }

    /**
     * Sends the device's id and model with the new alias; neither the given Device nor the list in
     * AppContext is changed here, and on success the view is only told that the call finished.
     */
    public void onModifyDevice(Device device, String alias_name) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("device_id", device.getId());
        mParams.put("device_model", device.getDevice_model());
        mParams.put("alias_name", alias_name);

        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>(){
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.onModifyDeviceError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                if (view != null)
                    view.onModifyDeviceDone();
            }
        };

        DeviceApiMethods.doModifyDeviceAction(new RemoteObserver<>(context, mListener, errorListener, DeviceApiMethods.MODIFY_DEVICE_ACTION), AppContext.getToken(), mParams);
    }
}
