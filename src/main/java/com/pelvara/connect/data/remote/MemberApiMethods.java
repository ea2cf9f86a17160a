/*
 * Exposes each member-account request, from login and registration through profile, Google task
 * and token calls to file upload and deletion, as a static method that feeds the remote service's
 * observable and the caller's observer into the inherited subscribeOnIoObserveOnMain helper. Login
 * and registration send only their params; every other method first turns the token into a "Bearer
 * " header value. Results and failures arrive only through the observer, since every method
 * returns void. The string fields hold action paths and are public and non-final.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.core.http.ApiStrategy;
import com.pelvara.connect.common.core.http.BaseApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.utils.Logger;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class MemberApiMethods extends BaseApiMethods {
    public static String LOGIN = "member/login";
    public static String REGISTER = "member/register";
    public static String LOGOUT = "member/logout";
    public static String FORGET_PASSWORD_ACTION = "member/send_fp_mail";
    public static String RESEND_VERIFICATION_ACTION = "member/resend_certify";
    public static String MODIFY_PASSWORD_ACTION = "member/modify_password";
    public static String QR_LOGIN = "member/qrcode_login";
    public static String QR_LOGOUT = "member/qrcode_logout";
    public static String GET_TASK_LIST = "Googletask/event";

    // Profile
    public static String GET_ACCOUNT_INFO = "member/get_account_info";
    public static String UPDATE_ACCOUNT_INFO = "member/update_account_info";

    // Refresh
    public static String REFRESH_GOOGLE_TOKEN = "google/refresh_token";

    // UPDATE FILE
    public static String UPLOAD_FILE = "upload/upload_file";
    public static String DELETE_MULTI_FILE = "upload/delete_muiltiple_files";

    /* Account Login */
    public static void doLoginAction(Observer<JsonResponse<Object>> observer, Map<String, String> params) {
        // Takes no token, so no Authorization value is built; the log line names the call but not
        // params, keeping their contents out of the debug log.
        Logger.d("Api Request doLoginAction");
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().login(params),
                observer);
    }

    /* Account Register */
    public static void doRegisterAction(Observer<JsonResponse<Object>> observer, Map<String, String> params) {
        // Same shape as login: params only, and params are not logged.
        Logger.d("Api Request doRegisterAction");
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().register(params),
                observer);
    }

    /* Account Logout */
    public static void doLogoutAction(Observer<JsonResponse<Object>> observer, String accessToken) {
        // Logout sends nothing but the header; e.g. token "abc" goes out as "Bearer abc", and a
        // null token as "Bearer null".
        accessToken = "Bearer "+accessToken;
        Logger.d("Api Request doLogoutAction");
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().logout(accessToken),
                observer);
    }

    /* Forget Password */
    public static void doForgetPasswordAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        // Even this forgot-password request carries the Bearer header along with the String
        // params, which are logged in full through the map's toString.
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doForgetPasswordAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().forgetPassword(accessToken, params),
                observer);
    }

    /* Resend Verification Email */
    public static void doResendVerificationAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        // Resending the verification mail follows the same pattern: header plus String params,
        // logged whole.
        accessToken = "Bearer "+accessToken;
        Logger.d(String.format("Api Request doResendVerificationAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().resendVerification(accessToken, params),
                observer);
    }

    /* Modify Password */
    public static void doModifyPasswordAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        accessToken = "Bearer "+accessToken;
        // Unlike its neighbours this logs only the method name, so the params map never reaches
        // the debug log.
        Logger.d("Api Request doModifyPasswordAction");
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().modifyPassword(accessToken, params),
                observer);
    }

    /* QRCode Login */
    public static void doQrcodeLogin(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        accessToken = "Bearer "+accessToken;
        // QR login forwards the String params to qrcodeLogin; the whole map is logged.
        Logger.d(String.format("Api Request doQrcodeLogin params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().qrcodeLogin(accessToken, params),
                observer);
    }

    /* QRCode Logout */
    public static void doQrcodeLogout(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        accessToken = "Bearer "+accessToken;
        // Although labelled serialNo, the logged value is the whole params map printed by its
        // toString.
        Logger.d(String.format("Api Request doQrcodeLogout serialNo: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().qrcodeLogout(accessToken, params),
                observer);
    }

    /* Profile - Get Accont Info */
    public static void doGetAccountInfoAction(Observer<JsonResponse<Object>> observer, String accessToken) {
        accessToken = "Bearer "+accessToken;
        // Fetching account info needs just the header, so only the method name is logged.
        Logger.d("Api Request doGetAccountInfoAction");
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().getAccountInfo(accessToken),
                observer);
    }

    /* Profile - Update Accont Info */
    public static void doUpdateAccountInfoAction(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, Object> params) {
        accessToken = "Bearer "+accessToken;
        // Object-valued map, so profile fields need not all be strings; the whole map is logged.
        Logger.d(String.format("Api Request doUpdateAccountInfoAction params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().updateAccountInfo(accessToken, params),
                observer);
    }

    /* Task List */
    public static void doGetTaskList(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        accessToken = "Bearer "+accessToken;
        // Task events come through getGoogleTaskList with the same Bearer header; the String
        // params are logged whole.
        Logger.d(String.format("Api Request doGetTaskList params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().getGoogleTaskList(accessToken, params),
                observer);
    }

    /* Token - Refresh Google Token */
    public static void doRefreshGoogleToken(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, String> params) {
        // As in the sibling calls, the app's own access token receives the Bearer prefix and goes
        // into the header; the Google refresh token travels in params.
        accessToken = "Bearer "+accessToken;
        // The params map is printed whole, so whatever it holds appears in the debug log.
        Logger.d(String.format("Api Request doRefreshGoogleToken params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().refreshGoogleToken(accessToken, params),
                observer);
    }

    /* Upload File */
    public static void doUploadFile(Observer<JsonResponse<Object>> observer, String accessToken, List<MultipartBody.Part> params) {
        accessToken = "Bearer "+accessToken;
        // Multipart parts go to uploadFile as one list; the log label reads doUpdateFile, not
        // doUploadFile, and omits the parts.
        Logger.d("Api Request doUpdateFile");
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().uploadFile(accessToken, params),
                observer);
    }

    /* Delete Upload File */
    public static void doDeleteMultiFile(Observer<JsonResponse<Object>> observer, String accessToken, Map<String, Object> params) {
        accessToken = "Bearer "+accessToken;
        // Deleting several files takes an Object-valued map, so a value can be a list, and the
        // full map is logged.
        Logger.d(String.format("Api Request doDeleteMultiFile params: %s", params));
        subscribeOnIoObserveOnMain(
                ApiStrategy.getRemoteApiService().deleteMultiFile(accessToken, params),
                observer);
    }
}
