/*
 * Turns numeric result codes into feedback for the user, either as an AlertDialog or as text in a
 * given TextView, and logs exceptions with their stack trace and device details. The dialog path
 * shares a flag in RemoteApplication so that only one error dialog is created at a time. The flag
 * is set before the code is examined and cleared when the dialog is dismissed, or at once when no
 * dialog ends up shown. Codes without a case give no visible feedback. All diagnostic output goes
 * through Logger.
 */
package com.pelvara.connect.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.SpannableString;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.RemoteApplication;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.common.ResultCode;

public class ErrUtil {

    /**
     * A null context or a dialog already marked as created makes the call only log and return.
     */
    public static void errorHandler(Context context, int code, DialogInterface.OnClickListener listener) {
        if(context == null) {
            Logger.e("Error Dialog : The context is null, then cannot do anything, the error code is " + code);
        } else if(RemoteApplication.getIsDialogBeCreated()) {
            Logger.e("Error Dialog : The Dialog be created, please dismiss first");
        } else {
            boolean displayErrorDialog = false;
            String title = "";
            String message = "";
            String negativeBtStr = "";

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (listener == null){
                // A no-op stands in for a null listener, so the buttons can always be given one.
                listener = (dialogInterface, i) -> {};
            }

            // Set before any dialog exists, so a second call arriving meanwhile is turned away by
            // the check above; each path below must clear it again.
            RemoteApplication.setIsDialogBeCreated(true);

            switch(code) {
                case ResultCode.NO_TOKEN:
                    displayErrorDialog = true;
                    title = "No token";
                    message = "No token";
                    break;
                // TOKEN_EXPIRED, like any unlisted code, shows nothing and reaches the else branch
                // that clears the flag.
                case ResultCode.TOKEN_EXPIRED:
                    break;
                case ResultCode.INVALID_INPUT:
                    message = context.getString(R.string.error_invalid_input);
                    displayErrorDialog = true;
                    break;
                case ResultCode.INCORRECT_ID_PASSWORD:
                // A wrong password and an unknown account share one message.
                case ResultCode.ACCOUNT_NOT_EXIST:
                    title = "";
                    message = context.getString(R.string.error_incorrect_account);
                    displayErrorDialog = true;
                    break;
                case ResultCode.EXCEED_MAX:
                    message = context.getString(R.string.error_exceed_max);
                    displayErrorDialog = true;
                    break;
                case ResultCode.ACCOUNT_UNVERIFIED:
                    title = "ACCOUNT_UNVERIFIED";
                    message = "ACCOUNT_UNVERIFIED";
                    displayErrorDialog = true;
                    break;
                // Only this case sets negativeBtStr, so this is the only dialog with a second
                // button; it shares the listener with OK, so the listener has to tell the buttons
                // apart by its which argument.
                case ResultCode.ACCOUNT_EXISTS:
                    title = "";
                    negativeBtStr = context.getString(R.string.error_sign_here);
                    message = context.getString(R.string.error_account_exist);
                    displayErrorDialog = true;
                    break;
                case ResultCode.EMAIL_EXISTS:
                    title = "";
                    message = context.getString(R.string.error_email_exist);
                    displayErrorDialog = true;
                    break;
                case ResultCode.REQUEST_TIMEOUT:
                    title = context.getString(R.string.error_timeout_title);
                    message = context.getString(R.string.error_timeout_content);
                    displayErrorDialog = true;
                    break;
                case ResultCode.SERVER_ERROR:
                    title = context.getString(R.string.error_server_title);
                    message = context.getString(R.string.error_server_content);
                    displayErrorDialog = true;
                    break;
                // Code -1 shows the same texts as SERVER_ERROR but, like DEVICE_NOT_EXIST, cannot
                // be dismissed with back or an outside touch, only with its buttons.
                case -1:
                    title = context.getString(R.string.error_server_title);
                    message = context.getString(R.string.error_server_content);
                    displayErrorDialog = true;
                    builder.setCancelable(false);
                    break;
                case ResultCode.DEVICE_NOT_EXIST:
                    title = context.getString(R.string.error_device_not_exist_title);
                    message = context.getString(R.string.error_device_not_exist_content);
                    displayErrorDialog = true;
                    builder.setCancelable(false);
                    break;
                default:
                    break;
            }

            //set negative Button if available
            if (negativeBtStr.length() > 0){
                builder.setNegativeButton(negativeBtStr, listener);
            }

            // Showing needs a live Activity: an Application context, another non-Activity context
            // or a finishing Activity falls to the else branch even when a case asked for a
            // dialog.
            if (displayErrorDialog && (context instanceof Activity) && !((Activity) context).isFinishing()) {

                builder.setPositiveButton(R.string.ok, listener);
                builder.setTitle(title);
                builder.setMessage(message);

                // The flag is cleared on dismiss rather than at show time, so it stays set for the
                // whole time the dialog is on screen.
                builder.setOnDismissListener(dialogInterface -> {
                    RemoteApplication.setIsDialogBeCreated(false);
                });

                builder.create().show();
            } else {
                // No dialog was shown, so nothing will clear the flag on dismiss
                RemoteApplication.setIsDialogBeCreated(false);
            }
        }
    }

    /**
     * Used when no callback is given; it only logs which argument is null and leaves the TextView
     * untouched.
     */
    private static void errorHandler(Context context, int code, TextView tvError) {
        if(context == null) {
            Logger.e("Error Textview : The context is null, then cannot do anything, the error code is " + code);
        }

        if(tvError == null) {
            Logger.e("Error Textview : The tvError is null, then cannot do anything, the error code is " + code);
        }
    }

    /**
     * Writes the message for code into tvError. With a null cb nothing is written. Token, timeout,
     * server and unlisted codes leave the current text as it is.
     */
    public static void errorHandler(Context context,
                                    int code,
                                    TextView tvError,
                                    TextUrlUtil.OnClickString cb) {
        if (context == null) {
            Logger.e("Error Textview : The context is null, then cannot do anything, the error code is " + code);
        } else if (tvError == null) {
            Logger.e("Error Textview : The tvError is null, then cannot do anything, the error code is " + code);
        } else {
            if (cb == null) {
                errorHandler(context, code, tvError);
            } else {
                SpannableString ss;
                String[] texts;
                switch (code) {
                    case ResultCode.NO_TOKEN:
                    case ResultCode.TOKEN_EXPIRED:
                    case ResultCode.REQUEST_TIMEOUT:
                    case ResultCode.SERVER_ERROR:
                        break;
                    case ResultCode.INVALID_INPUT:
                        tvError.setText(context.getString(R.string.error_invalid_input));
                        break;
                    case ResultCode.INCORRECT_ID_PASSWORD:
                        tvError.setText(context.getString(R.string.error_incorrect_account));
                        break;
                    case ResultCode.EXCEED_MAX:
                        tvError.setText(context.getString(R.string.error_exceed_max));
                        break;
                    case ResultCode.ACCOUNT_EXISTS:
                        // These cases read their strings through AppContext.context() rather than
                        // the passed context, and pass the message, the sign-here phrase, tvError
                        // and cb to TextUrlUtil.setSpan instead of setting the text directly.
                        ss = new SpannableString(AppContext.context().getResources().getString(R.string.error_account_exist));
                        texts = new String[]{AppContext.context().getString(R.string.error_sign_here)};
                        TextUrlUtil.setSpan(ss, texts, tvError, 2, cb, true);
                        break;
                    case ResultCode.EMAIL_EXISTS:
                        ss = new SpannableString(AppContext.context().getResources().getString(R.string.error_email_exist));
                        texts = new String[]{AppContext.context().getString(R.string.error_sign_here)};
                        TextUrlUtil.setSpan(ss, texts, tvError, 2, cb, true);
                        break;
                    case ResultCode.NO_EMAIL_ADDRESS:
                        tvError.setText(context.getString(R.string.error_forget_password_no_email_address));

                        ss = new SpannableString(AppContext.context().getResources().getString(R.string.error_forget_password_no_email_address));
                        texts = new String[]{AppContext.context().getString(R.string.error_forget_password_create_account)};
                        TextUrlUtil.setSpan(ss, texts, tvError, 2, cb, true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Puts each non-null stack frame on its own line with a trailing newline, so two frames give
     * "frameA\nframeB\n"; a null exception or trace gives an empty string. Calls within this class
     * with an Exception bind to this private overload as the more specific type.
     */
    private static String errorStackTraceToString(Exception e) {
        StringBuilder errorStack = new StringBuilder();
        if (e != null && e.getStackTrace() != null) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element != null) {
                    errorStack.append(element.toString());
                    errorStack.append("\n");
                }
            }
        }
        return errorStack.toString();
    }

    /**
     * Public version for any Throwable, producing the same format.
     */
    public static String errorStackTraceToString(Throwable e) {
        StringBuilder errorStack = new StringBuilder();
        if (e != null && e.getStackTrace() != null) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element != null) {
                    errorStack.append(element.toString());
                    errorStack.append("\n");
                }
            }
        }
        return errorStack.toString();
    }

    /**
     * Logs only when the exception has a message, as two entries: one with the message and stack
     * trace, and one with the device's Build fields and the app version name and code written in
     * as constants. An exception with no message is dropped without any output.
     */
    public static void exceptionWhistleBlower(Exception e) {
        if (e != null && e.getStackTrace() != null && e.getMessage() != null) {
            //Get error stack trace
            String errorStack = errorStackTraceToString(e);

            //log error msg and stack trace
            Logger.e(String.format("Cause by: %s, \nStackTrace: %s", e.getMessage(), errorStack));

            //log systemInfo
            Logger.e(String.format(" BRAND: %s, DEVICE: %s, MODEL: %s, PRODUCT:%s, Version.Release: %s, Version.SDK: %s, APP.VERSION_NAME: %s, APP.VERSION_CODE: %s",
                    Build.BRAND,
                    Build.DEVICE,
                    Build.MODEL,
                    Build.PRODUCT,
                    Build.VERSION.RELEASE,
                    Build.VERSION.SDK_INT,
                    "1.2.9",
                    124));
        }
    }
}
