/*
 * Loads account details and infowall schedules for the trigger screen, sends infowall add and
 * update requests, and reports each outcome to the attached ITriggerView. Every method wraps an
 * anonymous ObserverRemoteListener in a RemoteObserver with the inherited context and
 * errorListener. It then calls DeviceApiMethods or MemberApiMethods with the token from
 * AppContext. Account details are copied into AppContext. Fetched infowalls replace everything in
 * the local ScheduleManager store before the view sees them, so after each successful fetch the
 * store holds that fetch's filtered list.
 */
package com.pelvara.connect.ui.template;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.constant.TemperatureType;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.member.AccountInfo;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.ITriggerView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.TemplateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"unchecked", "CodeBlock2Expr"})
public class TriggerPresenterImpl extends BasePresenter<ITriggerView> {
    // The error listener goes to BasePresenter, and every RemoteObserver below is given the
    // inherited errorListener.
    public TriggerPresenterImpl(CommonErrorListener errorListener) {
        super(errorListener);
    }

    // Fetches account details. The view gets onGetAccountInfoDone only after AppContext has been
    // updated.
    public void doGetAccountInfo() {

        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                Gson gson = new Gson();
                // The untyped result is written back to JSON and read as AccountInfo so its
                // getters can be used.
                String jsonStr = gson.toJson(data.getResult());
                AccountInfo request = gson.fromJson(jsonStr, new TypeToken<AccountInfo>() {
                }.getType());
                AppContext.setUserName(request.getLoginName());
                AppContext.setEmail(request.getEmail());
                // Without a payload, only user name and email are updated. The linked-service
                // tokens, profile names and temperature unit in AppContext keep their earlier
                // values.
                if (request.getPayload() != null) {
                    AppContext.setSpotifyAccessToken(request.getPayload().getSpotifyToken());
                    AppContext.setSpotifyRefreshToken(request.getPayload().getSpotifyRefresh());
                    AppContext.setSpotifyName(request.getPayload().getSpotifyUserName());
                    AppContext.setGoogleName(request.getPayload().getGoogleUserName());
                    AppContext.setGoogleRefreshToken(request.getPayload().getGoogleRefreshToken());
                    AppContext.setGoogleAccessToken(request.getPayload().getGoogleAccessToken());
                    AppContext.setMicrosoftAccessToken(request.getPayload().getMicrosoftAccessToken());
                    AppContext.setMicrosoftRefreshToken(request.getPayload().getMicrosoftRefreshToken());
                    AppContext.setMicrosoftProfileName(request.getPayload().getMicrosoftProfileName());
                    // tempUnit is parsed as an integer, so "1" gives 1, and an empty or null value
                    // falls back to the CELSIUS value. A non-numeric text makes Integer.valueOf
                    // throw NumberFormatException, and this onNext has no catch around it.
                    AppContext.setTemperatureType(!TextUtils.isEmpty(request.getPayload().getTempUnit())
                            ? Integer.valueOf(request.getPayload().getTempUnit())
                            : TemperatureType.CELSIUS.getValue());
                }
                if (view != null) {
                    view.onGetAccountInfoDone();
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.onGetAccountInfoError(errCode);
                }
            }

            @Override
            public void onComplete() {
            }
        };

        RemoteObserver observer = new RemoteObserver<>(context, listener, errorListener, MemberApiMethods.GET_ACCOUNT_INFO);
        MemberApiMethods.doGetAccountInfoAction(observer, AppContext.getToken());
    }


    // Only success or failure is reported; the response body is not read.
    public void onAddInfowall(HashMap params) {
        ObserverRemoteListener infowallListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                if(view != null){
                    view.onAddInfowallDone();
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.onAddInfowallError(errCode);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        RemoteObserver infowallObserver = new RemoteObserver<>(context, infowallListener, errorListener, DeviceApiMethods.ADD_INFOWALL_ACTION);
        DeviceApiMethods.doAddInfowallAction(infowallObserver, AppContext.getToken(), params);
    }

    // Same pattern as onAddInfowall, sent to the update action instead.
    public void onUpdateInfowall(HashMap params) {
        ObserverRemoteListener infowallListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                if(view != null){
                    view.onUpdateInfowallDone();
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.onUpdateInfowallError(errCode);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        RemoteObserver infowallObserver = new RemoteObserver<>(context, infowallListener, errorListener, DeviceApiMethods.UPDATE_INFOWALL_ACTION);
        DeviceApiMethods.doUpdateInfowallAction(infowallObserver, AppContext.getToken(), params);

    }

    // param must carry the device id as a String under device_id. It is used both for the request
    // and to tag every returned entity.
    public void onGetInfowall(HashMap param) {

        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                try {
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(data.getResult());
                    List<InfowallEntity> request = gson.fromJson(jsonStr, new TypeToken<ArrayList<InfowallEntity>>() {
                    }.getType());
                    // The output of filterInfoWall, not the raw list, is what gets tagged, stored
                    // and shown.
                    List<InfowallEntity> infowallList =  TemplateUtil.filterInfoWall(request);
                    for (InfowallEntity entity : infowallList) {
                        // The cast throws ClassCastException if device_id is not a String, and the
                        // catch below turns that into -1.
                        entity.setDeviceId((String)param.get("device_id"));
                    }
                    // deleteAll runs before insertAll, so the store ends up holding exactly the
                    // filtered list. If insertAll throws, the store stays cleared and the view
                    // gets -1.
                    ScheduleManager.getInstance().deleteAll();
                    ScheduleManager.getInstance().insertAll(infowallList);
                    if (view != null) {
                        view.onGetInfowallDone(infowallList);
                    }

                } catch (Exception e) {
                    // Any failure in parsing, filtering or storing is reported, and the view gets
                    // an error with -1.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    if (view != null) {
                        view.onGetInfowallError(-1);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.onGetInfowallError(errCode);
                }
            }

            @Override
            public void onComplete() {
            }
        };

        RemoteObserver observer = new RemoteObserver<>(context, listener, errorListener, DeviceApiMethods.GET_INFOWALL_ACTION);
        DeviceApiMethods.doGetInfowallAction(observer, AppContext.getToken(), param);
    }
}
