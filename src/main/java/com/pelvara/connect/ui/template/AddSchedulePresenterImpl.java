/*
 * Presenter for the add-schedule screen that only passes its error listener to BasePresenter and
 * keeps the given Context; it adds no behavior of its own.
 */
package com.pelvara.connect.ui.template;

import android.content.Context;

import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.ui.base.BasePresenter;

public class AddSchedulePresenterImpl extends BasePresenter {
    Context context;

    public AddSchedulePresenterImpl(CommonErrorListener commonErrorListener, Context context) {
        super(commonErrorListener);
        this.context = context;
    }
}
