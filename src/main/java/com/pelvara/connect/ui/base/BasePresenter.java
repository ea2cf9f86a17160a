/*
 * Holds an application Context from AppContext, an optional error listener and a view of type T.
 * bind sets the view and unbind clears it to null, so subclass code that can run after unbind must
 * check view for null.
 */
package com.pelvara.connect.ui.base;

import android.content.Context;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;

public class BasePresenter<T extends BaseView> {
    protected Context context;

    protected T view;

    protected CommonErrorListener errorListener;

    /**
     * Leaves errorListener null.
     */
    public BasePresenter() {
        context = AppContext.context();
    }

    public BasePresenter(CommonErrorListener listener) {
        errorListener = listener;
        context = AppContext.context();
    }

    public void bind(T view) {
        this.view = view;
    }

    public void unbind() {
        this.view = null;
    }
}
