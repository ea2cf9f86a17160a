/*
 * Runs the schedule screen's remote calls. Each public method starts one request: the device list,
 * running a task, adding, listing, checking or updating schedule entries, uploading files, or
 * fetching a file by URL. Each reports back through a matching success or error callback on the
 * view. Most requests go through DeviceApiMethods or MemberApiMethods with the AppContext token
 * and a RemoteObserver built around an anonymous listener. The URL fetch goes through the injected
 * PersonalService instead. Responses arrive as untyped JsonResponse<Object>, and Gson serializes
 * them back to JSON so they can be re-read as entity classes or org.json objects. Each callback
 * checks view for null before calling it.
 */
package com.pelvara.connect.ui.schedule.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.strategy.UpdateInfowallStrategy;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.service.common.PersonalService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.schedule.view.IScheduleView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.StringUtil;
import com.pelvara.connect.utils.TemplateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements presenters schedule view.
 *
 */

public class SchedulePresenterImpl extends BasePresenter<IScheduleView> {
    /**
     * Used only by onGetFileFromUrl; every other request goes through the static DeviceApiMethods
     * or MemberApiMethods helpers.
     */
    PersonalService personalService;

    /**
     * Instantiates a new Schedule presenter impl.
     *
     * @param errorListener              the error listener
     * @param personalService the personal service
     */
    public SchedulePresenterImpl(CommonErrorListener errorListener,PersonalService personalService) {
        // Each request below hands errorListener to its RemoteObserver alongside its own
        // per-request listener.
        super(errorListener);
        this.personalService = personalService;
    }


    /**
     * Fetches the device list and stores it in AppContext; the view is only told that the fetch
     * succeeded or failed, never given the list.
     */
    public void doGetDevice() {
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                Logger.e("doGetDeviceError : " + errorCode);
                if (view != null) {
                    view.onGetDeviceError(errorCode);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> data) {

                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(data);

                    // The whole response is written back to JSON and re-read with a typed
                    // TypeToken, so the untyped result (Gson maps and lists) becomes real Device
                    // objects inside JsonResponse.
                    JsonResponse<ArrayList<Device>> jsonresponse = gson.fromJson(json, new TypeToken<JsonResponse<ArrayList<Device>>>() {
                    }.getType());

                    ArrayList<Device> deviceList = jsonresponse.getResult();

                    // The list is stored before the view is notified, and onGetDeviceSucess
                    // carries no data.
                    AppContext.setProjectorList(deviceList);
                    if (view != null) {
                        view.onGetDeviceSucess();
                    }
                } catch (Exception e) {
                    // Any parse failure lands here and is reported to the view as -1. A null
                    // response is one such failure: toJson gives "null", fromJson returns null,
                    // and getResult then throws.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    if (view != null) {
                        view.onGetDeviceError(-1);
                    }
                }
            }
        };
        DeviceApiMethods.doGetDeviceListAction(
                new RemoteObserver<JsonResponse<Object>>(
                        context,
                        listener,
                        errorListener, DeviceApiMethods.GET_DEVICE_LIST)
                , AppContext.getToken()
        );
    }

    /**
     * position is not sent. It is handed back unchanged to onRunTaskDone so the view can tell
     * which request finished.
     */
    public void doRunTask(HashMap<String, String> body, int position) {
        // position is not read by the listener except to pass it back, and the response body is
        // ignored on success.
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) {
                    view.onRunTaskError(errorCode);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> data) {
                if (view != null) {
                    view.onRunTaskDone(position);
                }
            }
        };
        // Unlike the other requests, this observer is built with AppContext.context() rather than
        // the presenter's context.
        DeviceApiMethods.doRunTaskAction(
                new RemoteObserver<JsonResponse<Object>>(
                        AppContext.context(),
                        listener,
                        errorListener, DeviceApiMethods.RUN_TASK_ACTION)
                , AppContext.getToken(), body
        );
    }


    /**
     * Do add infowall.
     *
     * @param infowallMap the infowall map
     */
    public void onAddInfowall(HashMap infowallMap) {
        // The response content is not read; any onNext counts as success.
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) {
                    view.onAddInfowallError(errorCode);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> data) {
                if (view != null) {
                    view.onAddInfowallDone();
                }
            }
        };
        // infowallMap is sent as the request body exactly as given, with the token from
        // AppContext.
        DeviceApiMethods.doAddInfowallAction(
                new RemoteObserver<JsonResponse<Object>>(
                        context,
                        listener,
                        errorListener, DeviceApiMethods.ADD_INFOWALL_ACTION)
                , AppContext.getToken(), infowallMap
        );
    }

    /**
     * On get file from url.
     *
     * @param param the param
     * @param url   the url
     */
    public void onGetFileFromUrl(final HashMap<String, Object> param, final String url) {
        // On success the whole body is read into a String by StringUtil. param is handed back
        // unchanged so the view can tell which request it belongs to; on failure only the url is
        // handed back.
        personalService.getFile(new ResponseListener<Response<ResponseBody>>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (view != null) {
                    view.onGetFileFromUrlSuccess(param, StringUtil.convertStreamToString(response.body().byteStream()));
                }

            }

            @Override
            public void onError() {
                if (view != null) {
                    view.onGetFileFromUrlError(url);
                }
            }
        }, url);
    }

    /**
     * Get schedule List
     **/
    public void onGetInfowallNew(final Map<String, Object> body, final Boolean isRefresh) {

        // Lists schedule entries one page at a time and passes the entries plus paging values to
        // the view.
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) {
                    view.onDisplayError(errorCode);
                }
            }

            //get infowall
            @Override
            public void onNext(JsonResponse<Object> data) {
                try {
                    Gson gson = new Gson();
                    // Only the result is serialized here, and it is expected to be a JSON object
                    // with a data array and total, totalpage and nextpage fields.
                    String json = gson.toJson(data.getResult());

                    JSONObject jsonObject = new JSONObject(json);
                    Type token = new TypeToken<ArrayList<InfowallEntity>>() {}.getType();

                    String information = "";
                    // When data is absent, information stays "" and the list below stays empty.
                    if ((jsonObject.has("data")) && (jsonObject.get("data") != null)) {
                        information = jsonObject.get("data").toString();
                    }

                    List<InfowallEntity> entityArrayList = new ArrayList<>();
                    // An empty list is still sent to the view together with the paging map, so
                    // paging info arrives even when there are no entries.
                    if (!TextUtils.isEmpty(information)) {
                        entityArrayList = gson.fromJson(information, token);
                        // Only the entries returned by TemplateUtil.filterInfoWall are stamped
                        // below and shown.
                        entityArrayList = TemplateUtil.filterInfoWall(entityArrayList);

                        for (InfowallEntity entity : entityArrayList) {
                            // Each entry gets the device_id from the request body, and its id and
                            // job type are copied into its payload. A null payload throws here,
                            // which falls to the catch below, so the view gets an error.
                            entity.setDeviceId((String) body.get("device_id"));
                            entity.getPayload().setInfowallId(entity.getId());
                            entity.getPayload().setJob_Type(entity.getJobType());
                        }
                    }

                    // Paging values are passed as their JSON text ("42" stays "42"; a bare number
                    // arrives as "42.0" after the Gson round trip); a missing field becomes "".
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("total",
                            ((jsonObject.has("total")) && (jsonObject.get("total") != null) ? jsonObject.get("total").toString() : ""));
                    map.put("totalpage",
                            ((jsonObject.has("totalpage")) && (jsonObject.get("totalpage") != null) ? jsonObject.get("totalpage").toString() : ""));
                    map.put("nextpage",
                            ((jsonObject.has("nextpage")) && (jsonObject.get("nextpage") != null) ? jsonObject.get("nextpage").toString() : ""));

                    if (view != null) {
                        // isRefresh is not used here; it is passed through so the view can decide
                        // how to apply the page.
                        view.onDisplayScheduleList(entityArrayList, map, isRefresh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    if (view != null) {
                        view.onDisplayError(-1);
                    }
                }
            }

        };
        DeviceApiMethods.doGetInfowallActionNew(
                new RemoteObserver<JsonResponse<Object>>(
                        context,
                        listener,
                        errorListener, DeviceApiMethods.GET_INFOWALL_ACTION_NEW)
                , AppContext.getToken(), body
        );
    }


    /**
     * pos is not sent; it is handed back to onGetInfowallStatusSucess with the result.
     */
    public void onGetInfowallStatus(HashMap infowallMap, final int pos) {
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) {
                    view.onGetInfowallStatusError(errorCode);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> data) {
                // Stays false unless the result holds a non-empty infowall_status.
                Boolean status = false;
                JSONObject jsonObject = null;
                Gson gson = new Gson();
                String json = gson.toJson(data.getResult());

                try {
                    jsonObject = new JSONObject(json);
                    if ((jsonObject != null) && jsonObject.has("infowall_status") && !TextUtils.isEmpty(jsonObject.get("infowall_status").toString())) {
                        // Only text exactly equal to "1" gives true; "0", any other text, or a
                        // missing field gives false.
                        status = jsonObject.get("infowall_status").toString().equals("1");
                    }
                } catch (JSONException e) {
                    // A result that is not a JSON object leaves status false, and it is still
                    // reported through onGetInfowallStatusSucess rather than the error callback.
                    e.printStackTrace();
                }

                if (view != null) {
                    view.onGetInfowallStatusSucess(status, pos);
                }

            }
        };
        DeviceApiMethods.doGetInfowallStatus(
                new RemoteObserver<JsonResponse<Object>>(
                        context,
                        listener,
                        errorListener, DeviceApiMethods.GET_INFOWALL_STATUS)
                , AppContext.getToken(), infowallMap
        );
    }


    /**
     * Update infowall
     */
    public void onUpdateInfowall(List<InfowallEntity> mList, int pos, boolean switchTo) {
        // pos must be a valid index into mList. The entity is changed in place, so the list
        // already shows the new status before the request is sent, and it keeps it even if the
        // request fails.
        InfowallEntity infowallEntity = mList.get(pos);
        infowallEntity.setStatus(switchTo ? "1" : "0");

        Type mapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        // UpdateInfowallStrategy decides the key names. Going through a Map lets the payload's
        // day_of_week be copied to the top level before sending.
        Gson gson = new GsonBuilder().setFieldNamingStrategy(new UpdateInfowallStrategy()).create();

        // In this Map, nested objects become maps and JSON numbers become Double, which is why
        // payload can be cast to a Map below.
        Map<String, Object> map = gson.fromJson(gson.toJson(infowallEntity), mapType);

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if ("payload".equals(entry.getKey())) {
                // day_of_week is copied from the payload to the top level with dashes turned into
                // commas: "1-3-5" becomes "1,3,5". The copy inside payload keeps its dashes.
                String day_of_week = (String) ((Map<String, Object>) entry.getValue()).get("day_of_week");

                if (!TextUtils.isEmpty(day_of_week)) {
                    map.put("day_of_week", day_of_week.replace("-", ","));
                }
                // The loop stops right after the put, so the entry set is never iterated again
                // once the map has been changed.
                break;
            }
        }

        // Raw types are used here; onNext ignores data and only signals success.
        ObserverRemoteListener listener = new ObserverRemoteListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) {
                    view.onUpdateInfoWallActionError(errorCode);
                }
            }

            @Override
            public void onNext(Object data) {
                if (view != null) {
                    view.onUpdateInfowallAction();
                }
            }
        };
        DeviceApiMethods.doUpdateInfowallAction(
                new RemoteObserver(
                        context,
                        listener,
                        errorListener, DeviceApiMethods.UPDATE_INFOWALL_ACTION)
                , AppContext.getToken(), map
        );
    }

    /**
     * Upload files.
     *
     * @param param                 the param
     * @param multipartbodyPartList the multipartbody part list
     */
    public void onUploadfile(final HashMap<String, Object> param, List<MultipartBody.Part> multipartbodyPartList) {
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) {
                    view.onUploadFileError(errorCode);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> data) {
                if (view != null) {
                    // A null response or an empty result is reported as error -1 without parsing.
                    if (data == null || data.getResult() == null || TextUtils.isEmpty(new Gson().toJson(data.getResult()))) {
                        view.onUploadFileError(-1);
                        return;
                    }

                    String json = new Gson().toJson(data.getResult());

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        HashMap<String, String> map = new HashMap<String, String>();

                        // All four fields must be present and non-empty; if any one is missing or
                        // blank, the view gets -1 instead.
                        if ((jsonObject.has("upload_domain")) && (!TextUtils.isEmpty(jsonObject.get("upload_domain").toString()))
                                && (jsonObject.has("uid")) && (!TextUtils.isEmpty(jsonObject.get("uid").toString()))
                                && (jsonObject.has("device_id")) && (!TextUtils.isEmpty(jsonObject.get("device_id").toString()))
                                && (jsonObject.has("file_path")) && (!TextUtils.isEmpty(jsonObject.get("file_path").toString()))) {

                            // Server keys are renamed for the view: upload_domain, uid, device_id
                            // and file_path become photoFileUploadDomain, uid,
                            // photoFileUploadDeviceId and photoFileUploadPath.
                            map.put("photoFileUploadDomain", jsonObject.get("upload_domain").toString());
                            map.put("uid", jsonObject.get("uid").toString());
                            map.put("photoFileUploadDeviceId", jsonObject.get("device_id").toString());
                            map.put("photoFileUploadPath", jsonObject.get("file_path").toString());
                            view.onUploadFileDone(param, map);
                        } else {
                            view.onUploadFileError(-1);
                        }
                    } catch (JSONException e) {
                        // A malformed result is logged and reported to the view as -1.
                        e.printStackTrace();
                        view.onUploadFileError(-1);
                    }
                }
            }

        };

        // Only the multipart parts and the token are sent; param goes no further than being handed
        // back to onUploadFileDone.
        MemberApiMethods.doUploadFile(
                new RemoteObserver<JsonResponse<Object>>(
                        context,
                        listener,
                        errorListener, MemberApiMethods.UPLOAD_FILE)
                , AppContext.getToken(),
                multipartbodyPartList
        );
    }

}
