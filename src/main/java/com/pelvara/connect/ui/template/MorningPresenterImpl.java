/*
 * Sends the template screen's device requests: scheduling a one-off preview job, deleting jobs by
 * id, and running a fixed task on a projector. addPreviewInfowall and doRunHomeTask both target
 * the projector at the preferred index in AppContext's list, and return without a request when
 * there is none. Each call builds a parameter map, wraps a listener in a RemoteObserver with the
 * shared error listener, and sends it with the session token. Results reach the IMorningView only
 * while one is bound.
 */
package com.pelvara.connect.ui.template;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.IMorningView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MorningPresenterImpl extends BasePresenter<IMorningView> {

    public MorningPresenterImpl(CommonErrorListener errorListener) {
        super(errorListener);
    }

    void addPreviewInfowall(int templateDetailType) {
        AppContext.context();

        // Returns early for an empty list or an index past its end, so no request is sent and the
        // view gets no callback.
        int deviceIndex = AppContext.getInstance().getPreferDeviceIndex();
        if (AppContext.getProjectorList().isEmpty() || deviceIndex >= AppContext.getProjectorList().size())
            return;
        Device device = AppContext.getProjectorList().get(deviceIndex);
        String deviceId = device.getId();
        Calendar c = Calendar.getInstance();
        // Schedules the job five seconds ahead; e.g. a click at 09:07:58 gives a launch time of
        // 09:08:03.
        c.setTimeInMillis(c.getTimeInMillis()+ 5 * 1000 );
        Calendar launchTime = c;
        HashMap<String, Object> params = new HashMap<>();
        params.put("job_type", JobType.ONCE.getValue());
        params.put("device_id", deviceId);
        params.put("year", String.valueOf(launchTime.get(Calendar.YEAR)));
        // Calendar months start at zero, hence the +1; with %02d, March becomes "03". Month, day,
        // minute and second are zero-padded while year and hour are not, so 9 o'clock is sent as
        // "9".
        params.put("month", String.format("%02d", launchTime.get(Calendar.MONTH) + 1));
        params.put("day", String.format("%02d", launchTime.get(Calendar.DAY_OF_MONTH)));
        params.put("hour", String.valueOf(launchTime.get(Calendar.HOUR_OF_DAY)));
        params.put("minute", String.format("%02d", launchTime.get(Calendar.MINUTE)));
        params.put("second", String.format("%02d", launchTime.get(Calendar.SECOND)));
        // The fields above are in the phone's default time zone, so that zone's id is sent with
        // them.
        params.put("timezone", launchTime.getTimeZone().getID());
        params.put("status", 1);

        // The nested payload marks the job as a preview and carries the detail type as typeId,
        // both as strings.
        HashMap<String, String> payload = new HashMap<>();
        payload.put("model", String.valueOf(ModelType.PREVIEW.getValue()));
        payload.put("typeId", String.valueOf(templateDetailType));
        params.put("payload", payload);

        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null)
                    view.doAddPreviewInfowallError(errorCode);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResultResponse) {
                // The result is turned into text and reparsed as a JSON object, which must contain
                // an integer job_id. The single id is wrapped in a list to match the shape the
                // delete request takes.
                JsonObject jsonObject = new JsonParser().parse(jsonResultResponse.getResult().toString()).getAsJsonObject();
                int mJobID = jsonObject.get("job_id").getAsInt();
                List<Integer> mJobsID = new ArrayList<>();
                mJobsID.add(mJobID);
                if (view != null)
                    view.doAddPreviewInfowallDone(mJobsID);
            }
        };

        RemoteObserver<JsonResponse<Object>> observer = new RemoteObserver<>(context, listener, errorListener, DeviceApiMethods.ADD_INFOWALL_ACTION);
        DeviceApiMethods.doAddInfowallAction(observer, AppContext.getToken(), params);
    }


    /**
     * Sends the given list unchanged under infowall_id.
     */
    void deletePreviewInfowall(List jobsID) {
        HashMap<String, List> params = new HashMap<>();
        params.put("infowall_id", jobsID);

        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null)
                    view.doDeletePreviewInfowallError(errorCode);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResultResponse) {
                if (view != null)
                    view.doDeletePreviewInfowallDone();
            }
        };


        RemoteObserver<JsonResponse<Object>> observer = new RemoteObserver<>(context, listener, errorListener, DeviceApiMethods.DELETE_INFOWALL_ACTION);
        DeviceApiMethods.doDeleteInfowallAction(observer, AppContext.getToken(), params);
    }

    public void doRunHomeTask() {

        // Uses the same preferred-device rule as addPreviewInfowall, with the same early return.
        int deviceIndex = AppContext.getInstance().getPreferDeviceIndex();
        if (AppContext.getProjectorList().isEmpty() || deviceIndex >= AppContext.getProjectorList().size())
            return;
        String deviceID = AppContext.getProjectorList().get(deviceIndex).getId();

        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("com_id" , "81");
        params.put("com_value" , "1");
        params.put("job_type" , "1");
        params.put("device_id", deviceID);

        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null)
                    view.doRunHomeTaskError(errorCode);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResultResponse) {
                if (view != null)
                    view.doRunHomeTaskDone();
            }
        };

        // Unlike the other two requests, this observer gets its context from AppContext.context().
        RemoteObserver<JsonResponse<Object>> observer = new RemoteObserver<>(AppContext.context(), listener, errorListener, DeviceApiMethods.RUN_TASK_ACTION);
        DeviceApiMethods.doRunTaskAction(observer, AppContext.getToken(), params);
    }
}
