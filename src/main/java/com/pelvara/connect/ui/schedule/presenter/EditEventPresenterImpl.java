/*
 * Presenter that sends three remote requests for the attached view: deleting info-wall entries,
 * deleting files, and fetching a page of info-wall entries. Each request goes through a
 * RemoteObserver built from the shared context, a per-call listener, the shared errorListener and
 * an action constant, and carries AppContext.getToken(). The listener callbacks reach the view
 * only while it is non-null. The fetch turns the response into a list of InfowallEntity plus a map
 * of paging strings.
 */
package com.pelvara.connect.ui.schedule.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.schedule.view.IEditEventView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.TemplateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EditEventPresenterImpl extends BasePresenter<IEditEventView> {

    public EditEventPresenterImpl(CommonErrorListener eListener) {
        super(eListener);
    }

    /**
     * The ids list goes out under the "infowall_id" key. Any response that reaches onNext counts
     * as success, whatever it contains.
     */
    public void onDeleteInfowall(List ids) {
        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int error) {
                // The view can be detached before the response arrives, so each callback checks it
                // before use.
                if (view != null) {
                    view.onDeleteInfoWallError(error);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                if (view != null) {
                    view.onDeleteInfoWallDone();
                }
            }
        };

        HashMap deleteResult = new HashMap();
        deleteResult.put("infowall_id", ids);
        DeviceApiMethods.doDeleteInfowallAction(new RemoteObserver<>(context, listener, errorListener
                , DeviceApiMethods.DELETE_INFOWALL_ACTION), AppContext.getToken(), deleteResult);
    }

    /**
     * This request only logs its outcome and never calls the view, so the caller is not told
     * whether the files were removed.
     */
    public void onDeletePhotoFile(String fileType, List fileNames) {
        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int error) {
                Logger.w("onDeletePhotoFile onError : " + error);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                Logger.d("onDeletePhotoFile Done");
            }
        };

        HashMap dataFile = new HashMap();
        dataFile.put("file_type", fileType);
        dataFile.put("file_name", fileNames);
        MemberApiMethods.doDeleteMultiFile(new RemoteObserver<>(context, listener,
                errorListener, MemberApiMethods.DELETE_MULTI_FILE), AppContext.getToken(), dataFile);
    }

    /**
     * isReset reaches the view unchanged; peremeters is sent as given.
     */
    public void onGetInfowallNew(Map<String,Object> peremeters, Boolean isReset) {
        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int error) {
                if (view != null) {
                    view.onDisplayError(error);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                try {
                    Gson gson = new Gson();
                    // The result is typed only as Object, so it is written back to JSON text with
                    // Gson and parsed as a JSONObject to read its keys.
                    String resultString = gson.toJson(jsonResponse.getResult());
                    JSONObject resultObject = new JSONObject(resultString);
                    Type listType = new TypeToken<ArrayList<InfowallEntity>>() {
                    }.getType();

                    List<InfowallEntity> eventEntityList = new ArrayList<InfowallEntity>();
                    // A missing "data" key gives an empty string. The list then stays empty, and
                    // the view still gets an empty list with the paging map.
                    String data = resultObject.has("data") && resultObject.get("data") != null ? resultObject.get("data").toString() : "";

                    if (!TextUtils.isEmpty(data)) {
                        eventEntityList = gson.fromJson(data, listType);
                        eventEntityList = TemplateUtil.filterInfoWall(eventEntityList);
                        for (InfowallEntity entity : eventEntityList) {
                            // Each entity is tagged with the request's "device_id". A value that
                            // is not a String makes the cast fail, and the catch block then
                            // reports it.
                            entity.setDeviceId((String) peremeters.get("device_id"));
                            // The payload is given the entity's id and job type, so it holds them
                            // itself. A null payload would throw and end up in the catch block.
                            entity.getPayload().setInfowallId(entity.getId());
                            entity.getPayload().setJob_Type(entity.getJobType());
                        }
                    }
                    // Paging values are passed on as their toString text, or as "" when the key is
                    // absent, so the view must parse them itself.
                    String total = resultObject.has("total") && resultObject.get("total") != null ? resultObject.get("total").toString() : "";
                    String totalpage = resultObject.has("totalpage") && resultObject.get("totalpage") != null ? resultObject.get("totalpage").toString() : "";
                    String nextpage = resultObject.has("nextpage") && resultObject.get("nextpage") != null ? resultObject.get("nextpage").toString() : "";
                    HashMap<String, String> insideMap = new HashMap<>();
                    insideMap.put("total", total);
                    insideMap.put("totalpage", totalpage);
                    insideMap.put("nextpage", nextpage);
                    if (view != null) {
                        view.onDisplayScheduleList(eventEntityList, insideMap, isReset);
                    }
                } catch (Exception e) {
                    // A parse or mapping failure is reported through ErrUtil and reaches the view
                    // as error -1, apart from the codes that onError passes on.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    if (view != null) {
                        view.onDisplayError(-1);
                    }
                }
            }
        };

        // The parameter map is sent as the request body without changes.
        DeviceApiMethods.doGetInfowallActionNew(new RemoteObserver<>(context, listener, errorListener
                , DeviceApiMethods.GET_INFOWALL_ACTION_NEW), AppContext.getToken(), peremeters);
    }
}
