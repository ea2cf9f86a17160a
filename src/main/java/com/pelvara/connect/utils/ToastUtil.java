/*
 * Builds toasts that show the message in the app's custom toast layout instead of the default
 * toast view; make returns the toast unshown, and the CustomToast overloads show it at once.
 */
package com.pelvara.connect.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.connect.R;

public class ToastUtil {

    @SuppressLint("ResourceType")
    public static void CustomToast(Context context, String message) {
        make(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void CustomToast(Context context, String message, int duration) {
        make(context, message, duration).show();
    }

    public static Toast make(@NonNull Context context, @NonNull CharSequence text, @NonNull int duration) {
        Toast toast = new Toast(context);
        // The throwaway LinearLayout only supplies layout params for inflating; attachToRoot is
        // false, and the view is attached to the toast through setView below.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, new LinearLayout(context), false);

        TextView mTextView = view.findViewById(R.id.tv_toast_text);
        mTextView.setText(text);

        // duration is passed straight to Toast, so callers should use Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(view);

        return toast;
    }
}
