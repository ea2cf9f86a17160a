/*
 * Runs the server calls behind the schedule detail screen: deleting, adding and running infowall
 * tasks, checking an infowall's status, refreshing the device list and uploading files. Each
 * method builds a RemoteObserver with the inherited errorListener and the token from AppContext.
 * Success or failure is forwarded to the view only while one is attached. The methods are
 * independent, and none relies on an earlier call. Only the device list fetch changes shared
 * state, by storing the projectors in AppContext.
 */
package com.pelvara.connect.ui.schedule.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.schedule.view.IScheduleDetailView;
import com.pelvara.connect.utils.ErrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDetailPresenterImpl extends BasePresenter<IScheduleDetailView> {
    /**
     * Deletes the infowall entries with the given ids, which are sent together as one list under
     * infowall_id.
     */
    public void doDeletePreviewInfowall(List ids) {
        HashMap<String, List> param = new HashMap<>();
        param.put("infowall_id", ids);
        DeviceApiMethods.doDeleteInfowallAction(
                new RemoteObserver<>(context, new ObserverRemoteListener<JsonResponse<Object>>() {
                    @Override
                    public void onNext(JsonResponse<Object> response) {
                        if (view != null) {
                            view.doDeletePreviewInfowallDone();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            // The error code is dropped here; the view only learns that the delete
                            // failed.
                            view.doDeletePreviewInfowallError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }, errorListener, DeviceApiMethods.DELETE_INFOWALL_ACTION),
                AppContext.getToken(),
                param
        );
    }

    /**
     * commandId is not sent to the server. It is handed back to the view on success so the caller
     * knows which task finished.
     */
    public void doRunTask(HashMap<String, String> jobMap, String commandId) {
        DeviceApiMethods.doRunTaskAction(
                new RemoteObserver<>(AppContext.context(), new ObserverRemoteListener<JsonResponse<Object>>() {
                    @Override
                    public void onNext(JsonResponse<Object> response) {
                        if (view != null) {
                            view.onRunTaskDone(commandId);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            view.onRunTaskError(errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }, errorListener, DeviceApiMethods.RUN_TASK_ACTION),
                AppContext.getToken(),
                jobMap
        );
    }

    /**
     * Creates an infowall entry and returns its new job id to the view as a one-element list of
     * strings.
     */
    public void onAddInfowall(HashMap infowallParam) {
        DeviceApiMethods.doAddInfowallAction(
                new RemoteObserver<>(context, new ObserverRemoteListener<JsonResponse<Object>>() {
                    @Override
                    public void onNext(JsonResponse<Object> response) {
                        JsonParser parser = new JsonParser();
                        // The result's string form is parsed as a JSON object, and job_id is read
                        // as an integer; for a job_id of 42 the view receives ["42"].
                        JsonObject json = parser.parse(response.getResult().toString()).getAsJsonObject();
                        int id = json.get("job_id").getAsInt();
                        List<String> idList = new ArrayList<>();
                        idList.add(String.valueOf(id));
                        if (view != null) {
                            view.onAddInfowallDone(idList);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            view.onAddInfowallError(errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }, errorListener, DeviceApiMethods.ADD_INFOWALL_ACTION),
                AppContext.getToken(),
                infowallParam
        );
    }

    /**
     * Asks the server whether an infowall is active and reports a boolean to the view.
     */
    public void onGetInfowallStatus(HashMap statusMap) {
        DeviceApiMethods.doGetInfowallStatus(
                new RemoteObserver<>(context, new ObserverRemoteListener<JsonResponse<Object>>() {
                    @Override
                    public void onNext(JsonResponse<Object> response) {
                        // Defaults to false. A missing, empty or unparsable status is therefore
                        // still reported through the success callback, as false.
                        Boolean flag = false;
                        Gson gson = new Gson();
                        String json = gson.toJson(response.getResult());
                        try {
                            JSONObject status = new JSONObject(json);
                            if (status != null && status.has("infowall_status") && !TextUtils.isEmpty(status.get("infowall_status").toString())) {
                                // Only the exact string "1" counts as active; any other value,
                                // such as "0" or "2", yields false.
                                flag = status.get("infowall_status").toString().equals("1") ? true : false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (view != null) {
                            view.onGetInfowallStatusSucess(flag);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            view.onGetInfowallStatusError(errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.onGetInfowallStatusCompleted();
                        }
                    }
                }, errorListener, DeviceApiMethods.GET_INFOWALL_STATUS),
                AppContext.getToken(),
                statusMap
        );
    }

    /**
     * Reloads the device list into AppContext as the projector list and tells the view once it is
     * stored.
     */
    public void onGetProjectorList() {
        DeviceApiMethods.doGetDeviceListAction(
                new RemoteObserver<>(context, new ObserverRemoteListener<JsonResponse<Object>>() {
                    @Override
                    public void onNext(JsonResponse<Object> objectJsonResponse) {
                        try {
                            Gson gson = new Gson();
                            // The full response is serialized and parsed again with a typed token
                            // so the result comes back as Device objects. Any failure in that
                            // conversion reaches the view as -1.
                            String json = gson.toJson(objectJsonResponse);
                            JsonResponse<ArrayList<Device>> deviceResponse = gson.fromJson(json, new TypeToken<JsonResponse<ArrayList<Device>>>() {
                            }.getType());
                            ArrayList<Device> projectorList = deviceResponse.getResult();
                            AppContext.setProjectorList(projectorList);
                            if (view != null) {
                                view.onGetProjectorListSucess();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrUtil.exceptionWhistleBlower(e);
                            if (view != null) {
                                view.onGetProjectorListFail(-1);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            view.onGetProjectorListFail(errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }, errorListener, DeviceApiMethods.GET_DEVICE_LIST),
                AppContext.getToken()
        );
    }

    /**
     * Uploads the file parts and, on success, returns the caller's params unchanged together with
     * the upload location fields.
     */
    public void onUploadfile(HashMap<String, Object> params, List<MultipartBody.Part> file) {
        MemberApiMethods.doUploadFile(
                new RemoteObserver<>(context, new ObserverRemoteListener<JsonResponse<Object>>() {
                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            view.onUploadFileError(errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(JsonResponse<Object> response) {
                        if (view != null) {
                            // An absent or empty result counts as a failed upload with code -1.
                            // With no view attached, nothing is reported at all.
                            if (response == null || response.getResult() == null
                                    || TextUtils.isEmpty(new Gson().toJson(response.getResult()))) {
                                view.onUploadFileError(-1);
                                return;
                            }
                            String json = new Gson().toJson(response.getResult());
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                HashMap<String, String> map = new HashMap<>();
                                // If any of upload_domain, uid, device_id or file_path is missing
                                // or empty, the upload fails with -1. Otherwise all four are
                                // copied, under renamed keys, into the map that is passed to the
                                // view along with params.
                                if (!jsonObject.has("upload_domain") || TextUtils.isEmpty(jsonObject.get("upload_domain").toString())
                                        || !jsonObject.has("uid") || TextUtils.isEmpty(jsonObject.get("uid").toString())
                                        || !jsonObject.has("device_id") || TextUtils.isEmpty(jsonObject.get("device_id").toString())
                                        || !jsonObject.has("file_path") || TextUtils.isEmpty(jsonObject.get("file_path").toString())) {
                                    view.onUploadFileError(-1);
                                } else {
                                    map.put("photoFileUploadDomain", jsonObject.get("upload_domain").toString());
                                    map.put("uid", jsonObject.get("uid").toString());
                                    map.put("photoFileUploadDeviceId", jsonObject.get("device_id").toString());
                                    map.put("photoFileUploadPath", jsonObject.get("file_path").toString());
                                    view.onUploadFileDone(params, map);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                view.onUploadFileError(-1);
                            }

                        }
                    }
                }, errorListener, MemberApiMethods.UPLOAD_FILE),
                AppContext.getToken(),
                file
        );
    }
}
