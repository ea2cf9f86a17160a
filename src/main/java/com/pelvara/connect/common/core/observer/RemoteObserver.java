/*
 * RxJava observer that sits between an API stream and screen code. It unwraps each emission as a
 * JsonResponse and passes successful results to the per-call ObserverRemoteListener. Every other
 * result code, and every stream failure, ends in listener.onError. A fixed set of codes, plus
 * stream failures, also reach the shared CommonErrorListener when one is set. Stream failures and
 * server-error codes are reported to Answers with device, account and apiAction details.
 * BaseApiMethods reads the CommonErrorListener to show the force-update dialog before subscribing.
 */
package com.pelvara.connect.common.core.observer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.IConstant;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.common.ResultCode;
import com.pelvara.connect.utils.CommonUtils;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.SystemUtil;
import com.pelvara.connect.utils.TimeUtil;
import com.pelvara.connect.utils.ga.constant.Event;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RemoteObserver<T> implements Observer<T> {
    private static final String TAG = "RemoteObserver";
    /**
     * Must be non-null, because every callback path dereferences it, including its class name in
     * logs and analytics.
     */
    private ObserverRemoteListener listener;
    /**
     * May be null; every use is guarded and falls back to an error log.
     */
    private CommonErrorListener commonErrorListener;
    private Context context;
    /**
     * Sent as the on attribute of analytics events, tying a failure to the API call that produced
     * it.
     */
    private String apiAction = "";

    public RemoteObserver(Context context, ObserverRemoteListener listener, CommonErrorListener commonErrorListener,String apiAction) {
        this.listener = listener;
        this.context = context;
        this.commonErrorListener = commonErrorListener;
        this.apiAction = apiAction;

    }
    /**
     * Read by BaseApiMethods to decide whether the force-update dialog can be shown in place of
     * starting the call.
     */
    public CommonErrorListener getCommonErrorListener() {
        return commonErrorListener;
    }

    /**
     * RxJava ends a stream with either this or onError, never both, so the listener gets only one
     * of the two.
     */
    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete: ");
        listener.onComplete();
    }

    /**
     * Handles failures raised by the stream itself, such as network or conversion errors, as
     * opposed to error codes carried inside a response body.
     */
    @Override
    public void onError(Throwable throwable) {
        Logger.e("onError: ", throwable);

        // Both values default to empty strings. The prefix is taken only when the email is
        // strictly longer than EMAIL_ABBREVIATION_LENGTH, so substring never runs past the end. An
        // email of exactly that length gets an empty prefix rather than the whole address.
        String emailPrefix = "";
        String email = "";
        if(!TextUtils.isEmpty(AppContext.getEmail())){
            email =  AppContext.getEmail();
        }
        if(!TextUtils.isEmpty(AppContext.getEmail())){
            if(AppContext.getEmail().length()>IConstant.EMAIL_ABBREVIATION_LENGTH){
                emailPrefix = AppContext.getEmail().substring(0, IConstant.EMAIL_ABBREVIATION_LENGTH);
            }

        }

        // Combined attributes pack several values into one slash-separated string, for example
        // prefix/message. A throwable without a message contributes null, which concatenation
        // turns into the text null.
        Answers.getInstance().logCustom(new CustomEvent(Event.ERROR.ERROR_API.getStringValue())
                .putCustomAttribute("errorInfo", throwable.getMessage())
                .putCustomAttribute("email", email)
                .putCustomAttribute("brand", SystemUtil.getDeviceBrand())
                .putCustomAttribute("model", SystemUtil.getSystemModel())
                .putCustomAttribute("os", "android_" + SystemUtil.getSystemVersion())
                .putCustomAttribute("at", listener.getClass().getName())
                .putCustomAttribute("on", apiAction)
                .putCustomAttribute("email.ab/errorInfo", emailPrefix+"/"+ throwable.getMessage())
                .putCustomAttribute("tz/dateTime/errorInfo", TimeUtil.getCurrentTimeZone() + "/" + TimeUtil.getCurrentTime()+"/"+ throwable.getMessage())

        );

        // -1 is the code this class sends for every stream failure, keeping it apart from result
        // codes read from a response body. The listener is told first, then the common handler.
        listener.onError(-1);
        if (commonErrorListener == null) {
            Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
        } else {
            commonErrorListener.onCommonError(-1);
        }
    }

    /**
     * T must be a JsonResponse subtype or the cast throws. getResult() must be non-null, because
     * the log line calls toString on it.
     */
    @Override
    public void onNext(T t) {
        JsonResponse item = (JsonResponse) t;
        // App state is checked for every response, successful ones included, before the result
        // code is looked at.
        CommonUtils.checkAppState(item);
        Logger.d(String.format("Api Response : %s, resultCode : %s, From : %s", item.getResult().toString(), String.valueOf(item.getResult_code()), listener.getClass().getName()));
        // SUCCESS returns early, so the listener gets only onNext. Every other code leaves the
        // switch and reaches listener.onError with that same code.
        switch (item.getResult_code()) {
            case ResultCode.SUCCESS:
                listener.onNext(t);
                return;

            // Each listed code goes to the common handler first and then to listener.onError after
            // the switch. With no common handler, only the log line and listener.onError happen.
            case ResultCode.NO_TOKEN:
                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {

                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            case ResultCode.TOKEN_EXPIRED:
                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {
                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            case ResultCode.NO_INFOWALL_ACCOUNT:
                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {
                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            // This is a result code from the response body, not an OkHttp timeout; those arrive
            // through onError as -1.
            case ResultCode.REQUEST_TIMEOUT:
                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {
                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            case ResultCode.DEVICE_NOT_EXIST:
                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {
                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            case ResultCode.ACCOUNT_NOT_EXIST:
                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {
                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            // The only body result code also reported to Answers, with the numeric code where
            // onError uses the exception message.
            case ResultCode.SERVER_ERROR:

                String emailPrefix = "";
                String email = "";
                if(!TextUtils.isEmpty(AppContext.getEmail())){
                    email =  AppContext.getEmail();
                }
                if(!TextUtils.isEmpty(AppContext.getEmail())){
                    if(AppContext.getEmail().length()>IConstant.EMAIL_ABBREVIATION_LENGTH){
                        emailPrefix = AppContext.getEmail().substring(0, IConstant.EMAIL_ABBREVIATION_LENGTH);
                    }

                }

                Answers.getInstance().logCustom(new CustomEvent(Event.ERROR.ERROR_API.getStringValue())
                        .putCustomAttribute("errorInfo", item.getResult_code())
                        .putCustomAttribute("email", email)
                        .putCustomAttribute("brand", SystemUtil.getDeviceBrand())
                        .putCustomAttribute("model", SystemUtil.getSystemModel())
                        .putCustomAttribute("os", "android_" + SystemUtil.getSystemVersion())
                        .putCustomAttribute("at", listener.getClass().getName())
                        .putCustomAttribute("on", apiAction)
                        .putCustomAttribute("email.ab/errorInfo", emailPrefix+"/"+ item.getResult_code())
                        .putCustomAttribute("tz/dateTime/errorInfo", TimeUtil.getCurrentTimeZone() + "/" + TimeUtil.getCurrentTime()+"/"+ item.getResult_code())

                );

                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {
                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            case ResultCode.MQTT_ERROR:
                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {
                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            case ResultCode.SCHEDULE_SERVER_ERROR:
                if (commonErrorListener == null) {
                    Logger.e("The common error listener is null, then cannot execute onCommonError. The error code is item.getResult_code()");
                } else {
                    commonErrorListener.onCommonError(item.getResult_code());
                }
                break;

            // Codes not listed skip the common handler entirely. For example, an unlisted code 42
            // leads only to listener.onError(42).
            default:
                break;
        }

        listener.onError(item.getResult_code());
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
        Log.d(TAG, "onSubscribe: ");
    }
}
