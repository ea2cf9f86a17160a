/*
 * Sends schedule entry add, update and fetch requests for the trigger view through
 * DeviceApiMethods, each with the AppContext token and a RemoteObserver wrapping an anonymous
 * listener. The fetch reads the result as a list of InfowallEntity, filters it with TemplateUtil,
 * and stamps each entry with the request's device_id. It then replaces everything held by
 * ScheduleManager with that list before passing it to the view. Only the add and fetch listeners
 * call the view.
 */
package com.pelvara.connect.ui.schedule.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.ITriggerView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.TemplateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements presenters trigger schedule view.
 *
 */

public class ScheduleTriggerPresenterImpl extends BasePresenter<ITriggerView> {

    /**
     * Instantiates a new Trigger schedule presenter impl.
     *
     * @param errorListener the error listener
     */
    public ScheduleTriggerPresenterImpl(CommonErrorListener errorListener) {
        super(errorListener);
    }

    /**
     *  Update infowall
     */
    public void onUpdateInfowall(HashMap map){
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onNext(JsonResponse<Object> data) {

            }
        };
        // The raw map is sent as the request body unchanged.
        DeviceApiMethods.doUpdateInfowallAction(
                new RemoteObserver<JsonResponse<Object>>(
                        context,
                        listener,
                        errorListener, DeviceApiMethods.UPDATE_INFOWALL_ACTION)
                , AppContext.getToken(), map
        );
    }

    /**
     * Do add infowall.
     *
     * @param bodyMap the body map
     */
    public void onAddInfowall(HashMap bodyMap) {
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onNext(JsonResponse<Object> data) {
                // Success is signalled without reading the response content.
                if (view != null) {
                    view.onAddInfowallDone();
                }

            }
        };
        DeviceApiMethods.doAddInfowallAction(
                new RemoteObserver<JsonResponse<Object>>(
                        context,
                        listener,
                        errorListener, DeviceApiMethods.ADD_INFOWALL_ACTION)
                , AppContext.getToken(), bodyMap
        );
    }

    /**
     * Do get infowall.
     *
     * @param bodyMap the body map
     */
    public void onGetInfowall(final HashMap bodyMap) {
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onNext(JsonResponse<Object> data) {
                try {
                    Gson gson = new Gson();
                    // Here the result itself is expected to be a JSON array of entries, with no
                    // data wrapper or paging fields.
                    String json = gson.toJson(data.getResult());

                    Type token = new TypeToken<ArrayList<InfowallEntity>>(){}.getType();
                    List<InfowallEntity> entityArrayList = gson.fromJson(json, token);
                    entityArrayList = TemplateUtil.filterInfoWall(entityArrayList);

                    for (InfowallEntity entity: entityArrayList) {
                        // Every entry gets the device_id taken from the same map that was sent as
                        // the request body.
                        entity.setDeviceId((String) bodyMap.get("device_id"));
                    }

                    // The local store is cleared and then refilled, so afterwards it holds exactly
                    // the filtered list from this fetch. A parse failure throws before deleteAll,
                    // which leaves the stored entries untouched.
                    ScheduleManager.getInstance().deleteAll();
                    ScheduleManager.getInstance().insertAll(entityArrayList);
                    if (view != null) {
                        view.onGetInfowallDone(entityArrayList);
                    }
                }catch (Exception e){
                    // Failures are logged and passed to ErrUtil, and the view gets no callback.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
        };
        DeviceApiMethods.doGetInfowallAction(
                new RemoteObserver<JsonResponse<Object>>(
                        context,
                        listener,
                        errorListener, DeviceApiMethods.GET_INFOWALL_ACTION)
                , AppContext.getToken(), bodyMap
        );
    }

}
