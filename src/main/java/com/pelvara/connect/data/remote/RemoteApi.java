/*
 * Declares the backend HTTP endpoints as a Retrofit interface. Each method maps to one relative
 * path and returns an RxJava Observable that sends the request when subscribed and emits the
 * converted JsonResponse<Object>. The paths have no leading slash, so Retrofit appends them to the
 * base URL of the Retrofit instance that creates this interface, and that base URL must end in a
 * slash. Every endpoint except register and login sends the caller's token string, unchanged, as
 * the Authorization header.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.common.JsonResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RemoteApi {

    /**
     * The map becomes the whole request body through the registered converter that accepts it, and
     * no header is added.
     */
    @POST("member/register")
    Observable<JsonResponse<Object>> register(@Body Map<String, String> params);

    @POST("member/login")
    Observable<JsonResponse<Object>> login(@Body Map<String, String> params);

    @POST("member/send_fp_mail")
    Observable<JsonResponse<Object>> forgetPassword(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("member/modify_password")
    Observable<JsonResponse<Object>> modifyPassword(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("member/resend_certify")
    Observable<JsonResponse<Object>> resendVerification(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    /**
     * The only GET here: it sends no body, just the Authorization header.
     */
    @GET("member/logout")
    Observable<JsonResponse<Object>> logout(@Header("Authorization") String tokenStr);

    @POST("member/get_account_info")
    Observable<JsonResponse<Object>> getAccountInfo(@Header("Authorization") String tokenStr);

    /**
     * Map<String, Object> lets values be numbers, lists or nested maps rather than only strings,
     * unlike the Map<String, String> bodies.
     */
    @POST("member/update_account_info")
    Observable<JsonResponse<Object>> updateAccountInfo(@Header("Authorization") String tokenStr, @Body Map<String, Object> params);


    @POST("Googletask/event")
    Observable<JsonResponse<Object>> getGoogleTaskList(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("device/get_infowall_status")
    Observable<JsonResponse<Object>> getInfoWallStatus(@Header("Authorization") String tokenStr, @Body Map<String, Object> params);

    @POST("google/refresh_token")
    Observable<JsonResponse<Object>> refreshGoogleToken(@Header("Authorization") String tokenStr, @Body Map<String, String> params);


    @POST("member/qrcode_login")
    Observable<JsonResponse<Object>> qrcodeLogin(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("member/qrcode_logout")
    Observable<JsonResponse<Object>> qrcodeLogout(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    /**
     * Like getAccountInfo, this is a POST with an empty body that carries only the header;
     * getDeviceList below has the same shape.
     */
    @POST("alias/list")
    Observable<JsonResponse<Object>> getAliasList_v2(@Header("Authorization") String tokenStr);


    @POST("device")
    Observable<JsonResponse<Object>> getDeviceList(@Header("Authorization") String tokenStr);


    @POST("device/get_info_by_device")
    Observable<JsonResponse<Object>> getDeviceInfo(@Header("Authorization") String tokenStr, @Body Map<String, String> params);


    @POST("device/add_device")
    Observable<JsonResponse<Object>> addDevice(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("device/delete_device")
    Observable<JsonResponse<Object>> deleteDevice(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("device/modify_device")
    Observable<JsonResponse<Object>> modifyDevice(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("device/get_infowall")
    Observable<JsonResponse<Object>> getInfowall(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("device/add_infowall")
    Observable<JsonResponse<Object>> addInfowall(@Header("Authorization") String tokenStr, @Body Map<String, Object> params);

    @POST("device/update_infowall")
    Observable<JsonResponse<Object>> updateInfowall(@Header("Authorization") String tokenStr, @Body Map<String, Object> params);


    /**
     * The raw List value type lets each key carry a list of any element type, and the converter
     * decides how the elements are written.
     */
    @POST("device/delete_infowall")
    Observable<JsonResponse<Object>> deleteInfowall(@Header("Authorization") String tokenStr, @Body Map<String, List> params);

    @POST("device/get_event_list")
    Observable<JsonResponse<Object>> getInfoWallNew(@Header("Authorization") String tokenStr, @Body Map<String, Object> params);

    @POST("device/add_task")
    Observable<JsonResponse<Object>> addTask(@Header("Authorization") String tokenStr, @Body Map<String, String> params);

    @POST("device/run_task")
    Observable<JsonResponse<Object>> runTask(@Header("Authorization") String tokenStr, @Body Map<String, String> params);


    /**
     * Each prebuilt part in the list becomes one section of a multipart/form-data body, so callers
     * set each part's name and content type themselves.
     */
    @Multipart
    @POST("upload/upload_file")
    Observable<JsonResponse<Object>> uploadFile(@Header("Authorization") String tokenStr, @Part List<MultipartBody.Part> data_files);

    /**
     * An Object-valued body, so any value may be a list or another nested structure.
     */
    @POST("upload/delete_muiltiple_files")
    Observable<JsonResponse<Object>> deleteMultiFile(@Header("Authorization") String tokenStr, @Body Map<String, Object> body);
}
