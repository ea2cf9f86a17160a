/*
 * Sends device requests for a play-now and history screen and turns each response into a call on
 * the attached view. Each public method builds a one-off listener and hands it to a static API
 * call or to PersonalService. The listener's onNext reads the response and its onError passes the
 * error type through. Every callback checks the inherited view field for null first. The info wall
 * fetch re-serializes the loosely typed result to JSON text and reads its "data" array into
 * InfowallEntity objects. The upload parses four required result fields into a map for the view.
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
import com.pelvara.connect.service.common.PersonalService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.schedule.view.IPlayNowHistoryView;
import com.pelvara.connect.utils.ErrUtil;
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

public class PlayNowHistoryPresenterImpl extends BasePresenter<IPlayNowHistoryView> {

    /**
     * Used only by onGetFileFromUrl, which downloads file content outside the DeviceApiMethods and
     * MemberApiMethods calls used elsewhere.
     */
    PersonalService personalService;

    public PlayNowHistoryPresenterImpl(CommonErrorListener errorListener, PersonalService personalService) {
        super(errorListener);
        this.personalService = personalService;
    }

    /**
     * The params map is both the request body and the source of the "device_id" stamped onto every
     * returned entity, so that value must be a String or the cast below throws.
     */
    public void onGetInfowallNew(final Map<String, Object> params) {
        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                try {
                    Gson gson = new Gson();
                    // Gson delivers the result as a generic Object tree, so it is written back to
                    // JSON text to let org.json test for the "data" key; for a result like
                    // {"data":[{...}]}, attribute becomes the array text.
                    String gsonStr = gson.toJson(jsonResponse.getResult());
                    JSONObject jsonObject = new JSONObject(gsonStr);
                    Type type = new TypeToken<ArrayList<InfowallEntity>>() {
                    }.getType();
                    // If "data" is absent, attribute stays empty and the view receives an empty
                    // list, not an error.
                    String attribute = "";
                    // The has check comes first because JSONObject.get throws JSONException for a
                    // missing key.
                    if (jsonObject.has("data")) {
                        if (jsonObject.get("data") != null) {
                            attribute = jsonObject.get("data").toString();
                        }
                    }

                    List<InfowallEntity> infowallList = new ArrayList<>();
                    if (!TextUtils.isEmpty(attribute)) {
                        // Gson parses the array text into entities, and
                        // TemplateUtil.filterInfoWall may return a shorter list before the loop
                        // stamps fields.
                        infowallList = gson.fromJson(attribute, type);
                        infowallList = TemplateUtil.filterInfoWall(infowallList);
                        for (InfowallEntity infowallEntity : infowallList) {
                            // A non-String device_id fails this cast, and an entity with a null
                            // payload fails the next line; both land in the catch below and reach
                            // the view as error -1.
                            infowallEntity.setDeviceId((String) params.get("device_id"));
                            // Copies the entity's id and job type into its payload, so the payload
                            // carries both values as well.
                            infowallEntity.getPayload().setInfowallId(infowallEntity.getId());
                            infowallEntity.getPayload().setJob_Type(infowallEntity.getJobType());
                        }
                    }
                    // The view can be detached before a response arrives, so every callback in
                    // this class checks for null before using it.
                    if (view != null) {
                        view.OnDisplayScheduleList(infowallList);
                    }
                } catch (Exception e) {
                    // Any parse or mapping failure is logged and reported through ErrUtil. In
                    // that case the view gets an error callback with -1.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    if (view != null) {
                        view.OnDisplayError(-1);
                    }

                }
            }

            @Override
            public void onError(int errorType) {
                if (view != null) {
                    view.OnDisplayError(errorType);
                }

            }

            @Override
            public void onComplete() {

            }
        };
        // The request carries the session token from AppContext. The RemoteObserver routes the
        // response into the listener above and also receives errorListener and the request tag
        // constant.
        DeviceApiMethods.doGetInfowallActionNew(new RemoteObserver<>(
                        context,
                        observerListener,
                        errorListener,
                        DeviceApiMethods.GET_INFOWALL_ACTION_NEW),
                AppContext.getToken(),
                params);
    }

    /**
     * Only success or failure reaches the view; the response body is ignored.
     */
    public void onAddInfowall(HashMap params) {
        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> object) {
                if (view != null) {
                    view.onAddInfowallDone();
                }
            }

            @Override
            public void onError(int errorType) {
                if (view != null) {
                    view.onAddInfowallError(errorType);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        DeviceApiMethods.doAddInfowallAction(new RemoteObserver<>(
                        context,
                        observerListener,
                        errorListener,
                        DeviceApiMethods.ADD_INFOWALL_ACTION),
                AppContext.getToken(),
                params);
    }

    /**
     * The position argument is not sent with the request. It is handed back unchanged with the
     * status, so the caller can match the answer to its request.
     */
    public void onGetInfowallStatus(HashMap params, int position) {
        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> object) {
                // The status starts as false and stays false when "infowall_status" is missing or
                // empty, when it has any value other than "1", or when the JSON fails to parse; in
                // each of these cases the view still gets the success callback. For example, "1"
                // gives true and "0" gives false.
                Boolean status = false;
                JSONObject jsonObject = null;
                try {
                    Gson gson = new Gson();
                    String gsonStr = gson.toJson(object.getResult());
                    jsonObject = new JSONObject(gsonStr);
                    if (jsonObject != null && jsonObject.has("infowall_status")) {
                        if (!TextUtils.isEmpty(jsonObject.get("infowall_status").toString())) {
                            if (jsonObject.get("infowall_status").toString().equals("1")) {
                                status = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only this success path returns the position; onError reports just the error
                // type.
                if (view != null) {
                    view.onGetInfowallStatusSucess(status, position);
                }

            }

            @Override
            public void onError(int errorType) {
                if (view != null) {
                    view.onGetInfowallStatusError(errorType);
                }

            }

            @Override
            public void onComplete() {

            }
        };
        DeviceApiMethods.doGetInfowallStatus(new RemoteObserver<>(
                        context,
                        observerListener,
                        errorListener,
                        DeviceApiMethods.GET_INFOWALL_STATUS),
                AppContext.getToken(),
                params);
    }

    /**
     * Unlike the other requests, the observer is built with AppContext.context() instead of the
     * inherited context field.
     */
    public void doRunTask(HashMap<String, String> params, int position) {
        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> object) {
                if (view != null) {
                    // The position is returned on success, so the caller can tell which task
                    // finished; on failure only the error type is reported.
                    view.onRunTaskDone(position);
                }
            }

            @Override
            public void onError(int errorType) {
                if (view != null) {
                    view.onRunTaskError(errorType);
                }

            }

            @Override
            public void onComplete() {

            }
        };

        DeviceApiMethods.doRunTaskAction(new RemoteObserver<>(
                        AppContext.context(),
                        observerListener,
                        errorListener,
                        DeviceApiMethods.RUN_TASK_ACTION),
                AppContext.getToken(),
                params);
    }

    /**
     * Only the multipart body is uploaded; params is not sent and is handed back unchanged to
     * onUploadFileDone with the parsed result.
     */
    public void onUploadfile(final HashMap<String, Object> params, List<MultipartBody.Part> body) {
        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onNext(JsonResponse<Object> object) {
                if (view != null) {
                    // A missing response or a missing result is reported as -1, the same code used
                    // for parse failures.
                    if (object == null || object.getResult() == null) {
                        view.onUploadFileError(-1);
                    } else {
                        // Both null checks repeat the outer test, so in effect this branch only
                        // requires the serialized result to be non-empty.
                        if (object != null && object.getResult() != null && !TextUtils.isEmpty(new Gson().toJson(object.getResult()))) {
                            final String resultJson = new Gson().toJson(object.getResult());
                            try {
                                JSONObject jsonObject = new JSONObject(resultJson);
                                HashMap<String, String> map = new HashMap<>();
                                // All four keys must be present and non-empty. For example, a
                                // result with upload_domain, uid and device_id but an empty
                                // file_path goes to onUploadFileError(-1).
                                if (jsonObject.has("upload_domain") && !TextUtils.isEmpty(jsonObject.get("upload_domain").toString()) &&
                                        jsonObject.has("uid") && !TextUtils.isEmpty(jsonObject.get("uid").toString())
                                        && jsonObject.has("device_id") && !TextUtils.isEmpty(jsonObject.get("device_id").toString())
                                        && jsonObject.has("file_path") && !TextUtils.isEmpty(jsonObject.get("file_path").toString())) {
                                    // Renames the server keys to the photoFileUpload* keys the
                                    // view reads; uid keeps its name.
                                    map.put("photoFileUploadDomain", jsonObject.get("upload_domain").toString());
                                    map.put("uid", jsonObject.get("uid").toString());
                                    map.put("photoFileUploadDeviceId", jsonObject.get("device_id").toString());
                                    map.put("photoFileUploadPath", jsonObject.get("file_path").toString());
                                    view.onUploadFileDone(params, map);
                                } else {
                                    view.onUploadFileError(-1);
                                }

                            } catch (JSONException e) {
                                // A malformed result is logged here and reported to the view
                                // as -1.
                                e.printStackTrace();
                                view.onUploadFileError(-1);
                            }

                        } else {
                            view.onUploadFileError(-1);

                        }
                    }
                }

            }

            @Override
            public void onError(int errorType) {
                if (view != null) {
                    view.onUploadFileError(errorType);
                }
            }


            @Override
            public void onComplete() {

            }
        };

        MemberApiMethods.doUploadFile(
                new RemoteObserver<>(
                        context,
                        observerListener,
                        errorListener,
                        MemberApiMethods.UPLOAD_FILE),
                AppContext.getToken(), body);
    }

    /**
     * Downloads fileUrl through PersonalService and returns the body text together with the
     * caller's params. On failure the view gets the URL back, so it can tell which download
     * failed.
     */
    public void onGetFileFromUrl(final HashMap<String,Object> params, final String fileUrl){
        personalService.getFile(new ResponseListener<Response<ResponseBody>>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (view != null) {
                    // Reads the whole response body stream into a single String before passing it
                    // to the view.
                    view.onGetFileFromUrlSuccess(params,StringUtil.convertStreamToString(response.body().byteStream()));
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.onGetFileFromUrlError(fileUrl);
                }
            }
        },fileUrl);
    }

}
