/*
 * Runs the remote actions for the projector list screen: deleting a device, logging a device out
 * by serial number, deleting files, and reloading the device list into AppContext. Each method
 * fills a parameter map, builds a listener, and hands it in a RemoteObserver, with the stored
 * context, the error listener and an action id, to DeviceApiMethods or MemberApiMethods along with
 * the session token. Delete, logout and reload report to the view only while one is attached, and
 * file deletion only logs its outcome. The calls are independent: nothing here orders them or
 * waits for one before starting another.
 */
package com.pelvara.connect.ui.projector.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.projector.view.IProjectorView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectorPresenterImpl extends BasePresenter<IProjectorView> {
    /**
     * The same listener given to the base class, kept here so every RemoteObserver built below
     * gets it as the shared error handler.
     */
    private CommonErrorListener commonErrorListener;
    /**
     * Context passed to every RemoteObserver built here.
     */
    private Context mContext;
    public ProjectorPresenterImpl(CommonErrorListener eListener, Context context) {
        super(eListener);
        mContext = context;
        commonErrorListener = eListener;
    }

    /**
     * Only the id is sent, and the same Device is passed back in onDeleteProjectorDone so the view
     * knows which entry the delete succeeded for.
     */
    public void doDeleteProjector(Device device) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("device_id", device.getId());

        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>(){
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.onDeleteProjectorError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                if (view != null)
                    view.onDeleteProjectorDone(device);
            }
        };

        DeviceApiMethods.doDeleteDeviceAction(new RemoteObserver<>(mContext, mListener, commonErrorListener, DeviceApiMethods.DELETE_DEVICE_ACTION), AppContext.getToken(), mParams);
    }

    /**
     * Keyed by the device's serial number rather than its id and sent through MemberApiMethods; on
     * success the view gets the same Device back.
     */
    public void doQrcodeLogout(Device device) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("serial_no", device.getSn_num());

        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>(){
            @Override
            public void onComplete() {

            }
            @Override
            public void onError(int code) {
                if (view != null)
                    view.onQrcodeLogoutError(code);
            }
            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                if (view != null)
                    view.onQrcodeLogoutDone(device);
            }
        };

        MemberApiMethods.doQrcodeLogout(new RemoteObserver<>(mContext, mListener, commonErrorListener, MemberApiMethods.QR_LOGOUT), AppContext.getToken(), mParams);
    }

    /**
     * Results only reach the log and no view callback runs, so a caller learns nothing of success
     * or failure from this method.
     */
    public void onDeletePhotoFile(String fileType, List fileName) {
        ObserverRemoteListener mListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code) {
                Logger.w("onDeletePhotoFile onError : " + code);
            }
            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                Logger.d("onDeletePhotoFile Done");
            }
        };

        // Object values let the raw file name list sit beside the type string in one parameter
        // map.
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("file_type", fileType);
        mParams.put("file_name", fileName);

        MemberApiMethods.doDeleteMultiFile(new RemoteObserver<>(mContext, mListener, commonErrorListener, MemberApiMethods.DELETE_MULTI_FILE), AppContext.getToken(), mParams);
    }

    /**
     * Re-parses the loosely typed result into ArrayList<Device> through a TypeToken and stores it
     * in AppContext before the view hears of it.
     */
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
                // Any exception in conversion or storing is printed and sent to ErrUtil, and the
                // view then gets neither onGetProjectorListDone nor an error call.
                try {
                    Gson gson = new Gson();
                    JsonResponse<ArrayList<Device>> deviceArrayListJsonResponse = gson.fromJson(gson.toJson(jsonResponse), new TypeToken<JsonResponse<ArrayList<Device>>>(){}.getType());
                    AppContext.setProjectorList(deviceArrayListJsonResponse.getResult());

                    if (view != null)
                        view.onGetProjectorListDone();

                }catch (Exception e){
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
        };

        DeviceApiMethods.doGetDeviceListAction(new RemoteObserver<>(mContext, mListener, commonErrorListener, DeviceApiMethods.GET_DEVICE_LIST), AppContext.getToken());
    }
}
