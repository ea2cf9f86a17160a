/*
 * Runs the server calls behind account removal and reports each outcome to the bound
 * IAccountEditView. Every request is wrapped in a RemoteObserver whose listener passes onNext or
 * onError on to the view when one is bound. The fragment chains the calls: onGetProjectorList
 * fills AppContext's projector list, onGetInfowallNew pages through each projector's infowall
 * entries and collects those tied to the account, onDeleteInfowall removes them, and
 * onDeletePhotoFile removes photo files. doUpdateAccountInfo separately pushes a profile built
 * from AppContext credentials, so any reset has to happen before it is called.
 */
package com.pelvara.connect.ui.account;

import android.content.Context;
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
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.model.template.MusicType;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.model.template.TaskType;
import com.pelvara.connect.ui.account.view.IAccountEditView;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.TemplateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountEditPresenterImpl extends BasePresenter<IAccountEditView> {

    Context activityContext;

    /**
     * The error listener is handed to every RemoteObserver this presenter creates.
     */
    public AccountEditPresenterImpl(Context context, CommonErrorListener errorListener) {
        super(errorListener);
        this.activityContext = context;
    }

    /**
     * Get projector list
     */
    public void onGetProjectorList() {
        ObserverRemoteListener<JsonResponse<Object>> observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onError(final int errorCode) {
                if (view != null) {
                    view.onGetProjectorListFail(errorCode);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(JsonResponse<Object> projectorObjectResponse) {
                try {
                    Gson gson = new Gson();
                    // The remote layer returns an untyped JsonResponse<Object>; serializing it and
                    // parsing it again with a TypeToken turns the result into a list of Device
                    // objects.
                    String projectorString = gson.toJson(projectorObjectResponse);
                    Type typeDevice = new TypeToken<JsonResponse<ArrayList<Device>>>() {
                    }.getType();
                    JsonResponse<ArrayList<Device>> projectorResponse = gson.fromJson(projectorString, typeDevice);
                    // Stored before the view is notified, because the fragment reads the list from
                    // AppContext in its callback.
                    AppContext.setProjectorList(projectorResponse.getResult());
                    if (view != null) {
                        view.onGetProjectorListSucess();
                    }
                } catch (Exception e) {
                    // On a parse failure the exception is reported and the view gets no callback.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
        };
        RemoteObserver<JsonResponse<Object>> remoteObserver = new RemoteObserver<>(context, observerRemoteListener, errorListener, DeviceApiMethods.GET_DEVICE_LIST);
        DeviceApiMethods.doGetDeviceListAction(remoteObserver, AppContext.getToken());
    }

    /**
     * Queries every projector that has an id, with one paged request stream per device running in
     * parallel, and adds the ids of entries tied to thirdPartyType to shared lists. Success is
     * reported only once every device's completion flag is true. maxPage is sent as the "limit"
     * page size.
     */
    public void onGetInfowallNew(final String thirdPartyType, final List<String> jobTypeList, String maxPage) {
        // Shared by all devices and pages, so ids from every projector end up in one list.
        final List<String> infowallIdList = new ArrayList<>();
        final List<String> infowallFileList = new ArrayList<>();
        // One completion flag per projector index, false at the start for each device that gets a
        // request. Such a device's flag turns true only when its paging ends.
        final List<Boolean> deviceIdComplete = new ArrayList<>();
        // Keys of the form deviceId + "/photo/" + photo type, with no duplicates; only the google
        // branch adds to it.
        final List<String> photoKeyFlagList = new ArrayList<>();

        for (int i = 0; i < AppContext.getProjectorList().size(); i++) {
            Device projector = AppContext.getProjectorList().get(i);
            // Null or id-less devices start out marked done and are never queried.
            deviceIdComplete.add(i, projector == null || TextUtils.isEmpty(projector.getId()));
        }

        // When no device needs a request, including when the projector list is empty, success is
        // reported at once with empty lists and the loop below sends nothing.
        if (!deviceIdComplete.contains(false) && view != null) {
            view.onGetInfoWallSucess(infowallIdList, photoKeyFlagList);
        }

        for (int i = 0; i < AppContext.getProjectorList().size(); i++) {
            final int finalI = i;
            final Device device = AppContext.getProjectorList().get(i);

            if (device != null && !TextUtils.isEmpty(device.getId())) {
                Map<String, Object> params = new HashMap<>();
                params.put("device_id", device.getId());
                params.put("job_type", jobTypeList);
                params.put("limit", maxPage);
                ObserverRemoteListener<JsonResponse<Object>> observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {

                    @Override
                    public void onError(int err) {
                        if (view != null) {
                            // Each failing device reports its own failure, and the fragment ends
                            // the flow on the first one it receives.
                            view.onGetInfoWallFail(err);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(JsonResponse<Object> infoWallObjectResponse) {
                        try {
                            Gson gson = new Gson();
                            // Only the result part is re-serialized and read as a JSONObject, from
                            // which "data", "nextpage" and "totalpage" are taken.
                            String infowallString = gson.toJson(infoWallObjectResponse.getResult());

                            JSONObject infoWallJson = new JSONObject(infowallString);

                            Type type = new TypeToken<ArrayList<InfowallEntity>>() {
                            }.getType();
                            String infoWallArrayJsonData = "";
                            if (infoWallJson.has("data") && infoWallJson.get("data") != null) {
                                infoWallArrayJsonData = infoWallJson.get("data").toString();
                            }
                            List<InfowallEntity> infoWallList = new ArrayList<>();

                            if (!TextUtils.isEmpty(infoWallArrayJsonData)) {
                                // Entries pass through TemplateUtil.filterInfoWall before
                                // matching; if "data" is absent, infoWallList stays empty, which
                                // also stops paging below.
                                infoWallList = TemplateUtil.filterInfoWall(gson.fromJson(infoWallArrayJsonData, type));

                                if (infoWallList.size() > 0) {
                                    for (InfowallEntity infoWallItem : infoWallList) {
                                        if (infoWallItem == null || TextUtils.isEmpty(infoWallItem.getId())) {
                                            continue;
                                        }

                                        switch (thirdPartyType) {
                                            case "google":
                                                // Because && binds tighter than ||, an entry with an
                                                // id and a payload matches if any one of these
                                                // holds: a GOOGLE_DRIVE photo type, a non-empty
                                                // Google access token, a GOOGLE calendar type or a
                                                // GOOGLE task type.
                                                if (!TextUtils.isEmpty(infoWallItem.getId())
                                                        && infoWallItem.getPayload() != null
                                                        && (!TextUtils.isEmpty(infoWallItem.getPayload().getPhotoType())
                                                        && infoWallItem.getPayload().getPhotoType().equals(PhotoType.GOOGLE_DRIVE.getTypeValue())
                                                        || !TextUtils.isEmpty(infoWallItem.getPayload().getGoogleAccessTokenX())
                                                        || !TextUtils.isEmpty(infoWallItem.getPayload().getCalendarType())
                                                        && infoWallItem.getPayload().getCalendarType().equals(AccountType.GOOGLE.getStringValue())
                                                        || !TextUtils.isEmpty(infoWallItem.getPayload().getTaskType())
                                                        && infoWallItem.getPayload().getTaskType().equals(TaskType.GOOGLE.getStringVaule()))) {
                                                    infowallIdList.add(infoWallItem.getId());

                                                    // Any matched entry with a photo type adds a key for
                                                    // its device, even when the match came from another
                                                    // clause; a key already seen on an earlier page is
                                                    // not added again.
                                                    if (!TextUtils.isEmpty(infoWallItem.getPayload().getPhotoType())) {
                                                        String photoKeyFlag = device.getId() + "/photo/" + infoWallItem.getPayload().getPhotoType();
                                                        if (!photoKeyFlagList.contains(photoKeyFlag)) {
                                                            photoKeyFlagList.add(photoKeyFlag);
                                                        }
                                                    }
                                                }
                                                break;
                                            case "microsoft":
                                                // Matches a MICROSOFT calendar type, a ONEDRIVE
                                                // photo type or a non-empty Microsoft access token;
                                                // no photo keys are collected here.
                                                if (!TextUtils.isEmpty(infoWallItem.getId())
                                                        && infoWallItem.getPayload() != null
                                                        && (!TextUtils.isEmpty(infoWallItem.getPayload().getCalendarType())
                                                        && infoWallItem.getPayload().getCalendarType().equals(AccountType.MICROSOFT.getStringValue())
                                                        || !TextUtils.isEmpty(infoWallItem.getPayload().getPhotoType())
                                                        && infoWallItem.getPayload().getPhotoType().equals(PhotoType.ONEDRIVE.getTypeValue())
                                                        || !TextUtils.isEmpty(infoWallItem.getPayload().getMicrosoftAccessToken()))) {
                                                    infowallIdList.add(infoWallItem.getId());
                                                }
                                                break;
                                            case "spotify":
                                                // Matches a SPOTIFY music type or a non-empty
                                                // Spotify token.
                                                if (!TextUtils.isEmpty(infoWallItem.getId())
                                                        && infoWallItem.getPayload() != null
                                                        && (!TextUtils.isEmpty(infoWallItem.getPayload().getMusicType())
                                                        && infoWallItem.getPayload().getMusicType().equals(MusicType.SPOTIFY.getStringValue())
                                                        || !TextUtils.isEmpty(infoWallItem.getPayload().getSpotifyTokenX()))) {
                                                    infowallIdList.add(infoWallItem.getId());
                                                }
                                                break;
                                            // Any other type, such as "" or a display title like
                                            // "Google", matches nothing, so the id list stays
                                            // empty.
                                            default:
                                                break;
                                        }
                                    }
                                }

                            }

                            if (infoWallJson != null) {
                                String nextPage = "";
                                // Paging goes on only when both keys are present, "nextpage" is
                                // non-empty and this page kept at least one entry after filtering;
                                // in every other case the device is marked done.
                                if (infoWallJson.has("nextpage") && infoWallJson.has("totalpage")) {
                                    if (!TextUtils.isEmpty(infoWallJson.get("nextpage").toString())) {
                                        nextPage = infoWallJson.get("nextpage").toString();
                                    }
                                    if (!TextUtils.isEmpty(nextPage) && infoWallList.size() > 0) {
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("device_id", device.getId());
                                        params.put("job_type", jobTypeList);
                                        params.put("page", nextPage);
                                        params.put("limit", maxPage);

                                        // Reusing this listener gives the next page the same
                                        // parsing and the same flag index finalI, so the device's
                                        // flag stays false until a page ends its paging.
                                        ObserverRemoteListener<JsonResponse<Object>> observerRemoteListener = this;

                                        DeviceApiMethods.doGetInfowallActionNew(new RemoteObserver<>(context, observerRemoteListener, errorListener, DeviceApiMethods.GET_INFOWALL_ACTION_NEW), AppContext.getToken(), params);
                                    } else {
                                        deviceIdComplete.set(finalI, true);
                                    }
                                } else {
                                    deviceIdComplete.set(finalI, true);
                                }
                            }

                            // Example: projectors A and B. A's first page has a nextpage of "2",
                            // so page 2 is requested and A stays false. B's first page has an
                            // empty nextpage, so B turns true, but A is still false and nothing is
                            // reported. Once A's second page ends its paging, every flag is true
                            // and the collected lists are reported.
                            boolean allDevicesDone = true;
                            for (boolean isProjectorCheckDone : deviceIdComplete) {
                                if (!isProjectorCheckDone) {
                                    allDevicesDone = isProjectorCheckDone;
                                    break;
                                }
                            }

                            if (allDevicesDone) {
                                if (view != null) {
                                    view.onGetInfoWallSucess(infowallIdList, photoKeyFlagList);
                                }
                            }

                        } catch (Exception e) {
                            // After an exception this device's flag stays false, so no success is
                            // reported for the lookup.
                            e.printStackTrace();
                            ErrUtil.exceptionWhistleBlower(e);
                        }
                    }
                };

                RemoteObserver<JsonResponse<Object>> remoteObserver =
                        new RemoteObserver<>(context,
                                observerRemoteListener,
                                errorListener,
                                DeviceApiMethods.GET_INFOWALL_ACTION_NEW);

                // The first request carries no "page" parameter; later pages add it.
                DeviceApiMethods.doGetInfowallActionNew(remoteObserver, AppContext.getToken(), params);
            }
        }
    }

    /**
     * A single request deletes every id under "infowall_id"; on success the view receives the
     * photo keys passed in here, not anything from the response.
     */
    public void onDeleteInfowall(List<String> inforwallIDList, final List<String> photoKeyFlagList) {
        ObserverRemoteListener<JsonResponse<Object>> observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onError(int err) {
                if (view != null) {
                    view.onDeleteInfoWallError(err);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                if (view != null) {
                    view.onDeleteInfoWallDone(photoKeyFlagList);
                }
            }
        };

        HashMap<String, List> params = new HashMap<>();
        params.put("infowall_id", inforwallIDList);
        DeviceApiMethods.doDeleteInfowallAction(new RemoteObserver<>(context, observerRemoteListener, errorListener, DeviceApiMethods.DELETE_INFOWALL_ACTION), AppContext.getToken(), params);
    }

    /**
     * Fire and forget: the outcome is only logged and never reported to the view.
     */
    public void onDeletePhotoFile(String fileType, List<String> photoKeyFlagList) {
        ObserverRemoteListener<JsonResponse<Object>> observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onError(int err) {
                Logger.w("onDeletePhotoFile onError : " + err);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                Logger.d("onDeletePhotoFile Done");
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("file_type", fileType);
        params.put("file_name", photoKeyFlagList);
        MemberApiMethods.doDeleteMultiFile(new RemoteObserver<>(context, observerRemoteListener, errorListener, MemberApiMethods.DELETE_MULTI_FILE), AppContext.getToken(), params);
    }

    /**
     * Builds the whole profile with the credentials now held in AppContext, so a reset done before
     * this call is reflected as it stands. The personal fields are always sent as empty strings.
     */
    public static HashMap<String, Object> getUpdateAccountParams() {
        HashMap<String, Object> updateAccountParams = new HashMap<>();
        HashMap<String, Object> payload = new HashMap<>();

        updateAccountParams.put("login_name", AppContext.getUserName());
        updateAccountParams.put("email", AppContext.getEmail());
        updateAccountParams.put("gender", "");
        updateAccountParams.put("birthday", "");
        updateAccountParams.put("address", "");
        updateAccountParams.put("address_code", "");
        updateAccountParams.put("phone", "");
        payload.put("spotify_token", AppContext.getSpotifyAccessToken());
        payload.put("spotify_refresh", AppContext.getSpotifyRefreshToken());
        payload.put("spotify_user_name", AppContext.getSpotifyName());
        payload.put("google_user_name", AppContext.getGoogleName());
        payload.put("google_refresh_token", AppContext.getGoogleRefreshToken());
        payload.put("google_access_token", AppContext.getGoogleAccessToken());
        // The temperature type is sent as a string.
        payload.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
        payload.put("microsoft_access_token", AppContext.getMicrosoftAccessToken());
        payload.put("microsoft_refresh_token", AppContext.getMicrosoftRefreshToken());
        payload.put("microsoft_user_name", AppContext.getMicrosoftProfileName());
        payload.put("is_oobe_visited", AppContext.getOOBEFromRemote());
        // Credentials go nested under "payload", and the profile fields stay at the top level.
        updateAccountParams.put("payload", payload);
        return updateAccountParams;
    }

    /**
     * Sends that profile.
     */
    public void doUpdateAccountInfo() {
        HashMap<String, Object> updateAccountParams = getUpdateAccountParams();

        ObserverRemoteListener<JsonResponse<Object>> observerRemoteListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onError(final int errorCode) {
                Logger.e("UpdateAccountInfoAction error, the result code is " + errorCode);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(JsonResponse<Object> updateAccountResponse) {
                Logger.d("UpdateAccountInfoAction Success");
            }
        };
        // Uses the application context from AppContext rather than the presenter's context; the
        // outcome is only logged, so the fragment never waits on it.
        RemoteObserver<JsonResponse<Object>> remoteObserver = new RemoteObserver<>(AppContext.context(), observerRemoteListener, errorListener, MemberApiMethods.UPDATE_ACCOUNT_INFO);
        MemberApiMethods.doUpdateAccountInfoAction(remoteObserver, AppContext.getToken(), updateAccountParams);
    }
}
