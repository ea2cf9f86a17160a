/*
 * Loads and updates infowall data for the advanced schedule edit screen, and reports each outcome
 * to the attached view. Every request goes through a RemoteObserver built with the presenter's
 * context and errorListener plus the token from AppContext. Every callback checks that a view is
 * still attached before calling it. Account and device lookups store their results in AppContext.
 * The infowall fetch follows pages, gathers all entries and then replaces the local
 * ScheduleManager store. Update and upload pass the server's answer back to the view. The jobTypes
 * and limit given at construction are used only to build follow-up page requests.
 */
package com.pelvara.connect.ui.schedule.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.constant.TemperatureType;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.member.AccountInfo;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.schedule.view.IScheduleAdvanceUpdateView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.TemplateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAdvanceUpdatePresenterImpl extends BasePresenter<IScheduleAdvanceUpdateView> {
    /**
     * Sent as job_type on every follow-up page request in onGetInfowall; the first page request
     * uses whatever the caller put in its own params instead.
     */
    List<String> jobTypes;
    /**
     * Page size sent as limit on follow-up page requests; it is kept as a string and passed
     * through unchanged.
     */
    String limit;
    public ScheduleAdvanceUpdatePresenterImpl(CommonErrorListener errorListener, List<String> jobTypes, String limit) {
        super(errorListener);
        this.jobTypes = jobTypes;
        this.limit = limit;
    }

    /**
     * Fetches the account profile and copies login name, email and linked-account settings into
     * AppContext before telling the view it is done.
     */
    public void doGetAccountInfo(){
        ObserverRemoteListener<JsonResponse<Object>> observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> objectJsonResponse) {
                Gson gson = new Gson();
                // The result arrives as a generic object, so it is serialized back to JSON and
                // parsed again to get a typed AccountInfo.
                String json = gson.toJson(objectJsonResponse.getResult());
                AccountInfo accountInfo = gson.fromJson(json, new TypeToken<AccountInfo>() {
                }.getType());
                AppContext.setUserName(accountInfo.getLoginName());
                AppContext.setEmail(accountInfo.getEmail());
                // Without a payload only name and email are updated. The stored tokens and
                // temperature unit keep their previous values, and the view is still told the load
                // succeeded.
                if (accountInfo.getPayload() != null) {
                    AppContext.setSpotifyAccessToken(accountInfo.getPayload().getSpotifyToken());
                    AppContext.setSpotifyRefreshToken(accountInfo.getPayload().getSpotifyRefresh());
                    AppContext.setSpotifyName(accountInfo.getPayload().getSpotifyUserName());
                    AppContext.setGoogleName(accountInfo.getPayload().getGoogleUserName());
                    AppContext.setGoogleRefreshToken(accountInfo.getPayload().getGoogleRefreshToken());
                    AppContext.setGoogleAccessToken(accountInfo.getPayload().getGoogleAccessToken());
                    AppContext.setMicrosoftAccessToken(accountInfo.getPayload().getMicrosoftAccessToken());
                    AppContext.setMicrosoftRefreshToken(accountInfo.getPayload().getMicrosoftRefreshToken());
                    AppContext.setMicrosoftProfileName(accountInfo.getPayload().getMicrosoftProfileName());
                    int tempUnit = 0;
                    // An empty temp unit falls back to the Celsius value; otherwise the string is
                    // read as an integer, so a payload value of "1" stores 1.
                    if (!TextUtils.isEmpty(accountInfo.getPayload().getTempUnit())) {
                        tempUnit = Integer.valueOf(accountInfo.getPayload().getTempUnit());
                    } else {
                        tempUnit = TemperatureType.CELSIUS.getValue();
                    }
                    AppContext.setTemperatureType(tempUnit);
                }
                if (view != null) {
                    view.onGetAccountInfoDone();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) {
                    view.onGetAccountInfoError(errorCode);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        MemberApiMethods.doGetAccountInfoAction(
                new RemoteObserver<>(context, observerRemoteListener, errorListener, MemberApiMethods.GET_ACCOUNT_INFO),
                AppContext.getToken()
        );
    }

    /**
     * Fetches the device list and stores it in AppContext as the projector list.
     */
    public void doGetDevice() {
        ObserverRemoteListener<JsonResponse<Object>> observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> objectJsonResponse) {
                try {
                    Gson gson = new Gson();
                    // The whole response, not just its result, goes through Gson and back so that
                    // the result list comes out typed as Device objects.
                    String json = gson.toJson(objectJsonResponse);
                    JsonResponse<ArrayList<Device>> deviceResponse = gson.fromJson(json, new TypeToken<JsonResponse<ArrayList<Device>>>() {
                    }.getType());
                    ArrayList<Device> projectorList = deviceResponse.getResult();
                    AppContext.setProjectorList(projectorList);
                    if (view != null) {
                        view.onGetDeviceDone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    if (view != null) {
                        view.onGetDeviceError(-1);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) {
                    view.onGetDeviceError(errorCode);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        DeviceApiMethods.doGetDeviceListAction(
                new RemoteObserver<>(context, observerRemoteListener, errorListener, DeviceApiMethods.GET_DEVICE_LIST),
                AppContext.getToken()
        );
    }

    /**
     * Fetches every page of infowall entries for one device, collects them, then replaces the
     * local schedule store with them. params must hold device_id. mPayload names the entry being
     * edited: that entry is left out of the local store but is still returned to the view.
     */
    public void onGetInfowall(HashMap params, PayloadEntity mPayload) {
        // Every page's callback reaches this list through the closure, so entries accumulate
        // across the whole chain of requests for one call.
        List<InfowallEntity> arrayList = new ArrayList<>();
        DeviceApiMethods.doGetInfowallActionNew(
                new RemoteObserver<>(context, new ObserverRemoteListener<JsonResponse<Object>>() {
                    @Override
                    public void onNext(JsonResponse<Object> response) {
                        try {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.getResult());
                            JSONObject paging = new JSONObject(json);
                            Type infoWallListType = new TypeToken<ArrayList<InfowallEntity>>() {
                            }.getType();
                            List<InfowallEntity> infowallList = new ArrayList<>();
                            // Stays empty when the page has no data key, in which case nothing is
                            // added from this page.
                            String infoWallJson = "";
                            if (paging.has("data") && paging.get("data") != null) {
                                infoWallJson = paging.get("data").toString();
                            }
                            if (!TextUtils.isEmpty(infoWallJson)) {
                                // Entries are filtered first. Each remaining entry with a
                                // non-empty id is then tagged with the device_id from the first
                                // request's params.
                                infowallList = TemplateUtil.filterInfoWall(gson.fromJson(infoWallJson, infoWallListType));
                                if (infowallList.size() > 0) {
                                    for (InfowallEntity info : infowallList) {
                                        if (info != null && !TextUtils.isEmpty(info.getId())) {
                                            info.setDeviceId((String) params.get("device_id"));
                                        }
                                    }
                                    arrayList.addAll(infowallList);
                                }
                            }
                            // Paging is handled only when both nextpage and totalpage are present.
                            // totalpage is checked for presence, but its value is never read.
                            if (paging != null && paging.has("nextpage") && paging.has("totalpage")) {
                                String nextPage = "";
                                if (!TextUtils.isEmpty(paging.get("nextpage").toString())) {
                                    nextPage = paging.get("nextpage").toString();
                                }
                                // Another page is requested only when nextpage is non-empty and
                                // this page yielded at least one filtered entry. A page filtered
                                // down to nothing therefore ends the chain even if more pages
                                // exist.
                                if (!TextUtils.isEmpty(nextPage) && infowallList.size() > 0) {
                                    // The follow-up request is rebuilt from device_id, the
                                    // constructor's jobTypes and limit, and the next page number;
                                    // any other keys in the original params are not carried over.
                                    // Reusing this listener means the next page runs this same
                                    // onNext and appends to the same collected list.
                                    Map<String, Object> pageParams = new HashMap<>();
                                    pageParams.put("device_id", (String) params.get("device_id"));
                                    pageParams.put("job_type", jobTypes);
                                    pageParams.put("page", nextPage);
                                    pageParams.put("limit", limit);
                                    // Request the next page with this same listener
                                    DeviceApiMethods.doGetInfowallActionNew(
                                            new RemoteObserver<>(context, this, errorListener, DeviceApiMethods.GET_INFOWALL_ACTION_NEW),
                                            AppContext.getToken(),
                                            pageParams
                                    );
                                } else {
                                    // Last page: the local store is cleared and refilled from all
                                    // collected entries. Example: page 1 gives 10 entries with
                                    // nextpage 2, and page 2 gives 3 with an empty nextpage. The
                                    // view then receives 13 entries, while the store gets 12 if
                                    // one of them is the entry named by mPayload.
                                    ScheduleManager.getInstance().deleteAll();
                                    for (InfowallEntity info : arrayList) {
                                        if (info != null && !TextUtils.isEmpty(info.getId())) {
                                            // The entry whose id matches mPayload's infowall id is
                                            // skipped, so the schedule being edited is not written
                                            // to the local store.
                                            if (!info.getId().equals(mPayload.getInfowallId())) {
                                                ScheduleManager.getInstance().insert(info.getId(), info.getPayload());
                                            }
                                        }
                                    }
                                    if (view != null) {
                                        view.onGetInfowallDone(arrayList);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrUtil.exceptionWhistleBlower(e);
                            if (view != null) {
                                view.onGetInfowallError(-1);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            view.onGetInfowallError(errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }, errorListener, DeviceApiMethods.GET_INFOWALL_ACTION_NEW),
                AppContext.getToken(),
                params
        );
    }

    /**
     * Sends the given update map to the server; success is reported without reading the response
     * body.
     */
    public void onUpdateInfowall(HashMap updateMap) {
        DeviceApiMethods.doUpdateInfowallAction(
                new RemoteObserver<>(context, new ObserverRemoteListener<JsonResponse<Object>>() {
                    @Override
                    public void onNext(JsonResponse<Object> response) {
                        if (view != null) {
                            view.onUpdateInfowallDone();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            view.onUpdateInfowallError(errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }, errorListener, DeviceApiMethods.UPDATE_INFOWALL_ACTION),
                AppContext.getToken(),
                updateMap
        );
    }

    /**
     * Uploads the file parts and, on success, hands the view the upload location fields under the
     * key names the screen reads.
     */
    public void onUploadfile(List<MultipartBody.Part> file) {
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
                        // When no view is attached, the response is dropped entirely.
                        if (view != null) {
                            // An absent result, or one that serializes to empty, is treated as a
                            // failed upload with code -1.
                            if (response == null || response.getResult() == null
                                    || TextUtils.isEmpty(new Gson().toJson(response.getResult()))) {
                                view.onUploadFileError(-1);
                                return;
                            }
                            String json = new Gson().toJson(response.getResult());
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                HashMap<String, String> map = new HashMap<>();
                                // All four of upload_domain, uid, device_id and file_path must be
                                // present and non-empty. If any one is missing, the view gets -1
                                // and no partial map is sent.
                                if (!jsonObject.has("upload_domain") || TextUtils.isEmpty(jsonObject.get("upload_domain").toString())
                                        || !jsonObject.has("uid") || TextUtils.isEmpty(jsonObject.get("uid").toString())
                                        || !jsonObject.has("device_id") || TextUtils.isEmpty(jsonObject.get("device_id").toString())
                                        || !jsonObject.has("file_path") || TextUtils.isEmpty(jsonObject.get("file_path").toString())) {
                                    view.onUploadFileError(-1);
                                } else {
                                    // Server keys are renamed: upload_domain becomes
                                    // photoFileUploadDomain, device_id becomes
                                    // photoFileUploadDeviceId and file_path becomes
                                    // photoFileUploadPath, while uid keeps its name.
                                    map.put("photoFileUploadDomain", jsonObject.get("upload_domain").toString());
                                    map.put("uid", jsonObject.get("uid").toString());
                                    map.put("photoFileUploadDeviceId", jsonObject.get("device_id").toString());
                                    map.put("photoFileUploadPath", jsonObject.get("file_path").toString());
                                    view.onUploadFileDone(map);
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
