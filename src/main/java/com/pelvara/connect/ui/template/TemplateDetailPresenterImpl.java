/*
 * Sends infowall, file-upload, status, task and device-list requests for the template detail
 * screen, and turns each response into a call on the attached ITemplateDetailView. Each public
 * method builds an anonymous ObserverRemoteListener and wraps it in a RemoteObserver with a
 * context, the inherited errorListener and an action constant. It then passes that observer, with
 * the token from AppContext, to a DeviceApiMethods or MemberApiMethods call. Results reach the
 * view only through onNext, onError and, for the status request, onComplete, and each callback
 * first checks that the inherited view is not null. Apart from the projector list written to
 * AppContext, the presenter keeps no state between calls.
 */
package com.pelvara.connect.ui.template;

import android.text.TextUtils;

import com.google.gson.Gson;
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
import com.pelvara.connect.ui.template.view.ITemplateDetailView;
import com.pelvara.connect.utils.ErrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "CodeBlock2Expr"})
public class TemplateDetailPresenterImpl extends BasePresenter<ITemplateDetailView> {
    // Package-private, so only classes in this package can create the presenter. It relies on the
    // no-argument BasePresenter constructor.
    TemplateDetailPresenterImpl() {
    }

    // Asks the server to add an infowall from params, then hands the new job id back to the view.
    public void onAddInfowall(HashMap params) {
        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                // The result is printed with toString and parsed again with JsonParser to read the
                // integer job_id. A result holding job_id 42 gives the view the list ["42"].
                int job_id = new JsonParser().parse(data.getResult().toString()).getAsJsonObject().get("job_id").getAsInt();
                // The id goes out as a one-element list of strings because onAddInfowallDone takes
                // a list.
                List<String> job_id_list = new ArrayList<>();
                job_id_list.add(String.valueOf(job_id));
                if (view != null) {
                    view.onAddInfowallDone(job_id_list);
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

        DeviceApiMethods.doAddInfowallAction(new RemoteObserver<>(context, listener, errorListener, DeviceApiMethods.ADD_INFOWALL_ACTION)
                , AppContext.getToken()
                , params);
    }

    // Deletes every given infowall in one request, with the whole list sent under the single key
    // infowall_id. doDeletePreviewInfowallError takes no argument, so the view never receives
    // errCode.
    void deletePreviewInfowall(List infowallIds) {
        HashMap params = new HashMap();
        params.put("infowall_id", infowallIds);

        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                if (view != null) {
                    view.doDeletePreviewInfowallDone();
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.doDeletePreviewInfowallError();
                }
            }

            @Override
            public void onComplete() {
            }
        };

        RemoteObserver observer = new RemoteObserver<>(context, listener, errorListener, DeviceApiMethods.DELETE_INFOWALL_ACTION);
        DeviceApiMethods.doDeleteInfowallAction(observer, AppContext.getToken(), params);
    }

    // Only files is sent with the request. params is handed back unchanged to onUploadFileDone,
    // together with the upload details parsed from the response.
    public void onUploadfile(HashMap<String, Object> params, List<MultipartBody.Part> files) {

        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onNext(JsonResponse<Object> data) {
                if (view != null) {
                    // A missing response or result is reported as -1 before any parsing starts.
                    if (data == null || data.getResult() == null ||
                            TextUtils.isEmpty(new Gson().toJson(data.getResult()))) {
                        view.onUploadFileError(-1);
                        return;
                    }
                    String jsStr = new Gson().toJson(data.getResult());
                    JSONObject jsObject = null;
                    try {
                        jsObject = new JSONObject(jsStr);
                        HashMap<String, String> infowallFile = new HashMap();
                        // All four keys must be present with non-empty text. Otherwise the view
                        // gets -1 and the method returns without calling onUploadFileDone.
                        if (!jsObject.has("upload_domain") || TextUtils.isEmpty(jsObject.get("upload_domain").toString()) ||
                                !jsObject.has("uid") || TextUtils.isEmpty(jsObject.get("uid").toString()) ||
                                !jsObject.has("device_id") || TextUtils.isEmpty(jsObject.get("device_id").toString()) ||
                                !jsObject.has("file_path") || TextUtils.isEmpty(jsObject.get("file_path").toString())) {
                            view.onUploadFileError(-1);
                            return;
                        }
                        // The server keys are renamed for the view: upload_domain becomes
                        // photoFileUploadDomain, device_id becomes photoFileUploadDeviceId and
                        // file_path becomes photoFileUploadPath, while uid keeps its name. Each
                        // value is stored as its toString text.
                        infowallFile.put("photoFileUploadDomain", jsObject.get("upload_domain").toString());
                        infowallFile.put("uid", jsObject.get("uid").toString());
                        infowallFile.put("photoFileUploadDeviceId", jsObject.get("device_id").toString());
                        infowallFile.put("photoFileUploadPath", jsObject.get("file_path").toString());
                        view.onUploadFileDone(params, infowallFile);

                    } catch (JSONException e) {
                        // A JSON parse failure is logged and reported to the view as -1.
                        e.printStackTrace();
                        view.onUploadFileError(-1);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.onUploadFileError(errCode);
                }
            }

            @Override
            public void onComplete() {
            }
        };

        RemoteObserver observer = new RemoteObserver<>(context, listener, errorListener, MemberApiMethods.UPLOAD_FILE);
        MemberApiMethods.doUploadFile(observer, AppContext.getToken(), files);
    }

    // Asks for an infowall's playing state. Unlike the other requests here, onComplete is also
    // forwarded to the view, as onGetInfowallStatusCompleted.
    public void onGetInfowallStatus(HashMap params) {
        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                // isPlaying is true only when the text form of "infowall_status" equals "1". A
                // missing key, an empty value, any other value or a parse error all report false
                // as a success.
                Boolean isPlaying = false;
                // The result is written back to JSON text so org.json can inspect it. A null
                // result serializes to the text null, which JSONObject rejects, so that case also
                // ends with isPlaying false.
                String jsStr = new Gson().toJson(data.getResult());
                JSONObject jsObject = null;
                try {
                    jsObject = new JSONObject(jsStr);
                    if (jsObject != null && jsObject.has("infowall_status") &&
                            !TextUtils.isEmpty(jsObject.get("infowall_status").toString())) {
                        if (jsObject.get("infowall_status").toString().equals("1")) {
                            isPlaying = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (view != null) {
                    view.onGetInfowallStatusSucess(isPlaying);
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.onGetInfowallStatusError(errCode);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onGetInfowallStatusCompleted();
                }
            }
        };

        RemoteObserver observer = new RemoteObserver<>(context, listener, errorListener, DeviceApiMethods.GET_INFOWALL_STATUS);
        DeviceApiMethods.doGetInfowallStatus(observer, AppContext.getToken(), params);
    }


    // commandId is not part of the request. It is echoed back in onRunTaskDone so the view knows
    // which command finished.
    public void doRunTask(HashMap<String, String> params, final String commandId) {

        ObserverRemoteListener listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                // Only commandId reaches the view; the response body is not read.
                if (view != null) {
                    view.onRunTaskDone(commandId);
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.onRunTaskError(errCode);
                }
            }

            @Override
            public void onComplete() {
            }
        };

        // Unlike the other requests in this class, this observer is built with
        // AppContext.context() rather than the presenter's inherited context field.
        RemoteObserver observer = new RemoteObserver<>(AppContext.context(), listener, errorListener, DeviceApiMethods.RUN_TASK_ACTION);
        DeviceApiMethods.doRunTaskAction(observer, AppContext.getToken(), params);
    }

    // Fetches the device list and stores it in AppContext as the projector list before telling the
    // view.
    public void onGetProjectorList() {
        RemoteObserver observer = new RemoteObserver<>(context, new ObserverRemoteListener<
                JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> data) {
                try {
                    Gson gson = new Gson();
                    // The whole response, not just its result, is written back to JSON and read
                    // again with a TypeToken. This turns the untyped result into an ArrayList of
                    // Device.
                    String jsonStr = gson.toJson(data);
                    JsonResponse<ArrayList<Device>> deviceResponse = gson.fromJson(jsonStr, new TypeToken<JsonResponse<ArrayList<Device>>>() {
                    }.getType());
                    // The list is stored before the view callback, so AppContext already holds the
                    // new list when onGetProjectorListSucess runs.
                    AppContext.setProjectorList(deviceResponse.getResult());
                    if (view != null) {
                        view.onGetProjectorListSucess();
                    }
                } catch (Exception e) {
                    // Any failure while converting is reported through ErrUtil. The stored list is
                    // then left unchanged and the view is told with -1.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    if (view != null) {
                        view.onGetProjectorListFail(-1);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                if (view != null) {
                    view.onGetProjectorListFail(errCode);
                }
            }

            @Override
            public void onComplete() {
            }
        }, errorListener, DeviceApiMethods.GET_DEVICE_LIST);
        DeviceApiMethods.doGetDeviceListAction(observer, AppContext.getToken());
    }

}
