/*
 * Fills BaseFragment's nine string-label fields from resources in its constructor, covering each
 * @BindString field there. It binds no views, so unbind has nothing to release and the labels keep
 * their values.
 */
package com.pelvara.connect.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.pelvara.connect.R;

public class BaseFragment_ViewBinding implements Unbinder {

    /**
     * Strings are resolved through the given Context's resources, so they follow that context's
     * current locale and configuration.
     */
    @UiThread
    public BaseFragment_ViewBinding(BaseFragment target, Context context) {
        Resources res = context.getResources();
        target.labelName = res.getString(R.string.label_name);
        target.labelTitle = res.getString(R.string.label_title);
        target.labelContent = res.getString(R.string.label_content);
        target.labelTime = res.getString(R.string.trigger_column_time);
        target.labelDate = res.getString(R.string.trigger_column_date);
        target.labelRepeat = res.getString(R.string.trigger_column_repeat);
        target.labelType = res.getString(R.string.label_type);
        target.labelIcon = res.getString(R.string.label_icon);
        target.labelDisplay = res.getString(R.string.label_display);
    }

    /**
     * Deprecated constructor
     */
    @Deprecated
    @UiThread
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        // Uses the view only to get its Context.
        this(target, source.getContext());
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
