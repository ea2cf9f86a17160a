/*
 * Turns each device or infowall request into one call on the remote API service: the method adds
 * the Bearer prefix to the caller's token, logs a debug line, and passes the service's observable
 * together with the caller's observer to the inherited subscribeOnIoObserveOnMain helper. No
 * method returns anything, so success, failure and response data all reach the caller through that
 * observer. The service is fetched from ApiStrategy on every call rather than stored here. The
 * public static String fields hold action paths and, none being final, can be reassigned.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.core.http.ApiStrategy;
import com.pelvara.connect.common.core.http.BaseApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.utils.Logger;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class DeviceApiMethods extends BaseApiMethods {
    // Get Device
    public static String GET_DEVICE_LIST = "device";
    public static String GET_ALIAS_LIST_ACTION = "alias/list";

    // Add Device
    public static String ADD_DEVICE_ACTION = "device/add_device";

    // Modify Device
    public static String MODIFY_DEVICE_ACTION = "device/modify_device";

    // Delete Device
    public static String DELETE_DEVICE_ACTION = "device/delete_device";

    // Add InfoWall
    public static String ADD_INFOWALL_ACTION = "device/add_infowall";

    // Get InfoWall
    public static String GET_INFOWALL_ACTION = "device/get_infowall";
    public static String GET_INFOWALL_ACTION_NEW = "device/get_event_list";
    public static String GET_INFOWALL_STATUS = "device/get_infowall_status";

    // Update InfoWall
    public static String UPDATE_INFOWALL_ACTION = "device/update_infowall";

    // Delete InfoWall
    public static String DELETE_INFOWALL_ACTION = "device/delete_infowall";

    // Run Task
    public static String RUN_TASK_ACTION = "device/run_task";

    /* Get Device List */
    public static void doGetDeviceListAction(Observer<JsonResponse<Object>> observer, String accessToken) {
        // Reassigns the local parameter, so the caller's string is unchanged; a token "abc" goes
        // out as "Bearer abc", and a null token becomes "Bearer null" instead of failing here.
        // Every method in this class builds the header the same way.
        accessToken = "Bearer "+accessToken;
        // This call takes no params, so only the method name is logged.
        Logger.d("Api Request doGetDeviceListAction");
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().getDeviceList(accessToken),
                observer);
    }

    public static void doGetAliasListAction(Observer<JsonResponse<Object>> observer, String accessToken) {
        // Same header handling as the device list; the request goes to the service's
        // getAliasList_v2 method.
        accessToken = "Bearer "+accessToken;
        Logger.d("Api Request doGetAliasListAction");
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().getAliasList_v2(accessToken),
                observer);
    }

    /* Add Device */
    public static void doAddDeviceAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        accessToken = "Bearer "+accessToken;
        // %s prints the map with its toString, so every key and value appears in the debug log; a
        // null map logs as "params: null" and is still handed to addDevice.
        Logger.d(String.format("Api Request doAddDeviceAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().addDevice(accessToken, params),
                observer);
    }

    /* Modify Device */
    public static void doModifyDeviceAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doModifyDeviceAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().modifyDevice(accessToken, params),
                observer);
    }

    /* Delete Device */
    public static void doDeleteDeviceAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doDeleteDeviceAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().deleteDevice(accessToken, params),
                observer);
    }

    /* Get InfoWall */
    public static void doGetInfowallAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        // Takes a map of String values only, unlike the event-list variant below, which accepts
        // any Object values.
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doGetInfowallAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().getInfowall(accessToken, params),
                observer);
    }

    /**
     * Takes Map<String, Object>, so values such as numbers or lists can go to getInfoWallNew
     * without first being turned into strings.
     */
    public static void doGetInfowallActionNew(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, Object> params) {
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doGetInfowallActionNew params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().getInfoWallNew(accessToken, params),
                observer);

    }

    /**
     * Reads infowall status through getInfoWallStatus with the same Object-valued map shape as the
     * event-list call.
     */
    public static void doGetInfowallStatus(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, Object> params) {
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doGetInfowallStatus params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().getInfoWallStatus(accessToken, params),
                observer);
    }

    /* Add InfoWall */
    public static void doAddInfowallAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, Object> params) {
        // Add and update both accept Object-valued maps, so nested values reach the service with
        // no conversion here.
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doAddInfowallAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().addInfowall(accessToken, params),
                observer);
    }

    /* Update InfoWall */
    public static void doUpdateInfowallAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, Object> params) {
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doUpdateInfowallAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().updateInfowall(accessToken, params),
                observer);
    }

    /* Delete InfoWall */
    public static void doDeleteInfowallAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, List> params) {
        // The map's values are raw Lists, so each key carries a list of values rather than a
        // single string.
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doDeleteInfowallAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().deleteInfowall(accessToken, params),
                observer);
    }

    /* Run Task */
    public static void doRunTaskAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        // Same pattern for running a task: the String params are logged whole and forwarded to
        // runTask.
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doRunTaskAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().runTask(accessToken, params),
                observer);
    }
}
