/*
 * Loads, stores and updates schedule data for an advanced schedule screen and reports each outcome
 * to the attached view. The info wall load follows "nextpage" links, sending each next request
 * through the same listener, so one list collects every page. After the last page, that list
 * replaces the local ScheduleManager store and is passed to the view. The other requests add an
 * info wall action, load the device list and account details into AppContext's global state, and
 * upload files. Each response reaches the view only while the inherited view field is non-null.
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
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.member.AccountInfo;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.schedule.view.IScheduleAdvanceView;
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

public class ScheduleAdvancePresenterImpl extends BasePresenter<IScheduleAdvanceView> {

    /**
     * Sent as "job_type" on every page request after the first. The first request uses the
     * caller's params, so these should match, or later pages are filtered differently from the
     * first.
     */
    List<String> jobTypes;
    /**
     * The page size sent as "limit" on every follow-up page request.
     */
    String limit;

    public ScheduleAdvancePresenterImpl(CommonErrorListener errorListener,
                                        List<String> jobTypes,
                                        String limit) {
        super(errorListener);

        this.jobTypes = jobTypes;
        this.limit = limit;
    }

    /**
     * params must carry a String "device_id", which is stamped on entities and copied into each
     * follow-up request. infowallList belongs to this one call, and every page's listener
     * invocation appends to it.
     */
    public void onGetInfowall(final HashMap params) {
        final List<InfowallEntity> infowallList = new ArrayList<>();

        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                try {
                    //convert json to List
                    Gson gson = new Gson();
                    // The loosely typed result is written back to JSON text, so org.json can test
                    // for "data", "nextpage" and "totalpage".
                    String gsonStr = gson.toJson(jsonResponse.getResult());
                    JSONObject jsonObject = new JSONObject(gsonStr);
                    Type type = new TypeToken<ArrayList<InfowallEntity>>() {
                    }.getType();
                    String attribute = "";
                    if (jsonObject.has("data")) {
                        if (jsonObject.get("data") != null) {
                            attribute = jsonObject.get("data").toString();
                        }
                    }

                    List<InfowallEntity> infowallList2Page = new ArrayList<>();

                    if (!TextUtils.isEmpty(attribute)) {
                        infowallList2Page = gson.fromJson(attribute, type);
                        infowallList2Page = TemplateUtil.filterInfoWall(infowallList2Page);
                        // An empty page adds nothing, and the paging condition below also requires
                        // a non-empty page, so an empty page ends the load.
                        if (infowallList2Page.size() > 0) {
                            for (InfowallEntity entity : infowallList2Page) {
                                // Entities with a null or empty id get no device id but are still
                                // added to the collected list.
                                if (entity != null && !TextUtils.isEmpty(entity.getId())) {
                                    entity.setDeviceId((String) params.get("device_id"));
                                }
                            }

                            infowallList.addAll(infowallList2Page);
                        }
                    }

                    String nextPageString = "";
                    if (jsonObject != null) {
                        // Paging runs only when both "nextpage" and "totalpage" are present. If
                        // either is missing, neither branch runs, so the store is not touched and
                        // the view gets no callback.
                        if (jsonObject.has("nextpage") && jsonObject.has("totalpage")) {
                            if (!TextUtils.isEmpty(jsonObject.get("nextpage").toString())) {
                                nextPageString = jsonObject.get("nextpage").toString();
                            }

                            // request the next page with this same listener
                            if (!TextUtils.isEmpty(nextPageString) && infowallList2Page.size() > 0)
                            {
                                // For example, if page one returns 20 entities and nextpage "2",
                                // the request for page "2" is built from device_id, jobTypes and
                                // limit. Its response comes back into this same onNext through
                                // this, and its entities are appended to infowallList.
                                Map<String, Object> map = new HashMap<>();
                                map.put("device_id", (String) params.get("device_id"));
                                map.put("job_type", jobTypes);
                                map.put("page", nextPageString);
                                map.put("limit", limit);
                                DeviceApiMethods.doGetInfowallActionNew(new RemoteObserver<>(
                                                context,
                                                this,
                                                errorListener,
                                                DeviceApiMethods.GET_INFOWALL_ACTION_NEW),
                                        AppContext.getToken(),
                                        map);
                            } else {
                                // On the last page the store is cleared first and then refilled
                                // with everything collected. For example, pages of 20 and 5
                                // entities insert 25, while a load that collected nothing leaves
                                // the store empty.
                                ScheduleManager.getInstance().deleteAll();

                                if (infowallList.size() > 0) {
                                    ScheduleManager.getInstance().insertAll(infowallList);
                                }

                                if (view != null) {
                                    view.onGetInfowallDone(infowallList);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure on any page ends the whole load with -1, and entities
                    // collected from earlier pages are never stored.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    if (view != null) {
                        view.onGetInfowallError(-1);
                    }
                }
            }

            @Override
            public void onError(int errorType) {
                // A transport error on any page, including follow-up pages, ends the load with
                // this error type and leaves the local store unchanged.
                if (view != null) {
                    view.onGetInfowallError(errorType);
                }

            }

            @Override
            public void onComplete() {

            }
        };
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
     * Replaces AppContext's projector list with the devices returned for the current token.
     */
    public void doGetDevice() {
        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                try {
                    Gson gson = new Gson();
                    // The whole response, not just its result, is re-serialized and parsed as
                    // JsonResponse<ArrayList<Device>>, which yields a typed device list in place
                    // of Gson's generic map objects.
                    String jsonString = gson.toJson(jsonResponse);
                    JsonResponse<ArrayList<Device>> response = gson.fromJson(jsonString,
                            new TypeToken<JsonResponse<ArrayList<Device>>>() {
                            }.getType());
                    AppContext.setProjectorList(response.getResult());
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
            public void onError(int errorType) {
                if (view != null) {
                    view.onGetDeviceError(errorType);
                }

            }

            @Override
            public void onComplete() {

            }
        };

        DeviceApiMethods.doGetDeviceListAction(
                new RemoteObserver<>(
                        context,
                        observerListener,
                        errorListener,
                        DeviceApiMethods.GET_DEVICE_LIST),
                AppContext.getToken());
    }

    /**
     * Copies account details and linked-service tokens into AppContext, then tells the view.
     * Unlike the other parsers, this onNext has no try/catch.
     */
    public void doGetAccountInfo() {
        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onNext(JsonResponse<Object> jsonResponse) {
                Gson gson = new Gson();
                String resultJson = gson.toJson(jsonResponse.getResult());
                AccountInfo accountInfo = gson.fromJson(resultJson,
                        new TypeToken<AccountInfo>() {
                        }.getType());

                // Login name and email are set whenever the response arrives. The Spotify, Google,
                // Microsoft and temperature settings below change only when a payload is present,
                // so otherwise their earlier AppContext values remain.
                AppContext.setUserName(accountInfo.getLoginName());
                AppContext.setEmail(accountInfo.getEmail());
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

                    // A non-empty tempUnit string is parsed as an integer, so "1" is stored as 1;
                    // an empty or missing one stores the Celsius value.
                    AppContext.setTemperatureType(!TextUtils.isEmpty(accountInfo.getPayload().getTempUnit())?
                            Integer.valueOf(accountInfo.getPayload().getTempUnit()) : TemperatureType.CELSIUS.getValue());
                }
                if (view != null) {
                    view.onGetAccountInfoDone();
                }
            }

            @Override
            public void onError(int errorType) {
                if (view != null) {
                    view.onGetAccountInfoError(errorType);
                }

            }

            @Override
            public void onComplete() {

            }
        };

        MemberApiMethods.doGetAccountInfoAction(new RemoteObserver<>(
                        context,
                        observerListener,
                        errorListener,
                        MemberApiMethods.GET_ACCOUNT_INFO),
                AppContext.getToken());
    }

    /**
     * Same flow as the upload with params elsewhere, except the view receives only the parsed map.
     */
    public void onUploadfile(List<MultipartBody.Part> body) {
        ObserverRemoteListener observerListener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onNext(JsonResponse<Object> object) {
                if (view != null) {
                    // A missing response or result is reported as -1.
                    if (object == null || object.getResult() == null) {
                        view.onUploadFileError(-1);
                    } else {
                        // The repeated null checks always pass here, so in effect the branch only
                        // requires the serialized result to be non-empty.
                        if (object != null && object.getResult() != null && !TextUtils.isEmpty(new Gson().toJson(object.getResult()))) {
                            final String resultJson = new Gson().toJson(object.getResult());
                            try {
                                JSONObject jsonObject = new JSONObject(resultJson);
                                HashMap<String, String> map = new HashMap<>();
                                // All four keys must be present and non-empty; if any one is
                                // missing or empty, the view gets onUploadFileError(-1).
                                if (jsonObject.has("upload_domain") && !TextUtils.isEmpty(jsonObject.get("upload_domain").toString()) &&
                                        jsonObject.has("uid") && !TextUtils.isEmpty(jsonObject.get("uid").toString())
                                        && jsonObject.has("device_id") && !TextUtils.isEmpty(jsonObject.get("device_id").toString())
                                        && jsonObject.has("file_path") && !TextUtils.isEmpty(jsonObject.get("file_path").toString())) {
                                    // The server keys are renamed to the photoFileUpload* keys the
                                    // view reads, and uid keeps its name.
                                    map.put("photoFileUploadDomain", jsonObject.get("upload_domain").toString());
                                    map.put("uid", jsonObject.get("uid").toString());
                                    map.put("photoFileUploadDeviceId", jsonObject.get("device_id").toString());
                                    map.put("photoFileUploadPath", jsonObject.get("file_path").toString());
                                    view.onUploadFileDone(map);
                                } else {
                                    view.onUploadFileError(-1);
                                }

                            } catch (JSONException e) {
                                // A malformed result is logged and reported to the view with -1.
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
                    // Transport errors pass their own error type through, while the response
                    // checks above use -1.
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

}
